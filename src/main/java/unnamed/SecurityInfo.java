/*
 * Immutable value type of 23 fields keyed by securityId, holding codes, names, dates, face value
 * and trading parameters. equals and hashCode walk every field, and toString prints each field
 * under an upper-case key. Seven strings are checked as non-null on construction, while
 * baseSecurityCode, baseCountryCode, faceUnit and the two currency codes may be null and are
 * null-guarded in hashCode.
 */
package unnamed;

public final class SecurityInfo {
   public final String countryCode;
   public final String securityCode;
   public final String baseSecurityCode;
   public final String baseCountryCode;
   public final String longName;
   /**
    * Dates are plain ints, compared and hashed by value with no conversion.
    */
   public final int maturityDate;
   public final double faceValue;
   public final String faceUnit;
   public final String tradeCurrency;
   public final String shortName;
   /**
    * The scale, step, lot, type and flag ints have no range checks here; any int is stored as
    * given.
    */
   public final int scale;
   public final int step;
   public final int lot;
   public final int type;
   public final int subType;
   public final int specFlags;
   public final int qtyScale;
   public final String isin;
   public final String regNumber;
   public final int expirationDate;
   public final String secondCurrencyCode;
   public final String firstCurrencyCode;
   /**
    * Compared first in equals and used to seed the hash.
    */
   public final long securityId;

   /**
    * The seven checks run before any field is set, each tagged with the upper-case key that
    * toString prints for that argument.
    */
   public SecurityInfo(long securityId, String countryCode, String securityCode, String baseSecurityCode, String baseCountryCode, String longName, int maturityDate, double faceValue, String faceUnit, String tradeCurrency, String shortName, int scale, int step, int lot, int type, int subType, int specFlags, int qtyScale, String isin, String regNumber, int expirationDate, String secondCurrencyCode, String firstCurrencyCode) {
      Intrinsics.checkParameterNotNull(countryCode, "CCODE");
      Intrinsics.checkParameterNotNull(securityCode, "SCODE");
      Intrinsics.checkParameterNotNull(longName, "LONG_NAME");
      Intrinsics.checkParameterNotNull(tradeCurrency, "TRADE_CURRENCY");
      Intrinsics.checkParameterNotNull(shortName, "SNAME");
      Intrinsics.checkParameterNotNull(isin, "ISIN");
      Intrinsics.checkParameterNotNull(regNumber, "REG_NUMBER");
      this.securityId = securityId;
      this.countryCode = countryCode;
      this.securityCode = securityCode;
      this.baseSecurityCode = baseSecurityCode;
      this.baseCountryCode = baseCountryCode;
      this.longName = longName;
      this.maturityDate = maturityDate;
      this.faceValue = faceValue;
      this.faceUnit = faceUnit;
      this.tradeCurrency = tradeCurrency;
      this.shortName = shortName;
      this.scale = scale;
      this.step = step;
      this.lot = lot;
      this.type = type;
      this.subType = subType;
      this.specFlags = specFlags;
      this.qtyScale = qtyScale;
      this.isin = isin;
      this.regNumber = regNumber;
      this.expirationDate = expirationDate;
      this.secondCurrencyCode = secondCurrencyCode;
      this.firstCurrencyCode = firstCurrencyCode;
   }

   @Override
   public final boolean equals(Object o) {
      // Identity and type checks come first; the fields are then compared one by one, strings
      // through areEqual, and the first mismatch returns false.
      if(this == o) {
         return true;
      } else if(!(o instanceof SecurityInfo)) {
         return false;
      } else {
         final SecurityInfo other = (SecurityInfo)o;
         if(this.securityId != other.securityId) {
            return false;
         } else if(!Intrinsics.areEqual(countryCode, other.countryCode)) {
            return false;
         } else if(!Intrinsics.areEqual(securityCode, other.securityCode)) {
            return false;
         } else if(!Intrinsics.areEqual(baseSecurityCode, other.baseSecurityCode)) {
            return false;
         } else if(!Intrinsics.areEqual(baseCountryCode, other.baseCountryCode)) {
            return false;
         } else if(!Intrinsics.areEqual(longName, other.longName)) {
            return false;
         } else if(maturityDate != other.maturityDate) {
            return false;
         } else if(Double.compare(faceValue, other.faceValue) != 0) {
            return false;
         } else if(!Intrinsics.areEqual(faceUnit, other.faceUnit)) {
            return false;
         } else if(!Intrinsics.areEqual(tradeCurrency, other.tradeCurrency)) {
            return false;
         } else if(!Intrinsics.areEqual(shortName, other.shortName)) {
            return false;
         } else if(scale != other.scale) {
            return false;
         } else if(step != other.step) {
            return false;
         } else if(lot != other.lot) {
            return false;
         } else if(type != other.type) {
            return false;
         } else if(subType != other.subType) {
            return false;
         } else if(specFlags != other.specFlags) {
            return false;
         } else if(qtyScale != other.qtyScale) {
            return false;
         } else if(!Intrinsics.areEqual(isin, other.isin)) {
            return false;
         } else if(!Intrinsics.areEqual(regNumber, other.regNumber)) {
            return false;
         } else if(expirationDate != other.expirationDate) {
            return false;
         } else if(!Intrinsics.areEqual(secondCurrencyCode, other.secondCurrencyCode)) {
            return false;
         } else if(!Intrinsics.areEqual(firstCurrencyCode, other.firstCurrencyCode)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // A 31-multiplier chain over the same fields as equals, in the same order. Trace: securityId
      // 1 has Long.hashCode 1, so result starts at 31.
      int result = Long.hashCode(securityId) * 31;
      // Each helper call takes the running result and 31 and returns the new result, so the order
      // of fields changes the hash.
      result = StringHashing.mixString(this.countryCode, result, 31);
      result = StringHashing.mixString(this.securityCode, result, 31);
      final String baseScode = this.baseSecurityCode;
      // Nullable strings are mixed inline, with a null adding 0; for example, a running result r
      // with a null baseSecurityCode becomes r * 31.
      result = (result + (baseScode == null ? 0 : baseScode.hashCode())) * 31;
      final String baseCcode = this.baseCountryCode;
      result = (result + (baseCcode == null ? 0 : baseCcode.hashCode())) * 31;
      result = StringHashing.mixString(this.longName, result, 31);
      result = NumberHashing.mixInt(maturityDate, result, 31);
      result = NumberHashing.mixDouble(faceValue, result, 31);
      final String unit = this.faceUnit;
      result = (result + (unit == null ? 0 : unit.hashCode())) * 31;
      result = StringHashing.mixString(this.tradeCurrency, result, 31);
      result = StringHashing.mixString(this.shortName, result, 31);
      result = NumberHashing.mixInt(scale, result, 31);
      result = NumberHashing.mixInt(step, result, 31);
      result = NumberHashing.mixInt(lot, result, 31);
      result = NumberHashing.mixInt(type, result, 31);
      result = NumberHashing.mixInt(subType, result, 31);
      result = NumberHashing.mixInt(specFlags, result, 31);
      result = NumberHashing.mixInt(qtyScale, result, 31);
      result = StringHashing.mixString(this.isin, result, 31);
      result = StringHashing.mixString(this.regNumber, result, 31);
      result = NumberHashing.mixInt(expirationDate, result, 31);
      final String second = this.secondCurrencyCode;
      result = (result + (second == null ? 0 : second.hashCode())) * 31;
      final String first = this.firstCurrencyCode;
      // The last field is added without a further multiply; int overflow along the chain wraps, as
      // Java int arithmetic does.
      return result + (first == null ? 0 : first.hashCode());
   }

   @Override
   public final String toString() {
      // Each line carries a '|' margin for trimMargin; a null nullable field prints as the text
      // null, following Java string concatenation.
      return Intrinsics.trimMargin("\n  |SEC [\n  |  ID: " + securityId + "\n  |  CCODE: " + countryCode + "\n  |  SCODE: " + securityCode + "\n  |  BASE_SCODE: " + baseSecurityCode + "\n  |  BASE_CCODE: " + baseCountryCode + "\n  |  LONG_NAME: " + longName + "\n  |  MAT_DATE: " + maturityDate + "\n  |  FACE_VALUE: " + faceValue + "\n  |  FACE_UNIT: " + faceUnit + "\n  |  TRADE_CURRENCY: " + tradeCurrency + "\n  |  SNAME: " + shortName + "\n  |  SCALE: " + scale + "\n  |  STEP: " + step + "\n  |  LOT: " + lot + "\n  |  TYPE: " + type + "\n  |  SUB_TYPE: " + subType + "\n  |  SPEC_FLAGS: " + specFlags + "\n  |  QTY_SCALE: " + qtyScale + "\n  |  ISIN: " + isin + "\n  |  REG_NUMBER: " + regNumber + "\n  |  EXP_DATE: " + expirationDate + "\n  |  SECOND_CURRCODE: " + secondCurrencyCode + "\n  |  FIRST_CURRCODE: " + firstCurrencyCode + "\n  |]\n  ");
   }
}

/*
 * Compares pairs of objects by one of twelve rules chosen by the mode given to the constructor.
 * Mode 0 orders byte arrays. Modes 1 to 10 order MarketInstrument values by name, repo period,
 * repo price, yield or a named parameter. Every other mode puts favorites first. The mode is fixed
 * per instance, and the casts in compare throw ClassCastException if the elements don't match the
 * mode's type.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument;

import java.util.Comparator;
import java.util.Locale;

public final class SortComparator implements Comparator {
    public final int mode;
    public SortComparator(int i6) {
        this.mode = i6;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Each descending variant multiplies the matching ascending result by -1 to reverse it.
        switch (this.mode) {
            case 0:
                byte[] a15 = (byte[]) obj;
                byte[] a2 = (byte[]) obj2;
                // A shorter array sorts first whatever its content, and the length difference
                // can't overflow because lengths are non-negative. For example, {9} against {1, 2}
                // gives 1 - 2 = -1.
                if (a15.length != a2.length) {
                    return a15.length - a2.length;
                }
                for (int i6 = 0; i6 < a15.length; i6++) {
                    byte by = a15[i6];
                    byte by2 = a2[i6];
                    // Bytes compare as signed values, so {5} against {-1} gives 5 - (-1) = 6, and
                    // bytes 0x80 to 0xFF sort below 0x00. Arrays of equal length and content
                    // return 0.
                    if (by != by2) {
                        return by - by2;
                    }
                }
                return 0;
            case 1:
                MarketInstrument item1 = (MarketInstrument) obj;
                MarketInstrument item2 = (MarketInstrument) obj2;
                // Case is ignored only by upper-casing with the device's default locale, so the
                // order can differ between locales; compareTo then orders by UTF-16 code units.
                String upperCase = item1.getName().toUpperCase(Locale.getDefault());
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                String upperCase2 = item2.getName().toUpperCase(Locale.getDefault());
                Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase(locale)");
                return upperCase.compareTo(upperCase2);
            case 2:
                MarketInstrument item12 = (MarketInstrument) obj;
                MarketInstrument item22 = (MarketInstrument) obj2;
                Integer repoPeriodValue = item12.getRepoPeriodValue();
                // A missing repo period becomes -1, so null sorts before any period of 0 or more.
                int intValue = repoPeriodValue != null ? repoPeriodValue.intValue() : -1;
                Integer repoPeriodValue2 = item22.getRepoPeriodValue();
                return Intrinsics.compare(intValue, repoPeriodValue2 != null ? repoPeriodValue2.intValue() : -1);
            case 3:
                MarketInstrument item13 = (MarketInstrument) obj;
                MarketInstrument item23 = (MarketInstrument) obj2;
                Integer repoPeriodValue3 = item13.getRepoPeriodValue();
                int intValue2 = repoPeriodValue3 != null ? repoPeriodValue3.intValue() : -1;
                Integer repoPeriodValue4 = item23.getRepoPeriodValue();
                // Mode 2 reversed: the longest period comes first, and a null (-1) comes after any
                // non-negative period.
                return Intrinsics.compare(intValue2, repoPeriodValue4 != null ? repoPeriodValue4.intValue() : -1) * (-1);
            case 4:
                MarketInstrument item14 = (MarketInstrument) obj;
                MarketInstrument item24 = (MarketInstrument) obj2;
                // Modes 4 and 5 order the "lastchange" parameter ascending and descending.
                // Double.compare puts NaN above every other value and -0.0 below 0.0.
                return Double.compare(item14.getParamValue("lastchange"), item24.getParamValue("lastchange"));
            case 5:
                MarketInstrument item15 = (MarketInstrument) obj;
                MarketInstrument item25 = (MarketInstrument) obj2;
                return Double.compare(item15.getParamValue("lastchange"), item25.getParamValue("lastchange")) * (-1);
            case 6:
                MarketInstrument item16 = (MarketInstrument) obj;
                MarketInstrument item26 = (MarketInstrument) obj2;
                // Mode 6 exists only in descending form, with the largest "valtoday" first.
                return Double.compare(item16.getParamValue("valtoday"), item26.getParamValue("valtoday")) * (-1);
            case 7:
                MarketInstrument item17 = (MarketInstrument) obj;
                MarketInstrument item27 = (MarketInstrument) obj2;
                // Mode 7 sorts the "yield" parameter ascending, while mode 8 sorts getYieldValue
                // descending; the two read different getters.
                return Double.compare(item17.getParamValue("yield"), item27.getParamValue("yield"));
            case 8:
                MarketInstrument item18 = (MarketInstrument) obj;
                MarketInstrument item28 = (MarketInstrument) obj2;
                return Double.compare(item18.getYieldValue(), item28.getYieldValue()) * (-1);
            case 9:
                MarketInstrument item19 = (MarketInstrument) obj;
                MarketInstrument item29 = (MarketInstrument) obj2;
                return Double.compare(item19.getRepoPriceValue(), item29.getRepoPriceValue());
            case 10:
                MarketInstrument item110 = (MarketInstrument) obj;
                MarketInstrument item210 = (MarketInstrument) obj2;
                return Double.compare(item110.getRepoPriceValue(), item210.getRepoPriceValue()) * (-1);
            // Any mode outside 0 to 10 lands here. Favorites come before non-favorites, and items
            // with the same favorite state tie at 0, so a stable sort keeps their earlier order.
            default:
                MarketInstrument item111 = (MarketInstrument) obj;
                MarketInstrument item211 = (MarketInstrument) obj2;
                if (item111.isInFavorite() != item211.isInFavorite()) {
                    return item111.isInFavorite() ? -1 : 1;
                }
                return 0;
        }
    }
}

/*
 * Builds TradeClassRow values from 21 fields. The overriding l takes them boxed, unboxes the
 * numbers and forwards to create, which passes them in the same order to the TradeClassRow
 * constructor. PRIMARY and SECONDARY differ only in mode. In both l and create every branch of the
 * mode switch runs the same code, so either instance builds the same row.
 */
package unnamed;

public final class RecordFactory extends w41 implements fi0 {
  public static final RecordFactory PRIMARY = new RecordFactory(0);
  public static final RecordFactory SECONDARY = new RecordFactory(1);
  public final int mode;

  public RecordFactory(int mode) {
    // The 21 given to the base equals the number of parameters that l and create take.
    super(21);
    this.mode = mode;
  }

  /**
   * Arguments reach the constructor in the order received, with no checks or conversions.
   */
  public final TradeClassRow create(String string1, String string2, long long1, long long2, long long3, String string3, int int1, boolean flag, int int2, int int3, int int4, int int5, int int6, int int7, int int8, int int9, int int10, int int11, long long4, int int12, int int13) {
    switch(this.mode) {
      case 0:
        return new TradeClassRow(string1, string2, long1, long2, long3, string3, int1, flag, int2, int3, int4, int5, int6, int7, int8, int9, int10, int11, long4, int12, int13);
      default:
        return new TradeClassRow(string1, string2, long1, long2, long3, string3, int1, flag, int2, int3, int4, int5, int6, int7, int8, int9, int10, int11, long4, int12, int13);
    }
  }

  @Override
  public final Object l(String string1, String string2, Long long1, Long long2, Long long3, String string3, Integer int1, Boolean flag, Integer int2, Integer int3, Integer int4, Integer int5, Integer int6, Integer int7, Integer int8, Integer int9, Integer int10, Integer int11, Long long4, Integer int12, Integer int13) {
    // Each Long and Integer is unboxed explicitly and flag by auto-unboxing, so a null in any of
    // them throws NullPointerException before create runs; the three strings pass through
    // unchanged.
    switch(this.mode) {
      case 0:
        return this.create(string1, string2, long1.longValue(), long2.longValue(), long3.longValue(), string3, int1.intValue(), flag, int2.intValue(), int3.intValue(), int4.intValue(), int5.intValue(), int6.intValue(), int7.intValue(), int8.intValue(), int9.intValue(), int10.intValue(), int11.intValue(), long4.longValue(), int12.intValue(), int13.intValue());
      default:
        return this.create(string1, string2, long1.longValue(), long2.longValue(), long3.longValue(), string3, int1.intValue(), flag, int2.intValue(), int3.intValue(), int4.intValue(), int5.intValue(), int6.intValue(), int7.intValue(), int8.intValue(), int9.intValue(), int10.intValue(), int11.intValue(), long4.longValue(), int12.intValue(), int13.intValue());
    }
  }
}

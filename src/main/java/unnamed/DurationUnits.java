package unnamed;

@SerializableWith(with = DurationUnitsSerializer.class)
public abstract class DurationUnits {

    public static final DurationUnitsCompanion Companion = new DurationUnitsCompanion();

    public static final DayBasedUnit DAY;
    public static final MonthBasedUnit MONTH;
    public static final MonthBasedUnit YEAR;

    static {
        // Only the day, month and year units are kept; the others are built and dropped.
        new TimeBasedUnit(1L).times(1000).times(1000).times(1000).times(60).times(60);
        DAY = new DayBasedUnit(1);
        new DayBasedUnit(Math.multiplyExact(1, 7));
        MONTH = new MonthBasedUnit(1);
        new MonthBasedUnit(Math.multiplyExact(1, 3));
        // YEAR spans 12 month units. The discarded unit after it spans 12 × 100 = 1200 months.
        int monthsPerYear = Math.multiplyExact(1, 12);
        YEAR = new MonthBasedUnit(monthsPerYear);
        new MonthBasedUnit(Math.multiplyExact(monthsPerYear, 100));
    }

    /** Prefixes the unit with its count and a dash, unless the count is 1. */
    public static String formatWithCount(int count, String unit) {
        // For example, (1, "DAY") gives "DAY" and (3, "MONTH") gives "3-MONTH".
        return (count == 1) ? unit : count + "-" + unit;
    }
}

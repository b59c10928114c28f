/*
 * Binds a fixed row of 21 values to a statement when invoked. The constructor captures the values,
 * and invoke writes each one to its positional parameter, strings through onIntString and every
 * number or flag through onIntLong, then returns Unit.
 */
package unnamed;

public final class ProfileInsertStatement extends Lambda implements Function1Type {
    public final int column9;
    public final int column10;
    public final int column11;
    public final int column12;
    public final int column13;
    public final int column14;
    public final int column15;
    public final int column16;
    public final int column17;
    public final int column18;
    public final long column19;
    public final int column20;
    public final int column21;
    public final long duration;
    public final boolean enabled;
    public final long endTime;
    public final String hash;
    public final String name;
    public final long startTime;
    public final String title;
    public final int version;

    /**
     * Argument order matches bind positions: name is position 1, hash 6 and enabled 8. The ninth
     * argument onward go into column9 to column21, which bind to positions 9 to 21.
     */
    public ProfileInsertStatement(String name, String title, long startTime, long endTime, long duration, String hash, int version, boolean enabled, int maxSamplingRate, int package_name, int excluded_package_type, int maxActiveSession, int permanently, int info_era_1, int info_era_2, int info_era_3, int info_era_4, int info_era_5, long info_timestamp, int info_status, int enableCrossSiteTracking) {
        // Arity 1, because invoke takes only the binder.
        super(1);
        this.name = name;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.hash = hash;
        this.version = version;
        this.enabled = enabled;
        this.column9 = maxSamplingRate;
        this.column10 = package_name;
        this.column11 = excluded_package_type;
        this.column12 = maxActiveSession;
        this.column13 = permanently;
        this.column14 = info_era_1;
        this.column15 = info_era_2;
        this.column16 = info_era_3;
        this.column17 = info_era_4;
        this.column18 = info_era_5;
        this.column19 = info_timestamp;
        this.column20 = info_status;
        this.column21 = enableCrossSiteTracking;
    }

    @Override
    public final Object invoke(Object obj) {
        StatementBinder binder = (StatementBinder) obj;
        // The binder is the receiver of the execute block and must not be null.
        CommonUtils.checkNotNullParameter(binder, "$this$execute");
        // Positions are 1-based and must follow the column order of the statement.
        binder.onIntString(1, this.name);
        binder.onIntString(2, this.title);
        binder.onIntLong(3, this.startTime);
        binder.onIntLong(4, this.endTime);
        binder.onIntLong(5, this.duration);
        binder.onIntString(6, this.hash);
        // version and the other int columns widen to long, since onIntLong is the only way numbers
        // are bound.
        binder.onIntLong(7, this.version);
        // Booleans are stored as 1 or 0.
        binder.onIntLong(8, this.enabled ? 1L : 0L);
        binder.onIntLong(9, this.column9);
        binder.onIntLong(10, this.column10);
        binder.onIntLong(11, this.column11);
        binder.onIntLong(12, this.column12);
        binder.onIntLong(13, this.column13);
        binder.onIntLong(14, this.column14);
        binder.onIntLong(15, this.column15);
        binder.onIntLong(16, this.column16);
        binder.onIntLong(17, this.column17);
        binder.onIntLong(18, this.column18);
        binder.onIntLong(19, this.column19);
        binder.onIntLong(20, this.column20);
        binder.onIntLong(21, this.column21);
        return Unit.INSTANCE;
    }
}

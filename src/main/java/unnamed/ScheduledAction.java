/*
 * Action run through execute, with shared defaults exposed as defaultImpl.
 */
package unnamed;

public interface ScheduledAction {
    public static final ScheduledActionDefaults defaultImpl = new ScheduledActionDefaults();

    public void execute();

}

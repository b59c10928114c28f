/*
 * Exposes the DEFAULT constants of lz, ModeOption and LevelOption as shared static fields.
 */
package unnamed;

public abstract class Defaults {
    public static final lz defaultFormat = lz.DEFAULT;
    public static final ModeOption defaultMode = ModeOption.DEFAULT;
    public static final LevelOption defaultLevel = LevelOption.DEFAULT;
}

/*
 * Table from ValueKind ordinal to case label, used by switches over ValueKind. Slot i holds i + 1,
 * so ordinal 0 maps to 1 and ordinal 12 maps to 13. Labels start at 1, so any slot not set here
 * keeps 0 and matches no case.
 */
package unnamed;

public abstract class ValueKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$ValueKind;

    static {
        // Sized from ValueKind.values(), which gives one slot per constant.
        int[] map = new int[ValueKind.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[12] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ValueKind = map;
    }
}

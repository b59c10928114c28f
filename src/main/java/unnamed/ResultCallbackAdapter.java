/*
 * Adapts a Kotlin Function1 to the AndroidX Consumer interface: accept hands its argument to
 * callback and discards what invoke returns. kind is fixed at construction and read only by the
 * switch in accept, where no value changes the outcome. Nothing is cached or filtered, so each
 * accept call makes exactly one invoke call with the same argument.
 */
package unnamed;

/**
 * Lets a Function1 be passed where a Consumer is expected.
 */
public final class ResultCallbackAdapter implements androidx.core.util.Consumer {
    /**
     * Any int is accepted here, including negatives and values above 28, which the default branch
     * handles.
     */
    public final int kind;
    /**
     * Not checked for null; a null callback surfaces as a NullPointerException at the first
     * accept, not at construction.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public ResultCallbackAdapter(int kind, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    // Every kind forwards the value to the wrapped function.
    @Override
    public final void accept(Object value) {
        // value is passed through unchanged, null included, and any exception thrown by callback
        // propagates out of accept, since nothing here catches it.
        int kind = this.kind;
        kotlin.jvm.functions.Function1 function1Type = this.callback;
        // The switch only chooses among identical calls, so kind 0, kind 28 and kind 500 all
        // produce the same single invoke.
        switch (kind) {
            case 0:
                function1Type.invoke(value);
                return;
            case 1:
                function1Type.invoke(value);
                return;
            case 2:
                function1Type.invoke(value);
                return;
            case 3:
                function1Type.invoke(value);
                return;
            case 4:
                function1Type.invoke(value);
                return;
            case 5:
                function1Type.invoke(value);
                return;
            case 6:
                function1Type.invoke(value);
                return;
            case 7:
                function1Type.invoke(value);
                return;
            case 8:
                function1Type.invoke(value);
                return;
            case 9:
                function1Type.invoke(value);
                return;
            case 10:
                function1Type.invoke(value);
                return;
            case 11:
                function1Type.invoke(value);
                return;
            case 12:
                function1Type.invoke(value);
                return;
            case 13:
                function1Type.invoke(value);
                return;
            case 14:
                function1Type.invoke(value);
                return;
            case 15:
                function1Type.invoke(value);
                return;
            case 16:
                function1Type.invoke(value);
                return;
            case 17:
                function1Type.invoke(value);
                return;
            case 18:
                function1Type.invoke(value);
                return;
            case 19:
                function1Type.invoke(value);
                return;
            case 20:
                function1Type.invoke(value);
                return;
            case 21:
                function1Type.invoke(value);
                return;
            case 22:
                function1Type.invoke(value);
                return;
            case 23:
                function1Type.invoke(value);
                return;
            case 24:
                function1Type.invoke(value);
                return;
            case 25:
                function1Type.invoke(value);
                return;
            case 26:
                function1Type.invoke(value);
                return;
            case 27:
                function1Type.invoke(value);
                return;
            case 28:
                function1Type.invoke(value);
                return;
            // Values outside 0 through 28 end here with the same call, so a new kind value needs
            // no new case.
            default:
                function1Type.invoke(value);
                return;
        }
    }
}

/*
 * Check that returns null when the last value parameter exists, y10.a is false for it and its j
 * field is null; otherwise it returns the error message text.
 */
package unnamed;

import java.util.List;

public final class VarargParamValidator extends w41 implements ei0 {
    public static final VarargParamValidator INSTANCE = new VarargParamValidator();

    public VarargParamValidator() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        fj receiver = (si0) o;
        oj2.v(receiver, "$this$$receiver");
        List valueParameters = receiver.u0();
        oj2.u(valueParameters, "valueParameters");
        js2 lastParameter = (js2) tq.v2(valueParameters);
        // A null lastParameter also fails the check and produces the message.
        boolean valid = lastParameter != null && !y10.a(lastParameter) && ((ls2) lastParameter).j == null;
        List ignored = up1.m;
        return valid ? null : "last parameter should not have a default value or be a vararg";
    }
}

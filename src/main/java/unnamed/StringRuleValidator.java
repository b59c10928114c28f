/*
 * Tests a string against one of five rules chosen by the int rule; the string given to the
 * constructor goes only to StringRule.
 */
package unnamed;

import java.util.regex.Pattern;

public final class StringRuleValidator extends StringRule {
    public final int rule;

    public StringRuleValidator(String str, int rule) {
        super(str);
        this.rule = rule;
    }

    @Override // unnamed.StringRule
    public final boolean isValid(String str) {
        switch (this.rule) {
            case 0:
                // Patterns are compiled on every call and matches() needs the whole string, so
                // because . skips line terminators, "X\ny" fails.
                Pattern compile = Pattern.compile(".*[a-z].*");
                return compile.matcher(str).matches();
            case 1:
                Pattern compile2 = Pattern.compile(".*[0-9].*");
                return compile2.matcher(str).matches();
            case 2:
                if (str.length() != 0) {
                    return true;
                }
                return false;
            case 3:
                Pattern compile3 = Pattern.compile("^[a-zA-Z0-9_-]+$");
                return compile3.matcher(str).matches();
            // Any rule other than 0 to 3 requires an uppercase letter.
            default:
                Pattern compile4 = Pattern.compile(".*[A-Z].*");
                return compile4.matcher(str).matches();
        }
    }
}

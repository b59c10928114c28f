/*
 * Value key around a single code string that may be null; equality compares codes with
 * AndroidUtils.equalValues and the hash is the array hash of that one code, while EMPTY holds a
 * null code.
 */
package unnamed;

import java.util.Arrays;

public final class CodeKey implements Key {
    public final String code;

    public static final CodeKey EMPTY = new CodeKey(null);

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CodeKey)) return false;
        return AndroidUtils.equalValues(this.code, ((CodeKey)o).code);
    }
    
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.code});
    }

    public CodeKey(String code) {
        super();
        this.code = code;
    }
}

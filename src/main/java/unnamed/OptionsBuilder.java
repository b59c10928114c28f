/*
 * Abstract options builder whose asSelf returns this, so chained calls keep the OptionsBuilder
 * type; subclasses implement the three with-methods.
 */
package unnamed;

public abstract class OptionsBuilder extends OptionsBase {

    @Override  // unnamed.OptionsBase
    public final OptionsBuilder asSelf() {
        return this;
    }

    public abstract OptionsBuilder withEncoding(en2 arg0);

    public abstract OptionsBuilder withFlag(boolean arg0);

    public abstract OptionsBuilder withOptions(t41 arg0);
}

/*
 * Zero-argument supplier whose variant picks how the source's value is treated. Variant 0 unwraps
 * a WrapperNode and variant 1 converts an Iterable with CollectionConversions.toList. Any other
 * variant returns the List as it is, or Dispatchers2.EMPTY when the source throws
 * SSLPeerUnverifiedException.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ValueSupplier extends w41 implements CurDataFactory {
    public final int variant;
    public final CurDataFactory source;

    public ValueSupplier(int variant, CurDataFactory source) {
        super(0);
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        CurDataFactory source = this.source;
        switch (variant) {
            case 0: {
                ValueNode value = (ValueNode) source.invoke();
                // Only one level of wrapping is removed, and any value that is not a WrapperNode
                // passes through unchanged.
                return value instanceof WrapperNode ? ((WrapperNode) value).unwrap() : value;
            }
            case 1:
                // A source value that is not an Iterable throws ClassCastException here.
                return CollectionConversions.toList((Iterable) source.invoke());
            default: {
                List list;
                try {
                    // keeps the checked catch below legal
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    list = (List) source.invoke();
                } catch (SSLPeerUnverifiedException e) {
                    // Only this exception is replaced by the empty list; any other exception
                    // propagates to the caller.
                    list = Dispatchers2.EMPTY;
                }
                return list;
            }
        }
    }
}

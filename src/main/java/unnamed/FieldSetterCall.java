/*
 * Reflective setter for a Java field, modelled as a callable with a void return type and the
 * field's generic type as its single value parameter. Each call first validates the arguments:
 * their count through CollectionHelpers.checkArgs, and a null value is rejected unless the
 * property is nullable. For an instance field the first argument is the receiver and the last is
 * the value; static fields pass a null receiver.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public abstract class FieldSetterCall extends CallableBase {
    public final boolean nullable;

    public FieldSetterCall(Field field, boolean nullable, boolean isStatic) {
        Class cls = Void.TYPE;
        CheckUtils.checkNotNullExpressionValue(cls, "TYPE");
        Class receiverType = isStatic ? null : field.getDeclaringClass();
        Type genericType = field.getGenericType();
        CheckUtils.checkNotNullExpressionValue(genericType, "field.genericType");
        super(field, cls, receiverType, new Type[]{genericType});
        this.nullable = nullable;
    }

    @Override
    public void checkArguments(Object[] objArr) {
        CheckUtils.checkNotNullParameter(objArr, "args");
        CollectionHelpers.checkArgs(this, objArr);
        if (!nullable) {
            Object lastArgument = ArgumentsUtils.lastArgument(objArr);
            if (lastArgument == null) {
                throw new IllegalArgumentException("null is not allowed as a value for this property.");
            }
        }
    }

    @Override
    public Object call(Object[] objArr) throws IllegalAccessException {
        CheckUtils.checkNotNullParameter(objArr, "args");
        checkArguments(objArr);
        ((Field)member).set(this.receiverClass != null ? ArgumentsUtils.firstArgument(objArr) : null, ArgumentsUtils.lastArgument(objArr));
        return Unit.INSTANCE;
    }
}

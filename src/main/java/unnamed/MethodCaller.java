/*
 * Adapts a reflected Method to the ek base. The constructors pass on its generic return type, its
 * declaring class when an instance is required (null otherwise), and its generic parameter types
 * or null. call invokes the method on a copy of args and returns zq2.a in place of the result for
 * a void method.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;

public abstract class MethodCaller extends ek {
  public final boolean returnsVoid;

  // Bit 2 of the mask derives requiresInstance from the method, bit 4 its generic parameter types.
  public MethodCaller(final Method method,
      final boolean requiresInstance,
      final int mask
  ) {
    // With bit 2 set, the requiresInstance argument is ignored, so a static method never gets a
    // declaring class; mask 6 derives both values.
    this(method,
        (mask & 2) != 0 ? !Modifier.isStatic(method.getModifiers()) : requiresInstance,
        (mask & 4) != 0 ? parameterTypes(method) : null
    );
  }

  public final Object call(final Object instance, final Object[] args) throws IllegalAccessException, InvocationTargetException {
    oj2.v(args, "args");
    // invoke receives a copy made by Arrays.copyOf, not the caller's array.
    final Object result = ((Method) this.a).invoke(instance, Arrays.copyOf(args, args.length));
    return this.returnsVoid ? zq2.a : result;
  }

  public MethodCaller(final Method method, final boolean requiresInstance,  final Type[] parameterTypes) {
    super(method, genericReturnType(method), requiresInstance ? method.getDeclaringClass() : null, parameterTypes);
    this.returnsVoid = oj2.i(method.getGenericReturnType(), Void.TYPE);
  }

  private static Type[] parameterTypes(final Method method) {
    final Type[] genericParameterTypes = method.getGenericParameterTypes();
    oj2.u(genericParameterTypes, "method.genericParameterTypes");
    return genericParameterTypes;
  }

  private static Type genericReturnType(final Method method) {
    final Type genericReturnType = method.getGenericReturnType();
    oj2.u(genericReturnType, "method.genericReturnType");
    return genericReturnType;
  }
}

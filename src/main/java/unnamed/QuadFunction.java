/*
 * Function type with four Object arguments and an Object result.
 */
package unnamed;

public interface QuadFunction extends FunctionBase {
    Object invoke(Object p1, Object p2, Object p3, Object p4);
}

/*
 * Adds to TypeOperations a method that combines two bc2 values into an OptionsBuilder.
 */
package unnamed;

public interface TypeCombiner extends TypeOperations {
    OptionsBuilder combine(bc2 first, bc2 second);
}

/*
 * Declares no members of its own beyond what MarkerBase provides.
 */
package unnamed;

public interface MarkerInterface extends MarkerBase {
}

/*
 * Joins iw and ListenerSource into one type without adding any members.
 */
package unnamed;

public interface CompositeListener extends iw, ListenerSource {

}

/*
 * Declares a model element's display state plus its enabled, expanded and visible flags.
 */
package unnamed;

public interface CheckableItem extends ModelElement {
    ValueWrapper getDisplayState();

    boolean isEnabled();

    boolean isExpanded();

    boolean isVisible();
}

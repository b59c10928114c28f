/*
 * Marker interface that adds no members to wv0.
 */
package unnamed;

public interface LinkedMarker extends wv0 {}

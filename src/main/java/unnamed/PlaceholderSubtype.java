package unnamed;

/**
 * Adds no members; it behaves exactly like BaseDescriptor.
 */
public final class PlaceholderSubtype extends BaseDescriptor {
}

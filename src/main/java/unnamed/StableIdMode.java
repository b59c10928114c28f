/*
 * Enumerates three stable-id modes, with ordinals none, isolated, shared.
 */
package unnamed;

public enum StableIdMode {
    NO_STABLE_IDS,
    ISOLATED_STABLE_IDS,
    SHARED_STABLE_IDS
}

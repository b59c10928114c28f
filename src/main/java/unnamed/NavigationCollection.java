/*
 * Collection of entries that can be copied, extended in bulk, snapshotted, or re-created with a
 * new owner, modality and visibility.
 */
package unnamed;

import java.util.Collection;

public interface NavigationCollection extends EntryHolder, EntrySource {
    NavigationCollection copy();

    void addAllEntries(Collection collection);

    EntrySnapshot snapshot();

    NavigationCollection withArguments(EntryOwner owner, EntryModality modality, EntryVisibility visibility);

    @Override // unnamed.EntryHolder
    Collection elements();
}

/*
 * List adapter that hands its base an ItemCallbacks built from the options, and also keeps those
 * options in a field.
 */
package unnamed;

import java.util.List;

public final class ItemListAdapter extends BaseItemAdapter {
    public final OptionsBase options;

    public ItemListAdapter(List list, OptionsBase options) {
        super(list, new ItemCallbacks(19, options));
        this.options = options;
    }
}

package unnamed;

import android.view.ViewGroup;

/** Utilities for working with ViewGroup clipping APIs. */
public abstract class ViewGroupClipUtils {

  /**
   * Reports whether the group clips its children to its padding.
   */
  public static boolean isClipToPadding(ViewGroup viewGroup) {
    return viewGroup.getClipToPadding();
  }

}

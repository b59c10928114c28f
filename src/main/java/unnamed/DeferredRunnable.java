/*
 * Runs one of two stored actions when executed, chosen by kind: kind 0 works on a menu item, and
 * any other kind calls mh0.g with a view and a rectangle.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;

public final class DeferredRunnable implements Runnable {
  public final int kind;
  public final Object owner;
  public final Object target;
  public final Object item;
  public final Object menu;

  public DeferredRunnable(Object owner, Object target, Object item, Object menu, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.target = target;
    this.item = item;
    this.menu = menu;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    Object menu = this.menu;
    Object item = this.item;
    Object target = this.target;
    switch(kind) {
      case 0: {
        el nextInfo = (el)target;
        if(nextInfo != null) {
          x41 owner = (x41)this.owner;
          ((fl)owner.b).A = true;
          nextInfo.b.c(false);
          ((fl)owner.b).A = false;
        }

        MenuItem menuItem = (MenuItem)item;
        // Only an enabled item with a submenu is handed to q.
        if(menuItem.isEnabled() && menuItem.hasSubMenu()) {
          ((cf1)menu).q(menuItem, null, 4);
        }

        return;
      }
      default: {
        mh0 presenter = (mh0)target;
        View view = (View)item;
        Rect rect = (Rect)menu;
        // getClass() throws on a null presenter even though g is static.
        presenter.getClass();
        mh0.g(view, rect);
        return;
      }
    }
  }
}

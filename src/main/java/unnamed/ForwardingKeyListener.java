/*
 * Wraps another KeyListener and passes every call straight through, except that onKeyDown first
 * lets EmojiSpanDeleter try the delete and forward-delete keys against the Editable. If the
 * deleter handles the key, the meta state is adjusted and the key is reported as consumed without
 * the delegate seeing it; any other key, or a delete the deleter declines, goes to the delegate.
 */
package unnamed;

import android.text.Editable;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class ForwardingKeyListener implements android.text.method.KeyListener {

   public final android.text.method.KeyListener delegate;

   public final MetaKeyState metaState;

   public ForwardingKeyListener(android.text.method.KeyListener delegate) {
      MetaKeyState state = new MetaKeyState(15);
      this.delegate = delegate;
      this.metaState = state;
   }

   @Override
   public final void clearMetaKeyState(View view, Editable editable, int states) {
      delegate.clearMetaKeyState(view, editable, states);
   }

   @Override
   public final int getInputType() {
      return delegate.getInputType();
   }

   @Override
   public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
      metaState.getClass();
      Object instance = Constants.instance;
      // 67 is KEYCODE_DEL, 112 is KEYCODE_FORWARD_DEL
      final boolean b = keyCode != 112 ? keyCode == 67 && EmojiSpanDeleter.handleDelete(editable, event, false) : EmojiSpanDeleter.handleDelete(editable, event, true);
      // b is true only when the deleter handled the key; forward delete passes true to it and
      // delete passes false.
      if (b) {
         MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
      }

      // The || short-circuits, so a handled delete never reaches the delegate; otherwise the
      // delegate's answer is returned.
      if (b || delegate.onKeyDown(view, editable, keyCode, event)) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean onKeyOther(View view, Editable editable, KeyEvent event) {
      return delegate.onKeyOther(view, editable, event);
   }

   @Override
   public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
      return delegate.onKeyUp(view, editable, keyCode, event);
   }
}

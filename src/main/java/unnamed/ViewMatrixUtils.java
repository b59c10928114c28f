/*
 * Builds the matrix that maps a view's local coordinates into a given ancestor.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

public abstract class ViewMatrixUtils {
    public static final ThreadLocal matrixCache = new ThreadLocal();
    public static final ThreadLocal inverseMatrixCache = new ThreadLocal();

    public static void transformMatrixToParent(ViewParent viewParent, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // Recursing first puts the outermost parents' transforms on the matrix before this view's;
        // each parent below the ancestor also takes off its scroll offset.
        if ((parent instanceof View) && parent != viewParent) {
            View parentView = (View) parent;
            transformMatrixToParent(viewParent, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        // Each view adds its left and top position, then its own transform matrix when that matrix
        // is not the identity.
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (view.getMatrix().isIdentity()) {
            return;
        }
        matrix.preConcat(view.getMatrix());
    }
}

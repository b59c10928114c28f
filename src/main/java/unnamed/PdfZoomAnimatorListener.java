/*
 * Listens to a ValueAnimator whose animated values are zoom levels for the host's PDFView,
 * applying each one around a fixed pivot. On cancel or end it calls the view's m and then the
 * host's finishAnimation; end also calls o between them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.github.barteksc.pdfviewer.PDFView;

public final class PdfZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

   public final PdfViewHost host;

   public final float pivotX;

   public final float pivotY;

   public PdfZoomAnimatorListener(PdfViewHost host, float pivotX, float pivotY) {
      this.host = host;
      this.pivotX = pivotX;
      this.pivotY = pivotY;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      PDFView c = (PDFView) this.host.pdfView;
      c.m();
      this.host.finishAnimation();
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      PDFView c = (PDFView) this.host.pdfView;
      c.m();
      c = (PDFView) this.host.pdfView;
      c.o();
      this.host.finishAnimation();
   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      float floatValue = (Float) animator.getAnimatedValue();
      final PDFView c = (PDFView) this.host.pdfView;
      final PointF f = new PointF(pivotX, pivotY);
      // f1 is the ratio of the new k to the old k, taken before k is overwritten; for example, k
      // going from 2 to 3 gives 1.5, and pivot x 100 with i = -50 gives 100 - 150 - 75 = -125 for
      // n.
      final float f1 = floatValue / c.k;
      c.k = floatValue;
      final float f2 = c.i * f1;
      final float f3 = c.j * f1;
      final float x = f.x;
      final float y = f.y;
      // keep the pivot point fixed while zooming
      c.n(x - x * f1 + f2, y - f1 * y + f3);
   }
}

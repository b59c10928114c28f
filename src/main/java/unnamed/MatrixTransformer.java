/*
 * Maps points and paths between a value space and screen space by chaining three matrices:
 * inputMatrix, then the pageState matrix a, then outputMatrix. Forward mapping applies them in
 * that order, and inverse mapping undoes them in reverse through inverseScratch. updateInputScale
 * and resetOutputTranslation rebuild the two outer matrices from pageState's rect b and d.
 * pointBuffer is reused by both point methods, so calls on one instance must not overlap.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class MatrixTransformer {
    public Object inputMatrix = new Matrix();
    public Object spareMatrixB = new Matrix();
    public Object outputMatrix = new Matrix();
    public Object spareMatrixA = new Matrix();
    public Object scratchValueA = new float[1];
    public Object scratchValueB = new float[1];
    public Object scratchValueC = new float[1];
    public Object scratchValueD = new float[1];
    public Object inverseScratch = new Matrix();
    /**
     * A two-element buffer shared by mapPoint and mapPointInto; its contents are overwritten on
     * every call.
     */
    public Object pointBuffer = new float[2];
    public Object pageState;

    public MatrixTransformer(pv2 pageState) {
        this.pageState = pageState;
    }

    public final ob1 mapPoint(float x, float y) {
        float[] points = (float[]) this.pointBuffer;
        points[0] = x;
        points[1] = y;
        mapPoints2(points);
        float[] mapped = (float[]) this.pointBuffer;
        return ob1.b(mapped[0], mapped[1]);
    }

    public final void mapPointInto(float x, float y, ob1 point) {
        float[] points = (float[]) this.pointBuffer;
        points[0] = x;
        points[1] = y;
        inverseMapPoints(points);
        // Writes the inverse-mapped point into the caller's object instead of allocating a new
        // one.
        point.b = ((float[]) this.pointBuffer)[0];
        point.c = ((float[]) this.pointBuffer)[1];
    }

    public final void transformPath(Path path) {
        path.transform((Matrix) this.inputMatrix);
        path.transform(((pv2) this.pageState).a);
        path.transform((Matrix) this.outputMatrix);
    }

    // Applies the inverses of the three matrices in reverse order.
    public final void inverseMapPoints(float[] points) {
        Matrix matrix = (Matrix) this.inverseScratch;
        // Reset first, because Matrix.invert leaves the target untouched when it fails, so a
        // non-invertible outputMatrix leaves the identity here.
        matrix.reset();
        ((Matrix) this.outputMatrix).invert(matrix);
        matrix.mapPoints(points);
        ((pv2) this.pageState).a.invert(matrix);
        matrix.mapPoints(points);
        ((Matrix) this.inputMatrix).invert(matrix);
        matrix.mapPoints(points);
    }

    public final void mapPoints2(float[] points) {
        ((Matrix) this.inputMatrix).mapPoints(points);
        ((pv2) this.pageState).a.mapPoints(points);
        ((Matrix) this.outputMatrix).mapPoints(points);
    }

    public final void resetOutputTranslation() {
        ((Matrix) this.outputMatrix).reset();
        Matrix matrix = (Matrix) this.outputMatrix;
        pv2 state = (pv2) this.pageState;
        RectF rectF = state.b;
        float left = rectF.left;
        float height = state.d;
        // height - (height - bottom) equals rectF.bottom, so the origin moves to the rect's
        // bottom-left corner; for example, left 10 and bottom 400 give a translation of (10, 400).
        matrix.postTranslate(left, height - (height - rectF.bottom));
    }

    // Scales the given value range onto the page rect, with the Y axis flipped.
    public final void updateInputScale(float minX, float rangeX, float rangeY, float minY) {
        // A zero range with a nonzero rect size divides to infinity, and the scale is then forced
        // to 0, collapsing that axis instead of producing infinite coordinates.
        float width = ((pv2) this.pageState).b.width() / rangeX;
        float scaleY = 0.0f;
        if (Float.isInfinite(width)) {
            width = 0.0f;
        }
        float height = ((pv2) this.pageState).b.height() / rangeY;
        if (!Float.isInfinite(height)) {
            scaleY = height;
        }
        ((Matrix) this.inputMatrix).reset();
        ((Matrix) this.inputMatrix).postTranslate(-minX, -minY);
        ((Matrix) this.inputMatrix).postScale(width, -scaleY);
    }
}

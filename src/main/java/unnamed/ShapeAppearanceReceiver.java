/*
 * Contract for objects that accept a Material ShapeAppearanceModel.
 */
package unnamed;

public interface ShapeAppearanceReceiver {
    void setShapeAppearanceModel(com.google.android.material.shape.ShapeAppearanceModel shapeModel);
}

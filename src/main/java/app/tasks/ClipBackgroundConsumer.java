/*
 * Applies one of two actions to the object passed to accept, chosen by kind. For kind 0 it gives a
 * View a Material shape background filled with a BackgroundStyle's color and clips the view to
 * that shape. Any other kind sets the must-understand flag of a SOAP header element. target, flag
 * and kind are fixed at construction, and accept casts both target and its argument to the types
 * the chosen action expects.
 */
package app.tasks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import java.util.function.Consumer;

import material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.apache.xmlbeans.impl.soap.SOAPHeaderElement;

public final class ClipBackgroundConsumer implements Consumer {

    // Selects which action accept() performs.
    public final int kind;

    /**
     * The object the chosen action works on: a BackgroundStyle for kind 0, a SOAPHeaderElement
     * otherwise. A wrong type fails with ClassCastException in accept.
     */
    public final Object target;

    /**
     * For kind 0 this selects the bottom corner radius; for other kinds it is the value passed to
     * setMustUnderstand.
     */
    public final boolean flag;

    public ClipBackgroundConsumer(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                // These casts throw ClassCastException if target is not a BackgroundStyle or obj
                // is not a View.
                BackgroundStyle backgroundStyle = (BackgroundStyle) target;
                View view = (View) obj;
                Context context = view.getContext();
                // Clipping follows the view's outline, which comes from the background drawable
                // set at the end, so child content is cut to the shape's corners.
                view.setClipToOutline(true);
                ShapeAppearanceModel shapeAppearanceModel2 = backgroundStyle.shapeModel;
                int color = backgroundStyle.color;
                MaterialShapeDrawable drawable;
                // A style that supplies its own shape model is used as is; otherwise a model is
                // built in the else branch.
                if (shapeAppearanceModel2 != null) {
                    drawable = MaterialShapeDrawable.createWithElevationOverlay(context, 0.0f);
                    drawable.setShapeAppearanceModel(shapeAppearanceModel2);
                    drawable.setFillColor(ColorStateList.valueOf(color));
                } else {
                    // Each branch yields 0, and topRadius is also 0, so all four corners come out
                    // square.
                    float bottomRadius;
                    if (flag) {
                        bottomRadius = 0;
                    } else {
                        bottomRadius = 0.0f;
                    }
                    CornerTreatment cornerTreatment = new CornerTreatment();
                    CornerTreatment cornerTreatment2 = new CornerTreatment();
                    CornerTreatment cornerTreatment3 = new CornerTreatment();
                    CornerTreatment cornerTreatment4 = new CornerTreatment();
                    EdgeTreatment compositeHandler = new EdgeTreatment();
                    EdgeTreatment compositeHandler2 = new EdgeTreatment();
                    EdgeTreatment compositeHandler3 = new EdgeTreatment();
                    EdgeTreatment compositeHandler4 = new EdgeTreatment();
                    float topRadius = 0;
                    AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(topRadius);
                    AbsoluteCornerSize absoluteCornerSize2 = new AbsoluteCornerSize(topRadius);
                    AbsoluteCornerSize absoluteCornerSize3 = new AbsoluteCornerSize(bottomRadius);
                    AbsoluteCornerSize absoluteCornerSize4 = new AbsoluteCornerSize(bottomRadius);
                    // Top corners take topRadius and bottom corners take bottomRadius. Default
                    // corner and edge treatments draw plain corners and straight edges.
                    ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder()
                            .setTopLeftCorner(cornerTreatment)
                            .setTopRightCorner(cornerTreatment2)
                            .setBottomRightCorner(cornerTreatment3)
                            .setBottomLeftCorner(cornerTreatment4)
                            .setTopLeftCornerSize(absoluteCornerSize)
                            .setTopRightCornerSize(absoluteCornerSize2)
                            .setBottomRightCornerSize(absoluteCornerSize4)
                            .setBottomLeftCornerSize(absoluteCornerSize3)
                            .setTopEdge(compositeHandler)
                            .setRightEdge(compositeHandler2)
                            .setBottomEdge(compositeHandler3)
                            .setLeftEdge(compositeHandler4)
                            .build();
                    // This is the same drawable setup as the style-supplied branch, applied to the
                    // built model and the style's color.
                    drawable = MaterialShapeDrawable.createWithElevationOverlay(context, 0.0f);
                    drawable.setShapeAppearanceModel(shapeModel);
                    drawable.setFillColor(ColorStateList.valueOf(color));
                }
                // Setting the background also supplies the outline used by the clipping enabled
                // above.
                view.setBackground(drawable);
                return;
            // Every kind other than 0 ends up here. target must be a SOAPHeaderElement.
            default:
                ((SOAPHeaderElement) target).setMustUnderstand(flag);
                return;
        }
    }
}

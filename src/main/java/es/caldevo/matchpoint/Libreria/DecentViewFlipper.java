/*
 * Extends ViewFlipper so that each change of page made through setDisplayedChild is reported to
 * one optional listener.
 */
package es.caldevo.matchpoint.Libreria;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * ViewFlipper que avisa a su escuchador cada vez que cambia la página mostrada.
 */
public class DecentViewFlipper extends ViewFlipper {

    public interface OnViewFlipperFlippedListener {
        void onViewFlipperFlipped(View v, int whichChild);
    }

    private OnViewFlipperFlippedListener onViewFlipperFlippedListener = null;

    public DecentViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewFlipperFlippedListener(OnViewFlipperFlippedListener onViewFlipperFlippedListener) {
        this.onViewFlipperFlippedListener = onViewFlipperFlippedListener;
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        if (onViewFlipperFlippedListener != null)
            onViewFlipperFlippedListener.onViewFlipperFlipped(this, getDisplayedChild());
    }
}

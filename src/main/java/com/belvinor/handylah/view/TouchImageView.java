/*
 * Keeps one Matrix and a running scale between 1 and 4. The pinch detector feeds each scale step
 * into zoom, which switches the view to matrix mode on the first step, and onTouchEvent moves the
 * same matrix by each drag while zoomed. Pinch and drag share lastX and lastY, so when a finger
 * lifts, tracking must pass to one that stays down.
 */
package com.belvinor.handylah.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that zooms with a pinch and pans with a drag while zoomed. Back at the original
 * size it shows the image with its own scale type again.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleType originalScaleType;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getScaleType() != ScaleType.MATRIX) {
            // Starting from the matrix that the current scale type produced keeps the first zoom
            // step in place instead of jumping to the image's raw position.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Clamps the product of scale and factor. For example, at scale 3.5 a factor of 1.5 asks
        // for 5.25 and gets 4, and postScale then applies 4/3.5 ≈ 1.14 around the focus point, so
        // scale always matches the matrix.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        // The clamp makes 1 exact. Reaching it drops matrix mode and any panning, and the next
        // zoom copies a fresh matrix.
        if (scale == 1f) {
            setScaleType(originalScaleType);
        } else {
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning at the original size or while a pinch is under way, so a two-finger
                // gesture does not also drag the image.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on from a finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // When index 0 lifts, tracking moves to index 1; when any other finger lifts, it
                // moves to index 0.
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /**
     * While zoomed the image takes horizontal drags, so the pager does not turn the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return scale > 1f;
    }
}

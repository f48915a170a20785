/*
 * Every touch goes first to the scale detector, and the gesture detector sees it only while no
 * pinch is in progress, so a pinch never also pans or turns the page. Two pieces of state are
 * shared. The scale field holds the total zoom, kept between MIN_SCALE and MAX_SCALE. The matrix
 * holds the drawn transform while the view is in MATRIX mode, and resetZoom returns the view to
 * FIT_CENTER. Panning and page swipes exclude each other by scale: panning works only above 1, and
 * swipes only at 1.
 */
package com.ge.ptdevice.ptapp.views.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers and pans while zoomed. At the normal size a horizontal
 * swipe turns the page: right to left shows the next page, left to right the previous one.
 */
public class TouchImageView extends ImageView {

    public interface OnRightLeftListener {
        void showPreviousPage();

        void showNextPage();
    }

    /**
     * The total zoom range; 1 is the fitted size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    /**
     * The horizontal travel, in pixels, that a fling needs before it turns the page.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;

    private final Matrix matrix = new Matrix();
    private float scale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnRightLeftListener onRightLeftListener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnRightLeftListener(OnRightLeftListener listener) {
        this.onRightLeftListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new page starts at the normal size. The parent constructor may call this before fields exist.
        if (matrix != null) {
            resetZoom();
        }
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only the part of the pinch that fits the range reaches the matrix. At scale 3.5
                // a pinch factor of 1.5 gives newScale 4 and a factor of 4/3.5, about 1.14.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted picture as it is drawn now.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Pinching back down to 1 clears the matrix and refits the picture, which discards
                // any pan offset left over.
                if (scale <= MIN_SCALE) {
                    resetZoom();
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning happens only while zoomed. The distances are the last position minus the
                // current one, so they are negated to move the image with the finger.
                if (scale > MIN_SCALE) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings never turn pages while zoomed, and they are ignored when either event is
                // missing or no listener is set.
                if (scale > MIN_SCALE || e1 == null || e2 == null || onRightLeftListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // The swipe must cover SWIPE_MIN_DISTANCE and be more horizontal than vertical. A
                // dx of -150 with a dy of 40 shows the next page, while a dx of 80, or a dx of 120
                // with a dy of 130, does nothing.
                if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx < 0) {
                    onRightLeftListener.showNextPage();
                } else {
                    onRightLeftListener.showPreviousPage();
                }
                return true;
            }
        });
    }

    /**
     * FIT_CENTER lets the view compute its own image matrix again. The next pinch then copies that
     * drawn matrix.
     */
    private void resetZoom() {
        scale = MIN_SCALE;
        matrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}

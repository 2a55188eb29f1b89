/*
 * Adds booth hit-testing and highlighting to a zoomable, subsampled image view. Single taps are
 * detected next to the view's own pan and zoom gestures and mapped to image coordinates. They are
 * then matched against the booth rectangles. A match becomes the selected booth, drawn as a
 * translucent box in onDraw, and is reported to the listener. While a fixed booth id is set, taps
 * still report booths but do not change or clear the selection, which setBooths takes from the
 * booth with that id.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brivivel.android.app.model.features.items.Booth;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.Collections;
import java.util.List;

/**
 * A zoomable map image with booths on it: a tap selects the booth under it, which is then drawn
 * highlighted. With a fixed booth only that one is shown as selected.
 */
public class InteractiveMapView extends SubsamplingScaleImageView {

    public interface BoothSelectionListener {
        void onBoothClick(Booth booth);

        void onCancelSelection();
    }

    private final Paint highlight = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setBooths replaces null with an empty list, so the loops need no check.
     */
    private List<Booth> booths = Collections.emptyList();
    private BoothSelectionListener listener;
    private Booth selected;
    private String fixedBoothId;

    public InteractiveMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only once a double tap is ruled out, so a double-tap
                // zoom does not also select a booth.
                onTap(e.getX(), e.getY());
                return true;
            }
        });
        setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            // the map still pans and zooms
            return false;
        });
    }

    public void setBooths(List<Booth> booths) {
        this.booths = booths == null ? Collections.emptyList() : booths;
        for (Booth booth : this.booths) {
            // The fixed booth is looked up only here, so setFixedBooth must come before setBooths.
            // If several booths share the id, the last one is selected.
            if (fixedBoothId != null && fixedBoothId.equals(booth.id)) {
                selected = booth;
            }
        }
        invalidate();
    }

    public void setBoothSelectionListener(BoothSelectionListener listener) {
        this.listener = listener;
    }

    public void setFixedBooth(String boothId) {
        fixedBoothId = boothId;
    }

    private void onTap(float x, float y) {
        // Before the image is ready there is nothing to map the tap against, so it is ignored.
        if (!isReady()) {
            return;
        }
        PointF point = viewToSourceCoord(x, y);
        for (Booth booth : booths) {
            // Booth bounds are in image pixels and include their edges. The first booth in list
            // order that holds the point is taken, so where booths overlap the earlier one wins.
            if (point.x >= booth.x && point.x <= booth.x + booth.width
                    && point.y >= booth.y && point.y <= booth.y + booth.height) {
                if (fixedBoothId == null) {
                    selected = booth;
                    invalidate();
                }
                if (listener != null) {
                    listener.onBoothClick(booth);
                }
                return;
            }
        }
        if (fixedBoothId == null) {
            // A tap on empty map clears the selection and notifies the listener, unless a booth is
            // fixed.
            cancelSelection();
        }
    }

    public void cancelSelection() {
        selected = null;
        invalidate();
        if (listener != null) {
            listener.onCancelSelection();
        }
    }

    /** Moves the map so that the booth is in the middle of the part above visibleBottom. */
    public void centerOnBooth(Booth booth, int visibleBottom) {
        if (booth == null || !isReady()) {
            return;
        }
        // A visibleBottom of zero or less means nothing covers the map, so the full height counts.
        int bottom = visibleBottom > 0 ? visibleBottom : getHeight();
        // Moves the centre down by half the covered strip, converted to image pixels by the scale.
        // E.g. height 1000, visibleBottom 600 and scale 2 add 100, which centres the booth in the
        // top 600 px.
        float centerY = booth.y + booth.height / 2 + (getHeight() - bottom) / 2f / getScale();
        animateCenter(new PointF(booth.x + booth.width / 2, centerY)).start();
    }

    /** Holds the map still, e.g. while a panel over it moves. */
    public void setKeepFocusOnBooth() {
        setPanEnabled(false);
        setZoomEnabled(false);
    }

    public void clearKeepFocusOnBooth() {
        setPanEnabled(true);
        setZoomEnabled(true);
    }

    /** Shows the whole map, stopping any move under way. */
    public void showAllAndHideAnimation() {
        resetScaleAndCenter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected == null || !isReady()) {
            return;
        }
        // The corners are converted on every draw, so the highlight follows pans and zooms.
        PointF topLeft = sourceToViewCoord(selected.x, selected.y);
        PointF bottomRight = sourceToViewCoord(selected.x + selected.width, selected.y + selected.height);
        // Keeps the booth's RGB and sets its alpha to 0x66, about 40%, so the map shows through.
        highlight.setColor((selected.color & 0xFFFFFF) | 0x66000000);
        canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, highlight);
    }
}

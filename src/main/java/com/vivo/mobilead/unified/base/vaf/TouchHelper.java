/*
 * Acts as an OnTouchListener that records raw screen points from down to up and, on each up,
 * measures how straight the slide ran. If the ratio reaches 0.8 and the straight distance exceeds
 * the offset, it reports a slide click to the AdClickListener. The report uses the settings given
 * through the setters, so they must be set before the touch ends.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a slide over a template view: the points a finger passes. A slide counts as a click when it goes
 * further than the offset and runs straight enough: the ratio of its straight distance to the path it took.
 */
public class TouchHelper implements View.OnTouchListener {
    private static final double MIN_RATIO = 0.8;

    private final ViewBase viewBase;
    /**
     * Raw screen coordinates of the current touch, from its down to the latest move or up.
     */
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String actionParam;
    private int type;
    /**
     * Minimum straight distance in raw pixels; at the default of 0, any slide that moves at all
     * passes this test.
     */
    private float offset;
    private AdClickListener clickListener;

    /** Follows the slides over the given native view of a template view, for the given ad. */
    public TouchHelper(ViewBase viewBase, View view, AdItem2 ad) {
        this.viewBase = viewBase;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** Where the last touch went down (its first point) and came up (its last), or null before any. */
    public Pair<Float, Float> getFirstPoint() {
        return points.isEmpty() ? null : points.get(0);
    }

    public Pair<Float, Float> getLastPoint() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    private double straightDistance() {
        if (points.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    /** How straight the slide ran: its straight distance over the length of the path, 0 without a slide. */
    public double getRatio() {
        // Sums each segment between consecutive points: for example, (0,0), (60,0), (60,80) gives
        // a path of 140 against a straight distance of 100, a ratio of about 0.71, which is below
        // 0.8.
        double path = 0;
        for (int i = 1; i < points.size(); i++) {
            path += Math.hypot(points.get(i).first - points.get(i - 1).first,
                    points.get(i).second - points.get(i - 1).second);
        }
        // A tap with no movement has a zero path and so a ratio of 0, which never counts as a
        // slide.
        return path == 0 ? 0 : straightDistance() / path;
    }

    public boolean isValidRatio(double ratio) {
        return ratio >= MIN_RATIO && straightDistance() > offset;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Pair<Float, Float> point = new Pair<>(event.getRawX(), event.getRawY());
        // Only down, move and up are handled; cancel and extra pointers add no points and report
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down starts a fresh slide by dropping the previous touch's points.
            reset();
            addPoint(point);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            addPoint(point);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            addPoint(point);
            double ratio = getRatio();
            if (clickListener != null && isValidRatio(ratio)) {
                // Types 1 and 2 report orientation 1; every other type, including the default 0,
                // reports -1.
                int orientation = type == 1 || type == 2 ? 1 : -1;
                clickListener.onSlideClick(viewBase, autoDownload, actionParam, orientation, ratio,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Returning true consumes every event, so the view's own click and touch handling never
        // sees them.
        return true;
    }
}

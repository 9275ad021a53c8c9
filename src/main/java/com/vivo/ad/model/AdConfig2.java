/*
 * Stores a tap rectangle in template pixels along with a scale factor, and its getters return the
 * left, top, width and height multiplied by that factor. The factor starts at 1, so values read
 * before setScaleFactor come back unscaled. The edges and the factor may be set in any order,
 * because the scaling happens on every read.
 */
package com.vivo.ad.model;

/**
 * The area of a template view that takes a tap, as its "rect" attribute gives it (left, top, right, bottom
 * in px of the template's own scale); read back scaled to the template's scale on screen.
 */
public class AdConfig2 {
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float scaleFactor = 1f;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getLeft() {
        return left * scaleFactor;
    }

    public float getTop() {
        return top * scaleFactor;
    }

    public float getWidth() {
        // Width is the scaled difference of the edges: left 10 and right 110 at scale 1.5 give
        // 150; a right edge left of the left one gives a negative width.
        return (right - left) * scaleFactor;
    }

    public float getHeight() {
        return (bottom - top) * scaleFactor;
    }
}

/*
 * An immutable pair of int coordinates, relative to the clicked view, set once in the constructor.
 */
package com.vivo.mobilead.unified.base.view.dialog.model;

/** Where in the clicked view the click was. */
public class EndCardClickData {
    private final int x;
    private final int y;

    public EndCardClickData(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

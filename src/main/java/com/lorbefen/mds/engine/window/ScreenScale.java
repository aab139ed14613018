/*
 * Integer magnification factors, one to four, applied to the logical screen size.
 */
package com.lorbefen.mds.engine.window;

public enum ScreenScale {

    X1(1),
    X2(2),
    X3(3),
    X4(4);

    private int scale;

    private ScreenScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }
}

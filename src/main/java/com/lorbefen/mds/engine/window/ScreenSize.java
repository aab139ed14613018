package com.lorbefen.mds.engine.window;

/**
 * Logical screen size in pixels, before the ScreenScale factor.
 */
public enum ScreenSize {

    IPAD_H(1024, 768);

    private int width;
    private int height;

    private ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

/*
 * Names the rendering backend; Renderer.getInstance maps both Java2D entries to one backend and
 * both OpenGL entries to the other.
 */
package com.lorbefen.mds.engine.window;

public enum GraphicsPlatform {

    JAVA2D("Java2D"),
    JAVA2D_32("Java2D_32"),
    OPENGL("OpenGL"),
    OPENGL_32("OpenGL_32");

    private String name;

    private GraphicsPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

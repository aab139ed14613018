/*
 * Builds the game's AWT frame around a Renderer canvas whose drawing area is exactly the logical
 * screen size times the integer scale, and wires keyboard and mouse devices to it. The constructor
 * picks the renderer for the chosen platform, sizes and shows the frame, then attaches listeners;
 * callers reach the renderer and devices through the getters. Closing the frame tells the
 * ControlThread to leave its loop before the frame is disposed.
 */
package com.lorbefen.mds.engine.window;

import com.lorbefen.mds.engine.ControlThread;
import com.lorbefen.mds.engine.input.InputDevice;
import com.lorbefen.mds.engine.input.KeyboardDevice;
import com.lorbefen.mds.engine.input.MouseDevice;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MainWindow implements WindowListener {

    protected Frame window;
    protected Renderer renderer;
    protected Insets insets;
    protected InputDevice keyboardDevice;
    protected InputDevice mouseDevice;
    protected ControlThread control;

    public MainWindow(GraphicsPlatform platform, ScreenSize size, ScreenScale scale, ControlThread control, String name) {

        this.control = control;
        int windowWidth = size.getWidth() * scale.getScale();
        int windowHeight = size.getHeight() * scale.getScale();

        renderer = Renderer.getInstance(platform, size, scale);

        window = new Frame(name);
        window.setResizable(false);
        window.setSize(windowWidth, windowHeight);
        // pack() makes the frame displayable, so getInsets() then returns the real border sizes.
        window.pack();
        insets = window.getInsets();
        // Grows the frame by its borders so the client area is exactly the scaled screen, e.g.
        // 640x480 for a 320x240 screen at X2.
        window.setSize(windowWidth + insets.left + insets.right, windowHeight + insets.top + insets.bottom);
        window.setLocationRelativeTo(null);
        window.add(renderer.getCanvas());
        // AWT repaint requests are ignored; the renderer presents each frame itself.
        window.setIgnoreRepaint(true);
        window.setVisible(true);

        keyboardDevice = new KeyboardDevice();
        // The renderer's canvas is not focusable, so key events reach the frame, where this
        // listener sits.
        window.addKeyListener((KeyListener)keyboardDevice);

        mouseDevice = new MouseDevice();
        // Mouse listeners sit on the canvas, so event coordinates are scaled canvas pixels
        // measured from the drawing area rather than the frame border.
        renderer.getCanvas().addMouseListener((MouseDevice)mouseDevice);
        renderer.getCanvas().addMouseMotionListener((MouseDevice)mouseDevice);

        window.addWindowListener(this);
    }

    public KeyboardDevice getKeyboard() {
        return (KeyboardDevice)keyboardDevice;
    }

    public MouseDevice getMouse() {
        return (MouseDevice)mouseDevice;
    }

    public Insets getInsets() {
        return insets;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * Ends the JVM with status 0, unlike windowClosing, which stops the loop and disposes the
     * frame.
     */
    public void closeWindow() {
        Logger.getLogger(getClass().getPackage().getName()).log(Level.INFO, "Closing main window");
        System.exit(0);
    }

    @Override
    public void windowOpened(WindowEvent e) {

    }

    @Override
    public void windowClosing(WindowEvent e) {
        control.exitLoop();
        window.dispose();
    }

    @Override
    public void windowClosed(WindowEvent e) {

    }

    @Override
    public void windowIconified(WindowEvent e) {

    }

    @Override
    public void windowDeiconified(WindowEvent e) {

    }

    @Override
    public void windowActivated(WindowEvent e) {

    }

    @Override
    public void windowDeactivated(WindowEvent e) {

    }
}

/*
 * Starts the game by building the GameLoop and handing it to an Engine with the chosen graphics
 * platform, screen size, scale and window title, then starting it; any exception from start is
 * printed and main returns.
 */
package com.lorbefen.mds;

import com.lorbefen.mds.engine.Engine;
import com.lorbefen.mds.engine.window.GraphicsPlatform;
import com.lorbefen.mds.engine.window.ScreenScale;
import com.lorbefen.mds.engine.window.ScreenSize;

public class Main {

    public static void main(String[] args) {
        GameLoop gameLoop = new GameLoop();
        Engine engine = new Engine(GraphicsPlatform.OPENGL_32, ScreenSize.IPAD_H, ScreenScale.X1, gameLoop, "GGJ2012 - AAAAAMAZE", true);
        try {
            engine.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

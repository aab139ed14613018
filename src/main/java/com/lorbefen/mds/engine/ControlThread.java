/*
 * Runs the engine's fixed-step game loop on its own thread. Elapsed System.nanoTime ticks build up
 * in frameTickCount, and once at least one frame's worth has built up, update runs once per whole
 * frame, followed by a single redraw. The loop sleeps 5 ms per pass until exitLoop is set from
 * another thread, then cleanup runs. Whether the loop ends or throws, engine.shutdown follows.
 */
package com.lorbefen.mds.engine;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ControlThread implements Runnable {

   //--------------------------------------------------------------------------
   // Properties
   //--------------------------------------------------------------------------

	protected long time0;
	protected long time1;
	protected long ticksPerFrame;
	protected long frameTickCount;
	protected long secTickCount;
	protected int fps;
	protected double frameTime;
	protected int frameCount;
	/**
	 * Volatile because exitLoop() is called from another thread while this loop reads the flag
	 * each pass.
	 */
	protected volatile boolean exitLoop = false;

   //--------------------------------------------------------------------------
   // Instance Objects
   //--------------------------------------------------------------------------

   protected EngineCallable callable;
   protected Engine engine;

   //--------------------------------------------------------------------------
   // Methods
   //--------------------------------------------------------------------------

   public ControlThread(Engine engine, EngineCallable callable) {

      this.callable = callable;
      this.engine = engine;
      this.frameTickCount = 0;

   }

   public void run() {

      try {

         // Runs at the start of run, so it replaces any rate set before the thread started.
         setFrameRate(60);
         callable.init();

         time1 = getTimer();

         while (!exitLoop) {

            time0 = time1;

            if (frameTickCount >= ticksPerFrame) {

               // Catches up on missed frames: at 60 fps (16666666 ns per frame), a 40000000 ns gap
               // runs update twice and leaves 6666668 ns for the next pass.
               while (frameTickCount >= ticksPerFrame) {

                  callable.update(frameTime);
                  frameTickCount -= ticksPerFrame;

               }

               callable.redraw();

               frameCount++;

               // Checked only on passes that draw, so fps holds the number of redraws in the last
               // second that passed.
               if (secTickCount > 1000000000) {
                  secTickCount %= 1000000000;
                  fps = frameCount;
                  frameCount = 0;
               }

            }

            time1 = getTimer();

            frameTickCount += time1 - time0;
            secTickCount += time1 - time0;

            Thread.sleep(5);

         }

         callable.cleanup();

      } 
      
      catch (Exception e) {

         Logger.getLogger(getClass().getPackage().getName()).log(Level.SEVERE,
               "An exception has occurred in the game.", e);

      }

      engine.shutdown();

   }

   protected long getTimer() {

      return System.nanoTime();

   }

   public void exitLoop() {

      this.exitLoop = true;

   }

   public void setFrameRate(int fps) {

      // Integer division, so a rate of 0 throws ArithmeticException.
      ticksPerFrame = 1000000000 / fps;
      frameTime = 1.0 / fps;

   }

   public int getFPS() {

      return fps;

   }

}

package com.lorbefen.mds.engine;

import com.lorbefen.mds.engine.audio.AudioClip;
import com.lorbefen.mds.engine.audio.AudioClipFactory;
import com.lorbefen.mds.engine.audio.AudioMixer;
import com.lorbefen.mds.engine.audio.AudioStream;
import com.lorbefen.mds.engine.audio.AudioStreamFactory;
import com.lorbefen.mds.engine.input.KeyboardDevice;
import com.lorbefen.mds.engine.input.MouseDevice;
import com.lorbefen.mds.engine.resource.ResourceStore;
import com.lorbefen.mds.engine.sprite.SpriteSet;
import com.lorbefen.mds.engine.sprite.SpriteSetFactory;
import com.lorbefen.mds.engine.window.GraphicsPlatform;
import com.lorbefen.mds.engine.window.MainWindow;
import com.lorbefen.mds.engine.window.ScreenScale;
import com.lorbefen.mds.engine.window.ScreenSize;

import java.awt.geom.Rectangle2D;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Ties the window, audio mixer, resource stores and control loop together. The window is built on
 * the Swing event thread, not the caller's.
 */
public class Engine {

   //--------------------------------------------------------------------------
   // Instance objects
   //--------------------------------------------------------------------------

   protected Logger logger;
   protected ResourceStore<? extends SpriteSet> spriteSetResourceStore;
   protected ResourceStore<? extends AudioClip> audioClipResourceStore;
   protected ResourceStore<? extends AudioStream> audioStreamResourceStore;
   protected ControlThread control;
   /**
    * Volatile because it is written on the event dispatch thread and polled by start() on another
    * thread.
    */
   protected volatile MainWindow window;
   protected AudioMixer mixer;
   protected volatile boolean initialised;

   //--------------------------------------------------------------------------
   // Methods
   //--------------------------------------------------------------------------

   /**
    * Creates a new Engine.
    * 
    * @param platform
    *           The graphics platform to use (e.g., OPENGL or JAVA2D).
    * @param size
    *           The screen size.
    * @param scale
    *           The screen scale.
    * @param callable
    *           The callbacks the engine invokes on an application.
    * @param appTitle
    *           The title of the application.
    * @param isDebug
    *           Whether or not logging is enabled.
    */
   public Engine(final GraphicsPlatform platform, final ScreenSize size,
         final ScreenScale scale, EngineCallable callable,
         final String appTitle, final boolean isDebug) {

      // Stop AWT from erasing the window background
      System.setProperty("sun.awt.noerasebackground", "true");

      logger = Logger.getLogger(getClass().getPackage().getName());
      logger.setLevel(isDebug ? Level.ALL : Level.OFF);

      control = new ControlThread(this, callable);
      mixer = new AudioMixer();

      // Window creation is only queued here, so window stays null until the event thread runs it.
      SwingUtilities.invokeLater(new Runnable() {

         public void run() {

            logger.log(Level.INFO, "Creating main window");

            window = new MainWindow(platform, size, scale, control, appTitle);

            logger.log(Level.INFO, "Created main window");

         }

      });

      // Only these four platforms create a sprite store. Any other value leaves it null.
      if (platform == GraphicsPlatform.OPENGL) {

         spriteSetResourceStore = new ResourceStore<>(
               new SpriteSetFactory.OpenGL());

      }

      else if (platform == GraphicsPlatform.OPENGL_32) {

         spriteSetResourceStore = new ResourceStore<>(
               new SpriteSetFactory.OpenGL_32());

      }

      else if (platform == GraphicsPlatform.JAVA2D) {

         spriteSetResourceStore = new ResourceStore<>(
               new SpriteSetFactory.Java2D());

      }
      
      else if (platform == GraphicsPlatform.JAVA2D_32) {

         spriteSetResourceStore = new ResourceStore<>(
               new SpriteSetFactory.Java2D_32());

      }

      audioClipResourceStore = new ResourceStore<AudioClip>(
            new AudioClipFactory(mixer));

      audioStreamResourceStore = new ResourceStore<AudioStream>(
            new AudioStreamFactory());

      // The callable receives the engine after the stores exist, but the window may still be null
      // at this point.
      callable.setEngine(this);

   }

   /**
    * Called to finish initialising the engine and start the gaming loop. It will
    * wait until the window's renderer is fully initialised before
    * continuing.
    * 
    * @throws Exception
    */
   public void start() throws Exception {

      logger.log(Level.INFO, "Starting engine");

      // Polls every 500 ms and blocks for as long as the renderer reports it is not initialised.
      while (window == null || !window.getRenderer().initialised()) {

         logger.log(Level.INFO, "Waiting for window initialisation");

         Thread.sleep(500);

      }

      // The loop runs on its own thread, so start() returns as soon as the thread is launched.
      new Thread(control, "GGJEngine").start();

   }

   /**
    * Stops all audio streams, closes the window, and exits the
    * application.
    */
   public void shutdown() {

      logger.log(Level.INFO, "Shutting down engine");

      // Stop all audio stream threads
      mixer.stopAllStreams();

      // Close the window and exit the application
      window.closeWindow();
      // Exits the JVM with status -1 on every shutdown, including a normal loop exit. Nothing
      // after this call runs.
      System.exit(-1);

   }

   /**
    * 
    * @return The SpriteSet resource store.
    */
   public ResourceStore<? extends SpriteSet> getSpriteSetResourceStore() {

      return spriteSetResourceStore;

   }

   /**
    * 
    * @return The AudioClip resource store.
    */
   public ResourceStore<? extends AudioClip> getAudioClipResourceStore() {

      return audioClipResourceStore;

   }

   /**
    * 
    * @return The AudioStream resource store.
    */
   public ResourceStore<? extends AudioStream> getAudioStreamResourceStore() {

      return audioStreamResourceStore;

   }

   /**
    * 
    * @return The main window.
    */
   public MainWindow getMainWindow() {

      return window;

   }

   /**
    * 
    * @return The keyboard.
    */
   public KeyboardDevice getKeyboard() {

      // Needs the window to exist; before the event thread has created it, this dereferences null.
      return window.getKeyboard();

   }

   /**
    * 
    * @return The mouse.
    */
   public MouseDevice getMouse() {

      return window.getMouse();

   }

   /**
    * 
    * @return The audio mixer.
    */
   public AudioMixer getMixer() {

      return mixer;

   }

   /**
    * Exits the control thread's loop. The loop will finish and then the
    * {@link ControlThread} will clean up and shut down the engine.
    */
   public void exitLoop() {

      // Returns at once. The loop only notices the flag at its next check, then runs cleanup and
      // shutdown itself.
      control.exitLoop();

   }

   /**
    * Sets the engine's frame rate. At 60 it will update - and hopefully redraw
    * - 60 times every second.
    * 
    * @param fps
    *           The frames per second.
    */
   public void setFrameRate(int fps) {

      // ControlThread resets the rate to 60 when it starts, so call this after start() for it to
      // last.
      control.setFrameRate(fps);

   }

   /**
    * 
    * @return The engine's frames per second.
    */
   public int getFPS() {

      return control.getFPS();

   }

   /**
    * 
    * @param r1
    *           Rectangle 1
    * @param r2
    *           Rectangle 2
    * @return Whether or not rectangle 1 overlaps rectangle 2.
    */
   public static boolean hitTest(Rectangle2D r1, Rectangle2D r2) {

      // The comparisons are inclusive, so edges that only touch count as a hit. For example,
      // (0,0,10,10) and (10,0,5,5) overlap.
      if (r1.getX() + r1.getWidth() >= r2.getX()
            && r1.getX() <= r2.getX() + r2.getWidth()
            && r1.getY() + r1.getHeight() >= r2.getY()
            && r1.getY() <= r2.getY() + r2.getHeight()) {

         return true;

      }

      return false;

   }

}

package com.lorbefen.mds;

import static org.junit.Assert.assertEquals;

import com.lorbefen.mds.engine.Engine;
import com.lorbefen.mds.engine.resource.ResourceID;
import com.lorbefen.mds.engine.sprite.SpriteSetInfo;
import com.lorbefen.mds.engine.window.GraphicsPlatform;
import com.lorbefen.mds.engine.window.ScreenScale;
import com.lorbefen.mds.engine.window.ScreenSize;
import com.lorbefen.mds.level.Room;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Joins a real GameLoop and Engine as Main does, on Java2D, and steps the loop the way
 * ControlThread does: update, then redraw. Private state is read and arranged by reflection.
 */
public class GameHarness {

   /**
    * Test data: a 4x2 sheet of two 2x2 frames, opaque red then transparent, and a short silent MP3.
    */
   public enum TestResource implements ResourceID, SpriteSetInfo {
      SHEET("test/sheet.png"),
      SHORT_MP3("test/short.mp3");

      private final String filename;

      TestResource(String filename) {
         this.filename = filename;
      }

      public String getFilename() {
         return filename;
      }

      public int getSpriteCount() {
         return 2;
      }

      public int[] getSpriteInfo() {
         return new int[] { 0, 0, 2, 2, 2, 0, 2, 2 };
      }
   }

   public final GameLoop loop = new GameLoop();
   public final Engine engine;

   public GameHarness(GraphicsPlatform platform) throws Exception {
      engine = new Engine(platform, ScreenSize.IPAD_H, ScreenScale.X1, loop, "test", false);
      // The window is made on the event thread; wait for it.
      SwingUtilities.invokeAndWait(() -> { });
   }

   /** A game as Main starts it, run to the title screen. */
   public static GameHarness atTitle() throws Exception {
      GameHarness game = new GameHarness(GraphicsPlatform.JAVA2D_32);
      game.loop.init();
      game.runUntil(GameState.TITLE_SCREEN);
      return game;
   }

   /** From the title: Space, into room (0,0), then Space again to close the instructions. */
   public void startPlaying() throws Exception {
      tap(KeyEvent.VK_SPACE);
      runUntil(GameState.PLAYING);
      frame();
      tap(KeyEvent.VK_SPACE);
      assertEquals(false, get(loop, "showingInstructions"));
   }

   public void dispose() throws Exception {
      engine.getMixer().stopAllStreams();
      ((Frame)get(engine.getMainWindow(), "window")).dispose();
   }

   public void frame() throws Exception {
      loop.update(0.04);
      loop.redraw();
   }

   public void frames(int count) throws Exception {
      for (int i = 0; i < count; i++) {
         frame();
      }
   }

   public void runUntil(GameState state) throws Exception {
      for (int i = 0; i < 200 && state() != state; i++) {
         frame();
      }
      assertEquals(state, state());
   }

   public void key(int keyCode, boolean down) {
      KeyEvent event = new KeyEvent(engine.getMainWindow().getRenderer().getCanvas(),
            down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode,
            KeyEvent.CHAR_UNDEFINED);
      if (down) {
         engine.getKeyboard().keyPressed(event);
      }
      else {
         engine.getKeyboard().keyReleased(event);
      }
   }

   /** Holds a key for one frame, then lets it go for one. */
   public void tap(int keyCode) throws Exception {
      key(keyCode, true);
      frame();
      key(keyCode, false);
      frame();
   }

   public GameState state() throws Exception {
      return (GameState)get(loop, "gameState");
   }

   public Player player() throws Exception {
      return (Player)get(loop, "player");
   }

   public Room room(int x, int y) throws Exception {
      return ((Room[][])get(loop, "levelMap"))[x][y];
   }

   public boolean loopExiting() throws Exception {
      return (Boolean)get(get(engine, "control"), "exitLoop");
   }

   /** Whether the mixer plays the game's stream of this field, looping or not, and not stopped. */
   public boolean playingStream(String streamField, boolean looping) throws Exception {
      List<?> threads;
      synchronized (engine.getMixer()) {
         threads = new ArrayList<Object>((List<?>)get(engine.getMixer(), "playThreads"));
      }
      for (Object thread : threads) {
         if (get(thread, "audioStream") == get(loop, streamField) && (Boolean)get(thread, "playStream")
               && (Boolean)get(thread, "loop") == looping) {
            return true;
         }
      }
      return false;
   }

   public static Object get(Object target, String name) throws Exception {
      return field(target, name).get(target);
   }

   public static void set(Object target, String name, Object value) throws Exception {
      field(target, name).set(target, value);
   }

   public static Object call(Object target, String name) throws Exception {
      Method method = target.getClass().getDeclaredMethod(name);
      method.setAccessible(true);
      return method.invoke(target);
   }

   private static Field field(Object target, String name) throws Exception {
      for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
         try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
         }
         catch (NoSuchFieldException e) {
            // look in the superclass
         }
      }
      throw new NoSuchFieldException(name);
   }
}

/*
 * Exercises the engine's services, mostly through GameHarness, one test per service: drawing on
 * the two Java2D platforms, the sprite-set cache, clip and stream playback, loading a clip from a
 * stream that arrives in short reads, keyboard and mouse state, the fixed-rate loop with its
 * cleanup-then-shutdown ending, and edge-inclusive hit testing. A test that builds a harness
 * stores it in game, and the After hook disposes it. Several private fields are read by reflection
 * with GameHarness.get.
 */
package com.lorbefen.mds.engine;

import static com.lorbefen.mds.GameHarness.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorbefen.mds.AudioClipResourceID;
import com.lorbefen.mds.GameHarness;
import com.lorbefen.mds.GameHarness.TestResource;
import com.lorbefen.mds.engine.audio.AudioClip;
import com.lorbefen.mds.engine.audio.AudioClipFactory;
import com.lorbefen.mds.engine.audio.AudioMixer;
import com.lorbefen.mds.engine.audio.AudioStream;
import com.lorbefen.mds.engine.resource.ResourceFactory;
import com.lorbefen.mds.engine.resource.ResourceStore;
import com.lorbefen.mds.engine.sprite.SpriteSet;
import com.lorbefen.mds.engine.window.GraphicsPlatform;
import com.lorbefen.mds.engine.window.Renderer;
import com.lorbefen.mds.engine.window.ScreenScale;
import com.lorbefen.mds.engine.window.ScreenSize;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import org.junit.After;
import org.junit.Test;

/**
 * One test for each thing the engine does, on the Java2D platforms.
 */
public class EngineJobsTest {

   /**
    * The last harness a test built, so tearDown can dispose it even when an assertion fails first.
    */
   private GameHarness game;

   @After
   public void tearDown() throws Exception {
      // Tests that never build a harness leave this null.
      if (game != null) {
         game.dispose();
      }
   }

   /** Draws the test sheet's transparent frame at (0,0) and its red frame at half alpha at (10,0). */
   private BufferedImage drawSheet(GraphicsPlatform platform) throws Exception {
      // Each call builds its own harness on the given platform, so the two platforms can be
      // compared within one test.
      game = new GameHarness(platform);
      SpriteSet sheet = game.engine.getSpriteSetResourceStore().getResource(TestResource.SHEET);
      Renderer renderer = game.engine.getMainWindow().getRenderer();
      renderer.beginDisplay();
      renderer.clear(Color.white);
      renderer.draw(sheet.getSprite(1), 0, 0);
      renderer.draw(sheet.getSprite(0), 10, 0, 0.5f);
      renderer.endDisplay();
      // The renderer draws into a private VolatileImage, copied to a BufferedImage with
      // getSnapshot before the harness is disposed.
      BufferedImage screen = ((VolatileImage)get(renderer, "screenImage")).getSnapshot();
      game.dispose();
      return screen;
   }

   @Test
   public void java2dPlatformsDrawAndOnlyThe32BitOneKeepsAlpha() throws Exception {
      BufferedImage opaque = drawSheet(GraphicsPlatform.JAVA2D);
      BufferedImage alpha = drawSheet(GraphicsPlatform.JAVA2D_32);

      // The plain JAVA2D platform draws the transparent pixel black, while JAVA2D_32 lets the
      // white clear colour show through.
      assertEquals(Color.black.getRGB(), opaque.getRGB(0, 0));
      assertEquals(Color.white.getRGB(), alpha.getRGB(0, 0));
      // Half-alpha red over white gives red 255 and green about 255 * 0.5 = 128; the check allows
      // 2 either way for rounding.
      Color half = new Color(alpha.getRGB(10, 0));
      assertEquals(255, half.getRed());
      assertEquals(128, half.getGreen(), 2);
   }

   @Test
   public void storesLoadOnceUntilRemovedAndSliceByTheLayout() throws Exception {
      game = new GameHarness(GraphicsPlatform.JAVA2D_32);
      ResourceStore<? extends SpriteSet> store = game.engine.getSpriteSetResourceStore();
      SpriteSet sheet = store.getResource(TestResource.SHEET);

      // A second lookup by the same id returns the cached instance.
      assertSame(sheet, store.getResource(TestResource.SHEET));
      assertEquals(4, sheet.getWidth());
      assertEquals(2, sheet.getHeight());
      // The 4x2 sheet splits into 2x2 sprites, so sprite 1 starts at x 2, y 0.
      SpriteSet.Sprite second = sheet.getSprite(1);
      assertEquals(2, second.getX());
      assertEquals(0, second.getY());
      assertEquals(2, second.getWidth());
      assertEquals(2, second.getHeight());
      assertSame(sheet, second.getSpriteSet());
      assertSame(TestResource.SHEET, sheet.getResourceID());

      // Removing twice, or removing an id this store never loaded, must not throw; after removal
      // the next lookup builds a new set.
      store.removeResource(TestResource.SHEET);
      store.removeResource(TestResource.SHEET);
      store.removeResource(TestResource.SHORT_MP3);
      assertNotSame(sheet, store.getResource(TestResource.SHEET));
      // A holder of the removed set can still draw it.
      assertEquals(2, sheet.getSprite(0).getWidth());
   }

   @Test
   public void clipsPlayFromTheStartAndStreamsEndOrStop() throws Exception {
      game = new GameHarness(GraphicsPlatform.JAVA2D_32);
      AudioMixer mixer = game.engine.getMixer();
      AudioClip clip = game.engine.getAudioClipResourceStore().getResource(AudioClipResourceID.KEY_HIT);
      Clip line = clip.getClip();
      // The timing checks below rest on this frame count: after 150 ms the position is past frame
      // 2000, and the 400 ms wait must outlast the frames still left.
      assertEquals(6615, line.getFrameLength());

      mixer.playAudioClip(clip);
      Thread.sleep(150);
      assertTrue(mixer.isClipPlaying(clip));
      assertTrue(line.getFramePosition() > 2000);
      // Playing a clip that is still running rewinds it, so the position is back below frame 1000
      // at once.
      mixer.playAudioClip(clip);
      assertTrue(line.getFramePosition() < 1000);
      Thread.sleep(400);
      assertFalse(mixer.isClipPlaying(clip));

      AudioStream stream = game.engine.getAudioStreamResourceStore().getResource(TestResource.SHORT_MP3);
      // The MP3 is served decoded, as signed 16-bit PCM.
      assertEquals(AudioFormat.Encoding.PCM_SIGNED, stream.getFormat().getEncoding());
      assertEquals(16, stream.getFormat().getSampleSizeInBits());
      // The mixer's private list of play threads, read by reflection; the test takes an empty list
      // to mean no stream is playing.
      List<?> threads = (List<?>)get(mixer, "playThreads");
      long start = System.nanoTime();
      mixer.playAudioStream(stream, false);
      // Polls every 10 ms, giving up after 300 tries, about 3 s.
      for (int i = 0; i < 300 && !threads.isEmpty(); i++) {
         Thread.sleep(10);
      }
      assertTrue(threads.isEmpty());
      // The stream ends on its own, but only after more than 250 ms, so it plays at real speed.
      assertTrue(System.nanoTime() - start > 250000000L);

      // A looping stream is still listed after 800 ms, and stopAllStreams must end it and empty
      // the list.
      mixer.playAudioStream(stream, true);
      Thread.sleep(800);
      assertEquals(1, threads.size());
      mixer.stopAllStreams();
      for (int i = 0; i < 300 && !threads.isEmpty(); i++) {
         Thread.sleep(10);
      }
      assertTrue(threads.isEmpty());
   }

   /** Defines a class anew, and hands out one file as every resource, at most 500 bytes a read. */
   private static class PiecemealLoader extends ClassLoader {

      /**
       * The bytes served for every resource name.
       */
      private final byte[] file;

      PiecemealLoader(byte[] file) {
         super(EngineJobsTest.class.getClassLoader());
         this.file = file;
      }

      Class<?> define(Class<?> type) throws Exception {
         // Reads the real class bytes through the parent, since this loader's own
         // getResourceAsStream serves the audio file instead.
         byte[] bytes = getParent().getResourceAsStream(type.getName().replace('.', '/') + ".class").readAllBytes();
         // Defining the class here rather than delegating makes this loader its defining loader;
         // loadClass still delegates to the parent first, so the types it uses resolve there.
         return defineClass(type.getName(), bytes, 0, bytes.length);
      }

      @Override
      public InputStream getResourceAsStream(String name) {
         return new FilterInputStream(new ByteArrayInputStream(file)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
               // A reader that trusts one read call gets at most the first 500 bytes.
               return super.read(b, off, Math.min(len, 500));
            }

            @Override
            public int available() {
               // Reporting nothing available keeps a reader from sizing its buffer by available().
               return 0;
            }
         };
      }
   }

   /** A clip factory that, once defined in a PiecemealLoader, reads its resources through it. */
   public static class PiecemealClipFactory extends AudioClipFactory {

      /**
       * Must stay public with this signature: the test finds it with
       * getConstructor(AudioMixer.class) on the class redefined in the loader.
       */
      public PiecemealClipFactory(AudioMixer mixer) {
         super(mixer);
      }
   }

   @Test
   public void aClipWhoseFileArrivesInPiecesStillLoadsWhole() throws Exception {
      // 8000 bytes of the repeating values 1 to 100, none zero, so a lost or zero-filled chunk
      // shows in the byte comparison.
      byte[] pcm = new byte[8000];
      for (int i = 0; i < pcm.length; i++) {
         pcm[i] = (byte)(1 + i % 100);
      }
      // 8000 Hz, 16-bit, mono, signed, little-endian: 2 bytes a frame, so 8000 bytes make 4000
      // frames.
      AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
      ByteArrayOutputStream wav = new ByteArrayOutputStream();
      AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2),
            AudioFileFormat.Type.WAVE, wav);
      // The redefined class differs from PiecemealClipFactory as this test sees it, so the
      // instance is used only as a ResourceFactory, a type that comes from the parent loader.
      ResourceFactory<?> factory = (ResourceFactory<?>)new PiecemealLoader(wav.toByteArray())
            .define(PiecemealClipFactory.class).getConstructor(AudioMixer.class).newInstance(new AudioMixer());

      // The id only names a resource; the loader hands out the WAV above for it.
      AudioClip clip = (AudioClip)factory.create(AudioClipResourceID.KEY_HIT);

      // The line's data field, read by reflection, must hold all 8000 bytes despite the 500-byte
      // reads.
      assertArrayEquals(pcm, (byte[])get(clip.getClip(), "data"));
   }

   @Test
   public void devicesKeepKeysPointerAndButtons() throws Exception {
      game = new GameHarness(GraphicsPlatform.JAVA2D);
      // Only the pressed code reports down, and a release clears it.
      game.key(KeyEvent.VK_LEFT, true);
      assertTrue(game.engine.getKeyboard().isKeyDown(KeyEvent.VK_LEFT));
      assertFalse(game.engine.getKeyboard().isKeyDown(KeyEvent.VK_RIGHT));
      game.key(KeyEvent.VK_LEFT, false);
      assertFalse(game.engine.getKeyboard().isKeyDown(KeyEvent.VK_LEFT));

      java.awt.Canvas canvas = game.engine.getMainWindow().getRenderer().getCanvas();
      // dispatchEvent delivers synchronously, so the mouse state can be checked straight after.
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 100, 50, 0, false));
      assertEquals(100, game.engine.getMouse().getX());
      assertEquals(50, game.engine.getMouse().getY());
      // A press also updates the pointer position, to 120.
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 120, 60, 1, false, MouseEvent.BUTTON1));
      assertTrue(game.engine.getMouse().isButtonDown(MouseEvent.BUTTON1));
      assertEquals(120, game.engine.getMouse().getX());
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 120, 60, 1, false, MouseEvent.BUTTON1));
      assertFalse(game.engine.getMouse().isButtonDown(MouseEvent.BUTTON1));
   }

   @Test
   public void theLoopRunsAtTheSetRateAndEndsInCleanupThenShutdown() throws Exception {
      AtomicInteger redraws = new AtomicInteger();
      CountDownLatch cleanedUp = new CountDownLatch(1);
      CountDownLatch shutDown = new CountDownLatch(1);
      // The engine must call setEngine before init, or init would throw on the null engine field.
      EngineCallable callable = new EngineCallable() {
         private Engine engine;

         public void init() {
            engine.setFrameRate(50);
         }

         public void update(double frameTime) {
            // At 50 frames a second each update step is a fixed 1/50 = 0.02 s.
            assertEquals(0.02, frameTime, 1e-9);
         }

         public void redraw() {
            redraws.incrementAndGet();
         }

         public void cleanup() {
            cleanedUp.countDown();
         }

         public void setEngine(Engine engine) {
            this.engine = engine;
         }
      };
      // shutdown exits the JVM, so here it only reports that the loop reached it.
      Engine engine = new Engine(GraphicsPlatform.JAVA2D, ScreenSize.IPAD_H, ScreenScale.X1, callable, "loop", false) {
         @Override
         public void shutdown() {
            // Shutdown must come after cleanup, so the cleanup latch is already at zero here.
            assertEquals(0, cleanedUp.getCount());
            shutDown.countDown();
         }
      };
      engine.start();
      // About 1.6 s of running lets the FPS counter settle near the 50 set in init.
      Thread.sleep(1600);
      int fps = engine.getFPS();
      engine.exitLoop();

      // After exitLoop, the overridden shutdown must run within 2 s.
      assertTrue(shutDown.await(2, TimeUnit.SECONDS));
      // At 50 fps, 1.6 s gives about 80 redraws; the ranges 48 to 90 redraws and 30 to 51 fps give
      // slack for timing jitter.
      assertTrue("fps " + fps, fps >= 30 && fps <= 51);
      assertTrue("redraws " + redraws.get(), redraws.get() >= 48 && redraws.get() <= 90);
      ((Frame)get(engine.getMainWindow(), "window")).dispose();
   }

   @Test
   public void hitTestCountsTouchingEdges() {
      Rectangle2D box = new Rectangle2D.Float(0, 0, 10, 10);

      // A box sharing only the edge x 10, or only the corner (10,10), counts as a hit, as does one
      // fully inside; a gap from x 10 to 11 does not.
      assertTrue(Engine.hitTest(box, new Rectangle2D.Float(10, 0, 5, 5)));
      assertTrue(Engine.hitTest(box, new Rectangle2D.Float(10, 10, 5, 5)));
      assertTrue(Engine.hitTest(box, new Rectangle2D.Float(2, 2, 2, 2)));
      assertFalse(Engine.hitTest(box, new Rectangle2D.Float(11, 0, 5, 5)));
      // This box spans y -6 to -1, one short of the top at 0, so it misses.
      assertFalse(Engine.hitTest(box, new Rectangle2D.Float(0, -6, 5, 5)));
   }
}

/*
 * STAND-IN FOR A SOUND DEVICE: a clip that plays silently in real time.
 */
package stubs.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;

/**
 * Holds the bytes it is opened with. Once started it runs until the frames from its position to
 * the end have had time to play, then stops by itself at the end.
 */
class StubClip extends StubDataLine implements Clip {

   private byte[] data;
   private int frameLength;
   private int framePosition;
   private long startNanos;

   StubClip(Line.Info info) {
      super(info);
   }

   public synchronized void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
      this.format = format;
      this.data = new byte[bufferSize];
      System.arraycopy(data, offset, this.data, 0, bufferSize);
      frameLength = bufferSize / format.getFrameSize();
      framePosition = 0;
      open();
   }

   public void open(AudioInputStream stream) throws java.io.IOException {
      byte[] bytes = stream.readAllBytes();
      open(stream.getFormat(), bytes, 0, bytes.length);
   }

   /**
    * The frame reached by now: while running, the start position plus the frames played since.
    */
   private int currentFrame() {
      if (!running) {
         return framePosition;
      }
      long played = (System.nanoTime() - startNanos) * (long)format.getFrameRate() / 1000000000L;
      return (int)Math.min(frameLength, framePosition + played);
   }

   public synchronized void start() {
      if (!running) {
         startNanos = System.nanoTime();
         running = framePosition < frameLength;
      }
   }

   public synchronized void stop() {
      framePosition = currentFrame();
      running = false;
   }

   public synchronized boolean isRunning() {
      if (running && currentFrame() >= frameLength) {
         stop();
      }
      return running;
   }

   public synchronized int getFramePosition() {
      return currentFrame();
   }

   public synchronized void setFramePosition(int frames) {
      framePosition = Math.max(0, Math.min(frames, frameLength));
      startNanos = System.nanoTime();
   }

   public int getFrameLength() {
      return frameLength;
   }

   public long getMicrosecondLength() {
      return framesToNanos(frameLength) / 1000L;
   }

   public void setMicrosecondPosition(long microseconds) {
      setFramePosition((int)(microseconds * (long)format.getFrameRate() / 1000000L));
   }

   public void setLoopPoints(int start, int end) {
   }

   public void loop(int count) {
      start();
   }

}

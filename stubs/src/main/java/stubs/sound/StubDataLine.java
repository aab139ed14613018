/*
 * STAND-IN FOR A SOUND DEVICE: the data line members the stand-in clip and source line share.
 */
package stubs.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;

abstract class StubDataLine extends StubLine implements DataLine {

   protected AudioFormat format;
   protected boolean running;

   StubDataLine(Line.Info info) {
      super(info);
   }

   public synchronized void start() {
      running = true;
   }

   public synchronized void stop() {
      running = false;
   }

   public synchronized void close() {
      stop();
      super.close();
   }

   public synchronized boolean isRunning() {
      return running;
   }

   public boolean isActive() {
      return isRunning();
   }

   public AudioFormat getFormat() {
      return format;
   }

   /**
    * Nothing is queued: a write returns only once its bytes have had time to play.
    */
   public void drain() {
   }

   public void flush() {
   }

   public int getBufferSize() {
      return 0;
   }

   public int available() {
      return 0;
   }

   public long getLongFramePosition() {
      return getFramePosition();
   }

   public long getMicrosecondPosition() {
      return getLongFramePosition() * 1000000L / (long)format.getFrameRate();
   }

   public float getLevel() {
      return AudioSystem.NOT_SPECIFIED;
   }

   /**
    * How long the given number of frames takes to play at the line's format, in nanoseconds.
    */
   protected long framesToNanos(long frames) {
      return (long)(frames * 1000000000.0 / format.getFrameRate());
   }

}

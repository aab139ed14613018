/*
 * STAND-IN FOR A SOUND DEVICE: a source line that takes bytes at the rate a device plays them.
 */
package stubs.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.SourceDataLine;

/**
 * write returns after the time its bytes take to play at the open format. Offers a master gain
 * in decibels.
 */
class StubSourceDataLine extends StubDataLine implements SourceDataLine {

   private long framesWritten;

   StubSourceDataLine(Line.Info info) {
      super(info);
      controls = new Control[] { new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6f, 0.1f,
            -1, 0f, "dB") {
      } };
   }

   public void open(AudioFormat format, int bufferSize) {
      open(format);
   }

   public synchronized void open(AudioFormat format) {
      this.format = format;
      open();
   }

   public int write(byte[] bytes, int offset, int length) {
      if (!isOpen()) {
         throw new IllegalStateException("The line is not open");
      }
      long frames = length / format.getFrameSize();
      long nanos = framesToNanos(frames);
      try {
         Thread.sleep(nanos / 1000000L, (int)(nanos % 1000000L));
      }
      catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
      synchronized (this) {
         framesWritten += frames;
      }
      return length;
   }

   public synchronized int getFramePosition() {
      return (int)framesWritten;
   }

}

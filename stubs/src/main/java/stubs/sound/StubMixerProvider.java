/*
 * STAND-IN FOR A SOUND DEVICE. Machines with no sound device report no mixer, so this provider
 * offers one that plays nothing but keeps a device's timing: a clip runs for as long as its frames
 * take to play, and a source line's write returns after the time its bytes take. It is on the
 * tests' classpath and on the start command's no-sound-device profile, never in the game's jar.
 */
package stubs.sound;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Registered in META-INF/services, so AudioSystem lists its one mixer.
 */
public class StubMixerProvider extends MixerProvider {

   static final Mixer.Info INFO = new Mixer.Info("Stand-in mixer", "stubs",
         "A silent stand-in for a sound device", "1.0") {
   };

   private static final StubMixer MIXER = new StubMixer();

   @Override
   public Mixer.Info[] getMixerInfo() {

      return new Mixer.Info[] { INFO };

   }

   @Override
   public Mixer getMixer(Mixer.Info info) {

      if (info == null || info == INFO) {
         return MIXER;
      }

      throw new IllegalArgumentException("Not the stand-in mixer: " + info);

   }

   /**
    * Hands out a new clip or source line for each request.
    */
   static class StubMixer extends StubLine implements Mixer {

      private static final Line.Info[] SOURCES = { new Line.Info(Clip.class),
            new Line.Info(SourceDataLine.class) };

      StubMixer() {
         super(new Line.Info(Mixer.class));
      }

      public Mixer.Info getMixerInfo() {
         return INFO;
      }

      public Line.Info[] getSourceLineInfo() {
         return SOURCES;
      }

      public Line.Info[] getTargetLineInfo() {
         return new Line.Info[0];
      }

      public Line.Info[] getSourceLineInfo(Line.Info info) {
         return isLineSupported(info) ? new Line.Info[] { info } : new Line.Info[0];
      }

      public Line.Info[] getTargetLineInfo(Line.Info info) {
         return new Line.Info[0];
      }

      public boolean isLineSupported(Line.Info info) {
         return info.getLineClass() == Clip.class || info.getLineClass() == SourceDataLine.class;
      }

      public Line getLine(Line.Info info) {
         if (info.getLineClass() == Clip.class) {
            return new StubClip(info);
         }
         if (info.getLineClass() == SourceDataLine.class) {
            return new StubSourceDataLine(info);
         }
         throw new IllegalArgumentException("No line of this kind: " + info);
      }

      public int getMaxLines(Line.Info info) {
         return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
      }

      public Line[] getSourceLines() {
         return new Line[0];
      }

      public Line[] getTargetLines() {
         return new Line[0];
      }

      public void synchronize(Line[] lines, boolean maintainSync) {
         throw new IllegalArgumentException("Synchronization is not supported");
      }

      public void unsynchronize(Line[] lines) {
      }

      public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
         return false;
      }

   }

}

package com.lorbefen.mds.engine.audio;

import com.lorbefen.mds.engine.resource.ResourceFactory;
import com.lorbefen.mds.engine.resource.ResourceID;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * A class which creates and loads {@link AudioClip}s. It is a
 * {@link ResourceFactory} and is used by the engine's resource store.
 */
public class AudioClipFactory implements ResourceFactory<AudioClip> {

   //--------------------------------------------------------------------------
   // Instance objects
   //--------------------------------------------------------------------------

   protected Logger logger;
   protected AudioMixer audioMixer;

   //--------------------------------------------------------------------------
   // Methods
   //--------------------------------------------------------------------------

   /**
    * Creates a new AudioClip factory.
    * 
    * @param audioMixer
    *           The audio mixer from which clip lines will be retrieved
    *           for playback.
    */
   public AudioClipFactory(AudioMixer audioMixer) {

      this.audioMixer = audioMixer;

      logger = Logger.getLogger(getClass().getPackage().getName());

   }

   /**
    * Creates an {@link AudioClip} from the Resource ID.
    * 
    * @param id
    *           The ResourceID to load the AudioClip from.
    * @return The mapped AudioClip.
    */
   public AudioClip create(ResourceID id) throws Exception {

      AudioClip audioClip = new AudioClip(id.getFilename());

      // With no mixer there is no line to hold the clip, so it is left without one and the
      // mixer's calls pass it by.
      if (audioMixer.getMixer() == null) {
         return audioClip;
      }

      // The filename is resolved from the classpath root, so ids are given without a leading
      // slash.
      InputStream audioFileStream = new BufferedInputStream(
            getClass().getResourceAsStream("/" + id.getFilename()));

      // Inspect the file to retrieve the required formatting
      AudioFileFormat format = AudioSystem
            .getAudioFileFormat(audioFileStream);
      int bytesPerFrame = format.getFormat().getFrameSize();
      int frames = format.getFrameLength();

      logger.log(Level.INFO, audioClip.getFilename() + ": " + format.getFormat().getSampleRate()
            + ", " + frames + ", " + bytesPerFrame);

      // Some formats report no frame size. In that case one byte per frame is assumed, so the
      // buffer holds frames bytes.
      if (bytesPerFrame == AudioSystem.NOT_SPECIFIED) {
         bytesPerFrame = 1;
      }

      AudioInputStream audioInputStream = AudioSystem
            .getAudioInputStream(audioFileStream);
      // The buffer size is frames × bytes per frame. For example, 44,100 frames of 16-bit stereo
      // (4 bytes) gives 176,400 bytes. A frame length of NOT_SPECIFIED makes the size negative,
      // and the allocation throws.
      byte[] audioData = new byte[frames * bytesPerFrame];

      // One read may return fewer bytes than asked, so reading repeats until the buffer is full
      // or the data ends. Closing the audio stream also closes the resource stream beneath it.
      audioInputStream.readNBytes(audioData, 0, audioData.length);
      audioInputStream.close();

      DataLine.Info clipInfo = new DataLine.Info(Clip.class,
            format.getFormat());
      // The clip line comes from the engine's mixer, so clips share a device with streamed audio.
      Clip clip = (Clip) audioMixer.getMixer().getLine(clipInfo);

      // The whole decoded file stays in memory for as long as the clip is open.
      clip.open(format.getFormat(), audioData, 0, audioData.length);

      audioClip.setClip(clip);

      return audioClip;

   }

}

/*
 * Builds an AudioStream from a classpath resource's header alone. It gives the stream a target
 * decoded format: signed 16-bit little-endian PCM at the file's sample rate and channel count.
 * PlayThread later decodes the resource into this format. For stereo at 44100 Hz, each frame is 2
 * × 2 = 4 bytes and the frame rate is 44100.
 */
package com.lorbefen.mds.engine.audio;

import com.lorbefen.mds.engine.resource.ResourceFactory;
import com.lorbefen.mds.engine.resource.ResourceID;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

public class AudioStreamFactory implements ResourceFactory<AudioStream> {

   protected Logger logger;

   public AudioStreamFactory() {

      logger = Logger.getLogger(getClass().getPackage().getName());

   }

   public AudioStream create(ResourceID id) throws Exception {

      AudioStream audioStream = new AudioStream(id.getFilename());

      // Inspect the file to retrieve the required formatting
      InputStream audioFileStream = new BufferedInputStream(
            getClass().getResourceAsStream("/" + id.getFilename()));
      AudioFileFormat format = AudioSystem
            .getAudioFileFormat(audioFileStream);
      // Only the header is needed here; PlayThread opens the resource again to read the audio
      // data.
      audioFileStream.close();
      int frames = format.getFrameLength();

      logger.log(Level.INFO, audioStream.getFilename() + ": " + format.getFormat().getSampleRate()
            + ", " + frames);

      AudioFormat decodedFormat = new AudioFormat(
            AudioFormat.Encoding.PCM_SIGNED, format.getFormat().getSampleRate(), 16,
            format.getFormat().getChannels(),
            format.getFormat().getChannels() * 2, format.getFormat()
                  .getSampleRate(), false);

      audioStream.setFormat(decodedFormat);

      return audioStream;

   }

}

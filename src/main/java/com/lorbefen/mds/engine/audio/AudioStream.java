package com.lorbefen.mds.engine.audio;

import javax.sound.sampled.AudioFormat;

/**
 * A track decoded while it plays. Holds the file and the PCM format it is decoded to.
 */
public class AudioStream {

   protected String filename;
   protected AudioFormat format;

   public AudioStream(String filename) {

      this.filename = filename;

   }

   public String getFilename() {

      return filename;

   }

   public AudioFormat getFormat() {

      return format;

   }

   public void setFormat(AudioFormat format) {

      this.format = format;

   }

}

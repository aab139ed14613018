package com.lorbefen.mds.engine.audio;

import javax.sound.sampled.Clip;

/**
 * A short sound held whole in an open {@link Clip}. Made by {@link AudioClipFactory}.
 */
public class AudioClip {

   protected String filename;
   protected Clip clip;

   public AudioClip(String filename) {

      this.filename = filename;

   }

   public String getFilename() {

      return filename;

   }

   public Clip getClip() {

      return clip;

   }

   public void setClip(Clip clip) {

      this.clip = clip;

   }

}

/*
 * Plays sound through the first mixer AudioSystem reports. When there is none, every play method
 * does nothing or returns null or false. Clips are preloaded lines that restart from their first
 * frame. Streams each get a new thread running a PlayThread. That thread decodes the classpath
 * resource chunk by chunk onto a SourceDataLine, and it deregisters itself when playback ends or
 * fails. The list of live streams is touched only inside synchronized methods, so registration,
 * stopping and removal don't interleave.
 */
package com.lorbefen.mds.engine.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public class AudioMixer {

   //--------------------------------------------------------------------------
   // Instance objects
   //--------------------------------------------------------------------------

   protected Logger logger;
   /**
    * Null when no mixer exists; each clip and stream method checks this before use.
    */
   protected Mixer mixer;
   /**
    * PlayThreads still playing; stopAllStreams flags each of them.
    */
   protected ArrayList<PlayThread> playThreads;

   //--------------------------------------------------------------------------
   // Inner classes
   //--------------------------------------------------------------------------

   public class PlayThread implements Runnable {

      //-----------------------------------------------------------------------
      // Properties
      //-----------------------------------------------------------------------

      protected byte[] buffer;
      protected DataLine.Info streamInfo;
      protected AudioStream audioStream;
      protected boolean loop;
      protected float gain;
      /**
       * Volatile because stopStream runs on another thread; the play loop re-reads it before each
       * chunk.
       */
      protected volatile boolean playStream;

      //-----------------------------------------------------------------------
      // Methods
      //-----------------------------------------------------------------------

      public PlayThread(AudioStream audioStream, boolean loop, float gain) {

         this.audioStream = audioStream;
         this.loop = loop;
         this.gain = gain;

         // The play loop sees a stop request within one 1024-byte chunk of audio.
         buffer = new byte[1024];
         streamInfo = new DataLine.Info(SourceDataLine.class,
               audioStream.getFormat());
         playStream = true;

      }

      public void run() {

         SourceDataLine audioLine = null;

         try {
            audioLine = (SourceDataLine) mixer.getLine(streamInfo);

            audioLine.open(audioStream.getFormat());

            FloatControl control = (FloatControl) audioLine
                  .getControl(FloatControl.Type.MASTER_GAIN);

            // MASTER_GAIN is in decibels, so the default of 0 leaves the level unchanged.
            control.setValue(gain);

            do {

               // The resource is reopened on each pass because the previous decoder was read to
               // its end and closed, so a loop restarts from the beginning.
               InputStream audioFileStream = new BufferedInputStream(
                     getClass().getResourceAsStream(
                           "/" + audioStream.getFilename()));
               AudioInputStream encodedIn = AudioSystem
                     .getAudioInputStream(audioFileStream);
               // Decodes into the format set on the AudioStream, which is the same format the line
               // was opened with.
               AudioInputStream decodedIn = AudioSystem.getAudioInputStream(
                     audioStream.getFormat(), encodedIn);

               audioLine.start();

               int bytesRead = 0;

               while (bytesRead != -1 && playStream) {

                  bytesRead = decodedIn.read(buffer, 0, buffer.length);

                  if (bytesRead != -1) {
                     audioLine.write(buffer, 0, bytesRead);
                  }

               }

               decodedIn.close();
               encodedIn.close();

            } while (loop && playStream);

            // Lets the queued audio finish playing before the line stops, including after
            // stopStream.
            audioLine.drain();
            audioLine.stop();

         }
         
         catch (Exception e) {

            logger.log(Level.SEVERE,
                  "An error occurred in the Audio Streamer thread.", e);

         }
         
         finally {

            // In finally, so the line is released and the thread deregisters whether playback ends
            // or fails.
            if (audioLine != null) {
               audioLine.close();
            }
            // Synchronized removal waits until any stopAllStreams iteration in progress has
            // finished.
            removeFromThreads(this);

         }

      }

      public void stopStream() {

         playStream = false;

      }

   }

   //--------------------------------------------------------------------------
   // Methods
   //--------------------------------------------------------------------------

   public AudioMixer() {

      logger = Logger.getLogger(getClass().getPackage().getName());
      playThreads = new ArrayList<PlayThread>();

      Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();

      if (mixerInfo.length > 0) {

         mixer = AudioSystem.getMixer(mixerInfo[0]);

      }

      else {

         mixer = null;

         logger.log(Level.WARNING, "No audio mixer available.");

      }

   }

   public Mixer getMixer() {

      return mixer;

   }

   public boolean isAudioEnabled() {

      if (mixer != null) {

         return true;

      }

      return false;

   }

   public boolean isClipPlaying(AudioClip audioClip) {

      // With no mixer, clips are made without a line and never play.
      if (mixer == null) {

         return false;

      }

      Clip clip = audioClip.getClip();

      return clip.isRunning();

   }

   public void playAudioClip(AudioClip audioClip) {

      if (mixer != null) {

         Clip clip = audioClip.getClip();

         // The clip is stopped and rewound to frame 0, so a repeat call restarts the sound instead
         // of being ignored.
         if (clip.isRunning()) {

            clip.stop();

         }

         clip.setFramePosition(0);
         clip.start();

      }

   }

   public PlayThread playAudioStream(AudioStream audioStream, boolean loop) {

      return playAudioStream(audioStream, loop, 0f);

   }

   public synchronized PlayThread playAudioStream(AudioStream audioStream, boolean loop,
         float gain) {

      if (mixer != null) {

         PlayThread playThread = new PlayThread(audioStream, loop, gain);
         Thread play = new Thread(playThread, "Audio Streamer " + playThread);

         // The thread is added before it starts, so its removal in finally always finds the entry.
         playThreads.add(playThread);
         play.start();

         return playThread;

      }

      return null;

   }

   /**
    * Only sets the flags; each thread ends after its current chunk and its drain.
    */
   public synchronized void stopAllStreams() {

      for (PlayThread thread : playThreads) {

         thread.stopStream();

      }

   }

   public synchronized void removeFromThreads(PlayThread play) {

      playThreads.remove(play);

   }

}

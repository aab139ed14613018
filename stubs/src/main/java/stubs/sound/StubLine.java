/*
 * STAND-IN FOR A SOUND DEVICE: the parts every line of the stand-in mixer shares.
 */
package stubs.sound;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;

/**
 * Open state and controls. Line events are not sent.
 */
class StubLine implements Line {

   protected final Line.Info info;
   protected Control[] controls = new Control[0];
   protected boolean open;

   StubLine(Line.Info info) {
      this.info = info;
   }

   public Line.Info getLineInfo() {
      return info;
   }

   /**
    * Only sets the flag, so opening never fails, unlike a device line, which reserves system
    * resources and can throw LineUnavailableException when the device is in use.
    */
   public synchronized void open() {
      open = true;
   }

   public synchronized void close() {
      open = false;
   }

   public synchronized boolean isOpen() {
      return open;
   }

   public Control[] getControls() {
      return controls.clone();
   }

   public boolean isControlSupported(Control.Type type) {
      for (Control control : controls) {
         if (control.getType() == type) {
            return true;
         }
      }
      return false;
   }

   public Control getControl(Control.Type type) {
      for (Control control : controls) {
         if (control.getType() == type) {
            return control;
         }
      }
      throw new IllegalArgumentException("Unsupported control type: " + type);
   }

   public void addLineListener(LineListener listener) {
   }

   public void removeLineListener(LineListener listener) {
   }

}

/*
 * Keeps the pointer's last position over the canvas and the set of mouse buttons held, filled in
 * by AWT mouse and motion events. Press, release and drag all pass through mouseMoved, so every
 * event that carries a position updates x and y. The volatile fields and the concurrent set let a
 * thread other than the event thread poll them without locking.
 */
package com.lorbefen.mds.engine.input;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the pointer position on the canvas and the buttons held down.
 */
public class MouseDevice implements InputDevice, MouseListener, MouseMotionListener {

   protected volatile int x;
   protected volatile int y;
   /**
    * Holds button codes as MouseEvent.getButton gives them; a press adds and a release removes, so
    * pressing a button twice before releasing it still leaves one entry.
    */
   protected Set<Integer> buttonsDown = ConcurrentHashMap.newKeySet();

   public int getX() {

      return x;

   }

   public int getY() {

      return y;

   }

   public boolean isButtonDown(int button) {

      return buttonsDown.contains(button);

   }

   @Override
   public void mousePressed(MouseEvent e) {

      // Recording the press position means a click with no earlier motion still leaves x and y
      // current.
      buttonsDown.add(e.getButton());
      mouseMoved(e);

   }

   @Override
   public void mouseReleased(MouseEvent e) {

      buttonsDown.remove(e.getButton());
      mouseMoved(e);

   }

   @Override
   public void mouseMoved(MouseEvent e) {

      x = e.getX();
      y = e.getY();

   }

   @Override
   public void mouseDragged(MouseEvent e) {

      mouseMoved(e);

   }

   @Override
   public void mouseClicked(MouseEvent e) {

   }

   @Override
   public void mouseEntered(MouseEvent e) {

   }

   @Override
   public void mouseExited(MouseEvent e) {

   }

}

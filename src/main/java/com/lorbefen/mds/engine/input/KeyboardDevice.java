package com.lorbefen.mds.engine.input;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the keys held down. Written on the AWT event thread, read on the control thread.
 */
public class KeyboardDevice implements InputDevice, KeyListener {

   protected Set<Integer> keysDown = ConcurrentHashMap.newKeySet();

   public boolean isKeyDown(int keyCode) {

      return keysDown.contains(keyCode);

   }

   @Override
   public void keyPressed(KeyEvent e) {

      keysDown.add(e.getKeyCode());

   }

   @Override
   public void keyReleased(KeyEvent e) {

      keysDown.remove(e.getKeyCode());

   }

   @Override
   public void keyTyped(KeyEvent e) {

   }

}

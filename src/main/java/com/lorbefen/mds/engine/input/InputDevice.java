package com.lorbefen.mds.engine.input;

/**
 * A device the main window listens to for input.
 */
public interface InputDevice {

}

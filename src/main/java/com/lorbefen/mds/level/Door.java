/*
 * Holds the state of one door in a room: its door and padlock types, the sprite sets drawn for
 * them, whether it is closed, and a lock color picked at random when it is built. The four int
 * constants are the orientation values that DoorType and PadlockType carry and that
 * Room.getDoorWithOrientation compares against.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.Player;
import com.lorbefen.mds.engine.sprite.SpriteSet;

public class Door {

    public static int TOP_DOOR = 0;
    public static int BOTTOM_DOOR = 1;
    public static int LEFT_DOOR = 2;
    public static int RIGHT_DOOR = 3;

    private DoorType doorType;
    private PadlockType padlockType;
    
    /**
     * Holds the same array object as the chosen Player key constant, not a copy, so writing into
     * its elements would change that constant for every door sharing it.
     */
    private float lockColor[];

    private SpriteSet doorSpriteSet;
    private SpriteSet padlockSpriteSet;
    
    private boolean closed;

    public Door(DoorType doorType, PadlockType padlockType) {
        this.doorType = doorType;
        this.padlockType = padlockType;
        
        // Every door starts closed.
        closed = true;
        
        // Math.random returns a value in [0, 1), which is split into four equal bands; for example
        // 0.6 is not below 0.5 but is below 0.75, giving KEY_RED.
        float colorRandom = (float) Math.random();
        if (colorRandom < 0.25f) {
            lockColor = Player.KEY_BLUE;
        } else if (colorRandom < 0.5f) {
            lockColor = Player.KEY_GREEN;
        } else if (colorRandom < 0.75f) {
            lockColor = Player.KEY_RED;
        } else {
            lockColor = Player.KEY_YELLOW;
        }
    }

    public DoorType getDoorType() {
        return doorType;
    }

    public void setDoorType(DoorType doorType) {
        this.doorType = doorType;
    }

    public PadlockType getPadlockType() {
        return padlockType;
    }

    public void setPadlockType(PadlockType padlockType) {
        this.padlockType = padlockType;
    }

    public SpriteSet getDoorSpriteSet() {
        return doorSpriteSet;
    }

    public void setDoorSpriteSet(SpriteSet spriteSet) {
        this.doorSpriteSet = spriteSet;
    }

    public SpriteSet getPadlockSpriteSet() {
        return padlockSpriteSet;
    }

    public void setPadlockSpriteSet(SpriteSet padlockSpriteSet) {
        this.padlockSpriteSet = padlockSpriteSet;
    }

    public float[] getLockColor() {
        return lockColor;
    }

    public void setLockColor(float[] lockColor) {
        this.lockColor = lockColor;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

}

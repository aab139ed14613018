/*
 * Lists the sixteen padlock variants in the same layout as DoorType: four themes, each with top,
 * bottom, left and right entries. Each variant carries an index, its own sprite resource and an
 * orientation from Door's constants. Matching theme and orientation share the same index in both
 * enums, so one stored number identifies a door variant and its padlock. getValueForIndex maps
 * that number back to the constant.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.SpriteResourceID;

public enum PadlockType {

    /**
     * Indices run 0 to 15 in theme blocks of four; for example index 13 is
     * PADLOCK_NIGHTMARE_BOTTOM, the same slot as DOOR_NIGHTMARE_BOTTOM.
     */
    PADLOCK_HOSPITAL_TOP(0, SpriteResourceID.PADLOCK_HOSPITAL_TOP, Door.TOP_DOOR),
    PADLOCK_HOSPITAL_BOTTOM(1, SpriteResourceID.PADLOCK_HOSPITAL_BOTTOM, Door.BOTTOM_DOOR),
    PADLOCK_HOSPITAL_LEFT(2, SpriteResourceID.PADLOCK_HOSPITAL_LEFT, Door.LEFT_DOOR),
    PADLOCK_HOSPITAL_RIGHT(3, SpriteResourceID.PADLOCK_HOSPITAL_RIGHT, Door.RIGHT_DOOR),

    PADLOCK_TECH_TOP(4, SpriteResourceID.PADLOCK_TECH_TOP, Door.TOP_DOOR),
    PADLOCK_TECH_BOTTOM(5, SpriteResourceID.PADLOCK_TECH_BOTTOM, Door.BOTTOM_DOOR),
    PADLOCK_TECH_LEFT(6, SpriteResourceID.PADLOCK_TECH_LEFT, Door.LEFT_DOOR),
    PADLOCK_TECH_RIGHT(7, SpriteResourceID.PADLOCK_TECH_RIGHT, Door.RIGHT_DOOR),

    PADLOCK_ORGANIC_TOP(8, SpriteResourceID.PADLOCK_ORGANIC_TOP, Door.TOP_DOOR),
    PADLOCK_ORGANIC_BOTTOM(9, SpriteResourceID.PADLOCK_ORGANIC_BOTTOM, Door.BOTTOM_DOOR),
    PADLOCK_ORGANIC_LEFT(10, SpriteResourceID.PADLOCK_ORGANIC_LEFT, Door.LEFT_DOOR),
    PADLOCK_ORGANIC_RIGHT(11, SpriteResourceID.PADLOCK_ORGANIC_RIGHT, Door.RIGHT_DOOR),

    PADLOCK_NIGHTMARE_TOP(12, SpriteResourceID.PADLOCK_NIGHTMARE_TOP, Door.TOP_DOOR),
    PADLOCK_NIGHTMARE_BOTTOM(13, SpriteResourceID.PADLOCK_NIGHTMARE_BOTTOM, Door.BOTTOM_DOOR),
    PADLOCK_NIGHTMARE_LEFT(14, SpriteResourceID.PADLOCK_NIGHTMARE_LEFT, Door.LEFT_DOOR),
    PADLOCK_NIGHTMARE_RIGHT(15, SpriteResourceID.PADLOCK_NIGHTMARE_RIGHT, Door.RIGHT_DOOR);

    private int index;
    private SpriteResourceID spriteImageResource;

    private int orientation;

    private PadlockType(int index, SpriteResourceID spriteImageResource, int orientation) {
        this.index = index;
        this.spriteImageResource = spriteImageResource;
        this.orientation = orientation;
    }

    /**
     * Linear scan over values(); an index outside 0 to 15 returns null.
     */
    public static PadlockType getValueForIndex(int index) {
        for (PadlockType padlockType : PadlockType.values()) {
            if (padlockType.getIndex() == index) {
                return padlockType;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    public int getOrientation() {
        return orientation;
    }

    public SpriteResourceID getSpriteResource() {
        return spriteImageResource;
    }

}

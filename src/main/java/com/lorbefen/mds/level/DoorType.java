/*
 * Lists the sixteen door variants: four orientations for each of four themes. Each variant has a
 * numeric index, the sprite resource to draw and its orientation taken from Door's constants.
 * getValueForIndex turns a stored index back into the constant.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.SpriteResourceID;

public enum DoorType {

    /**
     * Indices run 0 to 15 in blocks of four per theme, always in top, bottom, left, right order;
     * for example index 6 is the tech block's third entry, DOOR_TECH_LEFT.
     */
    DOOR_HOSPITAL_TOP(0, SpriteResourceID.DOOR_HOSPITAL_TOP, Door.TOP_DOOR),
    DOOR_HOSPITAL_BOTTOM(1, SpriteResourceID.DOOR_HOSPITAL_BOTTOM, Door.BOTTOM_DOOR),
    DOOR_HOSPITAL_LEFT(2, SpriteResourceID.DOOR_HOSPITAL_LEFT, Door.LEFT_DOOR),
    DOOR_HOSPITAL_RIGHT(3, SpriteResourceID.DOOR_HOSPITAL_RIGHT, Door.RIGHT_DOOR),

    DOOR_TECH_TOP(4, SpriteResourceID.DOOR_TECH_TOP, Door.TOP_DOOR),
    DOOR_TECH_BOTTOM(5, SpriteResourceID.DOOR_TECH_BOTTOM, Door.BOTTOM_DOOR),
    DOOR_TECH_LEFT(6, SpriteResourceID.DOOR_TECH_LEFT, Door.LEFT_DOOR),
    DOOR_TECH_RIGHT(7, SpriteResourceID.DOOR_TECH_RIGHT, Door.RIGHT_DOOR),

    DOOR_ORGANIC_TOP(8, SpriteResourceID.DOOR_ORGANIC_TOP, Door.TOP_DOOR),
    DOOR_ORGANIC_BOTTOM(9, SpriteResourceID.DOOR_ORGANIC_BOTTOM, Door.BOTTOM_DOOR),
    DOOR_ORGANIC_LEFT(10, SpriteResourceID.DOOR_ORGANIC_LEFT, Door.LEFT_DOOR),
    DOOR_ORGANIC_RIGHT(11, SpriteResourceID.DOOR_ORGANIC_RIGHT, Door.RIGHT_DOOR),

    DOOR_NIGHTMARE_TOP(12, SpriteResourceID.DOOR_NIGHTMARE_TOP, Door.TOP_DOOR),
    DOOR_NIGHTMARE_BOTTOM(13, SpriteResourceID.DOOR_NIGHTMARE_BOTTOM, Door.BOTTOM_DOOR),
    DOOR_NIGHTMARE_LEFT(14, SpriteResourceID.DOOR_NIGHTMARE_LEFT, Door.LEFT_DOOR),
    DOOR_NIGHTMARE_RIGHT(15, SpriteResourceID.DOOR_NIGHTMARE_RIGHT, Door.RIGHT_DOOR);

    private int index;
    private SpriteResourceID spriteImageResource;

    private int orientation;

    /**
     * The orientation is read from Door's static fields when the enum initializes.
     */
    private DoorType(int index, SpriteResourceID spriteImageResource, int orientation) {
        this.index = index;
        this.spriteImageResource = spriteImageResource;
        this.orientation = orientation;
    }

    /**
     * Scans values() linearly and returns the first constant whose index matches; any index
     * outside 0 to 15, such as 16 or -1, yields null, so callers must check.
     */
    public static DoorType getValueForIndex(int index) {
        for (DoorType doorType : DoorType.values()) {
            if (doorType.getIndex() == index) {
                return doorType;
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

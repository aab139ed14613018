/*
 * Lists the four room themes, each with an index and a background sprite resource;
 * getValueForIndex maps 0 to 3 back to a theme and returns null otherwise. The order here puts
 * tech first, unlike DoorType and PadlockType where hospital is the first block, so a RoomType
 * index is not their block number.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.SpriteResourceID;

public enum RoomType {

    TECH_ROOM(0, SpriteResourceID.BACKGROUND_TECH_01),
    HOSPITAL_ROOM(1, SpriteResourceID.BACKGROUND_HOSPITAL_01),
    ORGANIC_ROOM(2, SpriteResourceID.BACKGROUND_ORGANIC_01),
    NIGHTMARE_ROOM(3, SpriteResourceID.BACKGROUND_NIGHTMARE_01);

    private int index;
    private SpriteResourceID backgroundImageResource;

    private RoomType(int index, SpriteResourceID backgroundImage) {
        this.index = index;
        this.backgroundImageResource = backgroundImage;
    }

    public static RoomType getValueForIndex(int index) {
        for (RoomType roomType : RoomType.values()) {
            if (roomType.getIndex() == index) {
                return roomType;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    public SpriteResourceID getBackgroundImageResource() {
        return backgroundImageResource;
    }

}

/*
 * Enumerates pickup items, each pairing an index with a sprite resource; it has a single constant
 * at index 0.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.SpriteResourceID;

public enum ItemType {

    PROZA_PILL(0, SpriteResourceID.PROZA_PILL);

    private int index;
    private SpriteResourceID spriteImageResource;

    private ItemType(int index, SpriteResourceID spriteImageResource) {
        this.index = index;
        this.spriteImageResource = spriteImageResource;
    }

    /**
     * Returns PROZA_PILL for 0 and null for every other index.
     */
    public static ItemType getValueForIndex(int index) {
        for (ItemType itemType : ItemType.values()) {
            if (itemType.getIndex() == index) {
                return itemType;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    public SpriteResourceID getSpriteResource() {
        return spriteImageResource;
    }

}

/*
 * Holds one item placed in a room: its ItemType, the screen position it is drawn at, and the
 * sprite set it is drawn from. The position starts at (0, 0) and the sprite set at null until the
 * setters run.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.engine.sprite.SpriteSet;

public class Item {

    private ItemType itemType;

    private int screenX;
    private int screenY;

    private SpriteSet itemSpriteSet;

    public Item(ItemType itemType) {
        this.itemType = itemType;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public void setScreenX(int screenX) {
        this.screenX = screenX;
    }

    public void setScreenY(int screenY) {
        this.screenY = screenY;
    }

    public SpriteSet getItemSpriteSet() {
        return itemSpriteSet;
    }

    public void setItemSpriteSet(SpriteSet itemSpriteSet) {
        this.itemSpriteSet = itemSpriteSet;
    }

}

package com.lorbefen.mds.engine.sprite;

/**
 * The layout that slices a sheet into sprites: getSpriteInfo holds x, y, width and height for each
 * of the getSpriteCount sprites, in that order.
 */
public interface SpriteSetInfo {

   public int getSpriteCount();

   public int[] getSpriteInfo();

}

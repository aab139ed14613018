package com.lorbefen.mds.engine.sprite;

import com.lorbefen.mds.engine.resource.ResourceID;

import java.awt.Image;

/**
 * One image sliced into sprites by the {@link SpriteSetInfo} layout its ID carries. On OpenGL the
 * image is a JOGL Texture; {@link Java2D} holds a java.awt.Image.
 */
public class SpriteSet {

   //--------------------------------------------------------------------------
   // Instance objects
   //--------------------------------------------------------------------------

   protected ResourceID resourceID;
   protected Object image;
   protected int width;
   protected int height;
   protected Sprite[] sprites;

   //--------------------------------------------------------------------------
   // Inner classes
   //--------------------------------------------------------------------------

   /**
    * A rectangle of the sheet, in pixels from its top-left corner.
    */
   public class Sprite {

      protected int x;
      protected int y;
      protected int width;
      protected int height;

      public Sprite(int x, int y, int width, int height) {

         this.x = x;
         this.y = y;
         this.width = width;
         this.height = height;

      }

      public int getX() {
         return x;
      }

      public int getY() {
         return y;
      }

      public int getWidth() {
         return width;
      }

      public int getHeight() {
         return height;
      }

      public SpriteSet getSpriteSet() {
         return SpriteSet.this;
      }

      public Object getImage() {
         return image;
      }

   }

   /**
    * A sprite set drawn by Renderer.Java2D.
    */
   public static class Java2D extends SpriteSet {

      public class Sprite extends SpriteSet.Sprite {

         public Sprite(int x, int y, int width, int height) {
            super(x, y, width, height);
         }

         @Override
         public Image getImage() {
            return (Image)image;
         }

      }

      public Java2D(ResourceID resourceID, Image image) {

         super(resourceID, image, image.getWidth(null), image.getHeight(null));

      }

      @Override
      protected SpriteSet.Sprite createSprite(int x, int y, int width, int height) {

         return new Sprite(x, y, width, height);

      }

   }

   //--------------------------------------------------------------------------
   // Methods
   //--------------------------------------------------------------------------

   /**
    * @param resourceID
    *           The ID, which must also be a {@link SpriteSetInfo}.
    * @param image
    *           The sheet.
    * @param width
    *           The sheet's width, which texture coordinates are fractions of.
    * @param height
    *           The sheet's height.
    */
   public SpriteSet(ResourceID resourceID, Object image, int width, int height) {

      this.resourceID = resourceID;
      this.image = image;
      this.width = width;
      this.height = height;

      SpriteSetInfo info = (SpriteSetInfo)resourceID;
      int[] spriteInfo = info.getSpriteInfo();
      sprites = new Sprite[info.getSpriteCount()];

      for (int i = 0; i < sprites.length; i++) {

         sprites[i] = createSprite(spriteInfo[i * 4], spriteInfo[i * 4 + 1],
               spriteInfo[i * 4 + 2], spriteInfo[i * 4 + 3]);

      }

   }

   protected Sprite createSprite(int x, int y, int width, int height) {

      return new Sprite(x, y, width, height);

   }

   public Sprite getSprite(int index) {

      return sprites[index];

   }

   public ResourceID getResourceID() {

      return resourceID;

   }

   public int getWidth() {

      return width;

   }

   public int getHeight() {

      return height;

   }

}

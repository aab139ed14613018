package com.lorbefen.mds.engine.sprite;

import com.lorbefen.mds.engine.resource.ResourceFactory;
import com.lorbefen.mds.engine.resource.ResourceID;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.media.opengl.GLProfile;

import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.awt.AWTTextureIO;

/**
 * Loads sprite sets from the classpath, one factory a graphics platform. The _32 factories keep
 * the image's alpha channel; the others load it opaque.
 */
public class SpriteSetFactory {

   /**
    * Reads the ID's image and redraws it into a new image of the given type.
    */
   protected static BufferedImage loadImage(ResourceID id, int imageType) throws Exception {

      BufferedImage file = ImageIO.read(SpriteSetFactory.class.getResourceAsStream("/" + id.getFilename()));
      BufferedImage image = new BufferedImage(file.getWidth(), file.getHeight(), imageType);
      Graphics2D graphics = image.createGraphics();
      graphics.drawImage(file, 0, 0, null);
      graphics.dispose();

      return image;

   }

   /**
    * Makes the texture in the GL context current on this thread, so it is called from redraw.
    * The rows are uploaded top first, so image row 0 sits at texture coordinate 0.
    */
   protected static SpriteSet createTextured(ResourceID id, int imageType) throws Exception {

      Texture texture = AWTTextureIO.newTexture(GLProfile.getDefault(), loadImage(id, imageType), false);

      return new SpriteSet(id, texture, texture.getWidth(), texture.getHeight());

   }

   public static class OpenGL implements ResourceFactory<SpriteSet> {

      public SpriteSet create(ResourceID id) throws Exception {
         return createTextured(id, BufferedImage.TYPE_INT_RGB);
      }

   }

   public static class OpenGL_32 implements ResourceFactory<SpriteSet> {

      public SpriteSet create(ResourceID id) throws Exception {
         return createTextured(id, BufferedImage.TYPE_INT_ARGB);
      }

   }

   public static class Java2D implements ResourceFactory<SpriteSet> {

      public SpriteSet create(ResourceID id) throws Exception {
         return new SpriteSet.Java2D(id, loadImage(id, BufferedImage.TYPE_INT_RGB));
      }

   }

   public static class Java2D_32 implements ResourceFactory<SpriteSet> {

      public SpriteSet create(ResourceID id) throws Exception {
         return new SpriteSet.Java2D(id, loadImage(id, BufferedImage.TYPE_INT_ARGB));
      }

   }

}

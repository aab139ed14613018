/*
 * Provides one drawing interface over two backends, chosen by getInstance from a GraphicsPlatform:
 * Java2D renders into an off-screen image at logical resolution and scales it into a
 * double-buffered canvas, while OpenGL draws into a GLCanvas whose orthographic projection maps
 * logical coordinates onto the canvas. MainWindow adds the canvas to its frame. Each frame must
 * run beginDisplay, then drawing calls, then endDisplay; beginDisplay creates the Java2D graphics
 * or makes the GL context current on the calling thread, and endDisplay presents the frame and
 * releases them. initialised() tells callers when the backend can draw.
 */
package com.lorbefen.mds.engine.window;

import com.lorbefen.mds.engine.sprite.SpriteSet;
import com.jogamp.opengl.util.texture.Texture;

import java.awt.AlphaComposite;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferStrategy;
import java.awt.image.VolatileImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;
import javax.media.opengl.glu.GLU;

public abstract class Renderer {

    /**
     * Named after the package of the runtime class; both nested backends live in this package, so
     * they log to the same logger.
     */
    protected Logger logger = Logger.getLogger(getClass().getPackage().getName());
    /**
     * Assigned by each backend constructor: a plain Canvas for Java2D, a GLCanvas for OpenGL.
     */
    protected Canvas canvas;
    /**
     * Logical resolution in which drawing coordinates are given, before scaling.
     */
    protected ScreenSize size;
    protected ScreenScale scale;

    protected Renderer(ScreenSize size, ScreenScale scale) {
        this.size = size;
        this.scale = scale;
    }

    /**
     * Both 32 variants get the same backend as their base entry; the null branch is reached only
     * for a null platform.
     */
    static Renderer getInstance(GraphicsPlatform platform, ScreenSize size, ScreenScale scale) {
        if (platform == GraphicsPlatform.JAVA2D || platform == GraphicsPlatform.JAVA2D_32)
            return new Java2D(size, scale);
        else if (platform == GraphicsPlatform.OPENGL || platform == GraphicsPlatform.OPENGL_32)
            return new OpenGL(size, scale);
        else
            return null;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * The drawing methods take logical coordinates with the origin at the top-left and expect to
     * run between beginDisplay and endDisplay, since the graphics object or GL context they use is
     * set up there.
     */
    public abstract void clear(Color colour);
    public abstract void setClip(int x, int y, int width, int height);
    public abstract void clearClip();
    public abstract void drawLine(int x1, int y1, int x2, int y2, Color colour);
    public abstract void drawCircle(int x, int y, int width, int height, boolean fill, Color colour);
    public abstract void drawString(String string, int x, int y, Color colour);

    public abstract void draw(SpriteSet.Sprite sprite, int x, int y);
    public abstract void draw(SpriteSet.Sprite sprite, int x, int y, float alpha);
    public abstract void draw(SpriteSet.Sprite sprite, int x, int y, float sx, float sy);
    public abstract void draw(SpriteSet.Sprite sprite, int x, int y, float sx, float sy, float rot, float r, float g, float b, float a);
    public abstract void box(int x, int y, int w, int h, float r, float g, float b, float a);
    public abstract void cube(SpriteSet.Sprite sprite, int x, int y, float sx, float sy);

    /**
     * Per frame the caller runs beginDisplay, the drawing calls, then endDisplay, which presents
     * the frame.
     */
    public abstract void beginDisplay();
    public abstract void endDisplay();
    /**
     * True right after construction for Java2D, but for OpenGL only after the first reshape event.
     */
    public abstract boolean initialised();

    /**
     * Draws at logical resolution into an off-screen VolatileImage and, at endDisplay, scales that
     * image by the integer factor into the canvas's buffer strategy.
     */
    static class Java2D extends Renderer {

        private VolatileImage screenImage;
        /**
         * Graphics of screenImage for the current frame; created in beginDisplay and disposed in
         * endDisplay.
         */
        private Graphics2D graphics;
        private boolean initialised = false;
        private BufferStrategy strategy = null;

        private Java2D(ScreenSize size, ScreenScale scale) {
            super(size, scale);
            canvas = new Canvas();
            canvas.setFocusable(false);

            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsConfiguration gc = ge.getDefaultScreenDevice().getDefaultConfiguration();
            // The image has the logical size, not the scaled one; scaling happens only when it is
            // copied to the canvas.
            screenImage = gc.createCompatibleVolatileImage(size.getWidth(), size.getHeight());

            // Nothing is set up asynchronously, so this backend is ready once constructed.
            initialised = true;
        }

        public void clear(Color colour) {
            // A null colour clears to the canvas background colour.
            if (colour == null)
                graphics.setColor(canvas.getBackground());
            else
                graphics.setColor(colour);
            // Covers the whole logical area of the off-screen image.
            graphics.fillRect(0, 0, size.getWidth(), size.getHeight());
        }

        public void setClip(int x, int y, int width, int height) {
            // Coordinates are logical, with no scaling, because the clip applies to the unscaled
            // image.
            graphics.setClip(x, y, width, height);
        }

        public void clearClip() {
            // A null shape removes clipping altogether.
            graphics.setClip(null);
        }

        public void drawLine(int x1, int y1, int x2, int y2, Color colour) {
            graphics.setPaint(colour);
            graphics.drawLine(x1, y1, x2, y2);
        }

        public void drawCircle(int x, int y, int width, int height, boolean fill, Color colour) {
            graphics.setPaint(colour);
            if (fill)
                graphics.fillOval(x, y, width, height);
            else
                graphics.drawOval(x, y, width, height);
        }

        public void drawString(String string, int x, int y, Color colour) {
            graphics.setPaint(colour);
            graphics.drawString(string, x, y);
        }

        public void draw(SpriteSet.Sprite sprite, int x, int y) {
            // Copies the sprite's rectangle of its sheet at 1:1: a 16x16 sprite at (32,16) on the
            // sheet drawn at (100,50) fills (100,50)-(116,66) from source (32,16)-(48,32). The
            // cast requires a Java2D sprite.
            graphics.drawImage(((SpriteSet.Java2D.Sprite)sprite).getImage(), x, y, x + sprite.getWidth(), y + sprite.getHeight(), sprite.getX(), sprite.getY(), sprite.getX()+sprite.getWidth(), sprite.getY()+sprite.getHeight(), null);
        }

        public void draw(SpriteSet.Sprite sprite, int x, int y, float alpha) {
            // The previous composite is saved and restored so that later draws stay opaque.
            Composite composite = graphics.getComposite();
            // AlphaComposite.getInstance throws IllegalArgumentException for alpha outside 0 to 1.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            draw(sprite, x, y);
            graphics.setComposite(composite);
        }

        @Override
        public void draw(SpriteSet.Sprite sprite, int x, int y, float sx, float sy) {

        }

        public void draw(SpriteSet.Sprite sprite, int x, int y, float sx, float sy, float rot, float r, float g, float b, float a) {
            // The destination rectangle is stretched by sx and sy and truncated to int: a 16x16
            // sprite with sx=2 and sy=0.5 fills 32x8 pixels starting at (x,y).
            graphics.drawImage(((SpriteSet.Java2D.Sprite)sprite).getImage(), x, y, x + (int)(sprite.getWidth()*sx), y + (int)(sprite.getHeight()*sy), sprite.getX(), sprite.getY(), sprite.getX()+sprite.getWidth(), sprite.getY()+sprite.getHeight(), null);
        }

        public void box(int x, int y, int w, int h, float r, float g, float b, float a) {

        }

        @Override
        public void cube(SpriteSet.Sprite sprite, int x, int y, float sx, float sy) {

        }

        public void beginDisplay() {
            // createBufferStrategy needs the canvas to be displayable, which holds once MainWindow
            // has shown the frame, so the strategy is made on the first frame instead of in the
            // constructor.
            if (strategy == null) {
                // Two buffers: one is shown while the next frame is drawn into the other.
                canvas.createBufferStrategy(2);
                strategy = canvas.getBufferStrategy();
            }
            // A fresh Graphics2D each frame, since endDisplay disposes the previous one.
            graphics = screenImage.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        public void endDisplay() {
            // The back buffer's graphics is scaled by the integer factor so the logical image
            // fills the canvas: 320x240 at X3 becomes 960x720.
            Graphics2D g2 = (Graphics2D)strategy.getDrawGraphics();
            g2.scale(scale.getScale(), scale.getScale());
            g2.drawImage(screenImage, 0, 0, null);
            g2.dispose();
            graphics.dispose();
            // Makes the back buffer visible; drawing the next frame again needs beginDisplay for a
            // new graphics object.
            strategy.show();
        }

        @Override
        public synchronized boolean initialised() {
            return initialised;
        }
    }

    /**
     * Draws through a GLCanvas with an orthographic projection at logical resolution, so GL does
     * the scaling; drawing runs on the caller's thread by making the context current in
     * beginDisplay and releasing it in endDisplay.
     */
    static class OpenGL extends Renderer implements GLEventListener {

        /**
         * Fetched from the canvas in each beginDisplay, so it is null before the first frame.
         */
        private GLContext context;
        /**
         * Written by reshape on the GL event thread and read from the caller's thread, hence
         * volatile.
         */
        private volatile boolean initialised = false;

        private OpenGL(ScreenSize size, ScreenScale scale) {
            super(size, scale);
            GLCapabilities glcaps = new GLCapabilities(GLProfile.getDefault());
            glcaps.setHardwareAccelerated(true);
            // This object is then registered as the canvas's GLEventListener, so init and reshape
            // below run when the context is created or resized; auto swap is turned off because
            // endDisplay swaps buffers itself.
            canvas = new GLCanvas(glcaps);
            canvas.setFocusable(false);
            ((GLCanvas)canvas).addGLEventListener(this);
            ((GLCanvas)canvas).setAutoSwapBufferMode(false);
        }

        public void clear(Color colour) {
            // A null colour falls back to the canvas background, as in the Java2D backend.
            if (colour == null)
                colour = canvas.getBackground();
            GL gl = context.getGL();
            // glClearColor takes components in the 0..1 range
            gl.glClearColor(colour.getRed() / 255.0f, colour.getGreen() / 255.0f, colour.getBlue() / 255.0f, 0.0f);
            // Resets the current colour to white, so a quad drawn without its own colour, as in
            // cube(), is not tinted by an earlier one.
            gl.getGL2().glColor3f(1.0f, 1.0f, 1.0f);
            gl.glClear(GL.GL_DEPTH_BUFFER_BIT | GL.GL_COLOR_BUFFER_BIT);
        }

        public void setClip(int x, int y, int width, int height) {
            GL gl = context.getGL();
            // Scissor works in canvas pixels from the bottom-left corner, so the logical rectangle
            // is flipped to count from the bottom and multiplied by the scale. For example, at X2
            // on a 320x240 screen a 10x10 clip at (5,5) becomes 20x20 at (10,450).
            gl.glScissor(x*scale.getScale(), (size.getHeight() - y - height)*scale.getScale(), width*scale.getScale(), height*scale.getScale());
            gl.glEnable(GL.GL_SCISSOR_TEST);
        }

        public void clearClip() {
            GL gl = context.getGL();
            gl.glDisable(GL.GL_SCISSOR_TEST);
        }

        @Override
        public void drawLine(int x1, int y1, int x2, int y2, Color colour) {
            GL gl = context.getGL();
            // Texturing is turned off so the line takes the flat colour; it stays off until the
            // next textured draw enables it again.
            gl.glDisable(GL.GL_TEXTURE_2D);
            gl.getGL2().glColor3f(colour.getRed() / 255.0f, colour.getGreen() / 255.0f, colour.getBlue() / 255.0f);
            gl.getGL2().glMatrixMode(GL2.GL_MODELVIEW);
            // Coordinates stay logical because the projection set in reshape maps the logical
            // screen onto the canvas.
            gl.getGL2().glPushMatrix();
            gl.getGL2().glBegin(GL.GL_LINES);
            gl.getGL2().glVertex3f(x1, y1, 0.0f);
            gl.getGL2().glVertex3f(x2, y2, 0.0f);
            gl.getGL2().glEnd();
            gl.getGL2().glPopMatrix();
        }

        public void drawCircle(int x, int y, int width, int height, boolean fill, Color colour) {

        }

        public void drawString(String string, int x, int y, Color colour) {

        }

        public void draw(SpriteSet.Sprite sprite, int x, int y) {
            // Forwards with unit scale, no rotation and a white tint, which leaves the texture
            // colours unchanged.
            draw(sprite, x, y, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        }

        public void draw(SpriteSet.Sprite sprite, int x, int y, float alpha) {
            // Same defaults with only alpha passed through, which under the blending set in init
            // makes the sprite translucent.
            draw(sprite, x, y, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, alpha);
        }

        public void draw(SpriteSet.Sprite sprite, int x, int y, float sx, float sy) {
            draw(sprite, x, y, sx, sy, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        }

        public void draw(SpriteSet.Sprite sprite, int x, int y, float sx, float sy, float rot, float r, float g, float b, float a) {
            GL gl = context.getGL();
            // drawLine or box may have switched texturing off, so it is enabled again for each
            // sprite.
            gl.glEnable(GL.GL_TEXTURE_2D);
            ((Texture)sprite.getImage()).bind(gl);
            // Filters are state of the bound texture object, so they are set after binding;
            // nearest sampling keeps sprite pixels sharp when the canvas is scaled up.
            gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
            gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);

            // Under GL's default modulate texture mode this colour multiplies the texture, so r, g
            // and b tint the sprite and a fades it.
            gl.getGL2().glColor4f(r, g, b, a);

            // Texture coordinates are the sprite rectangle divided by the sheet size: x=32 and
            // width 16 on a 128-wide sheet give tx1=0.25 and tx2=0.375.
            float tx1 = (float)sprite.getX() / sprite.getSpriteSet().getWidth();
            float tx2 = (float)(sprite.getX() + sprite.getWidth()) / sprite.getSpriteSet().getWidth();
            float ty1 = (float)sprite.getY() / sprite.getSpriteSet().getHeight();
            float ty2 = (float)(sprite.getY() + sprite.getHeight()) / sprite.getSpriteSet().getHeight();

            // The quad is built at the origin so that translation and rotation act around the
            // sprite's top-left corner.
            float vx1 = 0;
            float vx2 = sprite.getWidth() * sx;
            float vy1 = 0;
            float vy2 = sprite.getHeight() * sy;

            gl.getGL2().glMatrixMode(GL2.GL_MODELVIEW);
            // Push and pop keep this sprite's translation and rotation out of later draws.
            gl.getGL2().glPushMatrix();
            gl.getGL2().glTranslatef(x, y, 0.0f);
            // rot is in degrees about the z axis; because it follows the translation in the matrix
            // stack, the sprite turns around its top-left corner at (x,y).
            if (rot != 0.0f)
                gl.getGL2().glRotatef(rot, 0.0f, 0.0f, 1.0f);
            // Corners run top-left, top-right, bottom-right, bottom-left in the y-down logical
            // space, each paired with the matching texture corner.
            gl.getGL2().glBegin(GL2.GL_QUADS);
                gl.getGL2().glTexCoord2f(tx1, ty1);
                gl.getGL2().glVertex3f(vx1, vy1, 0.0f);
                gl.getGL2().glTexCoord2f(tx2, ty1);
                gl.getGL2().glVertex3f(vx2, vy1, 0.0f);
                gl.getGL2().glTexCoord2f(tx2, ty2);
                gl.getGL2().glVertex3f(vx2, vy2, 0.0f);
                gl.getGL2().glTexCoord2f(tx1, ty2);
                gl.getGL2().glVertex3f(vx1, vy2, 0.0f);
            gl.getGL2().glEnd();
            gl.getGL2().glPopMatrix();
        }

        /**
         * Draws an untextured, translucent quad. The destination is scaled by one minus alpha, so
         * with a=0.8 the result is 80% of the box colour plus 20% of the existing pixel.
         */
        public void box(int x, int y, int w, int h, float r, float g, float b, float a) {
            GL gl = context.getGL();
            // Untextured, so the quad is plain colour.
            gl.glDisable(GL.GL_TEXTURE_2D);
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
            gl.getGL2().glColor4f(r, g, b, a);

            // The quad spans w by h from the origin and is then moved to (x,y): w=50, h=20 at
            // (10,10) covers (10,10)-(60,30).
            float vx1 = 0;
            float vx2 = w;
            float vy1 = 0;
            float vy2 = h;

            gl.getGL2().glMatrixMode(GL2.GL_MODELVIEW);
            gl.getGL2().glPushMatrix();
            gl.getGL2().glTranslatef(x, y, 0.0f);
            gl.getGL2().glBegin(GL2.GL_QUADS);
            gl.getGL2().glVertex3f(vx1, vy1, 0.0f);
            gl.getGL2().glVertex3f(vx2, vy1, 0.0f);
            gl.getGL2().glVertex3f(vx2, vy2, 0.0f);
            gl.getGL2().glVertex3f(vx1, vy2, 0.0f);
            gl.getGL2().glEnd();
            gl.getGL2().glPopMatrix();
        }

        public void cube(SpriteSet.Sprite sprite, int x, int y, float sx, float sy) {
            GL gl = context.getGL();
            gl.glEnable(GL.GL_TEXTURE_2D);
            ((Texture)sprite.getImage()).bind(gl);

            // Derived as in draw(), so each face shows the whole sprite.
            float tx1 = (float)sprite.getX() / sprite.getSpriteSet().getWidth();
            float tx2 = (float)(sprite.getX() + sprite.getWidth()) / sprite.getSpriteSet().getWidth();
            float ty1 = (float)sprite.getY() / sprite.getSpriteSet().getHeight();
            float ty2 = (float)(sprite.getY() + sprite.getHeight()) / sprite.getSpriteSet().getHeight();

            // The box is width*sx wide and height*sy tall, and its depth vz2 also uses height*sy,
            // so a square sprite at equal scales gives equal sides.
            float vx1 = 0, vx2 = sprite.getWidth() * sx;
            float vy1 = 0, vy2 = sprite.getHeight() * sy;
            float vz1 = 0, vz2 = sprite.getHeight() * sy;

            gl.getGL2().glMatrixMode(GL2.GL_MODELVIEW);
            gl.getGL2().glPushMatrix();
            gl.getGL2().glTranslatef(x, y, 0.0f);
            // Tilts 30 degrees about x, then turns 45 degrees about y, all around the corner
            // pinned at (x,y).
            gl.getGL2().glRotatef(30.0f, 1,0,0);
            gl.getGL2().glRotatef(45.0f, 0,1,0);

            // Front face, in the z=0 plane.
            gl.getGL2().glBegin(GL2.GL_QUADS);
            gl.getGL2().glTexCoord2f(tx1, ty1);
            gl.getGL2().glVertex3f(vx1, vy1, 0.0f);
            gl.getGL2().glTexCoord2f(tx2, ty1);
            gl.getGL2().glVertex3f(vx2, vy1, 0.0f);
            gl.getGL2().glTexCoord2f(tx2, ty2);
            gl.getGL2().glVertex3f(vx2, vy2, 0.0f);
            gl.getGL2().glTexCoord2f(tx1, ty2);
            gl.getGL2().glVertex3f(vx1, vy2, 0.0f);
            gl.getGL2().glEnd();

            // Face in the plane y=vy1, the top edge in y-down space, running from z=vz2 back to
            // z=0.
            gl.getGL2().glBegin(GL2.GL_QUADS);
            gl.getGL2().glTexCoord2f(tx1, ty1);
            gl.getGL2().glVertex3f(vx1, vy1, vz2);
            gl.getGL2().glTexCoord2f(tx2, ty1);
            gl.getGL2().glVertex3f(vx2, vy1, vz2);
            gl.getGL2().glTexCoord2f(tx2, ty2);
            gl.getGL2().glVertex3f(vx2, vy1, vz1);
            gl.getGL2().glTexCoord2f(tx1, ty2);
            gl.getGL2().glVertex3f(vx1, vy1, vz1);
            gl.getGL2().glEnd();

            // Face in the plane x=vx2, the right edge, spanning the full depth.
            gl.getGL2().glBegin(GL2.GL_QUADS);
            gl.getGL2().glTexCoord2f(tx1, ty1);
            gl.getGL2().glVertex3f(vx2, vy1, vz1);
            gl.getGL2().glTexCoord2f(tx2, ty1);
            gl.getGL2().glVertex3f(vx2, vy1, vz2);
            gl.getGL2().glTexCoord2f(tx2, ty2);
            gl.getGL2().glVertex3f(vx2, vy2, vz2);
            gl.getGL2().glTexCoord2f(tx1, ty2);
            gl.getGL2().glVertex3f(vx2, vy2, vz1);
            gl.getGL2().glEnd();

            // Restores the modelview matrix saved before the translation and rotations.
            gl.getGL2().glPopMatrix();

        }

        public void beginDisplay() {
            // The context is fetched and made current on the calling thread each frame; every GL
            // call in the drawing methods needs it current on that thread.
            context = ((GLCanvas)canvas).getContext();
            context.makeCurrent();
            GL gl = context.getGL();
            // reshape leaves the projection matrix selected, so modelview is selected and reset to
            // identity before any drawing.
            gl.getGL2().glMatrixMode(GL2.GL_MODELVIEW);
            gl.getGL2().glLoadIdentity();
            // These apply to whichever texture is bound at this point; draw() sets them again for
            // each sprite's texture.
            gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
            gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
        }

        public void endDisplay() {
            // The swap goes to the context's drawable while the context is still current.
            context.getGLDrawable().swapBuffers();
            // Releasing lets the canvas's own thread make the context current for init and
            // reshape; the next beginDisplay acquires it again.
            context.release();
        }

        @Override
        public synchronized boolean initialised() {
            return initialised;
        }

        public void display(GLAutoDrawable gLDrawable) {

        }

        /**
         * Runs when the GL context is created. It sets the standard alpha blending that box() also
         * sets.
         */
        public void init(GLAutoDrawable gLDrawable) {
            logger.log(Level.INFO, "OpenGL init event");

            GL gl = gLDrawable.getGL();
            // Texturing and blending both start enabled for sprite drawing.
            gl.glEnable(GL.GL_TEXTURE_2D);
            gl.glEnable(GL.GL_BLEND);
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        }

        public void reshape(GLAutoDrawable gLDrawable, int x, int y, int width, int height) {
            logger.log(Level.INFO, "OpenGL reshape event");
            GL gl = gLDrawable.getGL();
            GLU glu = new GLU();

            // Maps logical coordinates onto the viewport whatever the canvas pixel size, with the
            // origin at the top-left and y growing downward because bottom is the height and top
            // is 0: for 320x240 at X2, logical (320,240) lands at the canvas corner (640,480).
            gl.getGL2().glMatrixMode(GL2.GL_PROJECTION);
            gl.getGL2().glLoadIdentity();
            glu.gluOrtho2D(0.0f, size.getWidth(), size.getHeight(), 0.0f);
            // Set only once the projection exists, so initialised() stays false until the first
            // reshape.
            initialised = true;
        }

        public void dispose(GLAutoDrawable gLDrawable) {
        }
    }
}

/*
 * Animates one trap. It stays idle until a 2% chance on an animate call starts it. It then steps
 * through frames whose hold times come from the type's frame array and repeats the whole sequence
 * getAnimRepeat times before going idle again. animate reports the start and end with the two
 * constants and returns 0 on every other call.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.engine.sprite.SpriteSet;

public class Trap {

    public static int ANIMATION_STARTED = 1;
    public static int ANIMATION_ENDED = 2;

    private TrapType trapType;

    private int screenX;
    private int screenY;

    private int animFrame;
    private int animDelay;
    private int animCycle;

    private boolean isAnimating;

    private SpriteSet spriteSet;

    public Trap(TrapType trapType) {
        this.trapType = trapType;
        this.animFrame = 0;
        this.animCycle = 0;
        // Each entry of the type's frame array is that frame's hold time in animate calls; the
        // first one is preloaded so the first frame lasts its full time.
        this.animDelay = trapType.getAnimFrames()[0];
    }

    public TrapType getTrapType() {
        return trapType;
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

    public SpriteSet getSpriteSet() {
        return spriteSet;
    }

    public void setSpriteSet(SpriteSet spriteSet) {
        this.spriteSet = spriteSet;
    }

    public int getAnimFrame() {
        return animFrame;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public int animate() {
        if (isAnimating) {
            animDelay--;
            // For example, with frames {3, 2} and a repeat of 2: frame 0 lasts 3 calls, frame 1
            // lasts 2, and this happens twice. The call that wraps the second cycle returns
            // ANIMATION_ENDED and reloads the first delay for the next run.
            if (animDelay == 0) {
                animFrame++;
                if (animFrame == trapType.getAnimFrames().length) {
                    animFrame = 0;
                    animCycle++;
                    if (animCycle == trapType.getAnimRepeat()) {
                        animCycle = 0;
                        animDelay = trapType.getAnimFrames()[0];
                        isAnimating = false;
                        return ANIMATION_ENDED;
                    }
                }
                animDelay = trapType.getAnimFrames()[animFrame];
            }
        } else if (Math.random() < 0.02f) {
            isAnimating = true;
            return ANIMATION_STARTED;
        }
        return 0;
    }

}

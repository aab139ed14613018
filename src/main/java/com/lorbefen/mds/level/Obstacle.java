/*
 * Holds one obstacle's fixed type plus its screen position and sprite set, which are set after
 * construction.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.engine.sprite.SpriteSet;

public class Obstacle {

    private ObstacleType obstacleType;

    /**
     * Position starts at (0, 0) until the setters are called.
     */
    private int screenX;
    private int screenY;

    /**
     * Null until setSpriteSet is called, so getSpriteSet returns null before then.
     */
    private SpriteSet spriteSet;

    public Obstacle(ObstacleType obstacleType) {
        this.obstacleType = obstacleType;
    }

    public ObstacleType getObstacleType() {
        return obstacleType;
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

}

/*
 * Tracks one monster's position, facing, health and mode, and drives its per-tick timing. animate
 * advances the frame through the type's animation list; while a hit reaction is running, it counts
 * that down instead and removes one health point when the reaction ends. canMove is a countdown
 * gate that returns true once every initialMoveDelay calls. It always refuses during a hit
 * reaction, so hitMonster both freezes the monster and pauses its animation. Boss spawns get a
 * faster move speed, a one-tick delay and a random diagonal velocity.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.engine.sprite.SpriteSet;

public class Monster {

    /**
     * Number of animate calls each animation frame is held for.
     */
    private static int ANIM_SPEED = 5;

    public static int FACING_DOWN = 0;
    public static int FACING_LEFT = 1;
    public static int FACING_UP = 2;
    public static int FACING_RIGHT = 3;

    public static int MODE_ATTACK = 0;
    public static int MODE_FLEE = 1;
    public static int MODE_DIED = 2;

    private MonsterType monsterType;

    private boolean alive;
    private int screenX;
    private int screenY;
    private int origScreenX;
    private int origScreenY;

    private int facingDir;

    private SpriteSet forwardSpriteSet;
    private SpriteSet backSpriteSet;
    private SpriteSet leftSpriteSet;
    private SpriteSet rightSpriteSet;

    private int animDelay = 0;
    private int animFrame = 0;
    /**
     * moveDelay is the live countdown that canMove decrements; initialMoveDelay is the value it
     * reloads to.
     */
    private int initialMoveDelay = 0;
    private int moveDelay = 0;
    private int moveSpeed = 0;

    private int mode;
    
    private int health;
    private int hitReactCount;
    
    /**
     * Set only in the boss branch of the constructor; for other monsters these stay 0 unless a
     * setter is called.
     */
    private int velocityX;
    private int velocityY;
    private boolean bossSpawn;

    public Monster(MonsterType monsterType, boolean bossSpawn) {
        this.monsterType = monsterType;
        this.animDelay = ANIM_SPEED;
        this.moveDelay = monsterType.getMoveDelay();
        this.initialMoveDelay = moveDelay;
        // Ordinary monsters step 2 per move; the boss branch below raises this to 6.
        this.moveSpeed = 2;
        
        this.facingDir = FACING_DOWN;
        this.alive = true;
        this.health = monsterType.getHealth();
        mode = Monster.MODE_ATTACK;
        
        this.bossSpawn = bossSpawn;
        if (bossSpawn) {
            moveSpeed = 6;
            // A delay of 1 makes canMove return true on every call, since each decrement reaches 0
            // and reloads 1.
            moveDelay = 1;
            this.initialMoveDelay = moveDelay;
            
            velocityX = moveSpeed;
            // Each axis gets its sign independently, so the velocity is one of four diagonals, for
            // example (6, -6).
            if (Math.random() < 0.5) {
                velocityX = -velocityX;
            }
            
            velocityY = moveSpeed;
            if (Math.random() < 0.5) {
                velocityY = -velocityY;
            }
        }
    }

    public MonsterType getMonsterType() {
        return monsterType;
    }

    public SpriteSet getForwardSpriteSet() {
        return forwardSpriteSet;
    }

    public void setForwardSpriteSet(SpriteSet forwardSpriteSet) {
        this.forwardSpriteSet = forwardSpriteSet;
    }

    public SpriteSet getBackSpriteSet() {
        return backSpriteSet;
    }

    public void setBackSpriteSet(SpriteSet backSpriteSet) {
        this.backSpriteSet = backSpriteSet;
    }

    public SpriteSet getLeftSpriteSet() {
        return leftSpriteSet;
    }

    public void setLeftSpriteSet(SpriteSet leftSpriteSet) {
        this.leftSpriteSet = leftSpriteSet;
    }

    public SpriteSet getRightSpriteSet() {
        return rightSpriteSet;
    }

    public void setRightSpriteSet(SpriteSet rightSpriteSet) {
        this.rightSpriteSet = rightSpriteSet;
    }

    public int getScreenX() {
        return screenX;
    }

    public void setScreenX(int screenX) {
        this.screenX = screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public void setScreenY(int screenY) {
        this.screenY = screenY;
    }

    public int getAnimFrame() {
        // Returns the frame value stored in the type's animation list at the current position, not
        // the position itself.
        return monsterType.getAnimList()[animFrame];
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFacingDir() {
        return facingDir;
    }

    public void setFacingDir(int facingDir) {
        this.facingDir = facingDir;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getOrigScreenX() {
        return origScreenX;
    }

    public void setOrigScreenX(int origScreenX) {
        this.origScreenX = origScreenX;
    }

    public int getOrigScreenY() {
        return origScreenY;
    }

    public void setOrigScreenY(int origScreenY) {
        this.origScreenY = origScreenY;
    }

    public SpriteSet getSpriteSetForFacingDir() {
        // Any facingDir other than the three tested values, including FACING_RIGHT, yields the
        // right-facing set.
        if (facingDir == FACING_DOWN) {
            return forwardSpriteSet;
        } else if (facingDir == FACING_UP) {
            return backSpriteSet;
        } else if (facingDir == FACING_LEFT) {
            return leftSpriteSet;
        } else {
            return rightSpriteSet;
        }
    }

    public void animate() {
        // While a hit reaction runs, the animation frame is held. Health drops by one only when
        // the count reaches 0, eight calls after hitMonster. Mode becomes MODE_DIED only when
        // health lands exactly on 0. The alive flag is left unchanged.
        if (hitReactCount > 0) {
            hitReactCount--;
            if (hitReactCount == 0) {
                health--;
                if (health == 0) {
                    mode = Monster.MODE_DIED;
                }
            }
        } else {
            animDelay--;
            if (animDelay == 0) {
                animDelay = ANIM_SPEED;
                animFrame++;
                // Wraps the frame position; with a list of length 4 the positions go 0, 1, 2, 3,
                // 0.
                if (animFrame == monsterType.getAnimList().length) {
                    animFrame = 0;
                }
            }
        }
    }

    public boolean canMove() {
        if (hitReactCount > 0) {
            return false;
        }
        
        // With initialMoveDelay 3, successive calls return false, false, true, and then repeat.
        // The delay is expected to be positive, because from 0 the decrement goes negative and
        // never reaches 0 again.
        moveDelay--;
        if (moveDelay == 0) {
            moveDelay = initialMoveDelay;
            return true;
        }
        return false;
    }
    
    public void hitMonster() {
        // A hit during an ongoing reaction is ignored, so a monster loses at most one health point
        // per eight-tick reaction.
        if (hitReactCount == 0) {
            this.hitReactCount = 8;
        }
    }

    public int getHitReactCount() {
        return hitReactCount;
    }

    public int getMoveSpeed() {
        return moveSpeed;
    }

    public void setMoveSpeed(int moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public int getMoveDelay() {
        return moveDelay;
    }

    public void setMoveDelay(int moveDelay) {
        // Resets both the countdown and its reload value, so the new delay takes effect from the
        // next canMove call.
        this.moveDelay = moveDelay;
        this.initialMoveDelay = moveDelay;
    }

    public int getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(int velocityX) {
        this.velocityX = velocityX;
    }

    public int getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(int velocityY) {
        this.velocityY = velocityY;
    }

    public boolean isBossSpawn() {
        return bossSpawn;
    }

    public void setBossSpawn(boolean bossSpawn) {
        this.bossSpawn = bossSpawn;
    }
    
}

/*
 * Holds one player's state (room coordinates, position and velocity, facing, health, a status with
 * a countdown, animation frame and key tint) and advances the sprite animation once per call to
 * animate. Damage goes through setStatus, which subtracts health and arms a ten-call countdown;
 * decrementStatusCount must then be called each update to return the status to STATUS_NORMAL.
 * Slash statuses are instead stepped by animate, which also picks idle, walk or slash frame
 * stepping from facing and velocity. Movement is not integrated here: callers set position and
 * velocity, and the class only stores them with the speed settings.
 */
package com.lorbefen.mds;

public class Player {
	// constants
	public static int MAX_HEALTH = 15;
	/**
	 * Number of animate calls between idle or walk frame steps; with 2, the three-frame walk cycle
	 * repeats every 6 calls.
	 */
	public static int ANIM_SPEED = 2;
	
	/**
	 * Facing codes held in facingDir; animate gives down and up two slash frames and left and
	 * right six.
	 */
	public static int FACING_DOWN = 0;
	public static int FACING_LEFT = 1;
	public static int FACING_UP = 2;
	public static int FACING_RIGHT = 3;
	

	// status - action in a situation
	public static int STATUS_NORMAL = 0;
	/**
	 * Damage statuses are timed by statusCount. The slash statuses are cleared by animate
	 * instead.
	 */
	public static int STATUS_DAMAGED_BY_MONSTER = 1;
	public static int STATUS_DAMAGED_BY_TRAP = 2;
	/**
	 * A slash runs while animate steps its frames, then stays in FINISHED_SLASH for exactly one
	 * more animate call before becoming STATUS_NORMAL.
	 */
	public static int STATUS_SLASHING = 3;
	public static int STATUS_FINISHED_SLASH = 4;
	
	// color key
	public static float[] KEY_GREEN = {0f, 1f, 0f, 0.5f};
	/**
	 * Each tint is red, green, blue, alpha with alpha 0.5; keyColor points at one of these shared
	 * arrays rather than a copy.
	 */
	public static float[] KEY_RED = {1f, 0f, 0f, 0.5f};
	public static float[] KEY_YELLOW = {1f, 1f, 0f, 0.5f};
	public static float[] KEY_BLUE = {0f, 0f, 1f, 0.5f};
	public static float[] KEY_WHITE = {1f, 1f, 1f, 0.5f};

	/**
	 * The constructor raises this to MAX_HEALTH; setStatus lowers it with no floor, so a trap hit
	 * at 2 health leaves -1, and 15 monster hits or 5 trap hits empty a full bar.
	 */
	private int health = 0;
	/**
	 * Calls left before a damage status clears; 0 means no countdown is running.
	 */
	private int statusCount;
	private int status = STATUS_NORMAL;
	
	private int roomX = 0;
	private int roomY = 0;

	private int facingDir = FACING_DOWN;

	private int positionX = 0;
	private int velocityX = 0;
	private int positionY = 0;
	private int velocityY = 0;
	
	/**
	 * Start position captured by the constructor and kept apart from positionX and positionY,
	 * which callers move.
	 */
	private int origPositionX = 0;
	private int origPositionY = 0;
	
	/**
	 * Stored speed settings (8, 4, 2 from the constructor); Player itself never reads them.
	 */
	private int maxVelocity;
	private int accel;
	private int decel;
	
	private int animFrame = 0;
	/**
	 * Counts down from ANIM_SPEED on each idle or walk animate call; reaching 0 advances animFrame
	 * and reloads the delay.
	 */
	private int animDelay = ANIM_SPEED;
	/**
	 * True only while a random idle sequence plays while standing still facing down.
	 */
	private boolean isAnimating;
	
	/**
	 * The constructor replaces this with the shared KEY_WHITE array, so writing into the array
	 * getKeyColor returns changes that constant for every holder of it.
	 */
	private float[] keyColor = new float[3];

	public Player(int startX, int startY) {
		roomX = 0;
		roomY = 0;
		
		health = MAX_HEALTH;
		
		positionX = startX;
		positionY = startY;
		
		origPositionX = startX;
		origPositionY = startY;
		
		maxVelocity = 8;
		accel = 4;
		decel = 2;
		
		isAnimating = false;
		
		keyColor = KEY_WHITE;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getRoomX() {
		return roomX;
	}

	public void setRoomX(int roomX) {
		this.roomX = roomX;
	}

	public int getRoomY() {
		return roomY;
	}

	public void setRoomY(int roomY) {
		this.roomY = roomY;
	}

	public int getPositionX() {
		return positionX;
	}

	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	public int getPositionY() {
		return positionY;
	}

	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	public int getOrigPositionX() {
		return origPositionX;
	}

	public void setOrigPositionX(int origPositionX) {
		this.origPositionX = origPositionX;
	}

	public int getOrigPositionY() {
		return origPositionY;
	}

	public void setOrigPositionY(int origPositionY) {
		this.origPositionY = origPositionY;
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

	public int getMaxVelocity() {
		return maxVelocity;
	}

	public void setMaxVelocity(int maxVelocity) {
		this.maxVelocity = maxVelocity;
	}

	public int getAccel() {
		return accel;
	}

	public void setAccel(int accel) {
		this.accel = accel;
	}

	public int getDecel() {
		return decel;
	}

	public void setDecel(int decel) {
		this.decel = decel;
	}

	public int getAnimFrame() {
		return animFrame;
	}

	public void setAnimFrame(int animFrame) {
		this.animFrame = animFrame;
	}
	
	public int getFacingDir() {
		return facingDir;
	}

	public void setFacingDir(int facingDir) {
		this.facingDir = facingDir;
	}
	
	/**
	 * Any nonzero velocity component counts as moving; animate uses this to choose the walk cycle
	 * over idle.
	 */
	public boolean isMoving() {
		if (velocityX == 0 && velocityY == 0) {
			return false;
		}
		else {
			return true;
		}
	}

	public float[] getKeyColor() {
		return keyColor;
	}

	public void setKeyColor(float[] keyColor) {
		this.keyColor = keyColor;
	}
	
	/**
	 * Only the two damage statuses change health and set the countdown to 10; a second hit while
	 * counting subtracts again and restarts the countdown at 10.
	 */
	public void setStatus(int status) {
		this.status = status;
		if (status == STATUS_DAMAGED_BY_MONSTER) {
			health--;
			statusCount = 10;
		} else if (status == STATUS_DAMAGED_BY_TRAP) {
			health -= 3;
			statusCount = 10;
		}
	}
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * Call once per update: after a damage status the tenth call sets status back to
	 * STATUS_NORMAL; with the count at 0 it does nothing.
	 */
	public void decrementStatusCount() {
		if (statusCount > 0) {
			statusCount--;
			if (statusCount == 0) status = STATUS_NORMAL;
		}
	}
	
	public void animate() {
		int animFrames;
		
		// Slash length follows facing: 2 frames vertically, 6 horizontally.
		if (facingDir == FACING_DOWN || facingDir == FACING_UP) {
			animFrames = 2;
		} else {
			animFrames = 6;
		}
		
		// look for action statuses first
		if (status == STATUS_FINISHED_SLASH) {
			status = STATUS_NORMAL;
		} else if (status == STATUS_SLASHING) {
			animFrame++;
			if (animFrame == animFrames) {
				animFrame = 0;
				status = STATUS_FINISHED_SLASH;
			}
		}
		else {
			// Normal and damage statuses both reach this branch, so a hit player keeps idling or
			// walking.
			if (!isMoving()) {
				// Idle facing down: each call has a 2% chance to start a six-frame sequence
				// stepped every ANIM_SPEED calls, 12 calls in all, after which it waits for the
				// next roll.
				if (facingDir == FACING_DOWN) {
					if (isAnimating) {
						animDelay--;
						if (animDelay == 0) {
							animDelay = Player.ANIM_SPEED;
							animFrame++;
							if (animFrame == 6) {
								animFrame = 0;
								isAnimating = false;
							}
						}
					}
					else if (Math.random() < 0.02f) {
						isAnimating = true;
					}
				} else {
					// Other idle facings hold frame 0.
					animFrame = 0;
				}
	
			}
			else {
				// Walking cycles frames 0, 1, 2, one step every ANIM_SPEED calls.
				animDelay--;
				if (animDelay == 0) {
					animDelay = Player.ANIM_SPEED;
					animFrame++;
					if (animFrame == 3) {
						animFrame = 0;
					}
				}
			}
		}
	}
}

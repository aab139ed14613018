/*
 * Fixed data for each kind of monster: sprite size, hit rectangle, animation frames, move delay,
 * starting health and one sprite resource for each facing. getValueForIndex turns a stored number
 * back into its kind by scanning the constants.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.SpriteResourceID;

public enum MonsterType {

	/**
	 * The hit rectangle is {x, y, width, height} inside the sprite. The animation list holds the
	 * sheet frames Monster.animate cycles through; the move delay is the frames between steps.
	 */
	BEHOLDER(	0, 	64, 64, 	new int[]{8, 8, 48, 48}, 		new int[]{0, 1, 2, 3}, 	2, 	2,
			SpriteResourceID.MONSTER_BEHOLDER, SpriteResourceID.MONSTER_BEHOLDER, SpriteResourceID.MONSTER_BEHOLDER, SpriteResourceID.MONSTER_BEHOLDER),
	/**
	 * The slime's list 0, 1, 2, 1 plays its three sheet frames forward and back in a four-step
	 * cycle, and it is the only kind with a separate sprite resource for each facing.
	 */
	SLIME(		1, 	65, 65, 	new int[]{8, 24, 49, 41}, 		new int[]{0, 1, 2, 1}, 	1, 	1,
			SpriteResourceID.MONSTER_SLIME_FORWARD, SpriteResourceID.MONSTER_SLIME_BACK, SpriteResourceID.MONSTER_SLIME_LEFT, SpriteResourceID.MONSTER_SLIME_RIGHT),
	/**
	 * The hit rectangle 100, 100, 350, 280 covers x 100..450 and y 100..380 of the 550x399 sprite;
	 * a health of 10 against 2 and 1 for the others.
	 */
	BOSS(		2, 	550, 399, 	new int[]{100, 100, 350, 280}, 	new int[]{0, 1}, 		2, 	10,
			SpriteResourceID.MONSTER_BOSS, SpriteResourceID.MONSTER_BOSS, SpriteResourceID.MONSTER_BOSS, SpriteResourceID.MONSTER_BOSS),
	;
	
	private int index;
	private int width;
	private int height;
	private int[] hitRect;
	private int[] animList;
	private int moveDelay;
	private int health;
	private SpriteResourceID forwardSpriteResource;
	private SpriteResourceID backSpriteResource;
	private SpriteResourceID leftSpriteResource;
	private SpriteResourceID rightSpriteResource;

	private MonsterType(int index, int width, int height, int[] hitRect, int[] animList, int moveDelay, int health,
			SpriteResourceID forwardSpriteResource, SpriteResourceID backSpriteResource,
			SpriteResourceID leftSpriteResource, SpriteResourceID rightSpriteResource) {
		this.index = index;
		this.width = width;
		this.height = height;
		// The arrays are kept and returned as the same objects, so writing into getHitRect or
		// getAnimList changes them for every monster of that kind.
		this.hitRect = hitRect;
		this.animList = animList;
		this.moveDelay = moveDelay;
		this.health = health;
		this.forwardSpriteResource = forwardSpriteResource;
		this.backSpriteResource = backSpriteResource;
		this.leftSpriteResource = leftSpriteResource;
		this.rightSpriteResource = rightSpriteResource;
	}
	
	public static MonsterType getValueForIndex(final int index) {
		
		// A linear scan over the three constants; an index with no match, such as 3, gives null,
		// which callers have to check.
		for (MonsterType type : MonsterType.values()) {
			if (type.getIndex() == index) {
				return type;
			}
		}
		
		return null;
	}
	
	public int getIndex() {
		return index;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int[] getHitRect() {
		return hitRect;
	}

	public int[] getAnimList() {
		return animList;
	}

	public int getMoveDelay() {
		return moveDelay;
	}

	public int getHealth() {
		return health;
	}

	public SpriteResourceID getForwardSpriteResource() {
		return forwardSpriteResource;
	}

	public SpriteResourceID getBackSpriteResource() {
		return backSpriteResource;
	}

	public SpriteResourceID getLeftSpriteResource() {
		return leftSpriteResource;
	}

	public SpriteResourceID getRightSpriteResource() {
		return rightSpriteResource;
	}
	
}

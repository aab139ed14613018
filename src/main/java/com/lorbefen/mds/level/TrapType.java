/*
 * Lists the trap kinds and gives each one a numeric index, a sprite resource, a 96 by 96 size, an
 * array of animation frame values and a repeat count, with lookup by index.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.SpriteResourceID;

public enum TrapType {

	FLOOR_SPIKES(		0, 	SpriteResourceID.TRAP_FLOOR_SPIKES, 	96, 96, 	new int[]{14, 5, 5}, 					1),
	FLOOR_TENTACLES(	1, 	SpriteResourceID.TRAP_FLOOR_TENTACLES, 	96, 96, 	new int[]{3, 3, 3, 3, 3, 3, 3, 3}, 		3),
	FLOOR_TRAPDOOR(		2, 	SpriteResourceID.TRAP_TRAPDOOR, 		96, 96, 	new int[]{25, 4, 4}, 					1),
	;
	
	/**
	 * The indexes 0 to 2 are distinct, and getValueForIndex returns the first match in declaration
	 * order, so a duplicated index would hide every later constant that shares it.
	 */
	private int index;
	private SpriteResourceID spriteResource;
	private int width;
	private int height;
	private int[] animFrames;
	private int animRepeat;

	private TrapType(int index, SpriteResourceID spriteResource, int width, int height, int[] animFrames, int animRepeat) {
		this.index = index;
		this.spriteResource = spriteResource;
		this.width = width;
		this.height = height;
		this.animFrames = animFrames;
		this.animRepeat = animRepeat;
	}
	
	/**
	 * Scans values() linearly and returns null for an unknown index such as 3, so callers must
	 * handle null.
	 */
	public static TrapType getValueForIndex(final int index) {
		
		for (TrapType type : TrapType.values()) {
			if (type.getIndex() == index) {
				return type;
			}
		}
		
		return null;
	}
	
	
	public int getIndex() {
		return index;
	}

	public SpriteResourceID getSpriteResource() {
		return spriteResource;
	}

	/**
	 * Returns the constant's own array, so a caller's changes are seen by every user of that trap
	 * type.
	 */
	public int[] getAnimFrames() {
		return animFrames;
	}

	public int getAnimRepeat() {
		return animRepeat;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	
	
	
}

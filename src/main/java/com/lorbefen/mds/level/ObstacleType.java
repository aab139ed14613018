/*
 * Fixed obstacle data grouped by RoomType: each constant carries an index within its room type,
 * its sprite resource, the sprite size and a hit rectangle for the part that blocks. The index
 * alone repeats across room types, so getValueForIndex needs the pair of room type and index to
 * pick one constant. Tests place an obstacle by subtracting the hit offsets from the wanted
 * blocking position.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.SpriteResourceID;

public enum ObstacleType {

	/**
	 * Four obstacles for each room type. The hit rectangle is {x, y, width, height} inside the
	 * sprite: the part standing on the floor.
	 */
	TECH_BLUE_SPIRE(		0, 	RoomType.TECH_ROOM, 		SpriteResourceID.TECH_BLUE_SPIRE, 		64, 128, 	new int[]{0, 64, 64, 64}),
	TECH_RED_SPIRE(			1, 	RoomType.TECH_ROOM, 		SpriteResourceID.TECH_RED_SPIRE, 		64, 128, 	new int[]{0, 64, 64, 64}),
	TECH_HOLOGRAM(			2, 	RoomType.TECH_ROOM, 		SpriteResourceID.TECH_HOLOGRAM, 		96, 128, 	new int[]{0, 64, 96, 64}),
	TECH_PURPLE_ORB(		3, 	RoomType.TECH_ROOM, 		SpriteResourceID.TECH_PURPLE_ORB, 		64, 64, 	new int[]{0, 32, 64, 32}),
	
	/**
	 * The bed's rectangle 0, 32, 128, 64 spans its full 128-pixel width but only y 32..96 of its
	 * 96-pixel height, so the top 32 pixels do not block.
	 */
	HOSPITAL_BED(			0, 	RoomType.HOSPITAL_ROOM, 	SpriteResourceID.HOSPITAL_BED, 			128, 96, 	new int[]{0, 32, 128, 64}),
	HOSPITAL_CHAIR(			1, 	RoomType.HOSPITAL_ROOM, 	SpriteResourceID.HOSPITAL_CHAIR, 		64, 96, 	new int[]{0, 48, 64, 48}),
	HOSPITAL_MEDBOX(		2, 	RoomType.HOSPITAL_ROOM, 	SpriteResourceID.HOSPITAL_MEDBOX, 		64, 64, 	new int[]{0, 32, 64, 32}),
	HOSPITAL_PLANT(			3, 	RoomType.HOSPITAL_ROOM, 	SpriteResourceID.HOSPITAL_PLANT, 		64, 96, 	new int[]{0, 48, 64, 48}),
	
	ORGANIC_BLOB(			0, 	RoomType.ORGANIC_ROOM, 		SpriteResourceID.ORGANIC_BLOB, 			96, 64, 	new int[]{0, 16, 96, 48}),
	ORGANIC_EYE(			1, 	RoomType.ORGANIC_ROOM, 		SpriteResourceID.ORGANIC_EYE, 			64, 64, 	new int[]{0, 32, 64, 32}),
	ORGANIC_FACE(			2, 	RoomType.ORGANIC_ROOM, 		SpriteResourceID.ORGANIC_FACE, 			96, 96, 	new int[]{0, 32, 96, 64}),
	ORGANIC_GUTS(			3, 	RoomType.ORGANIC_ROOM, 		SpriteResourceID.ORGANIC_GUTS, 			128, 64, 	new int[]{0, 16, 128, 48}),
	
	NIGHTMARE_BARREL(		0, 	RoomType.NIGHTMARE_ROOM, 	SpriteResourceID.NIGHTMARE_BARREL, 		64, 96, 	new int[]{0, 48, 64, 48}),
	/**
	 * Only the bottom 32 of the candelabra's 128 pixels block, y 96..128; the top 96 are drawn but
	 * do not block.
	 */
	NIGHTMARE_CANDELABRA(	1, 	RoomType.NIGHTMARE_ROOM, 	SpriteResourceID.NIGHTMARE_CANDELABRA, 	64, 128, 	new int[]{0, 96, 64, 32}),
	NIGHTMARE_GUILLOTINE(	2, 	RoomType.NIGHTMARE_ROOM, 	SpriteResourceID.NIGHTMARE_GUILLOTINE, 	96, 160, 	new int[]{0, 96, 96, 64}),
	NIGHTMARE_IRON_MAIDEN(	3, 	RoomType.NIGHTMARE_ROOM, 	SpriteResourceID.NIGHTMARE_IRON_MAIDEN, 64, 128, 	new int[]{0, 64, 64, 64}),
	;
	
	private int index;
	private RoomType roomType;
	private SpriteResourceID spriteResource;
	private int width;
	private int height;
	private int[] hitRect;

	private ObstacleType(int index, RoomType roomType, SpriteResourceID spriteResource, int width, int height, int[] hitRect) {
		this.index = index;
		this.roomType = roomType;
		this.spriteResource = spriteResource;
		this.width = width;
		this.height = height;
		// The array is stored as given, so every use of this constant shares it.
		this.hitRect = hitRect;
	}
	
	/**
	 * Indices run 0..3 within each room type.
	 */
	public static ObstacleType getValueForIndex(final RoomType roomType, final int index) {
		
		// Scans all sixteen constants in declaration order; a room type with no obstacles, or an
		// index outside the ones declared for it, gives null.
		for (ObstacleType type : ObstacleType.values()) {
			if ((type.getRoomType() == roomType) && (type.getIndex() == index)) {
				return type;
			}
		}
		
		return null;
	}
	
	public int getIndex() {
		return index;
	}

	public RoomType getRoomType() {
		return roomType;
	}

	public SpriteResourceID getSpriteResource() {
		return spriteResource;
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
	
}

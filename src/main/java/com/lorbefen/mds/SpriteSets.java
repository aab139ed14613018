package com.lorbefen.mds;

import com.lorbefen.mds.engine.sprite.SpriteSetInfo;

/**
 * Sheet layouts. Each lays its frames left to right in one row, frame 0 at the left edge.
 */
public enum SpriteSets implements SpriteSetInfo {
    /**
     * Player frames are 64x96, the box GameLoop centres scaled player sprites on. Sideways slashes
     * are 48 px wider for the sword, which the left slash is drawn 48 px further left to reach.
     */
    PLAYER_ANIM_1 (1, 64, 96),
    PLAYER_ANIM_2 (2, 64, 96),
    PLAYER_ANIM_3 (3, 64, 96),
    PLAYER_ANIM_6 (6, 64, 96),
    PLAYER_ANIM_SLASH_6 (6, 112, 96),
    PLAYER_SHADOW (1, 64, 16),

    FULL_SCREEN (1, 1024, 768),
    /**
     * GameLoop draws the enter banner at (59, 704) and the instructions at (240, 224), both
     * centred across the screen.
     */
    TITLE_ENTER (1, 906, 64),
    INSTRUCTIONS (1, 544, 320),

    PORTAL (4, 64, 64),

    /**
     * Frame 0 is the closed door and frame 1 the open one. The padlock sits at the middle of its
     * door, as GameLoop places it.
     */
    HORI_DOOR (2, 192, 64),
    VERT_DOOR (2, 64, 200),
    PADLOCK (1, 32, 32),

    /**
     * One frame for each entry of TrapType's animation frames.
     */
    TRAP_FLOOR_SPIKES (3, 96, 96),
    TRAP_FLOOR_TENTACLES (8, 96, 96),

    /**
     * Sizes as the monster sheets are named; MonsterType.getAnimList picks from these frames.
     */
    MONSTER_BEHOLDER (4, 64, 64),
    MONSTER_SLIME (3, 65, 65),
    MONSTER_BOSS (2, 550, 399),
    MONSTER_HIT_GLITCH (10, 32, 32),

    ITEM (1, 64, 64),

    TECH_BLUE_SPIRE (1, 64, 128),
    TECH_RED_SPIRE (1, 64, 128),
    TECH_HOLOGRAM (1, 96, 128),
    TECH_PURPLE_ORB (1, 64, 64),

    HOSP_BED (1, 128, 96),
    HOSP_CHAIR (1, 64, 96),
    HOSP_MEDBOX (1, 64, 64),
    HOSP_PLANT (1, 64, 96),

    ORGANIC_BLOB (1, 96, 64),
    ORGANIC_EYE (1, 64, 64),
    ORGANIC_FACE (1, 96, 96),
    ORGANIC_GUTS (1, 128, 64),

    NIGHTMARE_BARREL (1, 64, 96),
    NIGHTMARE_CANDELABRA (1, 64, 128),
    NIGHTMARE_GUILLOTINE (1, 96, 160),
    NIGHTMARE_IRON_MAIDEN (1, 64, 128),
    ;

    private int spriteCount;
    private int[] spriteInfo;

    SpriteSets(int spriteCount, int width, int height) {
        this.spriteCount = spriteCount;
        spriteInfo = new int[spriteCount * 4];
        for (int i = 0; i < spriteCount; i++) {
            spriteInfo[i * 4] = i * width;
            spriteInfo[i * 4 + 2] = width;
            spriteInfo[i * 4 + 3] = height;
        }
    }

    @Override
    public int getSpriteCount() {
        return spriteCount;
    }

    @Override
    public int[] getSpriteInfo() {
        return spriteInfo;
    }
}

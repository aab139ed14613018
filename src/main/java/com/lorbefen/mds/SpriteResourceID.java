/*
 * Lists every image the game loads, pairing each relative file path with a SpriteSetInfo that says
 * how the image is cut into sprites. The enum implements both ResourceID and SpriteSetInfo:
 * getFilename returns the stored path, while getSpriteCount and getSpriteInfo forward to the
 * paired info object, so any constant serves as both a file to load and its own sprite layout.
 * Player entries come in pairs of a base sheet and a mask sheet with the same sprite set, and each
 * room theme repeats one door and padlock pattern.
 */
package com.lorbefen.mds;

import com.lorbefen.mds.engine.resource.ResourceID;
import com.lorbefen.mds.engine.sprite.SpriteSetInfo;

public enum SpriteResourceID implements ResourceID, SpriteSetInfo {
    /**
     * Standing sheets; the forward one uses the six-frame set, the only standing set with more
     * than one frame.
     */
    PLAYER_STAND_FORWARD ("player_stand/forward.png", SpriteSets.PLAYER_ANIM_6),
    PLAYER_STAND_BACK ("player_stand/back.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_STAND_LEFT ("player_stand/left.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_STAND_RIGHT ("player_stand/right.png", SpriteSets.PLAYER_ANIM_1),
    
    /**
     * Each mask sheet uses the same sprite set as its base sheet so frame indices line up between
     * the pair; changing one set without the other would put them out of step.
     */
    PLAYER_STAND_FORWARD_MASK ("player_stand/forward-mask.png", SpriteSets.PLAYER_ANIM_6),
    PLAYER_STAND_BACK_MASK ("player_stand/back-mask.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_STAND_LEFT_MASK ("player_stand/left-mask.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_STAND_RIGHT_MASK ("player_stand/right-mask.png", SpriteSets.PLAYER_ANIM_1),
    
    /**
     * Walk sheets use three-frame sets, in step with the 0, 1, 2 walk cycle in Player.animate.
     */
    PLAYER_WALK_FORWARD ("player_walk/forward.png", SpriteSets.PLAYER_ANIM_3),
    PLAYER_WALK_BACK ("player_walk/back.png", SpriteSets.PLAYER_ANIM_3),
    PLAYER_WALK_LEFT ("player_walk/left.png", SpriteSets.PLAYER_ANIM_3),
    PLAYER_WALK_RIGHT ("player_walk/right.png", SpriteSets.PLAYER_ANIM_3),

    PLAYER_WALK_FORWARD_MASK ("player_walk/forward-mask.png", SpriteSets.PLAYER_ANIM_3),
    PLAYER_WALK_BACK_MASK ("player_walk/back-mask.png", SpriteSets.PLAYER_ANIM_3),
    PLAYER_WALK_LEFT_MASK ("player_walk/left-mask.png", SpriteSets.PLAYER_ANIM_3),
    PLAYER_WALK_RIGHT_MASK ("player_walk/right-mask.png", SpriteSets.PLAYER_ANIM_3),
    
    /**
     * Hit poses are single-frame in every direction.
     */
    PLAYER_HIT_FORWARD ("player_hit/hit-forward.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_HIT_BACK ("player_hit/hit-back.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_HIT_LEFT ("player_hit/hit-left.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_HIT_RIGHT ("player_hit/hit-right.png", SpriteSets.PLAYER_ANIM_1),
    
    PLAYER_HIT_FORWARD_MASK ("player_hit/hit-forward-mask.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_HIT_BACK_MASK ("player_hit/hit-back-mask.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_HIT_LEFT_MASK ("player_hit/hit-left-mask.png", SpriteSets.PLAYER_ANIM_1),
    PLAYER_HIT_RIGHT_MASK ("player_hit/hit-right-mask.png", SpriteSets.PLAYER_ANIM_1),
    
    /**
     * Forward and back slashes use a two-frame set and left and right a six-frame set, the same
     * counts Player.animate steps through for vertical and horizontal slashes.
     */
    PLAYER_SLASH_FORWARD ("player_slash/forward.png", SpriteSets.PLAYER_ANIM_2),
    PLAYER_SLASH_BACK ("player_slash/back.png", SpriteSets.PLAYER_ANIM_2),
    PLAYER_SLASH_LEFT ("player_slash/left.png", SpriteSets.PLAYER_ANIM_SLASH_6),
    PLAYER_SLASH_RIGHT ("player_slash/right.png", SpriteSets.PLAYER_ANIM_SLASH_6),
    
    PLAYER_SLASH_FORWARD_MASK ("player_slash/forward-mask.png", SpriteSets.PLAYER_ANIM_2),
    PLAYER_SLASH_BACK_MASK ("player_slash/back-mask.png", SpriteSets.PLAYER_ANIM_2),
    PLAYER_SLASH_LEFT_MASK ("player_slash/left-mask.png", SpriteSets.PLAYER_ANIM_SLASH_6),
    PLAYER_SLASH_RIGHT_MASK ("player_slash/right-mask.png", SpriteSets.PLAYER_ANIM_SLASH_6),

    /**
     * A single shadow sheet with no direction variants.
     */
    PLAYER_SHADOW ("shadow.png", SpriteSets.PLAYER_SHADOW),
    
    /**
     * TITLE shares the FULL_SCREEN set with the backgrounds and glitch images, while the enter
     * prompt and instructions each have their own set.
     */
    TITLE ("Title screen2.png", SpriteSets.FULL_SCREEN),
    TITLE_ENTER ("splash/title_enter2.png", SpriteSets.TITLE_ENTER),
    INSTRUCTIONS ("splash/Instructions3.png", SpriteSets.INSTRUCTIONS),
    
    /**
     * One full-screen background per room theme: tech, hospital, organic and nightmare.
     */
    BACKGROUND_TECH_01 ("background_tech_01.jpg", SpriteSets.FULL_SCREEN),
    BACKGROUND_HOSPITAL_01 ("background_hospital_01.jpg", SpriteSets.FULL_SCREEN),
    BACKGROUND_ORGANIC_01 ("background_organic_01.jpg", SpriteSets.FULL_SCREEN),
    BACKGROUND_NIGHTMARE_01 ("background_nightmare_01.jpg", SpriteSets.FULL_SCREEN),
    
    /**
     * The portal sheet has its own PORTAL set.
     */
    PORTAL ("rooms/glitchportal.png", SpriteSets.PORTAL),
    
    /**
     * Full-screen glitch images share one set, so a change to FULL_SCREEN alters how all of them
     * and the backgrounds are cut.
     */
    BIG_GLITCH_01 ("glitch/big01.png", SpriteSets.FULL_SCREEN),
    BIG_GLITCH_02 ("glitch/big02.png", SpriteSets.FULL_SCREEN),
    BIG_GLITCH_03 ("glitch/big03.png", SpriteSets.FULL_SCREEN),
    BIG_GLITCH_04 ("glitch/big04.png", SpriteSets.FULL_SCREEN),
    BIG_GLITCH_05 ("glitch/big05.png", SpriteSets.FULL_SCREEN),
    
    CAR_GLITCH ("glitch/car.png", SpriteSets.FULL_SCREEN),
    DADISBAD_GLITCH ("glitch/dadisbad.jpg", SpriteSets.FULL_SCREEN),
    DADISBAD_GLITCH_02 ("glitch/dadisbad2.jpg", SpriteSets.FULL_SCREEN),
    
    /**
     * Door file suffixes run clockwise from the top: 00 top, 01 right, 02 bottom, 03 left; top and
     * bottom doors use HORI_DOOR and left and right use VERT_DOOR, and every theme's doors and
     * padlocks below follow the same suffix order.
     */
    DOOR_HOSPITAL_TOP ("rooms/background_hospital_doors_00.png", SpriteSets.HORI_DOOR),
    DOOR_HOSPITAL_BOTTOM ("rooms/background_hospital_doors_02.png", SpriteSets.HORI_DOOR),
    DOOR_HOSPITAL_LEFT ("rooms/background_hospital_doors_03.png", SpriteSets.VERT_DOOR),
    DOOR_HOSPITAL_RIGHT ("rooms/background_hospital_doors_01.png", SpriteSets.VERT_DOOR),
    
    /**
     * All four padlock sides share the PADLOCK set, unlike doors, which split by orientation.
     */
    PADLOCK_HOSPITAL_TOP ("rooms/background_hospital_padlock_00.png", SpriteSets.PADLOCK),
    PADLOCK_HOSPITAL_BOTTOM ("rooms/background_hospital_padlock_02.png", SpriteSets.PADLOCK),
    PADLOCK_HOSPITAL_LEFT ("rooms/background_hospital_padlock_03.png", SpriteSets.PADLOCK),
    PADLOCK_HOSPITAL_RIGHT ("rooms/background_hospital_padlock_01.png", SpriteSets.PADLOCK),
    
    /**
     * Tech doors and padlocks repeat the hospital pattern with the tech file prefix.
     */
    DOOR_TECH_TOP ("rooms/background_tech_doors_00.png", SpriteSets.HORI_DOOR),
    DOOR_TECH_BOTTOM ("rooms/background_tech_doors_02.png", SpriteSets.HORI_DOOR),
    DOOR_TECH_LEFT ("rooms/background_tech_doors_03.png", SpriteSets.VERT_DOOR),
    DOOR_TECH_RIGHT ("rooms/background_tech_doors_01.png", SpriteSets.VERT_DOOR),
    
    PADLOCK_TECH_TOP ("rooms/background_tech_padlock_00.png", SpriteSets.PADLOCK),
    PADLOCK_TECH_BOTTOM ("rooms/background_tech_padlock_02.png", SpriteSets.PADLOCK),
    PADLOCK_TECH_LEFT ("rooms/background_tech_padlock_03.png", SpriteSets.PADLOCK),
    PADLOCK_TECH_RIGHT ("rooms/background_tech_padlock_01.png", SpriteSets.PADLOCK),
    
    /**
     * Organic entries follow the same side-to-suffix mapping.
     */
    DOOR_ORGANIC_TOP ("rooms/background_organic_doors_00.png", SpriteSets.HORI_DOOR),
    DOOR_ORGANIC_BOTTOM ("rooms/background_organic_doors_02.png", SpriteSets.HORI_DOOR),
    DOOR_ORGANIC_LEFT ("rooms/background_organic_doors_03.png", SpriteSets.VERT_DOOR),
    DOOR_ORGANIC_RIGHT ("rooms/background_organic_doors_01.png", SpriteSets.VERT_DOOR),
    
    PADLOCK_ORGANIC_TOP ("rooms/background_organic_padlock_00.png", SpriteSets.PADLOCK),
    PADLOCK_ORGANIC_BOTTOM ("rooms/background_organic_padlock_02.png", SpriteSets.PADLOCK),
    PADLOCK_ORGANIC_LEFT ("rooms/background_organic_padlock_03.png", SpriteSets.PADLOCK),
    PADLOCK_ORGANIC_RIGHT ("rooms/background_organic_padlock_01.png", SpriteSets.PADLOCK),

    /**
     * Nightmare entries follow the same side-to-suffix mapping.
     */
    DOOR_NIGHTMARE_TOP ("rooms/background_nightmare_doors_00.png", SpriteSets.HORI_DOOR),
    DOOR_NIGHTMARE_BOTTOM ("rooms/background_nightmare_doors_02.png", SpriteSets.HORI_DOOR),
    DOOR_NIGHTMARE_LEFT ("rooms/background_nightmare_doors_03.png", SpriteSets.VERT_DOOR),
    DOOR_NIGHTMARE_RIGHT ("rooms/background_nightmare_doors_01.png", SpriteSets.VERT_DOOR),

    PADLOCK_NIGHTMARE_TOP ("rooms/background_nightmare_padlock_00.png", SpriteSets.PADLOCK),
    PADLOCK_NIGHTMARE_BOTTOM ("rooms/background_nightmare_padlock_02.png", SpriteSets.PADLOCK),
    PADLOCK_NIGHTMARE_LEFT ("rooms/background_nightmare_padlock_03.png", SpriteSets.PADLOCK),
    PADLOCK_NIGHTMARE_RIGHT ("rooms/background_nightmare_padlock_01.png", SpriteSets.PADLOCK),

    TRAP_FLOOR_SPIKES ("traps/trap_floor_spikes.png", SpriteSets.TRAP_FLOOR_SPIKES),
    TRAP_FLOOR_TENTACLES ("traps/trap_floor_tentacles.png", SpriteSets.TRAP_FLOOR_TENTACLES),
    /**
     * The trapdoor reuses the spikes sprite set, so editing TRAP_FLOOR_SPIKES also changes how the
     * trapdoor sheet is cut.
     */
    TRAP_TRAPDOOR ("traps/trap_floor_trapdoor.png", SpriteSets.TRAP_FLOOR_SPIKES),

    /**
     * The beholder keeps all directions in one sheet, whereas the slime has a separate sheet per
     * direction on one shared set.
     */
    MONSTER_BEHOLDER ("monsters/beholder front right left back 64x64.png", SpriteSets.MONSTER_BEHOLDER),
    
    MONSTER_SLIME_FORWARD ("monsters/slime forward 65x65.png", SpriteSets.MONSTER_SLIME),
    MONSTER_SLIME_BACK ("monsters/slime back 65x65.png", SpriteSets.MONSTER_SLIME),
    MONSTER_SLIME_LEFT ("monsters/slime left 65x65.png", SpriteSets.MONSTER_SLIME),
    MONSTER_SLIME_RIGHT ("monsters/slime right 65x65.png", SpriteSets.MONSTER_SLIME),
    
    /**
     * The boss has one sheet with its own set.
     */
    MONSTER_BOSS ("monsters/boss550x399.png", SpriteSets.MONSTER_BOSS),
    
    /**
     * Shown as a glitch image but cut by its own set rather than FULL_SCREEN.
     */
    MONSTER_HIT_GLITCH ("glitch/monster_hit.png", SpriteSets.MONSTER_HIT_GLITCH),
    
    PROZA_PILL ("items/proza.png", SpriteSets.ITEM),
    
    /**
     * Obstacles: four per theme, each with its own sprite set.
     */
    TECH_BLUE_SPIRE ("obstacles/tech/blueSpire.png", SpriteSets.TECH_BLUE_SPIRE),
    TECH_RED_SPIRE ("obstacles/tech/redSpire.png", SpriteSets.TECH_RED_SPIRE),
    TECH_HOLOGRAM ("obstacles/tech/hologram.png", SpriteSets.TECH_HOLOGRAM),
    TECH_PURPLE_ORB ("obstacles/tech/purpleOrb.png", SpriteSets.TECH_PURPLE_ORB),
    
    HOSPITAL_BED ("obstacles/hospital/bed.png", SpriteSets.HOSP_BED),
    HOSPITAL_CHAIR ("obstacles/hospital/electricChair.png", SpriteSets.HOSP_CHAIR),
    HOSPITAL_MEDBOX ("obstacles/hospital/medBox.png", SpriteSets.HOSP_MEDBOX),
    HOSPITAL_PLANT ("obstacles/hospital/plant.png", SpriteSets.HOSP_PLANT),
    
    ORGANIC_BLOB("obstacles/organic/floorBlob.png", SpriteSets.ORGANIC_BLOB), 
    ORGANIC_EYE ("obstacles/organic/floorEye.png", SpriteSets.ORGANIC_EYE),
    ORGANIC_FACE ("obstacles/organic/floorFace.png", SpriteSets.ORGANIC_FACE),
    ORGANIC_GUTS ("obstacles/organic/guts.png", SpriteSets.ORGANIC_GUTS),
    
    NIGHTMARE_BARREL ("obstacles/nightmare/barrel.png", SpriteSets.NIGHTMARE_BARREL),
    NIGHTMARE_CANDELABRA ("obstacles/nightmare/candelabra.png", SpriteSets.NIGHTMARE_CANDELABRA),
    NIGHTMARE_GUILLOTINE ("obstacles/nightmare/guillotine.png", SpriteSets.NIGHTMARE_GUILLOTINE),
    NIGHTMARE_IRON_MAIDEN ("obstacles/nightmare/ironMaiden.png", SpriteSets.NIGHTMARE_IRON_MAIDEN),
    /**
     * The lone semicolon ends the constant list; the trailing comma before it is allowed.
     */
    ;

    private String filename;
    /**
     * Layout object this constant forwards to; the SpriteSetInfo side of the enum is pure
     * delegation.
     */
    private SpriteSetInfo info;

    SpriteResourceID(String filename, SpriteSetInfo info) {
        this.filename = filename;
        this.info = info;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    /**
     * Returns 0 rather than failing if an entry was built with a null info; every entry listed
     * here passes a SpriteSets constant.
     */
    @Override
    public int getSpriteCount() {
        if (info != null) {
            return info.getSpriteCount();
        }
        return 0;
    }

    @Override
    public int[] getSpriteInfo() {
        if (info != null) {
            return info.getSpriteInfo();
        }
        return null;
    }
}

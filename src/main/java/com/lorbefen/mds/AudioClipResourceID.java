/*
 * Names each short sound effect the game plays and maps it to its wav file path, returned through
 * the ResourceID getFilename method so a loader can fetch any clip by constant.
 */
package com.lorbefen.mds;

import com.lorbefen.mds.engine.resource.ResourceID;

public enum AudioClipResourceID implements ResourceID {
	FOOTSTEP1 ("audio/footstep01.wav"),
	FOOTSTEP2 ("audio/footstep02.wav"),
	
	SPIKE_IN ("audio/spike-in.wav"),
	SPIKE_OUT ("audio/spike-out.wav"),
	TRAPDOOR ("audio/trapdoor.wav"),
	TENTACLES ("audio/tentacles.wav"),
	
	GLITCH ("audio/glitch01.wav"),
	
	DEATH_MONSTER1 ("audio/death-misc.wav"),
	DEATH_MONSTER2 ("audio/death-slimes.wav"),
	DEATH_BOSS ("audio/death-boss.wav"),
	KEY_HIT("audio/key-hit.wav"),
	KEY_SWING("audio/key-swing.wav");

    /**
     * Set once by the constructor from the path written beside each constant.
     */
    private String filename;

    AudioClipResourceID(String filename) {
        this.filename = filename;
    }

    @Override
    public String getFilename() {
        return filename;
    }
}

/*
 * Names the music and ambience tracks, mp3 files kept apart from the wav effects in
 * AudioClipResourceID, and returns each one's path through ResourceID.
 */
package com.lorbefen.mds;

import com.lorbefen.mds.engine.resource.ResourceID;

public enum AudioStreamResourceID implements ResourceID {
    AMBIENT01 ("audio/ambient01.mp3"),
    TITLE_MUSIC ("audio/sample.artist - vezi-plat.mp3"),
    GAME_MUSIC ("audio/thingchipped.mp3");

    private String filename;

    AudioStreamResourceID(String filename) {
        this.filename = filename;
    }

    @Override
    public String getFilename() {
        return filename;
    }
}

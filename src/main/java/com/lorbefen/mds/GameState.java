/*
 * Game phases: title, start, room exits per direction, room entry, play, death and win.
 */
package com.lorbefen.mds;

public enum GameState {
	GOING_TO_TITLE_SCREEN,
	TITLE_SCREEN,
	START_GAME,
	EXIT_ROOM_RIGHT,
	EXIT_ROOM_LEFT,
	EXIT_ROOM_UP,
	EXIT_ROOM_DOWN,
	ENTER_ROOM,
	PLAYING,
	DEATH,
	WIN,
}

/*
 * Drives a real game through GameHarness one frame of update and redraw at a time, and checks each
 * behaviour by reading GameLoop, Player, Monster and Engine state. Every test starts its own game
 * at the title screen. Chance is held out by stripping room (0,0) of traps and obstacles and by
 * lowering the static GameLoop.MAX_MONSTERS to stop spawns. Because that static outlives each
 * test, tearDown sets it back to 8 before the game is disposed.
 */
package com.lorbefen.mds;

import static com.lorbefen.mds.GameHarness.get;
import static com.lorbefen.mds.GameHarness.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorbefen.mds.engine.audio.AudioClip;
import com.lorbefen.mds.engine.sprite.SpriteSet;
import com.lorbefen.mds.level.Door;
import com.lorbefen.mds.level.Item;
import com.lorbefen.mds.level.Monster;
import com.lorbefen.mds.level.MonsterType;
import com.lorbefen.mds.level.Obstacle;
import com.lorbefen.mds.level.ObstacleType;
import com.lorbefen.mds.level.Room;
import com.lorbefen.mds.level.Trap;
import com.lorbefen.mds.level.TrapType;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * One test for each thing the game does, through a real GameLoop and Engine.
 */
public class GameJobsTest {

   /**
    * Set by each test and disposed in tearDown, so the window and streams close even when an
    * assertion fails.
    */
   private GameHarness game;

   @After
   public void tearDown() throws Exception {
      // Without this, a test that lowered the static limit would leave it lowered for the next
      // test.
      GameLoop.MAX_MONSTERS = 8;
      // Stays null when a test threw before atTitle returned.
      if (game != null) {
         game.dispose();
      }
   }

   private boolean playing(String clipField) throws Exception {
      // Fetches the clip the loop holds under that field name and asks the engine's mixer whether
      // it is sounding now.
      return game.engine.getMixer().isClipPlaying((AudioClip)get(game.loop, clipField));
   }

   private Monster[] monsters() throws Exception {
      return (Monster[])get(game.loop, "monsters");
   }

   /** Room (0,0) with no traps or obstacles, and no monster spawns, so chance stays out. */
   private Room quietFirstRoom() throws Exception {
      // Zero stops every spawn; the slash and spawn tests raise it back to 8 before startPlaying
      // so the monster slots exist.
      GameLoop.MAX_MONSTERS = 0;
      Room room = game.room(0, 0);
      room.setTraps(new Trap[0]);
      room.setObstacles(new Obstacle[0]);
      return room;
   }

   /** A trap under the player's start at (512, 384), its feet at (512, 448, 64, 32). */
   private Trap trapUnderPlayer() throws Exception {
      Trap trap = new Trap(TrapType.FLOOR_SPIKES);
      trap.setScreenX(500);
      trap.setScreenY(420);
      // quietFirstRoom empties the room first, so this trap is the only one in it.
      quietFirstRoom().setTraps(new Trap[] { trap });
      return trap;
   }

   @Test
   public void startShowsTheTitleAndPlaysItsMusicOnce() throws Exception {
      game = GameHarness.atTitle();
      game.frame();

      // assertSame shows the title image is the same object the engine's sprite store caches.
      assertSame(get(game.loop, "titleScreen"),
            game.engine.getSpriteSetResourceStore().getResource(SpriteResourceID.TITLE));
      assertNotNull(get(game.loop, "titleEnter"));
      // The title music plays with looping false, where the game music is checked below with true.
      assertTrue(game.playingStream("titleMusicStream", false));
      assertFalse(game.loopExiting());
   }

   @Test
   public void escapeOnTheTitleEndsTheLoop() throws Exception {
      game = GameHarness.atTitle();
      // Pressed but never released: one frame on the title with Escape down is enough to set
      // exitLoop.
      game.key(KeyEvent.VK_ESCAPE, true);
      game.frame();

      assertTrue(game.loopExiting());
   }

   @Test
   public void closingTheWindowEndsTheLoop() throws Exception {
      game = GameHarness.atTitle();
      Frame frame = (Frame)get(game.engine.getMainWindow(), "window");
      // No frame is stepped after the event, so the window's own listener sets exitLoop.
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));

      assertTrue(game.loopExiting());
   }

   @Test
   public void spaceStartsAGameInRoomZeroUnderTheInstructions() throws Exception {
      game = GameHarness.atTitle();
      // Kept so that, once play starts, it can be compared with what the store then returns for
      // the title.
      SpriteSet title = (SpriteSet)get(game.loop, "titleScreen");
      game.tap(KeyEvent.VK_SPACE);
      game.runUntil(GameState.PLAYING);
      game.frame();

      assertEquals(true, get(game.loop, "showingInstructions"));
      assertEquals(0, game.player().getRoomX());
      assertEquals(0, game.player().getRoomY());
      // levelMap has four columns; the boss test searches columns and rows 2..3 of it.
      assertEquals(4, ((Room[][])get(game.loop, "levelMap")).length);
      assertTrue(game.room(0, 0).isEntered());
      assertNotNull(get(game.loop, "deathBossClip"));
      assertNotNull(get(game.loop, "playerSlashRightMaskSprites"));
      // The title's images are dropped from the store during play.
      assertNotSame(title, game.engine.getSpriteSetResourceStore().getResource(SpriteResourceID.TITLE));
      assertTrue(game.playingStream("gameMusicStream", true));
      assertFalse(game.playingStream("titleMusicStream", false));

      // Nothing moves while the instructions are up.
      game.key(KeyEvent.VK_RIGHT, true);
      game.frames(3);
      // 512 is the start x, unchanged after three frames with Right held under the instructions.
      assertEquals(512, game.player().getPositionX());
      game.key(KeyEvent.VK_RIGHT, false);
      // Right is released first, so the Space tap alone closes the instructions.
      game.tap(KeyEvent.VK_SPACE);
      assertEquals(false, get(game.loop, "showingInstructions"));
   }

   @Test
   public void arrowsAccelerateTheWalkAndObstaclesStopIt() throws Exception {
      game = GameHarness.atTitle();
      Room room = quietFirstRoom();
      // Index 0 of the room's own type gives an obstacle whichever room type (0,0) got.
      Obstacle obstacle = new Obstacle(ObstacleType.getValueForIndex(room.getRoomType(), 0));
      int[] hit = obstacle.getObstacleType().getHitRect();
      // Subtracting the hit offsets puts the blocking rectangle's left edge at x 660 and its top
      // at y 448, the row of the player's feet.
      obstacle.setScreenX(660 - hit[0]);
      obstacle.setScreenY(448 - hit[1]);
      room.setObstacles(new Obstacle[] { obstacle });
      game.startPlaying();
      Player player = game.player();

      game.key(KeyEvent.VK_RIGHT, true);
      game.frame();
      // The walk speeds up while held: 4 after the first frame, 8 after four.
      assertEquals(4, player.getVelocityX());
      assertEquals(Player.FACING_RIGHT, player.getFacingDir());
      assertTrue(playing("footsteps1Clip"));
      game.frames(3);
      assertEquals(8, player.getVelocityX());
      game.frames(20);
      // The player's 64-wide box must end at or before 660 yet have passed 560, so it walked up to
      // the obstacle and stopped there.
      assertTrue("stopped by the obstacle at 660, was at " + player.getPositionX(),
            player.getPositionX() + 64 <= 660 && player.getPositionX() > 560);

      game.key(KeyEvent.VK_RIGHT, false);
      game.frames(4);
      assertEquals(0, player.getVelocityX());
      assertFalse(player.isMoving());
      assertEquals(Player.FACING_RIGHT, player.getFacingDir());
   }

   @Test
   public void aSlashKillsTheMonsterInTheSwordBoxForAKey() throws Exception {
      game = GameHarness.atTitle();
      quietFirstRoom();
      GameLoop.MAX_MONSTERS = 8;
      game.startPlaying();
      // Slots for the slime, and no spawns to take the one it leaves.
      GameLoop.MAX_MONSTERS = 0;
      Monster slime = new Monster(MonsterType.SLIME, false);
      // Its hit rectangle over the sword box below the player, (512, 448, 64, 32).
      slime.setScreenX(504);
      // With the slime's hit offsets 8 and 24, (504, 424) puts its rectangle at x 512..561 and y
      // 448..489, overlapping the sword box.
      slime.setScreenY(424);
      monsters()[1] = slime;

      game.key(KeyEvent.VK_SPACE, true);
      game.frame();
      assertEquals(Player.STATUS_SLASHING, game.player().getStatus());
      assertTrue(playing("keySwingClip"));
      game.frame();
      // The hit lands on the second frame of the swing and sets a reaction count of 8.
      assertEquals(8, slime.getHitReactCount());
      assertTrue(playing("keyHitClip"));
      game.key(KeyEvent.VK_SPACE, false);
      // Up to 12 frames for the reaction to run out and the slot to clear; the asserts below tell
      // a death from a timeout.
      for (int i = 0; i < 12 && monsters()[1] != null; i++) {
         game.frame();
      }

      assertNull(monsters()[1]);
      assertFalse(slime.isAlive());
      assertTrue(playing("deathSlimeClip"));
      float[] key = game.player().getKeyColor();
      // contains uses equals, which for float arrays compares identity, so the key must be one of
      // the four Player constants themselves.
      assertTrue(Arrays.asList(Player.KEY_BLUE, Player.KEY_GREEN, Player.KEY_RED, Player.KEY_YELLOW).contains(key));
   }

   @Test
   public void monstersSpawnAtPortalsChaseAndHurt() throws Exception {
      game = GameHarness.atTitle();
      quietFirstRoom();
      GameLoop.MAX_MONSTERS = 8;
      game.startPlaying();
      // A spawn during startPlaying may have moved off its corner since.
      set(game.loop, "monsters", new Monster[GameLoop.MAX_MONSTERS]);

      Monster spawned = null;
      // Spawning is left to chance, bounded at 2000 frames; the last non-null slot seen in the
      // final scan is kept.
      for (int i = 0; i < 2000 && spawned == null; i++) {
         game.frame();
         for (Monster monster : monsters()) {
            spawned = monster != null ? monster : spawned;
         }
      }
      assertNotNull(spawned);
      List<String> corners = Arrays.asList("64,64", "896,64", "64,640", "896,640");
      // A spawn must sit exactly on one of the four corners: 64 or 896 across, 64 or 640 down.
      assertTrue(corners.contains(spawned.getScreenX() + "," + spawned.getScreenY()));

      set(game.loop, "monsters", new Monster[GameLoop.MAX_MONSTERS]);
      Monster beholder = new Monster(MonsterType.BEHOLDER, false);
      beholder.setScreenX(64);
      beholder.setScreenY(64);
      monsters()[0] = beholder;
      game.frames(10);
      // Ten frames from the top-left corner must move it right and down, toward the player's start
      // at (512, 384).
      assertTrue(beholder.getScreenX() > 64 && beholder.getScreenY() > 64);

      // Its hit rectangle on the player's feet.
      beholder.setScreenX(504);
      // With the beholder's hit offsets 8 and 8, its rectangle covers x 512..560 and y 448..496,
      // over the feet box (512, 448, 64, 32).
      beholder.setScreenY(440);
      game.player().setStatus(Player.STATUS_NORMAL);
      int health = game.player().getHealth();
      game.frame();
      // One frame of touching costs exactly 1 health and sets the monster-damage status.
      assertEquals(health - 1, game.player().getHealth());
      assertEquals(Player.STATUS_DAMAGED_BY_MONSTER, game.player().getStatus());
      assertTrue(playing("glitchClip"));
   }

   @Test
   public void anAnimatingTrapUnderThePlayerCostsThree() throws Exception {
      game = GameHarness.atTitle();
      Trap trap = trapUnderPlayer();
      game.startPlaying();

      // Traps start animating by chance; up to 3000 frames are stepped until this one does.
      for (int i = 0; i < 3000 && !trap.isAnimating(); i++) {
         game.frame();
      }

      assertTrue(trap.isAnimating());
      assertTrue(playing("spikeOutClip"));
      // The trap fired once with the player on it, costing 3 from MAX_HEALTH.
      assertEquals(Player.MAX_HEALTH - 3, game.player().getHealth());
      assertEquals(Player.STATUS_DAMAGED_BY_TRAP, game.player().getStatus());
   }

   @Test
   public void theKeyOfTheLocksColourOpensTheDoorToTheNextRoom() throws Exception {
      game = GameHarness.atTitle();
      quietFirstRoom();
      game.startPlaying();
      Player player = game.player();
      Door door = game.room(0, 0).getDoorWithOrientation(Door.RIGHT_DOOR);
      // (900, 300) is near the right wall; holding Right walks into the closed door, which stops
      // the player at x 928.
      player.setPositionX(900);
      player.setPositionY(300);

      // A key of the same colour values, but not the lock's own, leaves it shut at the wall.
      player.setKeyColor(door.getLockColor().clone());
      game.key(KeyEvent.VK_RIGHT, true);
      game.frames(5);
      assertTrue(door.isClosed());
      assertEquals(928, player.getPositionX());

      // The lock's own array opens it, where the clone with equal values did not, so key and lock
      // are matched by reference.
      player.setKeyColor(door.getLockColor());
      game.frame();
      assertFalse(door.isClosed());
      // Opening the door spends the key, leaving the white constant in its place.
      assertSame(Player.KEY_WHITE, player.getKeyColor());
      // Right stays held through ENTER_ROOM and is let go only once the room change is under way.
      game.runUntil(GameState.ENTER_ROOM);
      game.key(KeyEvent.VK_RIGHT, false);
      game.runUntil(GameState.PLAYING);
      game.frame();

      assertEquals(1, player.getRoomX());
      assertEquals(0, player.getRoomY());
      assertTrue(game.room(1, 0).isEntered());
      // Leaving a room clears its entered flag, so only the room the player is in counts as
      // entered.
      assertFalse(game.room(0, 0).isEntered());
      assertSame(game.engine.getSpriteSetResourceStore().getResource(game.room(1, 0).getRoomType().getBackgroundImageResource()),
            get(game.loop, "background"));
   }

   @Test
   public void aPillAppearsBelowEightHealthAndGivesEight() throws Exception {
      game = GameHarness.atTitle();
      quietFirstRoom();
      game.startPlaying();
      Player player = game.player();
      player.setHealth(5);
      @SuppressWarnings("unchecked")
      List<Item> items = (List<Item>)get(game.loop, "items");

      // The wait ends when a pill appears or health changes, bounded at 3000 frames.
      for (int i = 0; i < 3000 && items.isEmpty() && player.getHealth() == 5; i++) {
         game.frame();
      }
      if (!items.isEmpty()) {
         player.setPositionX(items.get(0).getScreenX());
         // The feet box starts 64 below the player's position (384 to 448), so y minus 64 puts the
         // feet on the item's top edge.
         player.setPositionY(items.get(0).getScreenY() - 64);
         game.frame();
      }

      // 5 plus the pill's 8 gives 13, and the pill is gone from the list once taken.
      assertEquals(13, player.getHealth());
      assertTrue(items.isEmpty());
   }

   @Test
   public void deathShowsFiftyFramesThenTheTitleAndAFreshStart() throws Exception {
      game = GameHarness.atTitle();
      Trap trap = trapUnderPlayer();
      game.startPlaying();
      Object map = get(game.loop, "levelMap");
      // With 3 health, the trap forced to animate on the next frame takes the player to 0.
      game.player().setHealth(3);
      game.player().setStatus(Player.STATUS_NORMAL);
      set(trap, "isAnimating", true);
      game.frame();

      assertEquals(GameState.DEATH, game.state());
      // Health is already back at MAX_HEALTH on the first frame of DEATH.
      assertEquals(Player.MAX_HEALTH, game.player().getHealth());
      int frames = 0;
      while (game.state() == GameState.DEATH) {
         game.frame();
         frames++;
      }
      // DEATH lasts exactly 50 frames before the state moves on.
      assertEquals(50, frames);
      game.runUntil(GameState.TITLE_SCREEN);

      game.tap(KeyEvent.VK_SPACE);
      game.runUntil(GameState.PLAYING);
      assertEquals(0, game.player().getRoomX());
      assertEquals(0, game.player().getRoomY());
      assertEquals(Player.MAX_HEALTH, game.player().getHealth());
      // Death keeps the map; only a win makes a new one.
      assertSame(map, get(game.loop, "levelMap"));
   }

   @Test
   public void theBossRoomsBossDiesToAWinAndANewGame() throws Exception {
      game = GameHarness.atTitle();
      Room[][] map = (Room[][])get(game.loop, "levelMap");
      int bossX = -1;
      int bossY = -1;
      // Only columns and rows 2..3 are searched for the boss room.
      for (int x = 2; x < 4; x++) {
         for (int y = 2; y < 4; y++) {
            if (map[x][y].isBossRoom()) {
               bossX = x;
               bossY = y;
            }
         }
      }
      Player player = game.player();
      // Setting the room before startPlaying makes play begin in the boss room.
      player.setRoomX(bossX);
      player.setRoomY(bossY);
      map[bossX][bossY].setTraps(new Trap[0]);
      game.startPlaying();

      // The boss is in slot 0; its spawns are awaited in slot 1.
      Monster boss = monsters()[0];
      assertSame(MonsterType.BOSS, boss.getMonsterType());
      Monster spawn = null;
      for (int i = 0; i < 500 && spawn == null; i++) {
         game.frame();
         spawn = monsters()[1];
      }
      assertTrue(spawn.isBossSpawn());
      int x = spawn.getScreenX();
      game.frame();
      // A boss spawn moves 6 pixels along x in one frame.
      assertEquals(6, Math.abs(spawn.getScreenX() - x));

      // Health 1 and one hit kill the boss without a fight.
      boss.setHealth(1);
      boss.hitMonster();
      game.runUntil(GameState.WIN);
      assertTrue(playing("deathBossClip"));
      game.runUntil(GameState.TITLE_SCREEN);

      // A win builds a new map and a new Player, unlike death, which keeps both.
      assertNotSame(map, get(game.loop, "levelMap"));
      assertNotSame(player, game.player());
      assertEquals(0, game.player().getRoomX());
      assertEquals(Player.MAX_HEALTH, game.player().getHealth());
   }

   @Test
   public void escapeInPlayReturnsToTheTitleWithoutQuitting() throws Exception {
      game = GameHarness.atTitle();
      game.startPlaying();

      // Held for about 150 ms: four frames at 25 a second.
      game.key(KeyEvent.VK_ESCAPE, true);
      game.frames(4);
      game.key(KeyEvent.VK_ESCAPE, false);
      game.frame();

      assertEquals(GameState.TITLE_SCREEN, game.state());
      // Escape during play leads back to the title and leaves exitLoop false.
      assertFalse(game.loopExiting());
      assertTrue(game.playingStream("titleMusicStream", false));

      // On the title, a tap of Escape then quits.
      game.tap(KeyEvent.VK_ESCAPE);
      assertTrue(game.loopExiting());
   }
}

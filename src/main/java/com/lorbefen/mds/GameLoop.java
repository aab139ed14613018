/*
 * Runs a room-by-room action game on a grid of rooms, with update and redraw splitting the work of
 * each frame. update advances the simulation and records the next state in nextGameState, while
 * redraw draws the frame, does the one-off work of passing states such as loading or releasing
 * sprite sets, and only then swaps the recorded state in. Passing states set gameState to null
 * inside redraw so their work runs once and update idles until the swap, so update must run before
 * redraw in each frame or the game stalls with no next state. During play, update moves the
 * player, traps and monsters, tests collisions, spawns monsters and pills and detects death. The
 * monsters slot array and the items list belong to the room in play and are replaced on each room
 * entry.
 */
package com.lorbefen.mds;

import com.lorbefen.mds.engine.Engine;
import com.lorbefen.mds.engine.EngineCallable;
import com.lorbefen.mds.engine.audio.AudioClip;
import com.lorbefen.mds.engine.audio.AudioStream;
import com.lorbefen.mds.engine.sprite.SpriteSet;
import com.lorbefen.mds.level.Door;
import com.lorbefen.mds.level.DoorType;
import com.lorbefen.mds.level.Item;
import com.lorbefen.mds.level.ItemType;
import com.lorbefen.mds.level.Monster;
import com.lorbefen.mds.level.MonsterType;
import com.lorbefen.mds.level.Obstacle;
import com.lorbefen.mds.level.PadlockType;
import com.lorbefen.mds.level.Room;
import com.lorbefen.mds.level.RoomType;
import com.lorbefen.mds.level.Trap;
import com.lorbefen.mds.level.TrapType;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

public class GameLoop implements EngineCallable {

   /**
    * Grid size in rooms. levelMap is indexed [x][y] with x below MAP_WIDTH and y below MAP_HEIGHT,
    * and the door and exit checks in processPlayerMovement use these bounds to keep the player's
    * room coordinates inside the grid. The fields are public, static and not final, so any change
    * must happen before resetGame builds a map.
    */
   public static int MAP_WIDTH = 4;
   public static int MAP_HEIGHT = 4;
   
   /**
    * Length of the monsters slot array made on each room entry. Spawning stops while this many
    * live monsters are present, and in a boss room slot 0 holds the boss.
    */
   public static int MAX_MONSTERS = 8;
   
   /**
    * Set by setEngine and used by every callback, so setEngine has to be called before init.
    */
   private Engine engine;
   
   /**
    * The title track is loaded once in init and restarted on each return to the title. The game
    * track is loaded on the first START_GAME and kept for later games.
    */
   private AudioStream titleMusicStream;
   private AudioStream gameMusicStream;
   
   /**
    * All clips are loaded together on the first START_GAME, guarded by gameMusicStream being null,
    * and are never removed from the store.
    */
   private AudioClip footsteps1Clip;
   
   private AudioClip spikeOutClip;
   private AudioClip spikeInClip;
   private AudioClip tentaclesClip;
   private AudioClip trapdoorClip;
   
   private AudioClip glitchClip;
   private AudioClip keySwingClip;
   private AudioClip keyHitClip;
   
   private AudioClip deathSlimeClip;
   private AudioClip deathMonsterClip;
   private AudioClip deathBossClip;
   
   /**
    * Player sprites come in pairs: a body set drawn untinted and a mask set drawn over it, tinted
    * with the player's key colour. All of them load on the first START_GAME, guarded by
    * playerStandForwardSprites being null.
    */
   private SpriteSet playerStandForwardSprites;
   private SpriteSet playerStandBackSprites;
   private SpriteSet playerStandLeftSprites;
   private SpriteSet playerStandRightSprites;
   private SpriteSet playerStandForwardMaskSprites;
   private SpriteSet playerStandBackMaskSprites;
   private SpriteSet playerStandLeftMaskSprites;
   private SpriteSet playerStandRightMaskSprites;
   
   private SpriteSet playerWalkForwardSprites;
   private SpriteSet playerWalkBackSprites;
   private SpriteSet playerWalkLeftSprites;
   private SpriteSet playerWalkRightSprites;
   private SpriteSet playerWalkForwardMaskSprites;
   private SpriteSet playerWalkBackMaskSprites;
   private SpriteSet playerWalkLeftMaskSprites;
   private SpriteSet playerWalkRightMaskSprites;
   
   private SpriteSet playerSlashForwardSprites;
   private SpriteSet playerSlashBackSprites;
   private SpriteSet playerSlashLeftSprites;
   private SpriteSet playerSlashRightSprites;
   private SpriteSet playerSlashForwardMaskSprites;
   private SpriteSet playerSlashBackMaskSprites;
   private SpriteSet playerSlashLeftMaskSprites;
   private SpriteSet playerSlashRightMaskSprites;
   
   private SpriteSet playerHitForwardSprites;
   private SpriteSet playerHitBackSprites;
   private SpriteSet playerHitLeftSprites;
   private SpriteSet playerHitRightSprites;
   private SpriteSet playerHitForwardMaskSprites;
   private SpriteSet playerHitBackMaskSprites;
   private SpriteSet playerHitLeftMaskSprites;
   private SpriteSet playerHitRightMaskSprites;
   
   private SpriteSet playerShadowSprites;
   
   private SpriteSet prozaPillSprites;
   
   /**
    * titleScreen doubles as the flag for the title load. START_GAME removes the title sprites and
    * nulls it, so each return to the title loads the title, instructions, glitch and win sets
    * again.
    */
   private SpriteSet titleScreen;
   private SpriteSet titleEnter;
   private SpriteSet instructions;
   private SpriteSet background;
   
   private SpriteSet monsterHitSprites;
   
   private SpriteSet portalSprites;
   
   /**
    * Five full-screen overlays, picked at random for low-health flicker and for each frame of the
    * death screen.
    */
   private SpriteSet[] glitchScreens;
   
   /**
    * Three full-screen images, one picked at random on every frame of the WIN state.
    */
   private SpriteSet[] winScreens;
   
   /**
    * Recreated only by resetGame, so a death or a return to the title by Escape keeps the same
    * player object and its state.
    */
   private Player player;
   
   /**
    * The state acted on this frame. Passing states set it to null inside redraw so their branch
    * runs only once. Because it is volatile, a write in one callback is visible to the other even
    * if the engine calls them on different threads.
    */
   private volatile GameState gameState;
   /**
    * The state update chose for the next frame. redraw copies it into gameState after endDisplay
    * and then clears it. The PLAYING draw branch also reads it, so that nothing is drawn on the
    * frame a room exit was chosen.
    */
   private GameState nextGameState;
   
   /**
    * Indexed [x][y]. The player's room coordinates select the room in play.
    */
   private Room[][] levelMap;
   /**
    * Slot array for the room in play, replaced by a new, empty array on each room entry. A slot
    * counts as free when it is null or its monster is no longer alive.
    */
   private Monster[] monsters;
   /**
    * Pickups for the room in play, replaced on each room entry. It never holds more than one pill,
    * because a pill spawns only while the list is empty.
    */
   private ArrayList<Item> items;
   
   /**
    * Frames left on the death and win screens. Each starts at 50, two seconds at the 25 frames per
    * second set in init, and its state ends on the frame it reaches zero.
    */
   private int deathScreenFrames;
   private int winScreenFrames;
   
   /**
    * Never reset in this class, so the instructions overlay appears only once for the life of this
    * object, not once per new game.
    */
   private boolean shownInstructions = false;
   /**
    * Set by redraw when it draws the overlay and cleared by update on a space press. While it is
    * set, the PLAYING branch of update runs no simulation.
    */
   private boolean showingInstructions;

   public void init() throws Exception {
      
      // The 50-frame death and win screens and every per-frame chance in update are counted
      // against this rate, not against elapsed time.
      engine.setFrameRate(25);
      // resetGame has to come first, because the first GOING_TO_TITLE_SCREEN redraw looks up the
      // player's room in levelMap.
      resetGame();
      // Loaded once here. The GOING_TO_TITLE_SCREEN branch in redraw starts it again on every
      // visit to the title.
      titleMusicStream = engine.getAudioStreamResourceStore().getResource(AudioStreamResourceID.TITLE_MUSIC);
      gameState = GameState.GOING_TO_TITLE_SCREEN;
      nextGameState = null;
   }

   /**
    * Runs one frame of logic for the current state and records any follow-up in nextGameState. It
    * changes gameState itself only through the swap at the end of redraw. All motion is counted in
    * frames; frameTime plays no part in it.
    */
   public void update(double frameTime) throws Exception {
      
      // null means redraw is handling a passing state, so update waits for the swap at the end of
      // redraw.
      if (gameState == null) {
         return;
      }
      else if (gameState == GameState.GOING_TO_TITLE_SCREEN) {
         // Streams are stopped here and again in the matching redraw branch, which then starts the
         // title track.
         engine.getMixer().stopAllStreams();
         nextGameState = GameState.TITLE_SCREEN;
      }
      else if (gameState == GameState.TITLE_SCREEN) {
         
         // spacePressed consumes this press, so space held into the game does not also slash on
         // the first play frame.
         if (spacePressed()) {
            nextGameState = GameState.START_GAME;
         }
         else if (engine.getMainWindow().getKeyboard().isKeyDown(KeyEvent.VK_ESCAPE)) {
            // The press that left play quits only once it has been let go.
            if (escapeAllowed) {
               engine.exitLoop();
            }
         }
         else {
            // Reached only on a frame with no fresh space press and Escape up. That is the frame
            // which re-arms Escape after the player lets go of it.
            escapeAllowed = true;
         }
      }
      else if (gameState == GameState.START_GAME) {
         // START_GAME, the four EXIT_ROOM states and ENTER_ROOM only chain to the next state here.
         // Their real work happens in redraw on the frame they are current.
         nextGameState = GameState.ENTER_ROOM;
      }
      else if ((gameState == GameState.EXIT_ROOM_RIGHT)) {
         nextGameState = GameState.ENTER_ROOM;
      }
      else if ((gameState == GameState.EXIT_ROOM_LEFT)) {
         nextGameState = GameState.ENTER_ROOM;
      }
      else if ((gameState == GameState.EXIT_ROOM_UP)) {
         nextGameState = GameState.ENTER_ROOM;
      }
      else if ((gameState == GameState.EXIT_ROOM_DOWN)) {
         nextGameState = GameState.ENTER_ROOM;
      }
      else if (gameState == GameState.ENTER_ROOM) {
         nextGameState = GameState.PLAYING;
      }
      else if (gameState == GameState.PLAYING) {
         // The first PLAYING frame still runs one simulation step, because redraw sets
         // showingInstructions only after that step.
         if (!showingInstructions) {
            processPlayerMovement();
            processTrapMovement();
            processMonsterMovement();
            checkCollisions();
            
            player.decrementStatusCount();
            
            // Health and room coordinates are reset before entering DEATH. The map is kept,
            // because only a win calls resetGame, so doors opened in this run stay open. The room
            // died in is released first, since GOING_TO_TITLE_SCREEN only sees the start room.
            if (player.getHealth() <= 0) {
               Room deathRoom = levelMap[player.getRoomX()][player.getRoomY()];
               releaseRoomResources(deathRoom);
               deathRoom.setEntered(false);
               player.setHealth(Player.MAX_HEALTH);
               // Only health and the room coordinates change here. The player's pixel position,
               // velocity and key colour carry over into room (0, 0).
               player.setRoomX(0);
               player.setRoomY(0);
               // This overwrites any room exit chosen earlier in the same frame, so no exit branch
               // runs for a room that has just been released here.
               nextGameState = GameState.DEATH;
               deathScreenFrames = 50;
            }
               
            Room room = levelMap[player.getRoomX()][player.getRoomY()];
                           
            //Create monsters.
            
            int liveMonsterCount = 0;
            // Counts occupied slots, meaning slots that are non-null and whose monster is still
            // alive.
            for (Monster monster : monsters) {
               if (monster != null && monster.isAlive()) {
                  ++liveMonsterCount;
               }
            }
            
            // The spawn chance per frame is 0.02, on average one spawn every 50 frames (two
            // seconds at 25 frames per second). In the boss room it is 0.1, on average one every
            // 10 frames.
            if ((liveMonsterCount < MAX_MONSTERS) && (Math.random() < (room.isBossRoom() ? 0.1 : 0.02) )) {
               
               // The type index is 0 or 1, each with even odds. The second argument is the room's
               // boss flag, whereas the boss built on room entry gets false.
               Monster monster = new Monster(MonsterType.getValueForIndex((int)(Math.random() * 2)), room.isBossRoom());
               
               if (room.isBossRoom()) {
                  // The boss always sits in slot 0, where the ENTER_ROOM branch of redraw places
                  // it.
                  Monster boss = monsters[0];
                  
                  // The boss slot is cleared on the frame the boss dies.
                  if (boss != null) {
                     // Spawns appear from the boss, horizontally at its centre and 32 pixels above
                     // its bottom edge. For example, a boss at (300, 200) with width 128 and
                     // height 160 gives (364, 328). When slot 0 is empty, the new monster keeps
                     // the position its constructor gave it.
                     monster.setScreenX(boss.getScreenX() + (boss.getMonsterType().getWidth() / 2));
                     monster.setScreenY(boss.getScreenY() + boss.getMonsterType().getHeight() - 32);
                  }
               }
               else {
                  // Outside the boss room a spawn appears at one of the four portal corners that
                  // redraw draws, (64,64), (896,64), (64,640) or (896,640), each with probability
                  // 0.25.
                  double corner = Math.random();
                  if (corner < 0.25) {
                     monster.setScreenX(64);
                     monster.setScreenY(64);
                  }
                  else if (corner < 0.5) {
                     monster.setScreenX(896);
                     monster.setScreenY(64);
                  }
                  else if (corner < 0.75) {
                     monster.setScreenX(64);
                     monster.setScreenY(640);
                  }
                  else {
                     monster.setScreenX(896);
                     monster.setScreenY(640);
                  }
               }
               
               // A free slot always exists at this point, because fewer than MAX_MONSTERS slots
               // are live. The lowest free slot is reused.
               for (int i = 0; i < monsters.length; ++i) {
                  if (monsters[i] == null || !monsters[i].isAlive()) {
                     monsters[i] = monster;
                     break;
                  }
               }
            }
            
            //Create item.
            
            if ((items.size() < 1) && (player.getHealth() < 8) && (Math.random() < 0.01)) {
               Item pill = new Item(ItemType.PROZA_PILL);
               // x falls in [64, 896) and y in [64, 640), the same area that the four corner
               // portals bound.
               pill.setScreenX((int)(Math.random() * 832) + 64);
               pill.setScreenY((int)(Math.random() * 576) + 64);
               pill.setItemSpriteSet(prozaPillSprites);
               items.add(pill);
            }
         }
         else {
            // spacePressed consumes the dismissing press, so holding space does not also slash on
            // the next play frame.
            if (spacePressed()) {
               showingInstructions = false;
               shownInstructions = true;
            }
         }
      }
      else if (gameState == GameState.DEATH) {
         // The transition is chosen on the frame the count reaches 0. redraw keeps showing glitch
         // screens until the swap takes effect.
         --deathScreenFrames;
         if (deathScreenFrames == 0) {
            nextGameState = GameState.GOING_TO_TITLE_SCREEN;
         }
      }
      else if (gameState == GameState.WIN) {
         // Unlike death, a win rebuilds the player and the map before going back to the title, so
         // the boss room is released before the old map goes.
         --winScreenFrames;
         if (winScreenFrames == 0) {
            releaseRoomResources(levelMap[player.getRoomX()][player.getRoomY()]);
            resetGame();
            nextGameState = GameState.GOING_TO_TITLE_SCREEN;
         }
      }
   }
   
   /**
    * Draws the frame for the current state between beginDisplay and endDisplay. For passing states
    * it also does their one-time work, then swaps in nextGameState. Sprite sets are fetched from
    * the engine's store here, either lazily into fields or per room on entry, and removed again
    * when a room is left or the title is closed.
    */
   public void redraw() throws Exception {
      
      engine.getMainWindow().getRenderer().beginDisplay();
      
      if (gameState == GameState.TITLE_SCREEN) {
         // The title-time sets load only while titleScreen is null. That holds on the first visit
         // and again after each START_GAME has removed the title sprites.
         if (titleScreen == null) {
            titleScreen = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.TITLE);
            titleEnter = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.TITLE_ENTER);
            instructions = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.INSTRUCTIONS);
            
            // Both arrays are rebuilt on each title load. Play indexes glitchScreens with random
            // values 0 to 4 and the win screen indexes winScreens with 0 to 2, so both arrays must
            // be filled before a game starts.
            glitchScreens = new SpriteSet[5];
            glitchScreens[0] = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.BIG_GLITCH_01);
            glitchScreens[1] = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.BIG_GLITCH_02);
            glitchScreens[2] = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.BIG_GLITCH_03);
            glitchScreens[3] = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.BIG_GLITCH_04);
            glitchScreens[4] = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.BIG_GLITCH_05);
            
            winScreens = new SpriteSet[3];
            winScreens[0] = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.CAR_GLITCH);
            winScreens[1] = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.DADISBAD_GLITCH);
            winScreens[2] = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.DADISBAD_GLITCH_02);
         }
         
         engine.getMainWindow().getRenderer().clear(Color.black);
         
         int x = 0;
         int y = 0;
         
         float alpha = 1f;
         
         // Title flicker: each frame has a 7.5 percent chance of a random alpha, plus a separate 1
         // percent chance each of shifting the image 0 to 7 pixels on x or on y.
         if (Math.random() < 0.075) {
            alpha = (float)Math.random();
         }
         if (Math.random() < 0.01) {
            x = (int)(Math.random() * 8);
         }
         if (Math.random() < 0.01) {
            y = (int)(Math.random() * 8);
         }
         
         engine.getMainWindow().getRenderer().draw(titleScreen.getSprite(0), x, y, alpha);
         // The long draw form is used the same way throughout: position, two scale factors, a
         // third value left at 0, then red, green, blue and alpha. Here the prompt text is drawn
         // untinted at 0.9 alpha.
         engine.getMainWindow().getRenderer().draw(titleEnter.getSprite(0), 59, 704, 1f, 1f, 0f, 1f, 1f, 1f, 0.9f);
      }
      else if (gameState == GameState.START_GAME) {
         // Nulling gameState makes this branch run once. update then idles, and the ENTER_ROOM
         // chosen in update's START_GAME branch is swapped in at the end of this call.
         gameState = null;
         engine.getMixer().stopAllStreams();
         // The whole audio group is loaded once and kept for later games, guarded by the null
         // check on gameMusicStream.
         if (gameMusicStream == null) {
            gameMusicStream = engine.getAudioStreamResourceStore().getResource(AudioStreamResourceID.GAME_MUSIC);
            footsteps1Clip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.FOOTSTEP1);
            spikeOutClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.SPIKE_OUT);
            spikeInClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.SPIKE_IN);
            tentaclesClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.TENTACLES);
            trapdoorClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.TRAPDOOR);
            
            glitchClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.GLITCH);
            keySwingClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.KEY_SWING);
            keyHitClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.KEY_HIT);
            
            deathSlimeClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.DEATH_MONSTER2);
            deathMonsterClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.DEATH_MONSTER1);
            deathBossClip = engine.getAudioClipResourceStore().getResource(AudioClipResourceID.DEATH_BOSS);
         }
         
         // The title sprites are removed when a game starts, and titleScreen is nulled so that the
         // title branch reloads them on return.
         engine.getSpriteSetResourceStore().removeResource(SpriteResourceID.TITLE);
         engine.getSpriteSetResourceStore().removeResource(SpriteResourceID.TITLE_ENTER);
         titleScreen = null;
         
         // Guarded by the first player set, so every player, pill, hit-glitch and portal set loads
         // together on the first game and stays loaded for every later one.
         if (playerStandForwardSprites == null) {
            playerStandForwardSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_STAND_FORWARD);
            playerStandBackSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_STAND_BACK);
            playerStandLeftSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_STAND_LEFT);
            playerStandRightSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_STAND_RIGHT);
            
            playerWalkForwardSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_WALK_FORWARD);
            playerWalkBackSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_WALK_BACK);
            playerWalkLeftSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_WALK_LEFT);
            playerWalkRightSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_WALK_RIGHT);
            
            playerStandForwardMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_STAND_FORWARD_MASK);
            playerStandBackMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_STAND_BACK_MASK);
            playerStandLeftMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_STAND_LEFT_MASK);
            playerStandRightMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_STAND_RIGHT_MASK);
            
            playerWalkForwardMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_WALK_FORWARD_MASK);
            playerWalkBackMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_WALK_BACK_MASK);
            playerWalkLeftMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_WALK_LEFT_MASK);
            playerWalkRightMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_WALK_RIGHT_MASK);
            
            playerShadowSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SHADOW);
            
            playerHitForwardSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_HIT_FORWARD);
            playerHitBackSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_HIT_BACK);
            playerHitLeftSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_HIT_LEFT);
            playerHitRightSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_HIT_RIGHT);
            
            playerHitForwardMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_HIT_FORWARD_MASK);
            playerHitBackMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_HIT_BACK_MASK);
            playerHitLeftMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_HIT_LEFT_MASK);
            playerHitRightMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_HIT_RIGHT_MASK);
            
            playerSlashForwardSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SLASH_FORWARD);
            playerSlashBackSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SLASH_BACK);
            playerSlashLeftSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SLASH_LEFT);
            playerSlashRightSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SLASH_RIGHT);
            
            playerSlashForwardMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SLASH_FORWARD_MASK);
            playerSlashBackMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SLASH_BACK_MASK);
            playerSlashLeftMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SLASH_LEFT_MASK);
            playerSlashRightMaskSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PLAYER_SLASH_RIGHT_MASK);
            
            prozaPillSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PROZA_PILL);
            
            monsterHitSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.MONSTER_HIT_GLITCH);
         
            portalSprites = engine.getSpriteSetResourceStore().getResource(SpriteResourceID.PORTAL);
         }
         
         engine.getMixer().playAudioStream(gameMusicStream, true);
      }
      else if (gameState == GameState.EXIT_ROOM_RIGHT) {
         // The room being left is released before the coordinate changes, because
         // releaseRoomResources reads that room's sprite sets and the shared monsters array.
         // processPlayerMovement has already wrapped the pixel position to the entry side. The
         // other three exit branches follow the same steps and differ only in the coordinate they
         // change.
         gameState = null;
         Room room = levelMap[player.getRoomX()][player.getRoomY()];
         releaseRoomResources(room);
         room.setEntered(false);
         player.setRoomX(player.getRoomX() + 1);
      }
      else if (gameState == GameState.EXIT_ROOM_LEFT) {
         gameState = null;
         Room room = levelMap[player.getRoomX()][player.getRoomY()];
         releaseRoomResources(room);
         room.setEntered(false);
         player.setRoomX(player.getRoomX() - 1);
      }
      else if (gameState == GameState.EXIT_ROOM_UP) {
         gameState = null;
         Room room = levelMap[player.getRoomX()][player.getRoomY()];
         releaseRoomResources(room);
         room.setEntered(false);
         player.setRoomY(player.getRoomY() - 1);
      }
      else if (gameState == GameState.EXIT_ROOM_DOWN) {
         gameState = null;
         Room room = levelMap[player.getRoomX()][player.getRoomY()];
         releaseRoomResources(room);
         room.setEntered(false);
         player.setRoomY(player.getRoomY() + 1);
      }
      else if (gameState == GameState.ENTER_ROOM) {
         // Loads every sprite set the room needs and hands them to its traps, obstacles and doors,
         // then resets the monster slots and the item list. setEntered marks the room as holding
         // resources, which GOING_TO_TITLE_SCREEN checks before releasing.
         gameState = null;
         Room room = levelMap[player.getRoomX()][player.getRoomY()];
         
         // The room type selects the background resource. releaseRoomResources removes the same ID
         // again when the room is left.
         background = engine.getSpriteSetResourceStore().getResource(room.getRoomType().getBackgroundImageResource());
         
         // Each trap, obstacle and door gets its set from the store by its type's resource ID, so
         // rooms whose parts share a type ask for the same IDs.
         for (Trap trap : room.getTraps()) {
            trap.setSpriteSet(engine.getSpriteSetResourceStore().getResource(trap.getTrapType().getSpriteResource()));
         }
         
         for (Obstacle obstacle : room.getObstacles()) {
            obstacle.setSpriteSet(engine.getSpriteSetResourceStore().getResource(obstacle.getObstacleType().getSpriteResource()));
         }
         
         for (Door door : room.getDoors()) {
            door.setDoorSpriteSet(engine.getSpriteSetResourceStore().getResource(door.getDoorType().getSpriteResource()));
            door.setPadlockSpriteSet(engine.getSpriteSetResourceStore().getResource(door.getPadlockType().getSpriteResource()));
         }
         
         // A fresh slot array drops any monsters left over from the previous room. Their sprites
         // were already released when that room was left.
         monsters = new Monster[MAX_MONSTERS];
         
         if (room.isBossRoom()) {
            // Each entry builds a new boss, so leaving the boss room and coming back starts a
            // fresh boss. Its four sets are loaded here, unlike spawns, which get theirs on first
            // draw.
            Monster monster = new Monster(MonsterType.BOSS, false);
            
            monster.setBackSpriteSet(engine.getSpriteSetResourceStore().getResource(monster.getMonsterType().getBackSpriteResource()));
            monster.setForwardSpriteSet(engine.getSpriteSetResourceStore().getResource(monster.getMonsterType().getForwardSpriteResource()));
            monster.setLeftSpriteSet(engine.getSpriteSetResourceStore().getResource(monster.getMonsterType().getLeftSpriteResource()));
            monster.setRightSpriteSet(engine.getSpriteSetResourceStore().getResource(monster.getMonsterType().getRightSpriteResource()));
            
            // The boss box starts with x in [64, 960 - width) and y in [64, 704 - height). For
            // example, a width of 128 gives x from 64 to 831, so its right edge stays below 960.
            monster.setScreenX((int) (Math.random() * (896 - monster.getMonsterType().getWidth())) + 64);
            monster.setScreenY((int) (Math.random() * (640 - monster.getMonsterType().getHeight())) + 64);
            
            // Slot 0 is reserved for the boss, and the boss-room spawn code reads it as the spawn
            // origin.
            monsters[0] = monster;
         }
         
         items = new ArrayList<Item>();
         
         room.setEntered(true);
      }
      else if ((gameState == GameState.PLAYING) &&
               (nextGameState != GameState.EXIT_ROOM_LEFT) &&
               (nextGameState != GameState.EXIT_ROOM_RIGHT) &&
               (nextGameState != GameState.EXIT_ROOM_DOWN) &&
               (nextGameState != GameState.EXIT_ROOM_UP)) {
         
         // The background comes first and the depth-sorted sprites last, so each later draw covers
         // the earlier ones.
         engine.getMainWindow().getRenderer().draw(background.getSprite(0), 0, 0);
         
         Room room = levelMap[player.getRoomX()][player.getRoomY()];
         
         for (Door door : room.getDoors()) {
            int doorScreenX = 0;
            int doorScreenY = 0;
            int padlockScreenX = 0;
            int padlockScreenY = 0;
            // Each wall has a fixed place: top and bottom doors at x 416, side doors at y 284. The
            // padlock is drawn at its own offset on the door.
            if (door.getDoorType().getOrientation() == Door.TOP_DOOR) {
               doorScreenX = 416;
               doorScreenY = 0;
               padlockScreenX = 496;
               padlockScreenY = 32;
            }
            else if (door.getDoorType().getOrientation() == Door.BOTTOM_DOOR) {
               doorScreenX = 416;
               doorScreenY = 704;
               padlockScreenX = 496;
               padlockScreenY = 704;
            }
            else if (door.getDoorType().getOrientation() == Door.LEFT_DOOR) {
               doorScreenX = 0;
               doorScreenY = 284;
               padlockScreenX = 32;
               padlockScreenY = 368;
            }
            else if (door.getDoorType().getOrientation() == Door.RIGHT_DOOR) {
               doorScreenX = 960;
               doorScreenY = 284;
               padlockScreenX = 960;
               padlockScreenY = 368;
            }

            // Shows frame 0 while the door is closed and frame 1 once it is opened.
            engine.getMainWindow().getRenderer().draw(door.getDoorSpriteSet().getSprite(door.isClosed() ? 0 : 1), doorScreenX, doorScreenY);
            
            float[] lockColor = door.getLockColor();
            // The padlock is drawn only while the door is closed. It is tinted with the lock
            // colour, whose array the player's key colour must be in order to open it.
            if (door.isClosed()) {
               engine.getMainWindow().getRenderer().draw(door.getPadlockSpriteSet().getSprite(0), padlockScreenX, padlockScreenY, 1f, 1f, 0f, lockColor[0], lockColor[1], lockColor[2], 1f);
            }
         }
         
         for (Trap trap : room.getTraps()) {
            // Trap frames follow the animation index that processTrapMovement advances.
            engine.getMainWindow().getRenderer().draw(trap.getSpriteSet().getSprite(trap.getAnimFrame()), trap.getScreenX(), trap.getScreenY());
         }
         
         for (Item item : items) {
            engine.getMainWindow().getRenderer().draw(item.getItemSpriteSet().getSprite(0), item.getScreenX(), item.getScreenY());
         }
         
         // Every frame each portal gets a new random scale between 1 and 2 on each axis, and the
         // offset keeps it centred on its 64-pixel cell. At scale 1.5 the sprite is 96 wide and x
         // becomes 64 + (64 - 96) / 2 = 48. The frame is picked at random from 0 to 3.
         float scaleX = (float)Math.random() + 1;
         float scaleY = (float)Math.random() + 1;
         engine.getMainWindow().getRenderer().draw(portalSprites.getSprite((int)(Math.random() * 4)), (int)(64 + ((64 - (64 * scaleX))/2)), (int)(64 + ((64 - (64 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
         
         scaleX = (float)Math.random() + 1;
         scaleY = (float)Math.random() + 1;
         engine.getMainWindow().getRenderer().draw(portalSprites.getSprite((int)(Math.random() * 4)), (int)(896 + ((64 - (64 * scaleX))/2)), (int)(64 + ((64 - (64 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
         
         scaleX = (float)Math.random() + 1;
         scaleY = (float)Math.random() + 1;
         engine.getMainWindow().getRenderer().draw(portalSprites.getSprite((int)(Math.random() * 4)), (int)(64 + ((64 - (64 * scaleX))/2)), (int)(640 + ((64 - (64 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
         
         scaleX = (float)Math.random() + 1;
         scaleY = (float)Math.random() + 1;
         engine.getMainWindow().getRenderer().draw(portalSprites.getSprite((int)(Math.random() * 4)), (int)(896 + ((64 - (64 * scaleX))/2)), (int)(640 + ((64 - (64 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
         
         // Depth sort: each object is keyed by its bottom edge times 1000 plus a random amount
         // under 900. TreeMap yields keys in ascending order, so objects lower on screen are drawn
         // later and cover those above. The random part only orders objects with equal bottoms,
         // since a 1-pixel difference already adds 1000. It also keeps equal bottoms from sharing
         // a key, which would replace the earlier entry.
         Map<Double, Object> zMap = new TreeMap<Double, Object>();
         
         // Only live monsters enter the sort, so dead or empty slots draw nothing.
         for (Monster monster : monsters) {
            if ((monster != null) && (monster.isAlive())) {
               // A monster's bottom edge is its top plus its type's height. For example, top 300
               // and height 64 give keys in [364000, 364900).
               int y = monster.getScreenY() + monster.getMonsterType().getHeight();
               
               zMap.put((y * 1000) + (Math.random() * 900), monster);
            }
         }
         
         // The player's bottom is taken as 92 pixels below its position, inside the 96-pixel-tall
         // body drawn below.
         int y = player.getPositionY() + 92;
         zMap.put((y * 1000) + (Math.random() * 900), player);
         
         // Obstacles are keyed by bottom edge the same way. Boss rooms hold none.
         for (Obstacle obstacle : room.getObstacles()) {
            y = obstacle.getScreenY() + obstacle.getObstacleType().getHeight();
            
            zMap.put((y * 1000) + (Math.random() * 900), obstacle);
         }
         
         for (Object renderable : zMap.values()) {
            
            if (renderable instanceof Obstacle) {
               Obstacle obstacle = (Obstacle)renderable;
               engine.getMainWindow().getRenderer().draw(obstacle.getSpriteSet().getSprite(0), obstacle.getScreenX(), obstacle.getScreenY());
            }
            
            if (renderable instanceof Monster) {
               Monster monster = (Monster)renderable;
               
               // Bosses are drawn without the shared shadow. Other monsters get it 60 pixels below
               // their top.
               if (monster.getMonsterType() != MonsterType.BOSS) {
                  engine.getMainWindow().getRenderer().draw(playerShadowSprites.getSprite(0), monster.getScreenX(), monster.getScreenY() + 60);
               }
               
               // Monsters spawned in update have no sprite sets yet, so theirs load here on first
               // draw. Both loading sites set all four sets together, so a set back sprite means
               // all four are present.
               if (monster.getBackSpriteSet() == null) {
                  monster.setBackSpriteSet(engine.getSpriteSetResourceStore().getResource(monster.getMonsterType().getBackSpriteResource()));
                  monster.setForwardSpriteSet(engine.getSpriteSetResourceStore().getResource(monster.getMonsterType().getForwardSpriteResource()));
                  monster.setLeftSpriteSet(engine.getSpriteSetResourceStore().getResource(monster.getMonsterType().getLeftSpriteResource()));
                  monster.setRightSpriteSet(engine.getSpriteSetResourceStore().getResource(monster.getMonsterType().getRightSpriteResource()));
               }
               
               // Colour and alpha are all 1, so monsters are drawn untinted and opaque.
               engine.getMainWindow().getRenderer().draw(monster.getSpriteSetForFacingDir().getSprite(monster.getAnimFrame()), monster.getScreenX(), monster.getScreenY(), 1f, 1f, 0f, 1f, 1f, 1f, 1f);
               
               // While a hit reaction runs, random frames 0 to 9 of the hit-glitch set are
               // scattered over the monster's box, ten per frame for the boss and one otherwise.
               if (monster.getHitReactCount() > 0) {
                  int glitchCount = 1;
                  
                  if (monster.getMonsterType() == MonsterType.BOSS) {
                     glitchCount = 10;
                  }
                  
                  for (int i = 0; i < glitchCount; ++i) {
                     engine.getMainWindow().getRenderer().draw(monsterHitSprites.getSprite((int)(Math.random() * 10)), (int)(monster.getScreenX() + (Math.random() * monster.getMonsterType().getWidth())), (int)(monster.getScreenY() + (Math.random() * monster.getMonsterType().getHeight())));
                  }
               }
            }
            
            if (renderable instanceof Player) {
               // This local shadows the player field. Both refer to the same object that was put
               // into zMap.
               Player player = (Player)renderable;
               
               scaleX = 1f;
               scaleY = 1f;
               
               // Any status other than normal, slashing or finished slash counts as damaged. In
               // that case each frame has a 40 percent chance of drawing the player squashed or
               // stretched by a random factor from 0 to 2 on each axis.
               if (((player.getStatus() != Player.STATUS_NORMAL) && (player.getStatus() != Player.STATUS_SLASHING) && (player.getStatus() != Player.STATUS_FINISHED_SLASH)) && (Math.random() < 0.4)) {
                  scaleX = (float)Math.random() * 2;
                  scaleY = (float)Math.random() * 2;
               }
               
               // The scale offsets below keep the sprite centred on the 64 by 96 body. At scale
               // 0.5 the x shift is (64 - 32) / 2 = 16 and the y shift is (96 - 48) / 2 = 24.
               engine.getMainWindow().getRenderer().draw(playerShadowSprites.getSprite(0), player.getPositionX(), player.getPositionY() + 85);
               
               // Mask sprites are drawn over the body with the four components of the current key
               // colour. That colour changes when a monster drops a key and returns to white when
               // a door is opened.
               float keyRed = player.getKeyColor()[0];
               float keyGreen = player.getKeyColor()[1];
               float keyBlue = player.getKeyColor()[2];
               float keyAlpha = player.getKeyColor()[3];
               
               // Each facing chooses in the same way: slash frames while slashing, frame 0 of the
               // hit set while damaged, otherwise walk or stand frames. Finished slash falls
               // through to walk or stand.
               if (player.getFacingDir() == Player.FACING_DOWN) {
                  if (player.getStatus() == Player.STATUS_SLASHING) {
                     engine.getMainWindow().getRenderer().draw(playerSlashForwardSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                     engine.getMainWindow().getRenderer().draw(playerSlashForwardMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                  }
                  else if ((player.getStatus() != Player.STATUS_NORMAL) && (player.getStatus() != Player.STATUS_FINISHED_SLASH)) {
                     // The hit pose always uses frame 0, whatever the player's animation frame is.
                     engine.getMainWindow().getRenderer().draw(playerHitForwardSprites.getSprite(0), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                     engine.getMainWindow().getRenderer().draw(playerHitForwardMaskSprites.getSprite(0), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                  }
                  else {
                     if (player.isMoving()) {
                        engine.getMainWindow().getRenderer().draw(playerWalkForwardSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                        engine.getMainWindow().getRenderer().draw(playerWalkForwardMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                     }
                     else {
                        engine.getMainWindow().getRenderer().draw(playerStandForwardSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                        engine.getMainWindow().getRenderer().draw(playerStandForwardMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                     }
                  }
               }
               else if (player.getFacingDir() == Player.FACING_UP) {
                  if (player.getStatus() == Player.STATUS_SLASHING) {
                     engine.getMainWindow().getRenderer().draw(playerSlashBackSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                     engine.getMainWindow().getRenderer().draw(playerSlashBackMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                  }
                  else if ((player.getStatus() != Player.STATUS_NORMAL) && (player.getStatus() != Player.STATUS_FINISHED_SLASH)) {
                     engine.getMainWindow().getRenderer().draw(playerHitBackSprites.getSprite(0), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                     engine.getMainWindow().getRenderer().draw(playerHitBackMaskSprites.getSprite(0), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                  }
                  else {
                     if (player.isMoving()) {
                        engine.getMainWindow().getRenderer().draw(playerWalkBackSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                        engine.getMainWindow().getRenderer().draw(playerWalkBackMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                     }
                     else {
                        engine.getMainWindow().getRenderer().draw(playerStandBackSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                        engine.getMainWindow().getRenderer().draw(playerStandBackMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                     }
                  }
               }
               else if (player.getFacingDir() == Player.FACING_LEFT) {
                  if (player.getStatus() == Player.STATUS_SLASHING) {
                     // Only the left slash is shifted, 48 pixels to the left. This matches the
                     // sword box in checkCollisions, which reaches 48 pixels left of the player
                     // when facing left.
                     engine.getMainWindow().getRenderer().draw(playerSlashLeftSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() - 48 + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                     engine.getMainWindow().getRenderer().draw(playerSlashLeftMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() - 48 + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                  }
                  else if ((player.getStatus() != Player.STATUS_NORMAL) && (player.getStatus() != Player.STATUS_FINISHED_SLASH)) {
                     engine.getMainWindow().getRenderer().draw(playerHitLeftSprites.getSprite(0), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                     engine.getMainWindow().getRenderer().draw(playerHitLeftMaskSprites.getSprite(0), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                  }
                  else {
                     if (player.isMoving()) {
                        engine.getMainWindow().getRenderer().draw(playerWalkLeftSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                        engine.getMainWindow().getRenderer().draw(playerWalkLeftMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                     }
                     else {
                        engine.getMainWindow().getRenderer().draw(playerStandLeftSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                        engine.getMainWindow().getRenderer().draw(playerStandLeftMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                     }
                  }
               }
               else if (player.getFacingDir() == Player.FACING_RIGHT) {
                  if (player.getStatus() == Player.STATUS_SLASHING) {
                     engine.getMainWindow().getRenderer().draw(playerSlashRightSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                     engine.getMainWindow().getRenderer().draw(playerSlashRightMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                  }
                  else if ((player.getStatus() != Player.STATUS_NORMAL) && (player.getStatus() != Player.STATUS_FINISHED_SLASH)) {
                     engine.getMainWindow().getRenderer().draw(playerHitRightSprites.getSprite(0), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                     engine.getMainWindow().getRenderer().draw(playerHitRightMaskSprites.getSprite(0), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                  }
                  else {
                     if (player.isMoving()) {
                        engine.getMainWindow().getRenderer().draw(playerWalkRightSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                        engine.getMainWindow().getRenderer().draw(playerWalkRightMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                     }
                     else {
                        engine.getMainWindow().getRenderer().draw(playerStandRightSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, 1f, 1f, 1f, 1f);
                        engine.getMainWindow().getRenderer().draw(playerStandRightMaskSprites.getSprite(player.getAnimFrame()), (int)(player.getPositionX() + ((64 - (64 * scaleX))/2)), (int)(player.getPositionY() + ((96 - (96 * scaleY))/2)), scaleX, scaleY, 0f, keyRed, keyGreen, keyBlue, keyAlpha);
                     }
                  }
               }
            }
         }
         
         // The overlay chance rises by 0.05 per missing health point. Ten below MAX_HEALTH gives
         // 0.5 per frame, and twenty or more below gives an overlay on every frame.
         float glitchChance = Player.MAX_HEALTH - player.getHealth();
         glitchChance /= 20f;
         
         if (Math.random() < glitchChance) {
            // Drawn at 0.8 alpha over the finished scene but under the instructions.
            engine.getMainWindow().getRenderer().draw(glitchScreens[(int)(Math.random() * 5)].getSprite(0), 0, 0, 0.8f);
         }
         
         // Drawing the overlay sets showingInstructions, which pauses the simulation in update
         // until space is pressed.
         if (!shownInstructions) {
            // Drawn last, at (240, 224), so it covers everything else on the screen.
            engine.getMainWindow().getRenderer().draw(instructions.getSprite(0), 240, 224, 1f);
            showingInstructions = true;
         }
      }
      else if (gameState == GameState.DEATH) {
         engine.getMainWindow().getRenderer().clear(Color.black);
         // A new glitch screen is picked on each of the death screen's frames.
         engine.getMainWindow().getRenderer().draw(glitchScreens[(int)(Math.random() * 5)].getSprite(0), 0, 0, 1f);
      }
      else if (gameState == GameState.WIN) {
         engine.getMainWindow().getRenderer().clear(Color.black);
         // A new image among the three is picked on each frame of WIN.
         engine.getMainWindow().getRenderer().draw(winScreens[(int)(Math.random() * 3)].getSprite(0), 0, 0, 1f);
      }
      else if (gameState == GameState.GOING_TO_TITLE_SCREEN) {
         // Stops the game track and starts the title track. The isEntered check skips rooms that
         // no longer hold resources, as after a death, where update already released the room and
         // cleared its flag. After Escape the current room is still entered and is released here.
         gameState = null;
         engine.getMixer().stopAllStreams();
         engine.getMixer().playAudioStream(titleMusicStream, false);
         Room room = levelMap[player.getRoomX()][player.getRoomY()];
         if (room.isEntered()) {
            releaseRoomResources(room);
            room.setEntered(false);
         }
      }
      
      engine.getMainWindow().getRenderer().endDisplay();
      
      // The swap happens after endDisplay, so the frame just drawn belongs to the old state and
      // the next update sees the new one.
      if (nextGameState != null) {
         gameState = nextGameState;
         nextGameState = null;
      }
   }

   public void cleanup() throws Exception {
   }

   /**
    * Has to be called before init, since every other method uses the engine reference.
    */
   public void setEngine(Engine engine) {
      this.engine = engine;
   }

   /**
    * Moves the player for one frame using held arrow keys with acceleration and deceleration, and
    * handles the slash and Escape keys. It opens a locked door when the carried key matches, then
    * clamps the player to the walls or passes it through an open door by choosing an EXIT state.
    * The start position is saved first so that checkCollisions can undo the step when the body
    * hits an obstacle.
    */
   private void processPlayerMovement() {
   
      player.setOrigPositionX(player.getPositionX());
      player.setOrigPositionY(player.getPositionY());
      
      Room room = levelMap[player.getRoomX()][player.getRoomY()];
      
      // The new position uses last frame's velocity. The velocity updated below takes effect from
      // the next frame.
      int x = player.getPositionX();
      x += player.getVelocityX();
      int velX = player.getVelocityX();
      
      boolean leftRightPressed = false;
      
      // While slashing, arrow keys are ignored and the player coasts to a stop through the
      // deceleration below. Right wins over left when both are held.
      if (player.getStatus() != Player.STATUS_SLASHING) {
         if (engine.getMainWindow().getKeyboard().isKeyDown(KeyEvent.VK_RIGHT)) {
            leftRightPressed = true;
            if (!player.isMoving()) {
               player.setAnimFrame(0);
            }
            // For example, with accel 2 and a maximum of 8, holding right from rest gives
            // velocities 2, 4, 6, 8 and then stays at 8.
            velX += player.getAccel();
            if (velX > player.getMaxVelocity()) {
               velX = player.getMaxVelocity();
            }
         }
         else if (engine.getMainWindow().getKeyboard().isKeyDown(KeyEvent.VK_LEFT)) {
            leftRightPressed = true;
            if (!player.isMoving()) {
               player.setAnimFrame(0);
            }
            velX -= player.getAccel();
            if (velX < -player.getMaxVelocity()) {
               velX = -player.getMaxVelocity();
            }
         }
      }
      
      // With no key counted, speed decays toward zero by decel without crossing it. With decel 3,
      // a velocity of -4 becomes -1 and then 0.
      if (!leftRightPressed) {
         if (velX < 0) {
            velX += player.getDecel();
            if (velX > 0) {
               velX = 0;
            }
         }
         if (velX > 0) {
            velX -= player.getDecel();
            if (velX < 0) {
               velX = 0;
            }
         }
      }
      
      // Velocity is stored before the door and wall checks. Those checks test the x and y computed
      // above, not the velocity.
      player.setVelocityX(velX);
      
      // Facing follows the sign of the velocity. The vertical check runs later, so vertical motion
      // decides the facing when moving diagonally, and zero velocity keeps the old facing.
      if (velX < 0) {
         player.setFacingDir(Player.FACING_LEFT);
      }
      else if (velX > 0) {
         player.setFacingDir(Player.FACING_RIGHT);
      }
      
      int y = player.getPositionY();
      y += player.getVelocityY();
      int velY = player.getVelocityY();
      
      boolean upDownPressed = false;
      
      // The vertical axis follows the same rules, with down winning over up.
      if (player.getStatus() != Player.STATUS_SLASHING) {
         if (engine.getMainWindow().getKeyboard().isKeyDown(KeyEvent.VK_DOWN)) {
            upDownPressed = true;
            if (!player.isMoving()) {
               player.setAnimFrame(0);
            }
            velY += player.getAccel();
            if (velY > player.getMaxVelocity()) {
               velY = player.getMaxVelocity();
            }
         }
         else if (engine.getMainWindow().getKeyboard().isKeyDown(KeyEvent.VK_UP)) {
            upDownPressed = true;
            if (!player.isMoving()) {
               player.setAnimFrame(0);
            }
            velY -= player.getAccel();
            if (velY < -player.getMaxVelocity()) {
               velY = -player.getMaxVelocity();
            }
         }
      }
      
      if (!upDownPressed) {
         if (velY < 0) {
            velY += player.getDecel();
            if (velY > 0) {
               velY = 0;
            }
         }
         if (velY > 0) {
            velY -= player.getDecel();
            if (velY < 0) {
               velY = 0;
            }
         }
      }
      
      player.setVelocityY(velY);
      
      if (velY < 0) {
         player.setFacingDir(Player.FACING_UP);
      }
      else if (velY > 0) {
         player.setFacingDir(Player.FACING_DOWN);
      }
      
      // The footstep clip restarts only after it has ended, so steady movement does not stack
      // copies of it.
      if ((velX != 0) || (velY != 0)) {
         if (!engine.getMixer().isClipPlaying(footsteps1Clip)) {
            engine.getMixer().playAudioClip(footsteps1Clip);
         }
      }
            
      // spacePressed is evaluated before the status check, so a press made while not in normal
      // status is consumed and does not cause a slash later.
      if (spacePressed() && (player.getStatus() == Player.STATUS_NORMAL)) {
         player.setStatus(Player.STATUS_SLASHING);
         player.setAnimFrame(0);
         engine.getMixer().playAudioClip(keySwingClip);
      }
      
      // Nothing here resets the player or the map, so the next game resumes in the same room with
      // the same player. escapeAllowed keeps the title screen from quitting on this same press.
      if (engine.getMainWindow().getKeyboard().isKeyDown(KeyEvent.VK_ESCAPE)) {
         nextGameState = GameState.GOING_TO_TITLE_SCREEN;
         escapeAllowed = false;
      }
      
      // Unlock bands are wider than the exit bands below, so a door opens as the player approaches
      // it: x past 864 with y in (224, 384) for the right wall. The lock colour is compared with
      // == on the arrays, so it matches only when both are the same array object. Opening the door
      // spends the key by resetting it to white.
      if (x > 864) {
         if ((y < 384) && (y > 224) && (player.getRoomX() < MAP_WIDTH - 1)) {
            Door door = room.getDoorWithOrientation(Door.RIGHT_DOOR);
            if ((door != null) && (door.getLockColor() == player.getKeyColor())) {
               door.setClosed(false);
               player.setKeyColor(Player.KEY_WHITE);
            }
         }
      }
      else if (x < 96) {
         if ((y < 384) && (y > 224) && (player.getRoomX() > 0)) {
            Door door = room.getDoorWithOrientation(Door.LEFT_DOOR);
            if ((door != null) && (door.getLockColor() == player.getKeyColor())) {
               door.setClosed(false);
               player.setKeyColor(Player.KEY_WHITE);
            }
         }
      }
      
      if (y > 576) {
         // Top and bottom doors unlock for x in (384, 576), past y 576 for the bottom and above y
         // 64 for the top.
         if ((x < 576) && (x > 384) && (player.getRoomY() < MAP_HEIGHT - 1)) {
            Door door = room.getDoorWithOrientation(Door.BOTTOM_DOOR);
            if ((door != null) && (door.getLockColor() == player.getKeyColor())) {
               door.setClosed(false);
               player.setKeyColor(Player.KEY_WHITE);
            }
         }
      }
      else if (y < 64) {
         if ((x < 576) && (x > 384) && (player.getRoomY() > 0)) {
            Door door = room.getDoorWithOrientation(Door.TOP_DOOR);
            if ((door != null) && (door.getLockColor() == player.getKeyColor())) {
               door.setClosed(false);
               player.setKeyColor(Player.KEY_WHITE);
            }
         }
      }
      
      // The walls keep x in [32, 928] and y in [0, 608]. Crossing one within the door gap, which
      // is y in (256, 352) on the sides, through an open door wraps the position to the opposite
      // wall and picks an EXIT state. Otherwise the position is clamped. For example, x 933 at y
      // 300 with the right door open becomes x 32 with EXIT_ROOM_RIGHT.
      if (x > 928) {
         // The room coordinate tests keep exits inside the grid, so the levelMap lookup after the
         // move stays in range.
         if ((y < 352) && (y > 256) && (player.getRoomX() < MAP_WIDTH - 1)) {
            Door door = room.getDoorWithOrientation(Door.RIGHT_DOOR);
            if ((door != null) && (!door.isClosed())) {
               x = 32;
               nextGameState = GameState.EXIT_ROOM_RIGHT;
            }
            else {
               // A closed or absent door acts as wall.
               x = 928;
            }
         }
         else {
            x = 928;
         }
      }
      else if (x < 32) {
         if ((y < 352) && (y > 256) && (player.getRoomX() > 0)) {
            Door door = room.getDoorWithOrientation(Door.LEFT_DOOR);
            if ((door != null) && (!door.isClosed())) {
               x = 928;
               nextGameState = GameState.EXIT_ROOM_LEFT;
            }
            else {
               x = 32;
            }
         }
         else {
            x = 32;
         }
      }
      
      // Bottom and top exits need x in (416, 544). Leaving down places the player at y 0 of the
      // next room, and leaving up places it at y 608.
      if (y > 608) {
         if ((x < 544) && (x > 416) && (player.getRoomY() < MAP_HEIGHT - 1)) {
            Door door = room.getDoorWithOrientation(Door.BOTTOM_DOOR);
            if ((door != null) && (!door.isClosed())) {
               y = 0;
               nextGameState = GameState.EXIT_ROOM_DOWN;
            }
            else {
               y = 608;
            }
         }
         else {
            y = 608;
         }
      }
      else if (y < 0) {
         if ((x < 544) && (x > 416) && (player.getRoomY() > 0)) {
            Door door = room.getDoorWithOrientation(Door.TOP_DOOR);
            if ((door != null) && (!door.isClosed())) {
               y = 608;
               nextGameState = GameState.EXIT_ROOM_UP;
            }
            else {
               y = 0;
            }
         }
         else {
            y = 0;
         }
      }

      player.setPositionX(x);
      player.setPositionY(y);
      
      player.animate();
   }

   /**
    * Advances each trap in the current room by one frame and plays its sound on the animation
    * edges that animate reports: spikes on both start and end, trapdoors on end, tentacles on
    * start. Other returned values play nothing.
    */
   private void processTrapMovement() {
      Room room = levelMap[player.getRoomX()][player.getRoomY()];
      
      for (Trap trap : room.getTraps()) {
         int state = trap.animate();
         if (trap.getTrapType() == TrapType.FLOOR_SPIKES) {
            if (state == Trap.ANIMATION_STARTED) {
               engine.getMixer().playAudioClip(spikeOutClip);
            }
            else if (state == Trap.ANIMATION_ENDED) {
               engine.getMixer().playAudioClip(spikeInClip);
            }
         }
         else if (trap.getTrapType() == TrapType.FLOOR_TRAPDOOR) {
            if (state == Trap.ANIMATION_ENDED) {
               engine.getMixer().playAudioClip(trapdoorClip);
            }
         }
         else if (trap.getTrapType() == TrapType.FLOOR_TENTACLES) {
            if (state == Trap.ANIMATION_STARTED) {
               engine.getMixer().playAudioClip(tentaclesClip);
            }
         }
      }
   }

   /**
    * Advances each live monster. It animates the monster, and on death removes it and plays
    * sounds, triggers a win or drops a key. A monster that can move and is attacking then moves by
    * its type. Finally, any monster that can move has one axis of its step undone if its hit box
    * ends inside an obstacle.
    */
   private void processMonsterMovement() {
      Room room = levelMap[player.getRoomX()][player.getRoomY()];
      
      for (int i = 0; i < monsters.length; ++i) {
         Monster monster = monsters[i];
         
         if (monster != null) {
            if (monster.isAlive()) {
               monster.animate();
               // The slot is nulled and the sprites released on the frame death is reported. The
               // rest of the loop body still runs on the local reference, but the slot no longer
               // holds it, and a later spawn in that slot loads its own sets on first draw.
               if (monster.getMode() == Monster.MODE_DIED) {
                  monster.setAlive(false);
                  monsters[i] = null;
                  releaseMonsterResources(monster);
                  
                  // A boss is not a slime, so a boss death plays the monster death clip and then
                  // the boss clip.
                  if (monster.getMonsterType() == MonsterType.SLIME) {
                     engine.getMixer().playAudioClip(deathSlimeClip);
                  }
                  else {
                     engine.getMixer().playAudioClip(deathMonsterClip);
                  }
                  
                  if (monster.getMonsterType() == MonsterType.BOSS) {
                     engine.getMixer().playAudioClip(deathBossClip);
                     // Killing the boss is the only place a WIN state is chosen. The win screen
                     // then runs for 50 frames.
                     nextGameState = GameState.WIN;
                     winScreenFrames = 50;
                  }
                  else if (!monster.isBossSpawn()) {
                     float key = (float) Math.random();

                     if (key < 0.25f) {
                        player.setKeyColor(Player.KEY_BLUE);
                     }
                     else if (key < 0.5f) {
                        player.setKeyColor(Player.KEY_GREEN);
                     }
                     else if (key < 0.75f) {
                        player.setKeyColor(Player.KEY_RED);
                     }
                     else {
                        player.setKeyColor(Player.KEY_YELLOW);
                     }
                  }
               }
               
               // Saved before moving, so the obstacle check below can step back.
               monster.setOrigScreenX(monster.getScreenX());
               monster.setOrigScreenY(monster.getScreenY());
               
               // canMove guards both the chase and the obstacle check, so a monster that cannot
               // move this frame keeps its position untouched.
               if (monster.canMove()) {
                  if (monster.getMode() == Monster.MODE_ATTACK) {
                     // Boss-room spawns bounce. They move by their velocity, and on passing x 64
                     // or 896 or y 64 or 640 they are clamped and that velocity component flips
                     // sign. They face right when moving right and left otherwise, including at
                     // zero.
                     if (monster.isBossSpawn()) {
                        int mx = monster.getScreenX();
                        mx += monster.getVelocityX();
                        
                        if (mx > 896) {
                           mx = 896;
                           monster.setVelocityX(-monster.getVelocityX());
                        }
                        else if (mx < 64) {
                           mx = 64;
                           monster.setVelocityX(-monster.getVelocityX());
                        }
                        
                        monster.setScreenX(mx);
                        
                        int my = monster.getScreenY();
                        my += monster.getVelocityY();
                        
                        if (my > 640) {
                           my = 640;
                           monster.setVelocityY(-monster.getVelocityY());
                        }
                        else if (my < 64) {
                           my = 64;
                           monster.setVelocityY(-monster.getVelocityY());
                        }
                        
                        monster.setScreenY(my);
                        
                        if (monster.getVelocityX() > 0) {
                           monster.setFacingDir(Monster.FACING_RIGHT);
                        }
                        else {
                           monster.setFacingDir(Monster.FACING_LEFT);
                        }
                     }
                     else if ((monster.getMonsterType() == MonsterType.BEHOLDER) || (monster.getMonsterType() == MonsterType.BOSS)) {
                        int mx = monster.getScreenX() + monster.getMonsterType().getHitRect()[0];
                        
                        if (player.getPositionX() < mx) {
                           mx -= monster.getMoveSpeed();
                           if (mx < 64) {
                              mx = 64;
                           }
                        }
                        else if (player.getPositionX() > mx) {
                           mx += monster.getMoveSpeed();
                           if (mx > 960 - monster.getMonsterType().getHitRect()[2]) {
                              mx = 960 - monster.getMonsterType().getHitRect()[2];
                           }
                        }
                        
                        int my = monster.getScreenY() + monster.getMonsterType().getHitRect()[1];
                        
                        if (player.getPositionY() < my) {
                           my -= monster.getMoveSpeed();
                           if (my < 32) {
                              my = 32;
                           }
                        }
                        else if (player.getPositionY() > my) {
                           my += monster.getMoveSpeed();
                           if (my > 704 - monster.getMonsterType().getHitRect()[3]) {
                              my = 704 - monster.getMonsterType().getHitRect()[3];
                           }
                        }
                        
                        monster.setScreenX(mx - monster.getMonsterType().getHitRect()[0]);
                        monster.setScreenY(my - monster.getMonsterType().getHitRect()[1]);
                     }
                     else if (monster.getMonsterType() == MonsterType.SLIME) {
                        int mx = monster.getScreenX();
                        int my = monster.getScreenY();
                        
                        int xdiff = Math.abs(player.getPositionX() - mx);
                        int ydiff = Math.abs(player.getPositionY() - my);
                        
                        if (xdiff > ydiff) {
                           if (player.getPositionX() < mx) {
                              mx -= monster.getMoveSpeed();
                              if (mx < 64) {
                                 mx = 64;
                              }
                              monster.setFacingDir(Monster.FACING_LEFT);
                           }
                           else if (player.getPositionX() > mx) {
                              mx += monster.getMoveSpeed();
                              if (mx > 896) {
                                 mx = 896;
                              }
                              monster.setFacingDir(Monster.FACING_RIGHT);
                           }
                        }
                        else {
                           if (player.getPositionY() < my) {
                              my -= monster.getMoveSpeed();
                              if (my < 32) {
                                 my = 32;
                              }
                              monster.setFacingDir(Monster.FACING_UP);
                           }
                           else if (player.getPositionY() > my) {
                              my += monster.getMoveSpeed();
                              if (my > 640) {
                                 my = 640;
                              }
                              monster.setFacingDir(Monster.FACING_DOWN);
                           }
                        }
                                                
                        monster.setScreenX(mx);
                        monster.setScreenY(my);
                     }
                  }
                  // Runs for every monster that can move, whether attacking or not. A single
                  // rectangle from the position after moving is tested against each obstacle's hit
                  // box.
                  int mx = monster.getScreenX() + monster.getMonsterType().getHitRect()[0];
                  int my = monster.getScreenY() + monster.getMonsterType().getHitRect()[1];
                  int mwidth = monster.getMonsterType().getHitRect()[2];
                  int mheight = monster.getMonsterType().getHitRect()[3];
                  
                  Rectangle2D rect2 = new Rectangle2D.Float(mx, my, mwidth, mheight);
                  
                  for (Obstacle obstacle : room.getObstacles()) {
                     int ox = obstacle.getScreenX();
                     int oy = obstacle.getScreenY();
                     
                     Rectangle2D rect1 = new Rectangle2D.Float(ox + obstacle.getObstacleType().getHitRect()[0], oy + obstacle.getObstacleType().getHitRect()[1], obstacle.getObstacleType().getHitRect()[2], obstacle.getObstacleType().getHitRect()[3]);
                     if (Engine.hitTest(rect1, rect2)) {
                        int origX = monster.getOrigScreenX();
                        int origY = monster.getOrigScreenY();
                        
                        // The axis to undo depends on where the hit box was before moving. If it
                        // was wholly right or left of the obstacle, x is restored; otherwise y is
                        // restored, which covers approaches from below or above and a start that
                        // already overlapped. Restoring only one axis keeps the other axis's
                        // motion.
                        if (origX + monster.getMonsterType().getHitRect()[0] > rect1.getX() + rect1.getWidth()) {
                           monster.setScreenX(origX);
                        }
                        else if (origX + monster.getMonsterType().getHitRect()[0] + monster.getMonsterType().getHitRect()[2] < rect1.getX()) {
                           monster.setScreenX(origX);
                        }
                        else if (origY + monster.getMonsterType().getHitRect()[1] > rect1.getY() + rect1.getHeight()) {
                           monster.setScreenY(origY);
                        }
                        else {
                           monster.setScreenY(origY);
                        }
                     }
                  }
               }
            }
         }
      }
   }
   
   /**
    * Tests the player's foot box, 64 by 32 pixels starting 64 below its position, against
    * monsters, traps, pills and obstacles, and after a slash tests the sword box against monsters.
    * It runs after all movement in the frame, so it sees final positions and the start position
    * the player saved.
    */
   private void checkCollisions() {
      Room room = levelMap[player.getRoomX()][player.getRoomY()];
         
      for (Monster monster : monsters) {
         if ((monster != null) && (monster.isAlive())) {
            // Contact hurts only in normal status. Any other status, including a damaged one,
            // keeps the player from taking further hits until it returns to normal.
            if (player.getStatus() == Player.STATUS_NORMAL) {
               // A monster's hit box is its position plus the type's hit-rect offset, with the
               // type's hit-rect width and height.
               int mx = monster.getScreenX() + monster.getMonsterType().getHitRect()[0];
               int my = monster.getScreenY() + monster.getMonsterType().getHitRect()[1];
               int mwidth = monster.getMonsterType().getHitRect()[2];
               int mheight = monster.getMonsterType().getHitRect()[3];
               
               int px = player.getPositionX();
               int py = player.getPositionY() + 64;
               int pwidth = 64;
               int pheight = 32;
               
               Rectangle2D rect1 = new Rectangle2D.Float(mx, my, mwidth, mheight);
               Rectangle2D rect2 = new Rectangle2D.Float(px, py, pwidth, pheight);
               
               // Contact only sets the damaged status here. The glitch clip plays if it is not
               // already playing, so contact with several monsters does not stack it.
               if (Engine.hitTest(rect1, rect2)) {
                  player.setStatus(Player.STATUS_DAMAGED_BY_MONSTER);
                  if (!engine.getMixer().isClipPlaying(glitchClip)) {
                     engine.getMixer().playAudioClip(glitchClip);
                  }
               }
            }
            else if (player.getStatus() == Player.STATUS_FINISHED_SLASH) {
               int mx = monster.getScreenX() + monster.getMonsterType().getHitRect()[0];
               int my = monster.getScreenY() + monster.getMonsterType().getHitRect()[1];
               int mwidth = monster.getMonsterType().getHitRect()[2];
               int mheight = monster.getMonsterType().getHitRect()[3];
               
               int swordx = player.getPositionX();
               if (player.getFacingDir() == Player.FACING_LEFT) {
                  swordx -= 48;
               }
               else if (player.getFacingDir() == Player.FACING_RIGHT) {
                  swordx += 64;
               }
               
               int swordy = player.getPositionY();
               if (player.getFacingDir() == Player.FACING_DOWN) {
                  swordy += 64;
               }
               else if (player.getFacingDir() == Player.FACING_UP) {
                  swordy -= 32;
               }
               
               int swordwidth = 64;
               int swordheight = 32;
               
               Rectangle2D rect1 = new Rectangle2D.Float(mx, my, mwidth, mheight);
               Rectangle2D rect2 = new Rectangle2D.Float(swordx, swordy, swordwidth, swordheight);
               
               if (Engine.hitTest(rect1, rect2)) {
                  engine.getMixer().playAudioClip(keyHitClip);
                  // Every monster overlapped by the sword box is hit, not just the first one.
                  monster.hitMonster();
               }
            }
         }
      }
      
      // Checked after the monster loop, so if a monster already moved the status off normal this
      // frame, the traps are skipped. Only traps in their animation can hurt, and they use their
      // type's full box.
      if (player.getStatus() == Player.STATUS_NORMAL) {
         int px = player.getPositionX();
         int py = player.getPositionY() + 64;
         int pwidth = 64;
         int pheight = 32;
         Rectangle2D rect2 = new Rectangle2D.Float(px, py, pwidth, pheight);
         
         for (Trap trap : room.getTraps()) {
            if (trap.isAnimating()) {
               int tx = trap.getScreenX();
               int ty = trap.getScreenY();
               int twidth = trap.getTrapType().getWidth();
               int theight = trap.getTrapType().getHeight();
               
               Rectangle2D rect1 = new Rectangle2D.Float(tx, ty, twidth, theight);
               
               if (Engine.hitTest(rect1, rect2)) {            
                  player.setStatus(Player.STATUS_DAMAGED_BY_TRAP);
                  if (!engine.getMixer().isClipPlaying(glitchClip)) {
                     engine.getMixer().playAudioClip(glitchClip);
                  }
               }
            }
         }
      }
      
      int px = player.getPositionX();
      int py = player.getPositionY() + 64;
      int pwidth = 64;
      int pheight = 32;
      Rectangle2D rect2 = new Rectangle2D.Float(px, py, pwidth, pheight);
      
      // Items are checked in any status. A pill adds 8 through setHealth. Removing through the
      // iterator avoids the ConcurrentModificationException that a direct list removal would raise
      // during the loop.
      ListIterator<Item> iter = items.listIterator();
      
      while (iter.hasNext()) {
         Item item = iter.next();
            
         int ix = item.getScreenX();
         int iy = item.getScreenY();
            
         Rectangle2D rect1 = new Rectangle2D.Float(ix, iy, 64, 64);
         
         if (Engine.hitTest(rect1, rect2)) {
            if (item.getItemType() == ItemType.PROZA_PILL) {
               player.setHealth(player.getHealth() + 8);
               iter.remove();
            }
         }
      }
      
      // Undoes one axis of the player's step when the foot box overlaps an obstacle: x if the
      // saved position was wholly to its right or left, otherwise y. The tests use the saved x and
      // the saved foot-box top at y plus 64. The foot rectangle was built once above, so each
      // obstacle is tested against the position before any correction.
      for (Obstacle obstacle : room.getObstacles()) {
         int ox = obstacle.getScreenX();
         int oy = obstacle.getScreenY();
         
         Rectangle2D rect1 = new Rectangle2D.Float(ox + obstacle.getObstacleType().getHitRect()[0], oy + obstacle.getObstacleType().getHitRect()[1], obstacle.getObstacleType().getHitRect()[2], obstacle.getObstacleType().getHitRect()[3]);
         if (Engine.hitTest(rect1, rect2)) {
            int origPlayerX = player.getOrigPositionX();
            int origPlayerY = player.getOrigPositionY();
            
            if (origPlayerX > rect1.getX() + rect1.getWidth()) {
               player.setPositionX(origPlayerX);
            }
            else if (origPlayerX + 64 < rect1.getX()) {
               player.setPositionX(origPlayerX);
            }
            else if (origPlayerY + 64 > rect1.getY() + rect1.getHeight()) {
               player.setPositionY(origPlayerY);
            }
            else {
               player.setPositionY(origPlayerY);
            }
         }
      }
   }

   /**
    * Builds a MAP_WIDTH by MAP_HEIGHT grid of rooms with random types, one door on each side that
    * has a neighbour, and exactly one boss room.
    */
   private void createMap() {
      boolean bossSet = false;
      
      // Rows are filled with y in the outer loop and x in the inner loop.
      levelMap = new Room[MAP_WIDTH][MAP_HEIGHT];
      
      for (int y = 0; y < MAP_HEIGHT; ++y) {
         for (int x = 0; x < MAP_WIDTH; ++x) {
            // The type index is 0 to 3, each with even odds.
            Room room = new Room(RoomType.getValueForIndex((int)(Math.random() * 4)));
            levelMap[x][y] = room;
            
            // Edge rooms drop one door and corner rooms two. On the 4 by 4 map that gives 2 doors
            // in each corner room, 3 on each edge room and 4 in each inner room, 48 in all. Doors
            // are stored left, right, top, bottom, skipping absent sides, which fills the array
            // exactly.
            int doorCount = 4;
            if ((x == 0) || (x == MAP_WIDTH - 1)) {
               --doorCount;
            }
            if ((y == 0) || (y == MAP_HEIGHT - 1)) {
               --doorCount;
            }
            
            room.setDoors(new Door[doorCount]);
            
            int i = 0;
            
            // Each door's type matches the room's type, and any type other than the three tested
            // first gets the nightmare door. Neighbouring rooms get separate Door objects, so
            // opening one side of a doorway leaves the other room's door in its own state.
            if (x != 0) {
               if (room.getRoomType() == RoomType.HOSPITAL_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_HOSPITAL_LEFT, PadlockType.PADLOCK_HOSPITAL_LEFT);
               }
               else if (room.getRoomType() == RoomType.TECH_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_TECH_LEFT, PadlockType.PADLOCK_TECH_LEFT);
               }
               else if (room.getRoomType() == RoomType.ORGANIC_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_ORGANIC_LEFT, PadlockType.PADLOCK_ORGANIC_LEFT);
               }
               else {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_NIGHTMARE_LEFT, PadlockType.PADLOCK_NIGHTMARE_LEFT);
               }
            }
            if (x != MAP_WIDTH - 1) {
               if (room.getRoomType() == RoomType.HOSPITAL_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_HOSPITAL_RIGHT, PadlockType.PADLOCK_HOSPITAL_RIGHT);
               }
               else if (room.getRoomType() == RoomType.TECH_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_TECH_RIGHT, PadlockType.PADLOCK_TECH_RIGHT);
               }
               else if (room.getRoomType() == RoomType.ORGANIC_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_ORGANIC_RIGHT, PadlockType.PADLOCK_ORGANIC_RIGHT);
               }
               else {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_NIGHTMARE_RIGHT, PadlockType.PADLOCK_NIGHTMARE_RIGHT);
               }
            }
            if (y != 0) {
               if (room.getRoomType() == RoomType.HOSPITAL_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_HOSPITAL_TOP, PadlockType.PADLOCK_HOSPITAL_TOP);
               }
               else if (room.getRoomType() == RoomType.TECH_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_TECH_TOP, PadlockType.PADLOCK_TECH_TOP);
               }
               else if (room.getRoomType() == RoomType.ORGANIC_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_ORGANIC_TOP, PadlockType.PADLOCK_ORGANIC_TOP);
               }
               else {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_NIGHTMARE_TOP, PadlockType.PADLOCK_NIGHTMARE_TOP);
               }
            }
            if (y != MAP_HEIGHT - 1) {
               if (room.getRoomType() == RoomType.HOSPITAL_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_HOSPITAL_BOTTOM, PadlockType.PADLOCK_HOSPITAL_BOTTOM);
               }
               else if (room.getRoomType() == RoomType.TECH_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_TECH_BOTTOM, PadlockType.PADLOCK_TECH_BOTTOM);
               }
               else if (room.getRoomType() == RoomType.ORGANIC_ROOM) {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_ORGANIC_BOTTOM, PadlockType.PADLOCK_ORGANIC_BOTTOM);
               }
               else {
                  room.getDoors()[i++] = new Door(DoorType.DOOR_NIGHTMARE_BOTTOM, PadlockType.PADLOCK_NIGHTMARE_BOTTOM);
               }
            }
            
            // The boss room is the first room, in scan order, with x and y both above 1 that wins
            // a 25 percent draw. On the 4 by 4 map the candidates are (2,2), (3,2), (2,3) and
            // (3,3) in that order. If all four draws fail, about 32 percent of the time, the block
            // below uses (3,3), so (3,3) ends up as the boss room with probability 0.75 cubed,
            // about 42 percent.
            if (!bossSet) {
               if ((x > 1) && (y > 1) && (Math.random() < 0.25)) {
                  room.setBossRoom(true);
                  bossSet = true;
                  // The boss room holds no obstacles, so the boss and its spawns move over an open
                  // floor and the depth sort draws none there.
                  room.setObstacles(new Obstacle[0]);
               }
            }
         }
      }
      if (!bossSet) {
         Room room = levelMap[MAP_WIDTH - 1][MAP_HEIGHT - 1];
         room.setBossRoom(true);
         room.setObstacles(new Obstacle[0]);
      }
   }

   /**
    * Removes from the sprite store, by resource ID, every set the room loaded on entry, plus the
    * sprites of any monsters in the shared slot array. It reads each trap, door and obstacle's
    * sprite set, so it may only be called for the room in play, after ENTER_ROOM has loaded it and
    * before the monsters array is replaced.
    */
   private void releaseRoomResources(Room room) {
      engine.getSpriteSetResourceStore().removeResource(room.getRoomType().getBackgroundImageResource());
      for (Trap trap : room.getTraps()) {
         engine.getSpriteSetResourceStore().removeResource(trap.getSpriteSet().getResourceID());
      }
      for (Door door : room.getDoors()) {
         engine.getSpriteSetResourceStore().removeResource(door.getDoorSpriteSet().getResourceID());
         engine.getSpriteSetResourceStore().removeResource(door.getPadlockSpriteSet().getResourceID());
      }
      for (Obstacle obstacle : room.getObstacles()) {
         engine.getSpriteSetResourceStore().removeResource(obstacle.getSpriteSet().getResourceID());
      }
      // The monsters come from the shared slot array of the room in play, not from the room passed
      // in.
      for (Monster monster : monsters) {
         if (monster != null) {
            releaseMonsterResources(monster);
         }
      }
   }
   
   /**
    * Removes the four facing sets only if they were loaded. Both loading sites set all four
    * together, so a loaded back set means the other three are loaded too.
    */
   private void releaseMonsterResources(Monster monster) {
      if (monster.getBackSpriteSet() != null) {
         engine.getSpriteSetResourceStore().removeResource(monster.getBackSpriteSet().getResourceID());
         engine.getSpriteSetResourceStore().removeResource(monster.getForwardSpriteSet().getResourceID());
         engine.getSpriteSetResourceStore().removeResource(monster.getLeftSpriteSet().getResourceID());
         engine.getSpriteSetResourceStore().removeResource(monster.getRightSpriteSet().getResourceID());
      }
   }

   /**
    * Starts a new player at pixel (512, 384) and builds a new map. It is called from init and
    * after a win, the only times the map and its door states are rebuilt.
    */
   private void resetGame() {
      player = new Player(512, 384);
      createMap();
   }
   
   /**
    * Arm flags for the edge-triggered keys. A false flag means the key was already seen down and
    * must be released before it counts again.
    */
   private boolean spaceAllowed = true;
   private boolean escapeAllowed = true;
   
   /**
    * Returns true only on the first call that sees space held, and false on later calls until a
    * call sees the key up. Space starts the game, dismisses the instructions and slashes, so each
    * press is claimed by whichever caller asks first in a frame, and a release is noticed only
    * when some caller checks.
    */
   private boolean spacePressed() {
      boolean spacePressed = engine.getMainWindow().getKeyboard().isKeyDown(KeyEvent.VK_SPACE);
      if (spacePressed) {
         if (spaceAllowed) {
            spaceAllowed = false;
         }
         else {
            spacePressed = false;
         }
      }
      else {
         spaceAllowed = true;
      }
      return spacePressed;
   }
}

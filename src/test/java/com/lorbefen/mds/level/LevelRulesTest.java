/*
 * Tests level types directly. It covers a monster's animation and move timing and its hit reaction
 * and death, and a slime's movement stopped by an obstacle inside GameLoop's private
 * processMonsterMovement. It also checks a floor-spike trap's random start and per-frame delays,
 * and where new rooms of each type place traps and obstacles.
 */
package com.lorbefen.mds.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorbefen.mds.GameHarness;
import com.lorbefen.mds.GameLoop;
import com.lorbefen.mds.Player;
import com.lorbefen.mds.engine.Engine;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * Monster, trap and room rules that slashing, monster attacks and traps rest on.
 */
public class LevelRulesTest {

   @Test
   public void monstersCycleTheirAnimationAndStepEveryMoveDelay() {
      Monster beholder = new Monster(MonsterType.BEHOLDER, false);
      StringBuilder frames = new StringBuilder();
      StringBuilder moves = new StringBuilder();
      // The frame changes every 5 calls (frame 0 shows only 4) and wraps after 3, while canMove is
      // true on every second call.
      for (int i = 0; i < 20; i++) {
         beholder.animate();
         frames.append(beholder.getAnimFrame());
         moves.append(beholder.canMove() ? 'm' : '.');
      }
      assertEquals("00001111122222333330", frames.toString());
      assertEquals(".m.m.m.m.m.m.m.m.m.m", moves.toString());
   }

   @Test
   public void aHitFreezesTheMonsterForEightFramesThenCostsHealthUntilDeath() {
      Monster beholder = new Monster(MonsterType.BEHOLDER, false);
      // From this first hit canMove stays false while the monster reacts.
      beholder.hitMonster();
      for (int i = 0; i < 7; i++) {
         assertFalse(beholder.canMove());
         beholder.animate();
         // A second hit while reacting does not start the reaction over.
         beholder.hitMonster();
      }
      // Health is unchanged through seven calls; the eighth ends the reaction, takes one point and
      // switches to attack mode.
      assertEquals(MonsterType.BEHOLDER.getHealth(), beholder.getHealth());
      beholder.animate();
      assertEquals(MonsterType.BEHOLDER.getHealth() - 1, beholder.getHealth());
      assertEquals(Monster.MODE_ATTACK, beholder.getMode());

      // A second hit after the first reaction has ended leaves the beholder in MODE_DIED eight
      // frames later.
      beholder.hitMonster();
      for (int i = 0; i < 8; i++) {
         beholder.animate();
      }
      assertEquals(Monster.MODE_DIED, beholder.getMode());
   }

   @Test
   public void aMonsterComingFromTheRightStopsAtTheObstaclesEdge() throws Exception {
      // A one-room map with one eye at (300, 300), a slime to its right at (372, 320) and the
      // player at x 100, so the slime heads left into the eye.
      Room room = new Room(RoomType.ORGANIC_ROOM);
      Obstacle eye = new Obstacle(ObstacleType.ORGANIC_EYE);
      eye.setScreenX(300);
      eye.setScreenY(300);
      room.setObstacles(new Obstacle[] { eye });
      Monster slime = new Monster(MonsterType.SLIME, false);
      slime.setScreenX(372);
      slime.setScreenY(320);

      GameLoop loop = new GameLoop();
      // GameHarness.set writes GameLoop's private fields directly, so no createMap runs and this
      // room is the whole map.
      GameHarness.set(loop, "levelMap", new Room[][] { { room } });
      GameHarness.set(loop, "player", new Player(100, 320));
      GameHarness.set(loop, "monsters", new Monster[] { slime });
      // 200 steps are far more than the distance needs, so the final position is where movement
      // stopped.
      for (int i = 0; i < 200; i++) {
         GameHarness.call(loop, "processMonsterMovement");
      }
      // Its hit box at x 366, one step short of the eye's right edge at 364.
      assertEquals(358, slime.getScreenX());
      // y stays on the player's row at 320; the block does not push the slime up or down.
      assertEquals(320, slime.getScreenY());
   }

   @Test
   public void aTrapStartsAtRandomAndShowsEachFrameForItsOwnDelay() {
      Trap trap = new Trap(TrapType.FLOOR_SPIKES);
      int state = 0;
      // animate returns 0 while the trap idles until a random call starts it; 5000 calls give the
      // start many chances.
      for (int i = 0; i < 5000 && state == 0; i++) {
         state = trap.animate();
      }
      assertEquals(Trap.ANIMATION_STARTED, state);
      assertTrue(trap.isAnimating());

      // Frame 0 counts the call that started it: 14, 5 and 5 calls, ending on the 24th.
      StringBuilder frames = new StringBuilder();
      int calls = 0;
      // The frame is read before each call, so the string records what each call saw.
      do {
         frames.append(trap.getAnimFrame());
         state = trap.animate();
         calls++;
      } while (state == 0);
      assertEquals(Trap.ANIMATION_ENDED, state);
      assertEquals(24, calls);
      assertEquals("000000000000001111122222", frames.toString());
      // Once ended the trap is no longer animating and is back on frame 0.
      assertFalse(trap.isAnimating());
      assertEquals(0, trap.getAnimFrame());
   }

   /**
    * Offsets a hit rectangle {dx, dy, width, height} by a position: at (300, 300), {8, 16, 40, 20}
    * gives x 308, y 316, 40 wide and 20 high.
    */
   private static Rectangle2D box(int x, int y, int[] rect) {
      return new Rectangle2D.Float(x + rect[0], y + rect[1], rect[2], rect[3]);
   }

   @Test
   public void roomsPlaceTrapsAndObstaclesApartInsideTheWalls() {
      for (int n = 0; n < 200; n++) {
         // n % 4 cycles room-type indexes 0 to 3, 50 rooms each.
         RoomType type = RoomType.getValueForIndex(n % 4);
         Room room = new Room(type);
         Trap[] traps = room.getTraps();
         Obstacle[] obstacles = room.getObstacles();
         assertTrue(traps.length >= 1 && traps.length <= 4);
         assertTrue(obstacles.length >= 1 && obstacles.length <= 3);
         for (int i = 0; i < traps.length; i++) {
            // Each trap is taken as a 96x96 square that must lie within x 64 to 960 and y 64 to
            // 704; no two may touch, since hitTest counts shared edges.
            Rectangle2D a = new Rectangle2D.Float(traps[i].getScreenX(), traps[i].getScreenY(), 96, 96);
            assertTrue(a.getX() >= 64 && a.getMaxX() <= 960 && a.getY() >= 64 && a.getMaxY() <= 704);
            for (int j = i + 1; j < traps.length; j++) {
               assertFalse(Engine.hitTest(a, new Rectangle2D.Float(traps[j].getScreenX(), traps[j].getScreenY(), 96, 96)));
            }
         }
         for (int i = 0; i < obstacles.length; i++) {
            ObstacleType obstacleType = obstacles[i].getObstacleType();
            // A room only gets obstacles of its own type.
            assertSame(type, obstacleType.getRoomType());
            assertTrue(obstacles[i].getScreenX() >= 64 && obstacles[i].getScreenX() + obstacleType.getWidth() <= 960);
            assertTrue(obstacles[i].getScreenY() >= 64 && obstacles[i].getScreenY() + obstacleType.getHeight() <= 704);
            // An obstacle must fit inside the walls by its full size, but only its hit rectangle
            // must stay clear of the others, edges included.
            Rectangle2D a = box(obstacles[i].getScreenX(), obstacles[i].getScreenY(), obstacleType.getHitRect());
            for (int j = i + 1; j < obstacles.length; j++) {
               assertFalse(Engine.hitTest(a, box(obstacles[j].getScreenX(), obstacles[j].getScreenY(),
                     obstacles[j].getObstacleType().getHitRect())));
            }
         }
      }
   }
}

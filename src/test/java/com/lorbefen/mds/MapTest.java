/*
 * Runs GameLoop's private createMap a hundred times through GameHarness reflection and checks each
 * 4x4 room grid it leaves in levelMap: every room has exactly the doors that face another room,
 * and each map holds exactly one boss room.
 */
package com.lorbefen.mds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorbefen.mds.level.Door;
import com.lorbefen.mds.level.Room;

import org.junit.Test;

/**
 * createMap, which the doors and the boss rest on: doors only between rooms, and one boss room in
 * the bottom-right 2x2 block.
 */
public class MapTest {

   @Test
   public void mapsHaveDoorsOnlyBetweenRoomsAndOneBossRoomBottomRight() throws Exception {
      GameLoop loop = new GameLoop();
      // Building 100 fresh maps gives the placement many chances to break a rule.
      for (int n = 0; n < 100; n++) {
         GameHarness.call(loop, "createMap");
         Room[][] map = (Room[][])GameHarness.get(loop, "levelMap");
         int bossRooms = 0;
         for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
               Room room = map[x][y];
               // Counts the outer walls a room touches: corner (0,3) touches two and so needs 2
               // doors, an edge room 3, an inner room 4.
               int edges = (x == 0 || x == 3 ? 1 : 0) + (y == 0 || y == 3 ? 1 : 0);
               assertEquals(4 - edges, room.getDoors().length);
               for (Door door : room.getDoors()) {
                  assertNotNull(door);
               }
               // A side's door is null exactly when that side is an outer wall; y 0 is the top
               // row.
               assertEquals(x == 0, room.getDoorWithOrientation(Door.LEFT_DOOR) == null);
               assertEquals(x == 3, room.getDoorWithOrientation(Door.RIGHT_DOOR) == null);
               assertEquals(y == 0, room.getDoorWithOrientation(Door.TOP_DOOR) == null);
               assertEquals(y == 3, room.getDoorWithOrientation(Door.BOTTOM_DOOR) == null);
               if (room.isBossRoom()) {
                  bossRooms++;
                  // Both indexes must be 2 or 3, the bottom-right 2x2 block.
                  assertTrue(x > 1 && y > 1);
                  assertEquals(0, room.getObstacles().length);
               }
            }
         }
         assertEquals(1, bossRooms);
      }
   }
}

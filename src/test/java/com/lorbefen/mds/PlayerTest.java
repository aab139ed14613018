/*
 * Checks Player's status, health and animation rules on one instance at (512, 384). A monster hit
 * costs 1 health and a trap hit 3, and damage clears after ten countdown calls. A slash runs 2
 * frames facing up or down and 6 sideways, then holds a finished state for one call. Walking
 * sideways cycles frames 0 to 2.
 */
package com.lorbefen.mds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Damage, the slash and the walk animation: the rules that walking, slashing and monster attacks
 * rest on.
 */
public class PlayerTest {

   /**
    * JUnit builds a new test instance per method, so each test starts from a fresh player at full
    * health.
    */
   private final Player player = new Player(512, 384);

   @Test
   public void damageCostsByCauseAndWearsOffAfterTenFrames() {
      player.setStatus(Player.STATUS_DAMAGED_BY_MONSTER);
      assertEquals(Player.MAX_HEALTH - 1, player.getHealth());
      player.setStatus(Player.STATUS_DAMAGED_BY_TRAP);
      // Damage adds up: MAX_HEALTH - 1 after the monster, then 3 more from the trap.
      assertEquals(Player.MAX_HEALTH - 4, player.getHealth());

      // Nine calls leave the trap status in place and the tenth restores normal, so damage lasts
      // ten countdown steps.
      for (int i = 0; i < 9; i++) {
         player.decrementStatusCount();
      }
      assertEquals(Player.STATUS_DAMAGED_BY_TRAP, player.getStatus());
      player.decrementStatusCount();
      assertEquals(Player.STATUS_NORMAL, player.getStatus());

      // A slash has no countdown, so the countdown leaves it alone.
      player.setStatus(Player.STATUS_SLASHING);
      player.decrementStatusCount();
      assertEquals(Player.STATUS_SLASHING, player.getStatus());
      assertEquals(Player.MAX_HEALTH - 4, player.getHealth());
   }

   /**
    * Counts animate calls from frame 0 until the status leaves SLASHING; it must then be
    * FINISHED_SLASH on frame 0 for exactly one more call before NORMAL.
    */
   private int slashLength(int facing) {
      player.setFacingDir(facing);
      player.setStatus(Player.STATUS_SLASHING);
      player.setAnimFrame(0);
      int calls = 0;
      while (player.getStatus() == Player.STATUS_SLASHING) {
         player.animate();
         calls++;
      }
      assertEquals(Player.STATUS_FINISHED_SLASH, player.getStatus());
      assertEquals(0, player.getAnimFrame());
      player.animate();
      assertEquals(Player.STATUS_NORMAL, player.getStatus());
      return calls;
   }

   @Test
   public void aSlashRunsItsSheetsFramesThenFinishesForOneFrame() {
      assertEquals(2, slashLength(Player.FACING_DOWN));
      assertEquals(2, slashLength(Player.FACING_UP));
      assertEquals(6, slashLength(Player.FACING_LEFT));
      assertEquals(6, slashLength(Player.FACING_RIGHT));
   }

   @Test
   public void walkingLoopsThreeFramesAndStandingSidewaysHoldsFrameZero() {
      player.setFacingDir(Player.FACING_RIGHT);
      player.setVelocityX(4);
      StringBuilder frames = new StringBuilder();
      for (int i = 0; i < 8; i++) {
         player.animate();
         frames.append(player.getAnimFrame());
      }
      // Frame 0 shows once, then each frame holds for two calls and 2 wraps back to 0.
      assertEquals("01122001", frames.toString());

      // Stopping while facing sideways puts the frame back to 0 on the next call.
      player.setVelocityX(0);
      player.animate();
      assertEquals(0, player.getAnimFrame());
   }
}

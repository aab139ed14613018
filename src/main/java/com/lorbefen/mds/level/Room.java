/*
 * Builds one room of a level. The constructor scatters one to four traps and one to three
 * obstacles at random positions, redrawing any placement that Engine.hitTest reports as
 * overlapping an earlier one of the same kind. Doors are not created here; they are attached
 * through setDoors, and getDoorWithOrientation finds one by the orientation of its DoorType. The
 * entered and boss-room flags are plain state kept for callers.
 */
package com.lorbefen.mds.level;

import com.lorbefen.mds.engine.Engine;

import java.awt.geom.Rectangle2D;

public class Room {

    private RoomType roomType;
    private Trap traps[];
    private Door doors[];
    private Obstacle obstacles[];

    private boolean entered;
    private boolean bossRoom;

    public Room(RoomType roomType) {
        this.roomType = roomType;

        // Math.random in [0, 1) times 4, truncated, plus 1 gives a count from 1 to 4.
        int numTraps = (int) (Math.random() * 4) + 1;
        traps = new Trap[numTraps];
        for (int f = 0; f < traps.length; f++) {
            // Trap type index is 0, 1 or 2.
            Trap trap = new Trap(TrapType.getValueForIndex((int) (Math.random() * 3)));

            // pick random positions until the trap overlaps none already placed
            boolean failed = true;
            while (failed) {
                failed = false;
                // X falls in [64, 960 - width): for a width of 128, the range is 64 to 831. Y is
                // drawn the same way from 640, giving [64, 704 - height).
                trap.setScreenX((int) (Math.random() * (896 - trap.getTrapType().getWidth())) + 64);
                trap.setScreenY((int) (Math.random() * (640 - trap.getTrapType().getHeight())) + 64);

                Rectangle2D.Float rect1 = new Rectangle2D.Float(trap.getScreenX(), trap.getScreenY(), trap.getTrapType().getWidth(),
                        trap.getTrapType().getHeight());
                // Only slots already filled are non-null, and the new trap is not stored until it
                // fits, so it is never tested against itself. The while loop has no retry limit
                // and ends only when a free spot is drawn.
                for (int f1 = 0; f1 < numTraps; f1++) {
                    Trap trap2 = traps[f1];
                    if (trap2 != null) {
                        Rectangle2D.Float rect2 = new Rectangle2D.Float(trap2.getScreenX(), trap2.getScreenY(), trap2.getTrapType().getWidth(),
                                trap2.getTrapType().getHeight());
                        if (Engine.hitTest(rect1, rect2)) {
                            failed = true;
                            break;
                        }
                    }
                }
            }

            traps[f] = trap;
        }

        int numObstacles = (int) (Math.random() * 3) + 1;
        obstacles = new Obstacle[numObstacles];
        for (int f = 0; f < obstacles.length; f++) {
            // The obstacle type depends on the room theme plus a random index from 0 to 3.
            Obstacle obstacle = new Obstacle(ObstacleType.getValueForIndex(roomType, (int) (Math.random() * 4)));

            // pick random positions until the obstacle's hit rect overlaps none already placed
            boolean failed = true;
            while (failed) {
                failed = false;
                // The position range uses the obstacle's full width and height, but the overlap
                // test below uses only its hit rectangle. As a result, sprites may overlap
                // visually where their hit rects do not.
                obstacle.setScreenX((int) (Math.random() * (896 - obstacle.getObstacleType().getWidth())) + 64);
                obstacle.setScreenY((int) (Math.random() * (640 - obstacle.getObstacleType().getHeight())) + 64);

                // The hit rect array is read as x offset, y offset, width and height relative to
                // the obstacle's screen position.
                Rectangle2D.Float rect1 = new Rectangle2D.Float(obstacle.getScreenX()
                        + obstacle.getObstacleType().getHitRect()[0], obstacle.getScreenY() + obstacle.getObstacleType().getHitRect()[1],
                        obstacle.getObstacleType().getHitRect()[2], obstacle.getObstacleType().getHitRect()[3]);
                // Obstacles are tested only against other obstacles, not against the traps placed
                // above.
                for (int f1 = 0; f1 < numObstacles; f1++) {
                    Obstacle obstacle2 = obstacles[f1];
                    if (obstacle2 != null) {
                        Rectangle2D.Float rect2 = new Rectangle2D.Float(obstacle2.getScreenX()
                                + obstacle2.getObstacleType().getHitRect()[0], obstacle2.getScreenY()
                                + obstacle2.getObstacleType().getHitRect()[1], obstacle2.getObstacleType().getHitRect()[2],
                                obstacle2.getObstacleType().getHitRect()[3]);
                        if (Engine.hitTest(rect1, rect2)) {
                            failed = true;
                            break;
                        }
                    }
                }
            }

            obstacles[f] = obstacle;
        }
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public Trap[] getTraps() {
        return traps;
    }

    public void setTraps(Trap[] traps) {
        this.traps = traps;
    }

    public Door[] getDoors() {
        return doors;
    }

    public void setDoors(Door[] doors) {
        this.doors = doors;
    }

    public Door getDoorWithOrientation(int orientation) {
        // Requires setDoors to have been called, since the doors array starts as null. Returns the
        // first door whose type has the given orientation, or null when none matches.
        for (Door door : doors) {
            if (door.getDoorType().getOrientation() == orientation) {
                return door;
            }
        }
        return null;
    }

    public boolean isEntered() {
        return entered;
    }

    public void setEntered(boolean entered) {
        this.entered = entered;
    }

    public boolean isBossRoom() {
        return bossRoom;
    }

    public void setBossRoom(boolean bossRoom) {
        this.bossRoom = bossRoom;
    }

    public Obstacle[] getObstacles() {
        return obstacles;
    }

    public void setObstacles(Obstacle[] obstacles) {
        this.obstacles = obstacles;
    }

}

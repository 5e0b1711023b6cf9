import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The level elements of wolf stage 1 east of the lift at x 2400 (LevelData.bouncePoints[0]): the
 * ladder up to the deck, the ledge digit prompts, the door of coin pad 2, and the blocks and
 * floors. Each test rides the lift up from floor 1 (reached through the drop hatch at 1400) to
 * the ledge at world y 250; the walks use world coordinates, camera plus screen position.
 */
public class GeometryTest {
    Game game = new Game();
    GameCanvas c = game.canvas;

    @Before
    public void toTheLedge() throws InterruptedException {
        game.startStage(Game.LEFT, 0);
        // The camera reaches its lowest y, 960 minus the screen height, once the player is on
        // floor 1 under the hatch.
        game.walk(Game.RIGHT, () -> c.cameraY == 960 - c.screenHeight);
        game.walk(Game.RIGHT, () -> game.x() > 2420);
        rideTheLift();
    }

    @After
    public void close() {
        game.close();
    }

    /** Stands on the lift until it has carried the player up to the ledge at world y 250. */
    void rideTheLift() throws InterruptedException {
        // Key 0 stands still. The condition also waits out the popups that the lift ride brings
        // up, so the test starts on a quiet ledge.
        game.walk(0, () -> game.feet() == 250 && !c.hasBoss && !c.hasStar && !c.checkpointHit);
    }

    /** From the ledge: right onto the ladder's foot, then Up to its top on the deck. */
    void climbToTheDeck() throws InterruptedException {
        game.walk(Game.RIGHT, () -> c.isReleased);
        game.walk(Game.UP, () -> game.feet() == 169 && c.animState < 2);
    }

    /** Walks with key held until x has stayed within one 8 px step for 200 ms; returns that x. */
    int walkToAStop(int key) throws InterruptedException {
        // Single-element arrays let the lambda below update the last x and its time.
        int[] at = {game.x()};
        long[] since = {System.currentTimeMillis()};
        game.walk(key, () -> {
            // Moves within 8 px count as standing still, so the last walk frame against a wall
            // does not restart the 200 ms.
            if (Math.abs(game.x() - at[0]) > 8) {
                at[0] = game.x();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 200;
        });
        // The larger of the two x values is returned, so a last step back from the wall does not
        // lower the result.
        return Math.max(at[0], game.x());
    }

    /**
     * The ladder (type 5 at x 2485, feet 169..250) joins the ledge to the deck. The wall at its
     * foot (type 6) ends the ledge walk on the ladder; Up climbs, snapping to the ladder's middle,
     * up to the deck; Down climbs back down past the foot and drops the wolf onto the wolf-only
     * floor (type 10, y 400), which carries it; off its end it lands on the ground, where the
     * crate (type 4 at x 2650) stops the walk.
     */
    @Test
    public void ladderClimbsToTheDeckAndDownDropsOntoTheFloorsBelow() throws InterruptedException {
        // The 8 px tolerance is one walk step, since a stop can land on either side of a wall
        // edge.
        assertEquals(2518, walkToAStop(Game.RIGHT), 8);
        assertEquals(250, game.feet());
        game.walk(Game.UP, () -> c.animState == 14 && c.facing == 0 && game.feet() < 240);
        assertEquals(2502, game.x());
        game.walk(Game.UP, () -> game.feet() == 169 && c.animState < 2);
        game.walk(Game.DOWN, () -> c.animState == 14 && c.facing == 1 && game.feet() > 200);
        game.walk(Game.DOWN, () -> game.feet() > 250);
        game.waitFor("the landing", () -> !c.blocked && game.feet() == 400);
        // A fall-through would lower the feet within 200 ms. The floor carries the wolf, so feet
        // stay at 400.
        Thread.sleep(200);
        assertEquals(400, game.feet());
        game.walk(Game.RIGHT, () -> game.feet() == 450 && !c.blocked);
        assertEquals(2640, walkToAStop(Game.RIGHT), 8);
    }

    /**
     * Ledge prompt '1' (zone x 2381..2399, feet 280..318): on the step under the ledge, walking
     * left into the zone shows the '1' bubble; '1' starts its sequence (drawPartner, frames 0..8,
     * then the bubble is gone) and, as the key goes on to the movement keys, the jump left.
     * Prompt '3' (x 2544..2562, feet 150..188) shows on the deck walking right, and '3' does the
     * same with the jump right. The zones are narrow, so these walks run at the normal frame time.
     */
    @Test
    public void ledgePromptsStartTheirSequencesWithTheirDigits() throws InterruptedException {
        game.walk(Game.LEFT, () -> game.feet() == 299 && !c.blocked);
        // Full frame time keeps the walk from stepping over zones only 19 px wide.
        c.interval = 40;
        // Steps back east of the zone first, so the walk left enters it from the side that shows
        // the bubble.
        game.walk(Game.RIGHT, () -> game.x() >= 2392);
        game.walk(Game.LEFT, () -> c.caseFlag);
        assertEquals(1, c.grabIds[0]);
        promptSequence('1', 25);
        c.interval = 10;
        game.walk(Game.RIGHT, () -> c.hasBoss);
        rideTheLift();
        climbToTheDeck();
        c.interval = 40;
        game.walk(Game.RIGHT, () -> c.caseFlag);
        assertEquals(3, c.grabIds[0]);
        promptSequence('3', 24);
    }

    /** Stays in the shown prompt, then presses its digit: the sequence runs, the jump starts, and it ends. */
    void promptSequence(char digit, int jump) throws InterruptedException {
        // Waiting in the zone without a digit must keep the bubble shown and must not start the
        // sequence.
        Thread.sleep(200);
        assertTrue(c.caseFlag && !c.charValue);
        game.press(digit, "the sequence", () -> c.charValue && c.animState == jump);
        game.waitFor("its end", () -> !c.charValue && !c.caseFlag && c.actionTimer == 8 && c.grabIds[0] == -1);
    }

    /**
     * The door of pad 2 (bouncePoints[0] row 2, type 9) stops the walk along the deck while its
     * column 5 is 1. Coin 2, on the ground below, pans the camera to the pad, whose animation
     * clears that column; then the player, back up by the lift and the ladder, walks through the
     * door up to the block (type 0) at the deck's east end.
     */
    @Test
    public void doorOfPadTwoStopsThePlayerUntilItsCoinOpensIt() throws InterruptedException {
        climbToTheDeck();
        assertEquals(2636, walkToAStop(Game.RIGHT), 8);
        assertEquals(1, c.bounceData[2][5]);
        game.walk(Game.LEFT, () -> c.isReleased);
        game.walk(Game.DOWN, () -> game.feet() == 400 && !c.blocked);
        game.walk(Game.RIGHT, () -> game.feet() == 450 && !c.blocked);
        game.walk(Game.LEFT, () -> c.cameraMode == 1);
        assertEquals(2, c.pickedIndex);
        // The pan stops with the pad 50 px from the screen's left edge.
        game.waitFor("the pan to the pad", () -> c.cameraX == c.bouncePads[2][0] - 50);
        game.waitFor("the door to open", () -> c.bounceData[2][5] == 0);
        game.waitFor("the pan back", () -> c.cameraMode == 0);
        game.walk(Game.LEFT, () -> c.hasBoss);
        rideTheLift();
        climbToTheDeck();
        assertEquals(2740, walkToAStop(Game.RIGHT), 8);
    }
}

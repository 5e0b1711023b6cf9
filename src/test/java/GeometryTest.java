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
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        c.interval = 10;
        walk(Game.RIGHT, () -> c.cameraY == 960 - c.screenHeight);
        walk(Game.RIGHT, () -> x() > 2420);
        rideTheLift();
    }

    @After
    public void close() {
        game.close();
    }

    int x() {
        return c.cameraX + c.playerX2;
    }

    int feet() {
        return c.cameraY + c.playerY;
    }

    /**
     * Walks with key held (0 stands still) until done holds, as StageTest.walk does: story text
     * closes with '5', tip panels with R, a key bubble takes its key, the save prompt is answered.
     * Standing still, a walk that goes on (its key's release came during a popup, which ignores
     * releases) is stopped with a tap of Right.
     */
    void walk(int key, Game.Condition done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        if (key != 0) {
            game.hold(key);
        }
        while (!done.holds()) {
            assertTrue("walk timed out at " + x() + "," + feet(), System.currentTimeMillis() < end);
            Thread.sleep(5);
            if (c.attacking) {
                game.press('5');
            } else if (c.bulletBlocked) {
                game.press(Game.RIGHT_SOFT);
            } else if (c.bulletActive && c.bulletFire == 2) {
                int code = c.grabSlots[c.byteIndex];
                game.press(code == 10 ? '#' : '0' + code);
            } else if (c.hasStar) {
                game.press(Game.LEFT);
                game.press(Game.LEFT_SOFT);
            } else if (c.checkpointHit) {
                game.press(Game.LEFT_SOFT);
            } else if (key == 0 && c.transitioning) {
                game.press(Game.RIGHT);
            } else if (key != 0 && !c.transitioning && c.animState < 4) {
                game.release(key);
                game.hold(key);
            }
        }
        if (key != 0) {
            game.release(key);
        }
    }

    /** Stands on the lift until it has carried the player up to the ledge at world y 250. */
    void rideTheLift() throws InterruptedException {
        walk(0, () -> feet() == 250 && !c.hasBoss && !c.hasStar && !c.checkpointHit);
    }

    /** From the ledge: right onto the ladder's foot, then Up to its top on the deck. */
    void climbToTheDeck() throws InterruptedException {
        walk(Game.RIGHT, () -> c.isReleased);
        walk(Game.UP, () -> feet() == 169 && c.animState < 2);
    }

    /** Walks with key held until x has stayed within one 8 px step for 200 ms; returns that x. */
    int walkToAStop(int key) throws InterruptedException {
        int[] at = {x()};
        long[] since = {System.currentTimeMillis()};
        walk(key, () -> {
            if (Math.abs(x() - at[0]) > 8) {
                at[0] = x();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 200;
        });
        return Math.max(at[0], x());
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
        assertEquals(2518, walkToAStop(Game.RIGHT), 8);
        assertEquals(250, feet());
        walk(Game.UP, () -> c.animState == 14 && c.facing == 0 && feet() < 240);
        assertEquals(2502, x());
        walk(Game.UP, () -> feet() == 169 && c.animState < 2);
        walk(Game.DOWN, () -> c.animState == 14 && c.facing == 1 && feet() > 200);
        walk(Game.DOWN, () -> feet() > 250);
        game.waitFor("the landing", () -> !c.blocked && feet() == 400);
        Thread.sleep(200);
        assertEquals(400, feet());
        walk(Game.RIGHT, () -> feet() == 450 && !c.blocked);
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
        walk(Game.LEFT, () -> feet() == 299 && !c.blocked);
        c.interval = 40;
        walk(Game.RIGHT, () -> x() >= 2392);
        walk(Game.LEFT, () -> c.caseFlag);
        assertEquals(1, c.grabIds[0]);
        promptSequence('1', 25);
        c.interval = 10;
        walk(Game.RIGHT, () -> c.hasBoss);
        rideTheLift();
        climbToTheDeck();
        c.interval = 40;
        walk(Game.RIGHT, () -> c.caseFlag);
        assertEquals(3, c.grabIds[0]);
        promptSequence('3', 24);
    }

    /** Stays in the shown prompt, then presses its digit: the sequence runs, the jump starts, and it ends. */
    void promptSequence(char digit, int jump) throws InterruptedException {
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
        walk(Game.LEFT, () -> c.isReleased);
        walk(Game.DOWN, () -> feet() == 400 && !c.blocked);
        walk(Game.RIGHT, () -> feet() == 450 && !c.blocked);
        walk(Game.LEFT, () -> c.cameraMode == 1);
        assertEquals(2, c.pickedIndex);
        game.waitFor("the pan to the pad", () -> c.cameraX == c.bouncePads[2][0] - 50);
        game.waitFor("the door to open", () -> c.bounceData[2][5] == 0);
        game.waitFor("the pan back", () -> c.cameraMode == 0);
        walk(Game.LEFT, () -> c.hasBoss);
        rideTheLift();
        climbToTheDeck();
        assertEquals(2740, walkToAStop(Game.RIGHT), 8);
    }
}

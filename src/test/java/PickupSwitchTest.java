import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The food pickup, the switch with the lift it turns on, and the beam switch of stage 2, met as a
 * player meets them. The walks are long, so each test shortens MyMidlet's frame time
 * (canvas.interval) once the stage has loaded, as StageTest does.
 */
public class PickupSwitchTest {
    Game game;
    GameCanvas c;

    @After
    public void close() {
        game.close();
    }

    /** Boots, picks the campaign (LEFT wolf, RIGHT rabbit) and the stage list entry, and waits for play. */
    void start(Game started, int side, int entry) throws InterruptedException {
        game = started;
        c = started.canvas;
        game.toMainMenu(Game.RIGHT_SOFT);
        game.press(Game.LEFT_SOFT);
        game.waitFor("the campaign choice", () -> c.screenState == 103 && c.aimLocked);
        game.press(side);
        game.press(Game.LEFT_SOFT);
        game.waitFor("the stage list", () -> c.screenState == 200 && c.introY == 0);
        for (int i = 0; i < entry; i++) {
            game.press(Game.DOWN);
        }
        game.press(Game.LEFT_SOFT);
        game.waitFor("the stage", () -> c.screenState == 100);
        c.interval = 10;
    }

    /** The player's world x. */
    int x() {
        return c.cameraX + c.playerX2;
    }

    /** The world y of the player's feet. */
    int feet() {
        return c.cameraY + c.playerY;
    }

    /**
     * Moves until done holds: a direction key is held, '3' jumps right again after each landing,
     * 0 stands still. Story texts close with '5', the tip panel with R, a key bubble takes the key
     * it shows, and the save prompt is answered yes.
     */
    void move(int key, Game.Condition done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.holds()) {
            assertTrue("timed out at x " + x() + ", feet " + feet(), System.currentTimeMillis() < end);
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
            } else if (key == '3' && c.animState != 24) {
                game.press('3');
            } else if (key < 0 && !c.transitioning && c.animState < 4) {
                game.release(key);
                game.hold(key);
            }
            Thread.sleep(15);
        }
        if (key < 0) {
            game.release(key);
        }
    }

    /** Stands still until the switch under the player counts the player as on it, and presses '5'. */
    void flipSwitch() throws InterruptedException {
        game.waitFor("the player idle on the switch", () -> c.bossFlag);
        game.press('5');
    }

    /**
     * Wolf stage 1: jumps along floor 0, walks up to the drop hatch at 1400 and jumps it with '3';
     * the chicken leg lying at 1560 goes into the bag, and eating it from the bag heals 55.
     */
    @Test
    public void wolfJumpsTheHatchToTheChickenLegAndEatsItFromTheBag() throws InterruptedException {
        start(new Game(), Game.LEFT, 0);
        move('3', () -> x() > 1280);
        move(Game.RIGHT, () -> x() > 1370);
        move('3', () -> c.slots[11][1] == 1);
        assertEquals(0, c.levelMap[0][0]);
        assertEquals(450, feet());
        int health = c.health;
        game.press(Game.LEFT_SOFT, "the bag", () -> c.falling && c.menuTargetY == 1);
        game.press(Game.LEFT_SOFT, "the use prompt", () -> c.confirmBuy);
        game.press(Game.LEFT_SOFT, "the use result", () -> c.inventoryOpen && !c.buyFlag);
        assertEquals(Math.min(100, health + 55), c.health);
        game.press(Game.LEFT_SOFT, "the no-items notice", () -> c.dialogOpen && !c.inventoryOpen);
        assertEquals(0, c.slots[11][1]);
    }

    /**
     * Rabbit stage 1: up the lift at 2400 to the ledge and left off it to floor 0, where the switch
     * at 1620 stands. Each '5' on it flips it, and the kind-1 lift at 1700 follows its state; turned
     * on, the lift carries the player standing in its column up from floor 0 to feet 250.
     */
    @Test
    public void rabbitFlipsTheSwitchAndRidesTheLiftItTurnsOn() throws InterruptedException {
        start(new Game(), Game.RIGHT, 0);
        move(Game.RIGHT, () -> x() > 2420);
        move(0, () -> feet() == 250 && !c.hasStar && !c.checkpointHit);
        move(Game.LEFT, () -> x() < 1640 && feet() == 450);
        int[] lift = c.objects[2];
        int[] rabbitSwitch = c.collisionMap[1];
        for (int state : new int[] {1, 0, 1}) {
            flipSwitch();
            game.waitFor("the switch and the lift in state " + state, () -> rabbitSwitch[2] == state && lift[5] == state);
        }
        assertEquals(0, c.collisionMap[0][2]); // the wolf's switch row is not the rabbit's
        move(Game.RIGHT, () -> x() > 1715);
        game.waitFor("the ride up", () -> c.hasBoss && feet() < 450);
        game.waitFor("the top", () -> feet() == 250);
        Thread.sleep(200);
        assertEquals(250, feet());
        assertTrue(c.hasBoss);
    }

    /**
     * Wolf stage 2: down the hatch at 600 to floor 1 and right to the switch at 1100. The beam
     * beyond it reaches the wolf's walkway (feet 890) at 1210..1530: '5' turns it off and the wolf
     * crosses; back at the switch, '5' turns it on again and the next crossing is game over.
     */
    @Test
    public void wolfTurnsTheBeamOffToCrossItsWalkwayAndOnAgainKills() throws Exception {
        // Stage 2 of the list needs a clear of stage 1, so the progress record is preset.
        start(new Game(1, 0), Game.LEFT, 1);
        move(Game.RIGHT, () -> c.cameraY == 960 - c.screenHeight);
        move(Game.RIGHT, () -> x() > 1095);
        int[] beam = c.bossSpawns[0];
        assertEquals(1, beam[4]);
        flipSwitch();
        game.waitFor("the beam off", () -> c.collisionMap[0][2] == 0 && beam[4] == 0);
        move(Game.RIGHT, () -> x() > 1400);
        assertEquals(890, feet());
        assertFalse(c.gameOver);
        move(Game.LEFT, () -> x() < 1120);
        flipSwitch();
        game.waitFor("the beam on", () -> c.collisionMap[0][2] == 1 && beam[4] == 1);
        move(Game.RIGHT, () -> c.gameOver);
        assertEquals(890, feet());
        assertTrue(x() > 1210 && x() < 1250);
    }
}

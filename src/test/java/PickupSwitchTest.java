import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The food pickup, the switch with the lift it turns on, and the beam switch of stage 2, met as a
 * player meets them.
 */
public class PickupSwitchTest extends StageStart {

    /** Stands still until the switch under the player counts the player as on it, and presses '5'. */
    void flipSwitch() throws InterruptedException {
        game.waitFor("the player idle on the switch", () -> c.switchTouched);
        game.press('5');
    }

    /**
     * Wolf stage 1: jumps along floor 0, walks up to the drop hatch at 1400 and jumps it with '3';
     * the chicken leg lying at 1560 goes into the bag, and eating it from the bag heals 55.
     */
    @Test
    public void wolfJumpsTheHatchToTheChickenLegAndEatsItFromTheBag() throws InterruptedException {
        start(new Game(), Game.LEFT, 0);
        // The player jumps with '3' along floor 0, walks up to 1370 just short of the hatch at
        // 1400, and jumps it.
        game.walk('3', () -> game.x() > 1280);
        game.walk(Game.RIGHT, () -> game.x() > 1370);
        game.walk('3', () -> c.slots[11][1] == 1);
        assertEquals(0, c.levelMap[0][0]);
        // Feet still at 450 show the jump cleared the hatch and stayed on floor 0.
        assertEquals(450, game.feet());
        int health = c.health;
        game.press(Game.LEFT_SOFT, "the bag", () -> c.falling && c.menuTargetY == 1);
        game.press(Game.LEFT_SOFT, "the use prompt", () -> c.confirmBuy);
        game.press(Game.LEFT_SOFT, "the use result", () -> c.inventoryOpen && !c.buyFlag);
        // Healing 55 is capped at 100.
        assertEquals(Math.min(100, health + 55), c.health);
        // After the only item is eaten, the next L finds the bag empty.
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
        // Past 2420 the rabbit stands on the lift at 2400. Walking with key 0 then stands still
        // until the feet reach the ledge at 250.
        game.walk(Game.RIGHT, () -> game.x() > 2420);
        game.walk(0, () -> game.feet() == 250 && !c.hasStar && !c.checkpointHit);
        game.walk(Game.LEFT, () -> game.x() < 1640 && game.feet() == 450);
        int[] lift = c.objects[2];
        int[] rabbitSwitch = c.collisionMap[1];
        // States 1, 0, 1 show that each '5' toggles the switch and the lift follows it, ending
        // switched on.
        for (int state : new int[] {1, 0, 1}) {
            flipSwitch();
            game.waitFor("the switch and the lift in state " + state, () -> rabbitSwitch[2] == state && lift[5] == state);
        }
        assertEquals(0, c.collisionMap[0][2]); // the wolf's switch row is not the rabbit's
        // Past 1715 the rabbit stands in the lift's column at 1700.
        game.walk(Game.RIGHT, () -> game.x() > 1715);
        game.waitFor("the ride up", () -> c.hasBoss && game.feet() < 450);
        game.waitFor("the top", () -> game.feet() == 250);
        // After a pause the feet are still at 250, so the lift stops at its top and holds the
        // player there.
        Thread.sleep(200);
        assertEquals(250, game.feet());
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
        // The camera settles at 960 minus the screen height once the wolf has dropped to floor 1.
        game.walk(Game.RIGHT, () -> c.cameraY == 960 - c.screenHeight);
        game.walk(Game.RIGHT, () -> game.x() > 1095);
        int[] beam = c.bossSpawns[0];
        // The beam starts switched on.
        assertEquals(1, beam[4]);
        flipSwitch();
        game.waitFor("the beam off", () -> c.collisionMap[0][2] == 0 && beam[4] == 0);
        game.walk(Game.RIGHT, () -> game.x() > 1400);
        // At x 1400, inside 1210..1530 on the walkway at feet 890, the wolf is still alive.
        assertEquals(890, game.feet());
        assertFalse(c.gameOver);
        game.walk(Game.LEFT, () -> game.x() < 1120);
        flipSwitch();
        game.waitFor("the beam on", () -> c.collisionMap[0][2] == 1 && beam[4] == 1);
        game.walk(Game.RIGHT, () -> c.gameOver);
        assertEquals(890, game.feet());
        // With the beam back on, game over comes within the first 40 pixels of its span.
        assertTrue(game.x() > 1210 && game.x() < 1250);
    }
}

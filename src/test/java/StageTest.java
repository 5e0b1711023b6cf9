import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Stage routes, the boss fight with its dialogue and the stage clear that saves the
 * progress. The routes are long walks, so each test shortens MyMidlet's frame time
 * (canvas.interval) after the stage has loaded: the game runs the same frames, only faster.
 */
public class StageTest extends StageStart {

    /** Advances the boss dialogue with the given key until the fight starts. */
    void bossDialogue(int key) throws InterruptedException {
        // Waits for the walk-in to reach the dialogue before any key is sent.
        game.waitFor("the boss dialogue", () -> c.bonusStage && c.mapWidth == 0);
        // The page is read before the press, so the wait sees the first advance; bookEnd covers a
        // dialogue of one line.
        int page = c.bookPage;
        game.press(key);
        game.waitFor("the next line", () -> c.bookPage == page + 1 || c.bookEnd);
        // Presses every 15 ms until the last line is closed.
        while (!c.bookEnd) {
            game.press(key);
            Thread.sleep(15);
        }
        // The fight counts as started only once bonusStage has cleared as well.
        game.waitFor("the fight", () -> c.bossFightStarted && !c.bonusStage);
    }

    /**
     * Fights the boss until the victory animation starts: stays at stab range, grab-stabs
     * ('5' then the direction), steps back from its attacks and takes the continue after a death.
     */
    void fight(int[] boss) throws InterruptedException {
        // Default band 40..140 px lies inside the wolf's stab reach of 35..148 px; the fight ends
        // when the alert opens.
        fight(boss, 40, 140, () -> c.alertOpen);
    }

    /**
     * Fights until done holds, keeping the boss between near and far px away (the wolf's stab
     * reaches 35..148 px, the rabbit's 10..71); pinned at the screen edge, it jumps over the boss.
     */
    void fight(int[] boss, int near, int far, Game.Condition done) throws InterruptedException {
        // 20 s limit; the failure message reports the boss hp (boss[11]) and the lives left.
        long end = System.currentTimeMillis() + 20000;
        while (!done.holds()) {
            assertTrue("fight timed out, boss hp " + boss[11] + ", lives " + c.lives, System.currentTimeMillis() < end);
            Thread.sleep(15);
            // While the confirm is open no move is sent. It is answered only once deathSpriteY is
            // 55.
            if (c.confirmOpen) {
                if (c.deathSpriteY == 55) {
                    game.press(Game.LEFT);
                    game.press(Game.LEFT_SOFT);
                }
                continue;
            }
            // Boss screen x minus player x, as a story is drawn at entity[1] - cameraX +
            // entity[7]: negative means the boss is to the left.
            int d = boss[1] - c.cameraX + boss[7] - c.playerX;
            int toward = d < 0 ? Game.LEFT : Game.RIGHT;
            int away = d < 0 ? Game.RIGHT : Game.LEFT;
            // Checked first, so while boss[9] is 4 and within 80 px the UP press wins over
            // stepping and stabbing.
            if (boss[9] == 4 && Math.abs(d) < 80) {
                game.press(Game.UP);
            } else if (Math.abs(d) < near && (d > 0 ? c.playerX < 40 : c.playerX > 200)) {
                // Sent only while animState is below 4, the same gate as the stab.
                if (c.animState < 4) {
                    game.press(d > 0 ? '3' : '1');
                }
            } else if (Math.abs(d) > far || Math.abs(d) < near || (boss[9] == 2 || boss[9] == 3) && Math.abs(d) < 95) {
                int step = Math.abs(d) > far ? toward : away;
                // A 40 ms hold keeps each step short, so the distance is read again on the next
                // pass.
                game.hold(step);
                Thread.sleep(40);
                game.release(step);
            } else if (c.animState < 4) {
                // Grab-stab is '5' then the direction; the 20 ms gap keeps them two separate
                // presses.
                game.press('5');
                Thread.sleep(20);
                game.press(toward);
            }
        }
    }

    @Test
    public void wolfStageOneEndsWithTheBossFightAndUnlocksTheNextStage() throws Exception {
        start(new Game(), Game.LEFT, 0);
        // Route of stage 0 (wolf): right past the coin to the hatch at 1400, down to floor 1,
        // then left into the boss arena, where the scripted walk-in starts the dialogue.
        game.walk(Game.RIGHT, () -> c.cameraY == 960 - c.screenHeight);
        game.walk(Game.LEFT, () -> c.isEnergyFull || c.bonusStage);
        game.waitFor("the walk-in", () -> c.bonusStage);
        // The walk-in ends with the camera fixed at the arena, x 960.
        assertEquals(960, c.cameraX);
        bossDialogue(Game.LEFT_SOFT);
        int[] boss = c.entities[4];
        // The bar shows 2000 only once the camera follows again.
        game.waitFor("the boss HP on the bar", () -> c.cameraFollow && c.bossHealth == 2000);
        fight(boss);
        // boss[11] is the boss hp; the loop stopped at the alert, which comes only with hp 0.
        assertEquals(0, boss[11]);
        game.waitFor("the stage list", () -> c.screenState == 200 && c.stageListX == 0);
        assertEquals(1, c.levelA);
        assertEquals(1, c.displayLevel);
        RecordStore store = RecordStore.openRecordStore("BattleSave2", false);
        // The newest record holds the progress: the wolf's clears, then the rabbit's, as Game(1,
        // 0) presets them.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(store.getNextRecordID() - 1)));
        assertArrayEquals(new int[] {1, 0}, new int[] {in.readInt(), in.readInt()});
        store.closeRecordStore();
        game.press(Game.UP);
        game.waitFor("stage 1 marked", () -> c.displayLevel == 0);
        // Two DOWN presses from entry 0 end on entry 1, the last unlocked one (levelA 1).
        game.press(Game.DOWN);
        game.press(Game.DOWN);
        game.waitFor("stage 2 marked", () -> c.displayLevel == 1);
        // Nothing of the won fight stays behind: stage 2 (stage 1) plays. Its route: right over
        // the hatch at 600 down to floor 1, then left to the NPC, whose touch loads the stage's
        // boss half (stage 2).
        game.press(Game.LEFT_SOFT);
        game.waitFor("stage 2", () -> c.screenState == 100 && c.stage == 1);
        assertFalse(c.alertOpen || c.bossFightStarted || c.bookEnd);
        game.walk(Game.RIGHT, () -> c.cameraY == 960 - c.screenHeight);
        game.walk(Game.LEFT, () -> c.screenState != 100);
        game.waitFor("the boss half", () -> c.screenState == 100 && c.stage == 2);
        // The load request is cleared once the boss half is running.
        assertFalse(c.loadRequested);
    }

    @Test
    public void rabbitStageOneRouteLeadsToTheBossFight() throws Exception {
        start(new Game(), Game.RIGHT, 0);
        // Route of stage 0 (rabbit): right into the lift column at 2400, ride it up to the ledge
        // (a save prompt on the way is answered), walk left off it to floor 0 and on into the arena.
        game.walk(Game.RIGHT, () -> game.x() > 2420);
        // Key 0 sends no direction while the lift carries the rabbit up; feet at 250 is the ledge.
        game.walk(0, () -> game.feet() == 250 && !c.hasStar && !c.checkpointHit);
        game.walk(Game.LEFT, () -> c.isEnergyFull || c.bonusStage);
        game.waitFor("the walk-in", () -> c.bonusStage);
        assertEquals(96, c.cameraX);
        bossDialogue('5');
        game.waitFor("the boss HP on the bar", () -> c.cameraFollow && c.bossHealth == 2000);
        int[] boss = c.entities[4];
        // boss[3] is the boss type; stage 3's chopper is 4.
        assertEquals(3, boss[3]);
        // The rabbit's stab reaches 10..71 px, inside the reach of the boss's own attacks (71 and
        // 100 px), but they start only within 50 and 40 px: stabs from 52..78 px wear it down.
        fight(boss, 52, 78, () -> boss[11] <= 1500);
    }

    @Test
    public void rabbitStageTwoLeadsToItsBossHalfAndTheBossFight() throws Exception {
        // Stage 2 of the list needs a clear of stage 1, so the progress record is preset.
        start(new Game(0, 1), Game.RIGHT, 1);
        // Route of stage 2 (rabbit): left along floor 1 to the NPC at (140, 930), whose touch
        // loads the boss half, stage 1.
        assertEquals(2, c.stage);
        game.walk(Game.LEFT, () -> c.screenState != 100);
        game.waitFor("the boss half", () -> c.screenState == 100 && c.stage == 1);
        // Route of stage 1 (rabbit): right into the lift column at 1700, up to the ledge, left
        // off it to floor 0 and on into the arena.
        game.walk(Game.RIGHT, () -> game.x() > 1720);
        game.walk(0, () -> game.feet() == 250 && !c.hasStar && !c.checkpointHit);
        game.walk(Game.LEFT, () -> c.isEnergyFull || c.bonusStage);
        game.waitFor("the walk-in", () -> c.bonusStage);
        bossDialogue('5');
        // Here the boss is entity 0, not 4 as in stage 0.
        int[] boss = c.entities[0];
        assertEquals(5, boss[3]);
        game.waitFor("the boss HP on the bar", () -> c.cameraFollow && c.bossHealth == 4000);
        // Stops after 500 damage.
        fight(boss, 52, 78, () -> boss[11] <= 3500);
    }

    @Test
    public void wolfBossHalfEndsWithTheChopperFightAndUnlocksTheLastStage() throws Exception {
        // Stage 2 of the list needs a clear of stage 1, so the progress record is preset; its
        // first half (stage 1) is played to the NPC as in the stage 1 test.
        start(new Game(1, 0), Game.LEFT, 1);
        game.walk(Game.RIGHT, () -> c.cameraY == 960 - c.screenHeight);
        game.walk(Game.LEFT, () -> c.screenState != 100);
        game.waitFor("the boss half", () -> c.screenState == 100 && c.stage == 2);
        // Route of stage 2 (wolf): the player drops to floor 1 and walks right; past camera x
        // 3800 the walk-in takes over and the chopper (type 4) waits at the right end.
        game.walk(Game.RIGHT, () -> c.isEnergyFull || c.bonusStage);
        game.waitFor("the walk-in", () -> c.bonusStage);
        assertTrue(c.cameraX > 3800);
        bossDialogue(Game.LEFT_SOFT);
        int[] boss = c.entities[0];
        assertEquals(4, boss[3]);
        game.waitFor("the boss HP on the bar", () -> c.cameraFollow && c.bossHealth == 4000);
        fight(boss);
        assertEquals(0, boss[11]);
        game.waitFor("the stage list", () -> c.screenState == 200 && c.stageListX == 0);
        assertEquals(2, c.levelA);
        assertEquals(2, c.displayLevel);
    }

    @Test
    public void lastStageOpensWithTheBossDialogue() throws Exception {
        // Stage 3 of the list needs two clears, minutes of play, so the progress record is preset
        // as saveProgress writes it.
        start(new Game(2, 0), Game.LEFT, 2);
        assertEquals(3, c.stage);
        // Stage 3 has no route: it opens in the walk-in state.
        assertTrue(c.bonusStage);
        bossDialogue('5');
        int[] boss = c.entities[0];
        assertEquals(6, boss[3]);
        game.waitFor("the boss HP on the bar", () -> c.cameraFollow && c.bossHealth == 4000);
        // The far bound stays at 140, as in the wolf's default band.
        fight(boss, 52, 140, () -> boss[11] <= 3500);
    }

    @Test
    public void rabbitLastStageOpensTheFightWithTheWolfBoss() throws Exception {
        start(new Game(0, 2), Game.RIGHT, 2);
        assertEquals(3, c.stage);
        bossDialogue('5');
        int[] boss = c.entities[0];
        assertEquals(7, boss[3]);
        game.waitFor("the boss HP on the bar", () -> c.cameraFollow && c.bossHealth == 4000);
        // The first stabs land; a whole fight against this boss (three 12-point hits per attack,
        // reach 71 px) is too long and too often lost at the screen edge for a scripted player.
        fight(boss, 52, 78, () -> boss[11] < 4000);
    }
}

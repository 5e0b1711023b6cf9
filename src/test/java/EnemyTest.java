import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The enemies of the wolf's stage 1 (StageEnemies.enemies[0]): the soldiers and the meat-bomb
 * carrier of the platform past the drop hatch (rows 1..3, which renderGame's triggers read), and
 * the two carriers and the crowd of soldiers on floor 1 east of the lift (rows 5..10).
 */
public class EnemyTest {
    /**
     * A new game is booted for each test, so entity rows start from their table values.
     */
    Game game = new Game();
    GameCanvas c = game.canvas;

    @After
    public void close() {
        game.close();
    }

    /** An entity's x on screen. */
    int screenX(int[] e) {
        // An entity's world x is column 1 plus column 7, so the camera x is subtracted to get
        // screen x.
        return e[1] + e[7] - c.cameraX;
    }

    /** Answers the key bubble: presses the key it shows once it shows it. */
    void answer(int code, char key) throws InterruptedException {
        game.waitFor("the bubble " + key, () -> c.bulletActive && c.bulletFire == 2 && c.grabSlots[0] == code);
        game.press(key);
    }

    /** Answers the bubble, then collects the distinct HP values of an entity until it is gone. */
    List<Integer> hpUntilGone(int[] e, int code, char key) throws InterruptedException {
        // The list starts with the HP before the bubble is answered. Only changes are added, so a
        // value that holds over many polls is listed once.
        List<Integer> hp = new ArrayList<>(Arrays.asList(e[11]));
        answer(code, key);
        long end = System.currentTimeMillis() + 15000;
        while (e[0] == 1) {
            assertTrue(System.currentTimeMillis() < end);
            if (hp.get(hp.size() - 1) != e[11]) {
                hp.add(e[11]);
            }
            // Polls every 2 ms so short-lived HP values between hits are not missed.
            Thread.sleep(2);
        }
        return hp;
    }

    /**
     * Walks up to a carrier that patrols ahead and stops within 90 px; it is processed only on
     * screen, so it turns at its east end in view and comes back. Waits, at full frame time, until
     * it walks back toward the player from..to px away, the distance a move started now needs.
     */
    void meetCarrier(int[] carrier, int from, int to) throws InterruptedException {
        // Covers the long stretch at the fast frame time. The switch to full frame time comes only
        // within 200 px, so the 90 px stop is not overshot.
        game.walk(Game.RIGHT, () -> screenX(carrier) - c.playerX < 200);
        c.interval = 40;
        game.walk(Game.RIGHT, () -> screenX(carrier) - c.playerX < 90);
        int gap = screenX(carrier) - c.playerX;
        // If the gap is 60 px or less, the carrier may already be past the window that the move
        // needs.
        assertTrue("too close: " + gap, gap > 60);
        // The wait takes column 8 = 1 as the carrier walking back toward the player.
        game.waitFor("the carrier coming back", () -> carrier[8] == 1 && screenX(carrier) - c.playerX >= from && screenX(carrier) - c.playerX <= to);
    }

    /** Live entities inside the band the '#' tip counts (screen x 20..220). */
    int onScreen() {
        int n = 0;
        for (int[] e : c.entities) {
            // The vertical test is that the entity's y, minus camera y and 50, lies between 0 and
            // 320.
            if (e[0] == 1 && screenX(e) > 20 && screenX(e) < 220 && e[2] - c.cameraY - 50 > 0 && e[2] - c.cameraY - 50 < 320) {
                n++;
            }
        }
        return n;
    }

    /**
     * Past the drop hatch, jumped with '3': soldier row 1 shows story 2, its touch the '5' bubble
     * whose attack takes its HP 100, 65, 30, 0 and kills it; soldier row 2's touch shows the
     * grab-stab tip, whose bubbles '5' and '6' stab it dead; carrier row 3 shows story 5, and
     * grab-stabbed it leaves a countdown bomb whose blast takes 8 from the player beside it.
     */
    @Test
    public void soldiersAndCarrierOfThePlatformPastTheHatch() throws InterruptedException {
        game.startStage(Game.LEFT, 0);
        game.walk(Game.RIGHT, () -> game.x() >= 1300);
        // The jump must take off 1376..1389 to clear the hatch (1390..1471), so at full frame time.
        c.interval = 40;
        game.walk(Game.RIGHT, () -> game.x() >= 1376);
        assertTrue(game.x() < 1390);
        // The landing counts only past the hatch's east end (1471) and with animState below 4, so
        // the next walk does not start mid-air.
        game.press('3', "the landing past the hatch", () -> game.x() >= 1472 && c.animState < 4);
        c.interval = 10;

        int[] soldier = c.entities[1];
        game.walk(Game.RIGHT, () -> c.attacking);
        assertEquals(2, c.attackType);
        // The story trigger records the soldier's screen x in comboCount.
        assertEquals(screenX(soldier), c.comboCount);
        game.walk(Game.RIGHT, () -> c.bulletActive);
        assertEquals(Arrays.asList(100, 65, 30, 0), hpUntilGone(soldier, 5, '5'));

        int[] second = c.entities[2];
        game.walk(Game.RIGHT, () -> c.bulletBlocked);
        assertEquals(1, c.fightType);
        game.press(Game.RIGHT_SOFT);
        answer(5, '5');
        assertEquals(Arrays.asList(100, 0), hpUntilGone(second, 6, '6'));

        int[] carrier = c.entities[3];
        game.walk(Game.RIGHT, () -> c.attacking);
        assertEquals(5, c.attackType);
        meetCarrier(carrier, 70, 100);
        game.press('5', "the fight stance", () -> c.inFight);
        game.press('6', "the carrier caught", () -> carrier[9] == 3);
        game.waitFor("the carrier killed", () -> carrier[0] == 0);
        int[] bomb = c.bonusTable[0];
        assertEquals(1, bomb[0]);
        // The bomb lies at the carrier's world x at the moment it died.
        assertEquals(carrier[1] + carrier[7], bomb[1]);
        // It blows up 15 px east of where it lies; the player waits there.
        game.walk(Game.RIGHT, () -> game.x() >= bomb[1] + 15 - 8);
        assertTrue(bomb[0] == 1 && game.x() < bomb[1] + 15 + 10);
        int health = c.health;
        game.waitFor("the countdown", () -> bomb[5] == 4);
        game.waitFor("the explosion", () -> bomb[0] == 0 && c.dropQueue[0][0] == 1);
        assertEquals(bomb[1] + 15, c.dropQueue[0][1]);
        game.waitFor("the blast on the player", () -> c.health == health - 8);
    }

    /**
     * Floor 1 east of the lift, reached through the drop hatch: walking into a carrier blows it
     * up; a soldier of the crowd swings for 6; the fight fills the gauge to 30 with four on
     * screen, which shows the '#' tip, and the special it asks for fells the crowd; the next
     * carrier eaten with '0' shows story 6, whose close sets the player dying: the explosion ends
     * in the death pose, and continue at its banner spends a life and lets the player walk on.
     */
    @Test
    public void carriersAndCrowdOfFloorOneEastOfTheLift() throws InterruptedException {
        game.startStage(Game.LEFT, 0);
        game.walk(Game.RIGHT, () -> c.cameraY == 960 - c.screenHeight && c.animState < 4);
        int[] touched = c.entities[5];
        game.walk(Game.RIGHT, () -> touched[11] == 1);
        // Its blast takes 8 (the bomb's, in the other test) only within 10 px plus half the width
        // of the blank 1-px art, and a touch starts up to 20 px away.
        assertTrue(touched[5] == 18 || touched[5] == 19);
        assertEquals(touched[1] + touched[7], c.dropQueue[0][1]);
        game.waitFor("the carrier gone", () -> touched[0] == 0);
        int health = c.health;

        // copyOfRange excludes the end index, so this takes rows 6..9. Row 10 is the carrier eaten
        // later.
        int[][] crowd = Arrays.copyOfRange(c.entities, 6, 10);
        game.walk(Game.RIGHT, () -> Arrays.stream(crowd).anyMatch(e -> screenX(e) - c.playerX < 45));
        game.waitFor("a soldier's swing", () -> c.health == health - 6);
        long end = System.currentTimeMillis() + 20000;
        while (!c.bulletBlocked) {
            assertTrue("no '#' tip, hits " + c.hitCount, System.currentTimeMillis() < end);
            // '5' is pressed only while animState is below 2, so presses are not spent in the
            // middle of an attack.
            if (c.animState < 2) {
                game.press('5');
            }
            Thread.sleep(5);
        }
        assertEquals(3, c.fightType);
        assertEquals(30, c.hitCount);
        // The '#' tip needs more than three live entities in the counted band.
        assertTrue(onScreen() > 3);
        // A special started while inFight is still set from the attack never reaches its tap
        // phase (drawCharacter); a player reading the tip leaves the stance those few frames.
        game.waitFor("the fight stance to end", () -> !c.inFight);
        game.press(Game.RIGHT_SOFT);
        answer(10, '#');
        game.waitFor("the special", () -> c.animState == 28 && c.specialAttacking);
        game.waitFor("the crowd felled", () -> Arrays.stream(crowd).allMatch(e -> e[0] == 0));

        int[] eaten = c.entities[10];
        // This carrier starts closer (50..73 px) than the platform's carrier (70..100), the
        // distance the '0' move needs.
        meetCarrier(eaten, 50, 73);
        game.press('0', "the carrier eaten", () -> eaten[0] == 0);
        game.waitFor("story 6", () -> c.attacking && c.attackType == 6);
        assertTrue(c.hasLaser);
        game.closeStory();
        assertTrue(c.dying);
        game.waitFor("the death pose", () -> c.health == 0 && c.animState == 16);
        game.waitFor("the continue banner", () -> c.confirmOpen && c.deathSpriteY == 55);
        int lives = c.lives;
        game.press(Game.LEFT_SOFT, "play to resume", () -> !c.confirmOpen);
        assertEquals(lives - 1, c.lives);
        assertEquals(100, c.health);
        int x = game.x();
        game.walk(Game.LEFT, () -> game.x() < x - 20);
    }
}

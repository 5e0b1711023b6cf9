/*
 * Plays the opening of a new stage-0 game with held and pressed keys and checks the canvas state
 * that play leaves behind. Each test boots with sound off and starts a wolf (LEFT) or rabbit
 * (RIGHT) game. Most tests then walk right into the story dialogues that open at set points and
 * close them with Game.closeStory before acting. Text is a Graphics that records the strings given
 * to drawString and ignores images, colours and clips, so drawDialogLine and drawPanel can be
 * called directly and their text compared.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/**
 * Free play in state 100 of a new wolf game (stage 0): moving, attacks, eating, story dialogues,
 * the tip panel with its key bubble, and the coin that pans the camera to its pad.
 */
public class PlayTest {
    /**
     * JUnit makes a new PlayTest for each test, so every test has its own Game, closed again in
     * close.
     */
    Game game = new Game();
    GameCanvas c = game.canvas;

    /**
     * Answers the sound prompt with RIGHT_SOFT, sound off, and side picks the campaign passed to
     * Game.newGame.
     */
    void newGame(int side) throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(side);
    }

    /** Collects the strings a draw method writes. */
    static class Text extends Graphics {
        /**
         * Strings in the order they are drawn. The list's toString gives the bracketed,
         * comma-separated form the assertions compare against.
         */
        List<String> lines = new ArrayList<>();

        public void drawString(String s, int x, int y, int anchor) {
            lines.add(s);
        }

        /**
         * Empty overrides, so image, colour and clip calls made while drawing have no effect.
         */
        public void drawImage(Image img, int x, int y, int anchor) {
        }

        public void setColor(int rgb) {
        }

        public void setColor(int r, int g, int b) {
        }

        public void setClip(int x, int y, int w, int h) {
        }
    }

    /**
     * Runs after every test, passing or failing, to shut down that test's game.
     */
    @After
    public void close() {
        game.close();
    }

    /** Walks right until a story dialogue opens. */
    void walkToStory() throws InterruptedException {
        // Holds RIGHT until attacking turns true, which marks a story dialogue as open, and
        // releases the key once it has.
        game.hold(Game.RIGHT);
        game.waitFor("a story dialogue", () -> c.attacking);
        game.release(Game.RIGHT);
    }

    /** Walks past the opener until the first chicken's story, and closes both. */
    void walkToChicken() throws InterruptedException {
        walkToStory();
        game.closeStory();
        walkToStory();
        // The first story met is the opener (attackType 0), and the second must be attackType 1,
        // the chicken's.
        assertEquals(1, c.attackType);
        game.closeStory();
    }

    @Test
    public void walkingScrollsTheCameraAndReleaseStops() throws InterruptedException {
        newGame(Game.LEFT);
        walkToStory();
        game.closeStory();
        game.hold(Game.RIGHT);
        // While the camera scrolls, playerX holds at 120.
        game.waitFor("the camera to scroll", () -> c.cameraX >= 64);
        assertEquals(120, c.playerX);
        game.release(Game.RIGHT);
        game.waitFor("the walk to stop", () -> !c.transitioning && c.animState == 0);
        // Once RIGHT is released and the walk has stopped, the camera must not move during the
        // next 200 ms.
        int x = c.cameraX;
        Thread.sleep(200);
        assertEquals(x, c.cameraX);
        game.hold(Game.LEFT);
        // Walking left shows facing 2 and animState 3. Stopping while facing left leaves animState
        // 1, not the 0 of facing right.
        game.waitFor("the walk left", () -> c.cameraX < x && c.facing == 2 && c.animState == 3);
        game.release(Game.LEFT);
        game.waitFor("the stop facing left", () -> !c.transitioning && c.animState == 1);
    }

    @Test
    public void jumpsLandOnTheGround() throws InterruptedException {
        newGame(Game.LEFT);
        walkToStory();
        game.closeStory();
        // UP jumps straight up: animState 24, back to 0, with playerX still at 84.
        game.press(Game.UP);
        game.waitFor("the jump", () -> c.animState == 24);
        game.waitFor("the landing", () -> c.animState == 0);
        assertEquals(84, c.playerX);
        // '3' jumps right (facing 7) and '1' jumps left (facing 6, animState 25). Each must land
        // on the same ground, playerY 290, and not blocked. The world position is playerX plus
        // cameraX because the camera may scroll during the jump.
        game.press('3');
        game.waitFor("the jump right", () -> c.animState == 24 && c.facing == 7);
        game.waitFor("the landing", () -> c.animState == 0 && !c.transitioning);
        assertTrue(c.playerX > 84);
        assertEquals(290, c.playerY);
        assertFalse(c.blocked);
        int x = c.playerX + c.cameraX;
        game.press('1');
        game.waitFor("the jump left", () -> c.animState == 25 && c.facing == 6);
        game.waitFor("the landing", () -> c.animState == 1 && !c.transitioning);
        assertTrue(c.playerX + c.cameraX < x);
        assertEquals(290, c.playerY);
        assertFalse(c.blocked);
    }

    @Test
    public void downOutsideAFightDoesNothingAndTheLeftEdgeHolds() throws InterruptedException {
        newGame(Game.LEFT);
        // DOWN outside a fight leaves animState 0. Holding LEFT stops the player at playerX 15
        // with the camera at 0, and holding 200 ms longer shows it stays there.
        game.press(Game.DOWN);
        Thread.sleep(200);
        assertEquals(0, c.animState);
        game.hold(Game.LEFT);
        game.waitFor("the left edge", () -> c.playerX == 15);
        Thread.sleep(200);
        game.release(Game.LEFT);
        assertEquals(15, c.playerX);
        assertEquals(0, c.cameraX);
    }

    @Test
    public void grabStabHitsTheChickenAndRaisesTheGauge() throws InterruptedException {
        newGame(Game.LEFT);
        walkToChicken();
        assertEquals(0, c.hitCount);
        // '5' enters the fight stance and '6' the grab-stab (animState 6). One hit sets hitCount
        // to 1 and flashMessage, and the chicken's entities[0][0] turns 0 before the fight ends.
        game.press('5');
        game.waitFor("the fight stance", () -> c.inFight);
        game.press('6');
        game.waitFor("the grab-stab", () -> c.animState == 6);
        game.waitFor("the hit", () -> c.hitCount == 1);
        assertTrue(c.flashMessage);
        game.waitFor("the chicken to fall", () -> c.entities[0][0] == 0);
        game.waitFor("the end of the fight", () -> !c.inFight && c.animState == 0);
    }

    @Test
    public void fightMovesReachTheirStrikeFrames() throws InterruptedException {
        newGame(Game.LEFT);
        // The frames on which a move hits are those of enemyTemplates.
        game.press('5');
        game.waitFor("the attack", () -> c.animState == 4 && c.inFight);
        game.waitFor("the third strike of the attack", () -> c.animState == 4 && c.actionFrame == 11);
        game.waitFor("the end of the fight", () -> !c.inFight);
        game.press('5');
        game.press(Game.UP);
        game.waitFor("the jump attack", () -> c.animState == 10);
        game.waitFor("its strike", () -> c.animState == 10 && c.actionFrame == 4);
        game.waitFor("the end of the fight", () -> !c.inFight);
        game.press('5');
        game.press(Game.DOWN);
        game.waitFor("the low attack", () -> c.animState == 12);
        game.waitFor("its strike", () -> c.animState == 12 && c.actionFrame == 3);
        game.waitFor("the end of the fight", () -> !c.inFight && c.animState == 0);
    }

    @Test
    public void specialNeedsAFullGauge() throws InterruptedException {
        newGame(Game.LEFT);
        // '#' with an empty gauge starts nothing and leaves bgFade at 0.
        game.press('#');
        Thread.sleep(200);
        assertEquals(0, c.animState);
        assertEquals(0, c.bgFade);
        // 30 hits take the long fight of EnemyTest's crowd, so the gauge is filled here.
        c.hitCount = 30;
        // With the gauge at 30, '#' starts the special (28, bgFade 1) and empties the gauge. It
        // runs to the finisher (32) and clears bgFade and specialAttacking on return.
        game.press('#');
        game.waitFor("the special", () -> c.animState == 28 && c.bgFade == 1 && c.specialAttacking);
        assertEquals(0, c.hitCount);
        game.waitFor("the finisher", () -> c.animState == 32);
        game.waitFor("the return to play", () -> !c.specialAttacking && c.bgFade == 0 && c.animState == 0);
    }

    @Test
    public void openerPagesTwoLinesPerFiveAndCloses() throws InterruptedException {
        newGame(Game.LEFT);
        game.hold(Game.RIGHT);
        game.waitFor("the opener", () -> c.attacking);
        game.release(Game.RIGHT);
        // The opener is dialogue 0, met with the camera at 0. The test waits for animFrame 3
        // before drawing its first line.
        assertEquals(0, c.attackType);
        assertEquals(0, c.cameraX);
        game.waitFor("the text", () -> c.animFrame == 3);
        Text text = new Text();
        c.drawDialogLine(text);
        assertEquals("[饿死了，必须, 找到食物的来]", text.lines.toString());
        // RIGHT, LEFT_SOFT and '0' neither page the dialogue nor close it, and the player stays at
        // 84. Only '5' steps attackTimer through pages 1 to 4, and a fifth '5' closes it.
        game.press(Game.RIGHT);
        game.press(Game.LEFT_SOFT);
        game.press('0');
        Thread.sleep(200);
        assertTrue(c.attacking);
        assertEquals(0, c.attackTimer);
        assertEquals(84, c.playerX);
        for (int page = 1; page < 5; page++) {
            int p = page;
            game.press('5');
            game.waitFor("page " + page, () -> c.attackTimer == p);
        }
        text = new Text();
        c.drawDialogLine(text);
        assertEquals("[那里就是我的, 自助餐厅！]", text.lines.toString());
        game.press('5');
        game.waitFor("the close", () -> !c.attacking);
        // Walking back left of 60 and right past 100 again leaves attacking false, so the opener
        // opens only once here.
        game.hold(Game.LEFT);
        game.waitFor("the walk back", () -> c.playerX < 60);
        game.release(Game.LEFT);
        game.hold(Game.RIGHT);
        game.waitFor("the walk past the trigger", () -> c.playerX > 100);
        game.release(Game.RIGHT);
        assertFalse(c.attacking);
    }

    @Test
    public void chickenTipPanelClosesWithRightSoftThenTheZeroBubbleEats() throws InterruptedException {
        newGame(Game.LEFT);
        walkToChicken();
        game.hold(Game.RIGHT);
        // Walking on after the chicken's story opens the tip panel for fightType 0. Its text is
        // drawn once heroBaseY reaches 60.
        game.waitFor("the tip panel", () -> c.bulletBlocked);
        game.release(Game.RIGHT);
        assertEquals(0, c.fightType);
        game.waitFor("the panel to land", () -> c.heroBaseY == 60);
        Text text = new Text();
        c.drawPanel(text, c.fightType);
        assertEquals("[功能：吃肉鸡，20HP]", text.lines.toString());
        // '0' and LEFT_SOFT leave the panel open with confirmStep 0. RIGHT_SOFT closes it and
        // shows the key bubble (bulletActive, bulletFire 2).
        game.press('0');
        game.press(Game.LEFT_SOFT);
        Thread.sleep(200);
        assertTrue(c.bulletBlocked);
        assertEquals(0, c.confirmStep);
        game.press(Game.RIGHT_SOFT);
        game.waitFor("the key bubble", () -> c.bulletActive && !c.bulletBlocked && c.bulletFire == 2);
        assertEquals(0, c.grabSlots[0]);
        // While the bubble shows, '5' and RIGHT start no fight. '0' eats (animState 20), removes
        // the chicken and raises health from 20 to 40.
        game.press('5');
        game.press(Game.RIGHT);
        Thread.sleep(200);
        assertTrue(c.bulletActive);
        assertFalse(c.inFight);
        game.press('0');
        game.waitFor("the eating", () -> c.animState == 20);
        game.waitFor("the chicken eaten", () -> c.entities[0][0] == 0);
        assertEquals(40, c.health);
        game.waitFor("the return to play", () -> c.animState == 0 && !c.actionDone && !c.bulletActive);
    }

    @Test
    public void eatingWithNothingInFrontOnlyPlaysThePose() throws InterruptedException {
        newGame(Game.LEFT);
        // With nothing in front, '0' plays pose 20 and ends it, health stays at 20, and the
        // chicken's entities[0][0] stays 1.
        game.press('0');
        game.waitFor("the eating pose", () -> c.animState == 20);
        game.waitFor("its end", () -> c.animState == 0);
        assertEquals(20, c.health);
        assertEquals(1, c.entities[0][0]);
    }

    @Test
    public void onlyTheWolfEats() throws InterruptedException {
        newGame(Game.RIGHT);
        assertEquals(1, c.hero);
        // In the rabbit game (hero 1), '0' starts no pose.
        game.press('0');
        Thread.sleep(200);
        assertEquals(0, c.animState);
    }

    @Test
    public void coinPansTheCameraToItsPadAndBack() throws InterruptedException {
        newGame(Game.LEFT);
        walkToChicken();
        // The chicken's eat tip is on the way.
        game.hold(Game.RIGHT);
        game.waitFor("the tip panel", () -> c.bulletBlocked);
        game.release(Game.RIGHT);
        game.press(Game.RIGHT_SOFT);
        game.waitFor("the key bubble", () -> c.bulletActive && c.bulletFire == 2);
        // Eating the chicken through the tip's key bubble comes first, then walking on reaches the
        // coin, which sets cameraMode 1 and coinData[0][3] to 0.
        game.press('0');
        game.waitFor("the return to play", () -> c.entities[0][0] == 0 && !c.actionDone);
        game.hold(Game.RIGHT);
        game.waitFor("the coin", () -> c.cameraMode == 1);
        game.release(Game.RIGHT);
        assertEquals(0, c.coinData[0][3]);
        int homeX = c.homeX;
        int homeY = c.homeY;
        // The camera pans until its x is 50 left of the first bounce pad's x, then waits for that
        // pad's bouncePads[0][2] to become 0. It then returns to homeX and homeY with cameraMode
        // 0.
        game.waitFor("the pan to the pad", () -> c.cameraX == c.bouncePads[0][0] - 50);
        game.waitFor("the pad switched off", () -> c.bouncePads[0][2] == 0);
        game.waitFor("the pan back", () -> c.cameraMode == 0);
        assertEquals(homeX, c.cameraX);
        assertEquals(homeY, c.cameraY);
        game.hold(Game.RIGHT);
        // Walking afterwards scrolls normally and does not set the pan mode again.
        game.waitFor("the walk on", () -> c.cameraX > homeX + 40);
        game.release(Game.RIGHT);
        assertEquals(0, c.cameraMode);
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Death, continue or quit, and game over. With the level data the plainest way to
 * die is the boss: in the boss stage (third entry of the stage list) the boss walks up to the
 * player standing still and hits him down from 100 health.
 */
public class DeathTest {
    /**
     * JUnit builds a new instance for each test, so each test boots its own game and closes it in
     * close().
     */
    Game game = new Game();
    GameCanvas canvas = game.canvas;

    @After
    public void close() {
        game.close();
    }

    /** New wolf game in the boss stage; waits until its dialogue is read and the fight is on. */
    void toBossFight() throws InterruptedException {
        game.toMainMenu(Game.LEFT_SOFT);
        // Precondition: the stage list offers the boss stage only after two stages are cleared
        // (minutes of play), which the game records in levelA.
        canvas.levelA = 2;
        game.press(Game.LEFT_SOFT);
        game.waitFor("the campaign panels", () -> canvas.screenState == 103 && canvas.aimLocked);
        game.press(Game.LEFT);
        game.press(Game.LEFT_SOFT);
        game.waitFor("the stage list", () -> canvas.screenState == 200 && canvas.stageListX == 0);
        game.press(Game.DOWN);
        game.press(Game.DOWN);
        game.press(Game.LEFT_SOFT);
        game.waitFor("the boss dialogue", () -> canvas.screenState == 100 && canvas.bonusStage && canvas.mapWidth == 0);
        // The page is read before the key is pressed, so the wait can see that page change even if
        // the next line arrives quickly.
        while (!canvas.bookEnd) {
            int page = canvas.bookPage;
            game.press('5');
            game.waitFor("the next line", () -> canvas.bookPage != page || canvas.bookEnd);
        }
        game.waitFor("the boss fight", () -> canvas.bossFightStarted);
    }

    void waitForBanner() throws InterruptedException {
        // The banner counts as settled only once the death sprite stops at y 55. Keys pressed
        // earlier would reach a banner still moving in.
        game.waitFor("the continue banner to settle", () -> canvas.confirmOpen && canvas.deathSpriteY == 55);
    }

    @Test
    public void deathShowsTheContinueBannerAndContinueSpendsALife() throws InterruptedException {
        toBossFight();
        waitForBanner();
        assertEquals(0, canvas.health);
        assertEquals(16, canvas.animState);
        assertEquals(2, canvas.lives);
        // Right then Left shows that the choice moves both ways before continue is confirmed.
        game.press(Game.RIGHT);
        game.waitFor("quit to be chosen", () -> canvas.menuChoice == 1);
        game.press(Game.LEFT);
        game.waitFor("continue to be chosen", () -> canvas.menuChoice == 0);
        game.press(Game.LEFT_SOFT);
        game.waitFor("play to resume", () -> !canvas.confirmOpen);
        assertEquals(1, canvas.lives);
        assertEquals(100, canvas.health);
        assertEquals(0, canvas.animState);
        assertEquals(100, canvas.screenState);
        // the boss keeps fighting: the restored health can be lost again
        game.waitFor("the next hit", () -> canvas.health < 100);
    }

    @Test
    public void quitAtTheBannerLeadsToTheStageListAndTheNextGameStartsAlive() throws InterruptedException {
        toBossFight();
        waitForBanner();
        game.press(Game.RIGHT);
        game.press(Game.LEFT_SOFT);
        game.waitFor("the stage list", () -> canvas.screenState == 200 && canvas.stageListX == 0);
        assertFalse(canvas.gameOver);
        game.press(Game.LEFT_SOFT);
        // the dialogue box slides in over 5 frames of the new game, in which the death pose's
        // last frame would already have reopened the banner
        game.waitFor("the boss dialogue", () -> canvas.screenState == 100 && canvas.mapWidth == 0);
        assertFalse(canvas.confirmOpen);
        assertEquals(100, canvas.health);
        assertTrue(canvas.animState != 16 && canvas.animState != 17);
    }

    @Test
    public void dyingWithTheLastLifeIsGameOverAndLeadsToTheMainMenu() throws InterruptedException {
        toBossFight();
        // Two continues use up lives 2 and 1. The third hit-down then ends in game over with no
        // banner, which the wait below expects.
        for (int life = 2; life > 0; life--) {
            waitForBanner();
            game.press(Game.LEFT_SOFT);
            game.waitFor("play to resume", () -> !canvas.confirmOpen);
        }
        game.waitFor("game over", () -> canvas.gameOver);
        assertEquals(0, canvas.lives);
        assertFalse(canvas.confirmOpen);
        // The loading screen comes only after the game-over image lands and the bars close, so the
        // three waits go in that order.
        game.waitFor("the game-over image to land", () -> canvas.bossY == 0);
        game.waitFor("the bars to close", () -> canvas.fadeFlag);
        game.waitFor("the loading screen", () -> canvas.screenState == 108);
        assertEquals(1, canvas.bonusTimer);
        game.waitFor("the main menu", () -> canvas.screenState == 110);
    }
}

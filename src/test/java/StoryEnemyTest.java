import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The enemies placed outside the wolf's stage 1 and the stories their fixed-row triggers show:
 * the rabbit's stage 1 (soldiers and a carrier), the wolf's stage 2 (a sheep and a soldier) and
 * the rabbit's stage 2 (a prey). A story is drawn at the enemy that started it (comboCount,
 * cursorIndex).
 */
public class StoryEnemyTest extends StageStart {

    /** Checks that the open story is the given one and is drawn at the given entity. */
    void assertStoryAt(int story, int[] entity) {
        assertEquals(story, c.attackType);
        // A story is drawn at the entity's screen x and 40 px above its screen y.
        assertEquals(entity[1] - c.cameraX + entity[7], c.comboCount);
        assertEquals(entity[2] - c.cameraY - 40, c.cursorIndex);
    }

    /**
     * Rabbit stage 1: floor 1 west of the start holds two soldiers (rows 1, 2) and a carrier
     * (row 3). Row 1 shows story 0; the grab-stab tip of row 2 leads to the rabbit's stab, which
     * takes the soldier's 100 HP without the catch the wolf's makes (hero 1); row 3 shows
     * story 2.
     */
    @Test
    public void rabbitStageOneSoldiersShowTheirStoriesAndFallToTheRabbitsStab() throws Exception {
        start(new Game(), Game.RIGHT, 0);
        int[] soldier = c.entities[2];
        // The walk stops when a trigger opens a story, which sets attacking.
        game.walk(Game.LEFT, () -> c.attacking);
        assertStoryAt(0, c.entities[1]);
        game.closeStory();
        // Row 1 comes at the rabbit; its '5' bubble is answered on the way to row 2.
        game.walk(Game.LEFT, () -> c.bulletBlocked);
        // fightType 1 is the rabbit's fight.
        assertEquals(1, c.fightType);
        game.press(Game.RIGHT_SOFT, "the '5' bubble", () -> c.bulletActive && c.bulletFire == 2 && c.grabSlots[0] == 5);
        game.press('5', "the '4' bubble", () -> c.grabSlots[0] == 4);
        int hits = c.hitCount;
        // Array so the lambda can record a catch seen at any poll, not only the last.
        boolean[] caught = {false};
        game.press('4', "the stab to fell the soldier", () -> {
            caught[0] |= soldier[9] == 4;
            return soldier[11] == 0;
        });
        assertFalse(caught[0]);
        // Exactly one hit fells the soldier's 100 HP.
        assertEquals(hits + 1, c.hitCount);
        game.walk(Game.LEFT, () -> c.attacking);
        assertStoryAt(2, c.entities[3]);
        game.closeStory();
    }

    /**
     * Wolf stage 2 (stage 1): the sheep (row 0) and the soldier (row 1) stand on floor 0 past the
     * drop hatch at 600, which the wolf jumps with '3'; they show stories 3 and 4.
     */
    @Test
    public void wolfStageTwoSheepAndSoldierShowStoriesThreeAndFour() throws Exception {
        start(new Game(1, 0), Game.LEFT, 1);
        assertEquals(1, c.stage);
        // '3' jumps the hatch at 600; x 700 is safely past it.
        game.walk('3', () -> game.x() >= 700);
        game.walk(Game.RIGHT, () -> c.attacking);
        assertStoryAt(3, c.entities[0]);
        game.closeStory();
        game.walk(Game.RIGHT, () -> c.attacking);
        assertStoryAt(4, c.entities[1]);
        // The wolf stands on floor 0 at y 290 when the second story opens.
        assertEquals(290, c.playerY);
        game.closeStory();
    }

    /** Rabbit stage 2 (stage 2): the prey (row 0) on the walk to the NPC shows story 1. */
    @Test
    public void rabbitStageTwoPreyShowsStoryOne() throws Exception {
        start(new Game(0, 1), Game.RIGHT, 1);
        assertEquals(2, c.stage);
        game.walk(Game.LEFT, () -> c.attacking);
        assertStoryAt(1, c.entities[0]);
        game.closeStory();
    }
}

/**
 * Entities of stages 0..2 for hero 0 (wolf), one table per stage. A row has 20
 * columns: {active, x, feet y, type, facing, anim, frame, x offset, direction, state, tick,
 * hp, scratch, scratch, blink, platform, damage stage, variant, icon counter, unused}.
 * The scripted triggers test rows 0..3 every frame without checking column 0.
 */
public class StageEnemies {
    /**
     * Indexed by stage; stage 3 is empty because BossEnemies replaces it. Column 11 is HP:
     * soldiers get 100, the stage 0 crowd 1200 and bosses 2000 or 4000. Rows 0..3 of stage 0 and
     * 0..1 of stage 1 keep their order, because the triggers read those indices. 30 close hits
     * deal 30 × 35 = 1050, which leaves a crowd soldier with 150 HP, so more than three entities
     * stay on screen for the '#' tip.
     */
    int[][][] enemies = {
        {
            // stage 0: rows 0..3 are read by the triggers; the boss (type 2) waits on floor 1
            // in the arena that opens at camera x 960. Row 0 is the first chicken (type 0,
            // patrolling 500..600 on floor 0): its triggers show the story, the eat tip and
            // the '0' prompt, and it can be eaten or hit. Rows 1 and 2 are soldiers (type 1,
            // 100 HP) on platform 1 past the drop hatch, row 3 a meat-bomb carrier (type 0,
            // column 13 = 1) patrolling east of them.
            {1, 500, 450, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1750, 450, 1, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 1, 0, 0, 0, 0},
            {1, 2000, 450, 1, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 1, 0, 0, 0, 0},
            {1, 2150, 450, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
            {1, 1010, 930, 2, 0, 0, 0, 0, 0, 0, 0, 2000, 0, 0, 0, 0, 0, 0, 0, 0},
            // Rows 5..10, on floor 1 east of the lift at 2400, away from the boss route: a
            // carrier, a crowd of four soldiers on platform 0, and one more carrier (row 3 is the
            // only carrier the triggers read; each carrier ends one way: touched, killed or
            // eaten). The '#' tip needs more than three live entities on screen once 30 hits are
            // counted, so the crowd stands together and takes 1200 HP each: 30 close hits (35
            // each) cannot fell one of them.
            {1, 2650, 930, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
            {1, 3100, 930, 1, 0, 1, 0, 0, 0, 0, 0, 1200, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 3120, 930, 1, 0, 1, 0, 0, 0, 0, 0, 1200, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 3140, 930, 1, 0, 1, 0, 0, 0, 0, 0, 1200, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 3160, 930, 1, 0, 1, 0, 0, 0, 0, 0, 1200, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 3600, 930, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0}
        },
        {
            // stage 1: no boss, the stage ends at the NPC; rows 0..1 are read by the triggers.
            // Both stand on floor 0 past the drop hatch at 600, which the wolf jumps with '3':
            // row 0, a sheep (type 0), shows story 3; row 1, a soldier (type 1) on platform 1,
            // story 4.
            {1, 1000, 450, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1300, 450, 1, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 1, 0, 0, 0, 0}
        },
        {
            // stage 2: the flying boss (type 4) at the right end of floor 1
            {1, 4100, 930, 4, 0, 0, 0, 0, 0, 0, 0, 4000, 0, 0, 0, 0, 0, 0, 0, 0}
        },
        {
            // stage 3 loads BossEnemies instead
        }
    };
}

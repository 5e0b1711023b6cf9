/**
 * Entities of stages 0..2 for hero 1 (rabbit), one table per stage, with the same
 * 20 columns as StageEnemies. Inert rows sit far off screen, because the scripted triggers test
 * fixed rows every frame without checking column 0.
 */
public class StageEnemiesAlt {
    /**
     * Indexed [stage][row][column]. The triggers read rows by index, so inserting or reordering
     * rows changes which entity they test. Stage 0's inert row 0 keeps the boss at row 4 and the
     * soldiers and carrier at rows 1..3.
     */
    int[][][] enemies = {
        {
            // stage 0: rows 0..3 are read by the triggers; the boss (type 3) waits on floor 0
            // in the arena that opens at camera x 96. Rows 1..3 stand on floor 1 west of the
            // start: rows 1 and 2 are soldiers (type 1, platform 0), row 3 a carrier (type 0
            // with column 13 = 1). Row 1 shows story 0 and, touched, the '5' bubble; row 2
            // the grab-stab tip; row 3 story 2.
            {0, -1000, -1000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 700, 930, 1, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 500, 930, 1, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 300, 930, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
            {1, 150, 450, 3, 0, 0, 0, 0, 0, 0, 0, 2000, 0, 0, 0, 0, 0, 0, 0, 0}
        },
        {
            // stage 1: the boss (type 5) waits on floor 0 in the arena that opens at camera x 88
            {1, 140, 450, 5, 0, 0, 0, 0, 0, 0, 0, 4000, 0, 0, 0, 0, 0, 0, 0, 0}
        },
        {
            // stage 2: no boss, the stage ends at the NPC; row 0 is read by a trigger: a prey
            // (type 0) on floor 1, on the walk to the NPC, that shows story 1
            {1, 2000, 930, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
        },
        {
            // stage 3 loads BossEnemiesAlt instead
        }
    };
}

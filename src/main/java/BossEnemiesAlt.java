/**
 * Entities of the boss stage, 3, for hero 1: the wolf boss (type 7) facing the
 * player on the same ground (feet y 260), with the 20 columns of StageEnemies.
 */
public class BossEnemiesAlt {
    /**
     * The only row: active, x 180, feet 260, type 7, 4000 HP in column 11.
     */
    int[][] enemies = {
        {1, 180, 260, 7, 0, 0, 0, 0, 0, 0, 0, 4000, 0, 0, 0, 0, 0, 0, 0, 0}
    };
}

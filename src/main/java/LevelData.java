/**
 * Level geometry of the four stages, one entry per stage (0..3). loadLevel copies the entries of
 * the current stage; hero 0 and 1 share them and tell rows apart by their own columns. The
 * game writes into the copied rows, so every load takes a fresh instance.
 */
public class LevelData {
    /**
     * Collision rows {type, x, y, a, b, c, d} in world coordinates (updatePlayer). Type 8 is
     * ground: width a, landing band b, not in hero c (2 = in both). Type 7 is a 62x21
     * hatch and save point; at y 444 it links floor 0 and floor 1. Type -1 is inert. Type 5 is
     * a ladder with feet from y to y+a; type 10 a floor for the wolf while column 5 is 1; type 9
     * a door of height a and width b, shut while column 5 is 1; types 0 (76x174) and 4 (23x43)
     * are blocks and type 6 a wall of height a and width b.
     *
     * Rows 0..5 are written by the scenery by index (column 5: pads in stage 0, bushes in
     * stage 1, barrels in stage 2), and stage 0 reads row 95, so those rows are inert fillers,
     * but for the door that pad 2 opens.
     * In stage 0 a pad only hands the camera back when its row's column 5 is 1, so rows 0..4
     * start at 1.
     */
    int[][][] bouncePoints = {
        {
            // stage 0, rows 0..4: the five pads of drawScene2; row 2 is the door pad 2 opens
            {-1, 0, 0, 0, 0, 1, 0}, {-1, 0, 0, 0, 0, 1, 0}, {9, 2638, 81, 83, 56, 1, 1}, {-1, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 0, 1, 0},
            // rows 5..95: reserved; row 95 column 5 shows the badge at x 4278
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            // floor 0: ground up to the drop hatch at 1400, filled over it for hero 1
            {8, 0, 450, 1400, 40, 2, 0},
            {8, 1400, 450, 62, 40, 0, 0},
            {8, 1462, 450, 818, 40, 2, 0},
            // ledge above the lift at 2400; the ground under it is left open
            {8, 2300, 250, 180, 40, 2, 0},
            // ledge prompt '1': the step below the ledge's west end
            {8, 2200, 299, 200, 40, 2, 0},
            // east of the lift: the ladder from the ledge's end up to the deck, where ledge prompt
            // '3' and the door of pad 2 (row 2) stand; the ground below (coin 2) with a wolf-only
            // floor that the ladder's foot drops onto, and a crate; a wall at the ladder's foot
            // ends the ledge walk, and a block closes the deck's east end
            {5, 2485, 169, 81, 0, 2, 0},
            {8, 2480, 169, 280, 40, 2, 0},
            {8, 2480, 450, 520, 40, 2, 0},
            {10, 2500, 400, 60, 40, 1, 0},
            {4, 2650, 407, 0, 0, 0, 0},
            {6, 2520, 180, 70, 20, 2, 0},
            {0, 2750, -5, 0, 0, 0, 0},
            // floor 0 of the bonus stage (camera 3240..3560)
            {8, 3000, 450, 1500, 40, 2, 0},
            // hatches: the drop for hero 0, and the top of the lift
            {7, 1400, 444, 0, 0, 0, 0},
            {7, 2400, 444, 0, 0, 0, 0},
            // floor 1
            {8, 0, 930, 4500, 40, 2, 0}
        },
        {
            // stage 1, rows 0..5: reserved (bushes write rows 0..1)
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            // floor 0: ground up to the drop hatch at 600, filled over it for hero 1
            {8, 0, 450, 600, 40, 2, 0},
            {8, 600, 450, 62, 40, 0, 0},
            {8, 662, 450, 918, 40, 2, 0},
            // ledge above the lift at 1700; the ground under it is left open
            {8, 1600, 250, 180, 40, 2, 0},
            // the wolf's walkway over the electric beam of floor 1
            {10, 1210, 890, 320, 40, 1, 0},
            // hatches: the drop for hero 0, and the top of the lift
            {7, 600, 444, 0, 0, 0, 0},
            {7, 1700, 444, 0, 0, 0, 0},
            // floor 1
            {8, 0, 930, 3000, 40, 2, 0}
        },
        {
            // stage 2, rows 0..5: reserved (barrels write rows 0..5)
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0},
            // floor 1 only
            {8, 0, 930, 4200, 40, 2, 0}
        },
        {
            // stage 3: no collision runs here; the ground only stops falling drops
            {8, 0, 260, 240, 40, 2, 0}
        }
    };

    /**
     * Platforms {left x, right x, ground y} of type-1 entities, indexed by their column 15: the
     * range a soldier wanders in and where a respawned one lands. Row 0 spans floor 1 (the rabbit's
     * stage 1 soldiers use it); in stage 0 and 1, row 1 is floor 0 east of the drop hatch,
     * where the wolf's soldiers stand.
     */
    int[][][] itemPoints = {
        {{0, 4500, 930}, {1462, 2280, 450}},
        {{0, 3000, 930}, {662, 1580, 450}},
        {{0, 4200, 930}},
        {{0, 240, 260}}
    };

    /**
     * Platforms of the bonus stage (mode 1, which always loads stage 0). The spawned soldiers use
     * row 0.
     */
    int[][][] bonusItemPoints = {
        {{3240, 3800, 450}},
        {{3240, 3800, 450}},
        {{3240, 3800, 450}},
        {{3240, 3800, 450}}
    };

    /**
     * Food pickups {active, x, y bottom, step, hidden, spare} (drawTraps, mode 0 only). Touching one
     * puts a chicken leg (wolf) or a carrot (rabbit) into the bag. Stage 1 has one on floor 0 at
     * 1560: the wolf jumps the drop hatch to it, the rabbit walks over it on its way west.
     */
    int[][][] levelMaps = {
        {{1, 1560, 450, 0, 0, 0}},
        {},
        {},
        {}
    };

    /**
     * Switches {x, y, state, target, style, hero} (drawSwitches). Standing on one idle, '5'
     * flips it; while it is on screen its state goes into objects[target][5], or into the beam of
     * bossSpawns for target -1. Stage 1 has one per campaign at 1620 on floor 0, for the kind-1
     * lift at 1700; stage 1 has the wolf's beam switch at 1100 on floor 1, on at the start.
     */
    int[][][] collisionMaps = {
        {{1620, 429, 0, 2, 0, 0}, {1620, 429, 0, 2, 0, 1}},
        {{1100, 909, 1, -1, 0, 0}},
        {},
        {}
    };

    /**
     * Lifts {x, y, kind, step, cycles, on}. A kind-0 lift carries a player whose x is in
     * (x+10, x+70) and whose feet are in (y-350, y+70), so the two rows of a lift carry from
     * floor 1 (feet 930) up to the ledge (feet 250). A kind-1 lift carries only while its switch
     * has turned it on (column 5): the one at 1700 lifts a player in its column from floor 0 to
     * feet 250 and holds him there.
     */
    int[][][] objectMaps = {
        {
            {2400, 870, 0, 0, 0, 0},
            {2400, 600, 0, 0, 0, 0},
            {1700, 130, 1, 0, 0, 0}
        },
        {
            {1700, 870, 0, 0, 0, 0},
            {1700, 600, 0, 0, 0, 0}
        },
        {},
        {}
    };
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the wolf: the player when hero is 0, and boss type 7 in stage 3 when hero
 * is 1. The sheet faces right.
 */
public class RunnerSprite {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public RunnerSprite(int screenWidth, int screenHeight) {
        // 6/7: grab on frame 4, jump from 5 to 11, strike on 12, boss hits on 3, 7 and 12.
        // 8/9: boss hit on 12. 4/5: hits on frames 3, 7 and 11 (enemyTemplates), boss special
        // after frame 9. 10/11: jump attack hits on frame 4. 20/21: grab on frame 4. 24/25:
        // check after frame 7. 26/27: three hop frames. 32/33: finisher on frame 13. Items: 2/3
        // and 6/7 hit on frame 2, 18/19 on 1 and 3, 14/15 on 2..7.
        int[] counts = {
                4, 4, 4, 4, 12, 12, 13, 13, 13, 13, 5, 5, 4, 4, 8, 8,
                4, 4, 4, 4, 5, 5, 4, 4, 9, 9, 3, 3, 4, 4, 4, 4,
                14, 14
        };
        // Thirty-four animations. 6/7 needs 13 frames for the strike on 12, and 32/33 needs 14 for
        // the finisher on 13; a shorter count never reaches them.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Frame j holds j; callers use only the row length.
                frames[i][j] = j;
            }
        }
    }

    /**
     * Draws the given frame of animation anim with x at the centre and y at the feet. boss is 0
     * for the player, whose even animations face right, and 1 for the boss, whose odd
     * animations face right; the other facing uses the mirror.
     */
    public void draw(Graphics g, Image image, Image mirror, int x, int y, int anim, int frame,
            int boss) {
        // With boss 0, anim 5 draws the mirror and faces left. With boss 1, anim 5 draws the
        // sheet, since the boss's odd animations face right.
        g.drawImage(anim % 2 == boss ? image : mirror, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}

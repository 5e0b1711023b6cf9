import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the rabbit: the player when hero is 1, and boss type 6 in stage 3 when
 * hero is 0. The sheet faces right; 24..47 also hold the item animations (base + 24).
 */
public class PlayerSprite {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public PlayerSprite(int screenWidth, int screenHeight) {
        // 6/7: strike on frame 6, boss hits on 3, 7 and 12. 8/9: boss close attack on 6. 4/5: boss
        // special after frame 9. 10/11: overlays on frames 3..6. 20/21: grab on frame 4. 24/25:
        // check from frame 10. 26/27: three hop frames. 32/33: finisher on frame 9. Items: 26/27
        // and 30/31 hit on frame 2, 42/43 on 1 and 3, 38/39 on 2..7.
        int[] counts = {
                4, 4, 4, 4, 11, 11, 13, 13, 7, 7, 7, 7, 4, 4, 4, 4,
                4, 4, 4, 4, 5, 5, 4, 4, 11, 11, 3, 3, 4, 4, 4, 4,
                10, 10, 4, 4, 4, 4, 8, 8, 4, 4, 4, 4, 4, 4, 4, 4
        };
        // Forty-eight animations: 0..23 are the base set, and item animation n sits at row n + 24.
        // A shorter count never reaches the hit or strike frame noted above.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Frame j holds j; callers use only the row length, so a count is how many frames
                // play.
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
        // boss flips the facing rule. For the player an even anim draws the sheet, and for the
        // boss an odd one does. With boss 1, anim 4 draws the mirror.
        g.drawImage(anim % 2 == boss ? image : mirror, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws entity type 1 in stage 0 when hero is 0, also in that difficulty's bonus stage.
 * The sheet faces right; odd animations face left and use the mirror.
 */
public class GameProgress {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public GameProgress(int screenWidth, int screenHeight) {
        // 4/5 hit on frame 2; a respawn loops 6/7 on frames 3..5; 14/15 is the launch arc over
        // frames 0..8; 10..15, 20 and 21 show overlays on frames 1..4. 32..35 are the [17] == 2
        // states.
        int[] counts = {
                4, 4, 4, 4, 4, 4, 6, 6, 4, 4, 5, 5, 5, 5, 9, 9,
                4, 4, 4, 4, 5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4, 4, 4, 4
        };
        // Thirty-six rows, so the [17] == 2 states 32..35 exist. 14/15 has 9 frames so the launch
        // arc can run over frames 0..8.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Identity mapping; only counts[i] is read, as the frame count.
                frames[i][j] = j;
            }
        }
    }

    /**
     * Draws the given frame of animation anim with x at the centre and y at the feet. The sheet
     * holds one picture, so every frame draws the whole image; odd animations use the mirror.
     */
    public void draw(Graphics g, Image image, Image mirror, int x, int y, int anim, int frame) {
        // An even anim draws the right-facing sheet and an odd one the mirror. frame is ignored.
        g.drawImage(anim % 2 == 0 ? image : mirror, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}

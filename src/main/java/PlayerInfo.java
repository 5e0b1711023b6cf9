import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws entity type 0 in stage 0 when hero is 0, also in that difficulty's bonus stage.
 * The sheet faces right; odd animations face left and use the mirror.
 */
public class PlayerInfo {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public PlayerInfo(int screenWidth, int screenHeight) {
        // 6/7 show overlays on frames 2..6, and 8/9, 12/13 and 18/19 on frames 1..4.
        int[] counts = {
                4, 4, 4, 4, 4, 4, 7, 7, 5, 5, 4, 4, 5, 5, 4, 4,
                4, 4, 5, 5, 4, 4
        };
        // Twenty-two animations. 6/7 has 7 frames so overlays reach frame 6, and 8/9, 12/13 and
        // 18/19 have 5 to cover frames 1..4.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Identity frames; only the length is read, as the frame count.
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

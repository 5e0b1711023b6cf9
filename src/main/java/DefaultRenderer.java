import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws boss type 5: stage 1 when hero is 1, and that difficulty's bonus-stage boss. The
 * sheet faces left; odd animations face right and use the mirrored image.
 */
public class DefaultRenderer {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public DefaultRenderer(int screenWidth, int screenHeight) {
        // 4/5 fires its projectile on frame 9, 6/7 hits on frame 7, 8/9 fires the arrow on frame 6.
        int[] counts = {4, 4, 4, 4, 10, 10, 8, 8, 7, 7, 4, 4, 4, 4};
        // Fourteen animations. 4/5 needs 10 frames for frame 9, 6/7 needs 8 for frame 7, and 8/9
        // needs 7 for frame 6; a shorter count never reaches that frame.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Identity frames, with value j at index j.
                frames[i][j] = j;
            }
        }
    }

    /**
     * Draws the given frame of animation anim with x at the centre and y at the feet. The sheet
     * holds one picture, so every frame draws the whole image; odd animations use the mirror.
     */
    public void draw(Graphics g, Image image, Image mirror, int x, int y, int anim, int frame) {
        // An even anim draws the left-facing sheet and an odd one the mirror. x is centred and y
        // is the feet.
        g.drawImage(anim % 2 == 0 ? image : mirror, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}

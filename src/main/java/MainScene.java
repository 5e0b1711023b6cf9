import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws boss type 3, in stage 0 when hero is 1. The sheet faces left; odd animations
 * face right and use the mirrored image.
 */
public class MainScene {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public MainScene(int screenWidth, int screenHeight) {
        // 4/5 sweeps from frame 3 on; 6/7 has one frame per fallCurve entry (10) and hits on
        // frame 3; 8/9 hits on frame 6.
        int[] counts = {4, 4, 4, 4, 16, 16, 10, 10, 7, 7, 4, 4, 4, 4};
        // Fourteen animations. 6/7 has 10 frames, one per fallCurve entry, so the two lengths
        // change together. 8/9 needs 7 frames for its hit on frame 6.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Identity frames; only counts[i] is read.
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

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws boss type 2: stage 0 when hero is 0, and that difficulty's bonus-stage boss. The
 * sheet faces left; odd animations face right and use the mirrored image.
 */
public class EndScene {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public EndScene(int screenWidth, int screenHeight) {
        // 4/5 has one frame per jumpCurve entry (36), with hits on 13, 20 and 27; 6/7 hits on
        // frame 7 and 8/9 on frame 13; 14/15 pushes back on frames 0..2.
        int[] counts = {4, 4, 4, 4, 36, 36, 8, 8, 14, 14, 4, 4, 4, 4, 4, 4};
        // Sixteen animations. 4/5 has 36 frames to match the 36 jumpCurve entries, so the two
        // lengths change together.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Frame j holds j; callers use only the length.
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

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws boss type 4, the flying boss of stage 2 when hero is 0. The sheet faces left; odd
 * animations face right and use the mirrored image.
 */
public class ChopperRenderer {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public ChopperRenderer(int screenWidth, int screenHeight) {
        // 6/7 drops a marker on frame 3 and arms the markers on frame 18; 4/5 is the 30 px a frame
        // dash.
        int[] counts = {4, 4, 4, 4, 8, 8, 19, 19, 4, 4, 4, 4, 4, 4};
        // Fourteen animations. 6/7 needs 19 frames so that frame 18, where the markers arm,
        // exists; a shorter count never reaches it.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Frame j holds j; callers use only counts[i] as the frame count.
                frames[i][j] = j;
            }
        }
    }

    /**
     * Draws the given frame of animation anim with x at the centre and y at the feet. The sheet
     * holds one picture, so every frame draws the whole image; odd animations use the mirror.
     */
    public void draw(Graphics g, Image image, Image mirror, int x, int y, int anim, int frame) {
        // An even anim draws the left-facing sheet and an odd anim the mirror to face right. y is
        // the feet.
        g.drawImage(anim % 2 == 0 ? image : mirror, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}

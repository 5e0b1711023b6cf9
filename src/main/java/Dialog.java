import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the flying boss's ground markers. Animation 0 is a dropped marker and 1 one from the dash
 * windup, both hitting on frame 2; 2 and 3 end a marker.
 */
public class Dialog {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public Dialog(int screenWidth, int screenHeight) {
        // Animation 1 has three frames and the others four, so frame 2, the hit frame, exists in
        // both 0 and 1.
        frames = new int[][] {{0, 1, 2, 3}, {0, 1, 2}, {0, 1, 2, 3}, {0, 1, 2, 3}};
    }

    /**
     * Draws the given frame of animation anim with x at the marker's left edge and y at its
     * bottom, as the hit test places it. Markers have no facing, so the mirror is not used.
     */
    public void drawFrame(Graphics g, Image image, Image mirror, int x, int y, int anim,
            int frame) {
        // Anchored left and bottom, unlike the centred sprites, so the drawing matches the hit
        // test's box. mirror and frame are ignored.
        g.drawImage(image, x, y, Graphics.LEFT | Graphics.BOTTOM);
    }
}

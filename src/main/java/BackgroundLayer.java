import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the grass tufts of stage 1 and 2. It has one animation, 0, which faces right.
 */
public class BackgroundLayer {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public BackgroundLayer(int screenWidth, int screenHeight) {
        // A single four-frame animation. The values are never drawn; only the length of 4 is read
        // as the frame count.
        frames = new int[][] {{0, 1, 2, 3}};
    }

    /**
     * Draws the given frame of animation anim with x at the centre and y at the feet. The sheet
     * holds one picture, so every frame draws the whole image; odd animations use the mirror.
     */
    public void draw(Graphics g, Image image, Image mirror, int x, int y, int anim, int frame) {
        // An even anim draws the right-facing sheet and an odd one draws the mirror. x is the
        // centre and y the bottom edge.
        g.drawImage(anim % 2 == 0 ? image : mirror, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}

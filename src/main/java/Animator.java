import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the stage-clear animation from /over.png.
 */
public class Animator {
    /**
     * Animation index -> frame numbers. Callers read only cardTable[0].length, the frame count of
     * animation 0.
     */
    int[][] cardTable;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public Animator(int screenWidth, int screenHeight) {
        // One animation of twelve frames. Callers read only the length of 12 as the frame count,
        // so this count sets how many frames the clear animation plays.
        cardTable = new int[][] {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}};
    }

    /**
     * Draws the given frame of animation anim centred on (x, y). variant is row * 2 + hero
     * (row 0 for stage 0, 1 for stage 1 and 2, 2 for stage 3); the sheet holds one picture, so
     * every frame and variant draws the whole image.
     */
    public void drawFrame(Graphics g, Image image, int x, int y, int anim, int frame, int variant) {
        // frame, anim and variant are ignored. The anchor centres the whole image on (x, y).
        g.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws entity types 0 (frames) and 1 (altFrames) in stage 1 and 2 when hero is 0. The
 * sheet faces right; odd animations face left and use the mirror.
 */
public class Chapter {
    /**
     * Animation index -> frame numbers. Callers read only frames[anim].length, the frame count.
     */
    int[][] frames;

    /**
     * The same for entity type 1.
     */
    int[][] altFrames;

    /**
     * Both arguments are the screen size (240, 320), which the sprite does not need.
     */
    public Chapter(int screenWidth, int screenHeight) {
        // Type 0: 6/7 show overlays on frames 2..6, and 8/9, 12/13 and 18/19 on frames 1..4.
        int[] counts = {
                4, 4, 4, 4, 4, 4, 7, 7, 5, 5, 4, 4, 5, 5, 4, 4,
                4, 4, 5, 5
        };
        // Twenty rows, one per animation of type 0. The row length is the only thing callers read.
        frames = new int[counts.length][];
        for (int i = 0; i < counts.length; i++) {
            frames[i] = new int[counts[i]];
            for (int j = 0; j < counts[i]; j++) {
                // Frame j holds j, so a frame number equals its position in the animation.
                frames[i][j] = j;
            }
        }
        // Type 1: 4/5 hit on frame 2; a respawn loops 6/7 on frames 3..5; 14/15 is the launch arc
        // over frames 0..8; 10..15, 20 and 21 show overlays on frames 1..4. 32..35 are the
        // [17] == 2 states.
        int[] altCounts = {
                4, 4, 4, 4, 4, 4, 6, 6, 4, 4, 5, 5, 5, 5, 9, 9,
                4, 4, 4, 4, 5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4, 4, 4, 4
        };
        // Thirty-six rows, so the [17] == 2 states 32..35 have entries. 14/15 has 9 frames to
        // cover the launch arc over 0..8.
        altFrames = new int[altCounts.length][];
        for (int i = 0; i < altCounts.length; i++) {
            altFrames[i] = new int[altCounts[i]];
            for (int j = 0; j < altCounts[i]; j++) {
                // The same identity mapping as frames; only altCounts[i] matters.
                altFrames[i][j] = j;
            }
        }
    }

    /**
     * Draws the given frame of animation anim with x at the centre and y at the feet; table is 0
     * for type 0 (frames) and 1 for type 1 (altFrames). The sheet holds one picture, so every
     * frame draws the whole image.
     */
    public void draw(Graphics g, Image image, Image mirror, int x, int y, int anim, int frame,
            int table) {
        // table and frame are ignored, so both types draw the same image. An even anim draws the
        // sheet and an odd one the mirror.
        g.drawImage(anim % 2 == 0 ? image : mirror, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}

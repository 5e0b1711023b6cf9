import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
	int mode2=0;

	Image bodyImage,flameImage,coverImage,overlayImage2,brickImage;
	Image[] diamondFrames = new Image[6],altFrameImages=new Image[6];
int[][] objects;
	boolean active=false;
	Image[] digitImages = new Image[9];
	Image[] cannonImages=new Image[3];
	Image cdImage;
	boolean falling=false;
	int hitCount2 = 0;
	int[][] effects2 = new int[10][5];
	int cameraX = 0,cameraY=0;
	int horizonY = 300;
	int difficulty3 = 1;
	int tick = 0;
	public void drawObstacles(Graphics graphics){
		final int[][] diamondOffsets={{7,5},{2,6},{0,5},{-1,6},{-1,6},{3,6}};
		final int[] frameOrder={0,1,2,3,4,5};
		final int[] reverseOrder={0,2,4};
		for(int i=0;i<objects.length;i++){
			// Objects with column 5 equal to 1, or column 2 equal to 0, are drawn even when off
			// screen. Their frame counters advance only on frames where they are drawn.
			if(isVisible(objects[i][0]-cameraX+95,objects[i][0]-cameraX-15,objects[i][1]-cameraY+70,objects[i][1]-cameraY-70)||objects[i][5]==1||objects[i][2]==0){
				if(objects[i][2]==0){
					graphics.drawImage(bodyImage,objects[i][0]-cameraX,objects[i][1]-cameraY,0);
					graphics.drawImage(flameImage,objects[i][0]-cameraX-19,objects[i][1]-cameraY+41,0);
					// after three full cycles of all frames, only every other frame is shown
					if(objects[i][4]<3){
						// Column 3 is the frame step and column 4 counts completed six-step
						// cycles. Column 3 resets to 0 when column 4 reaches 3, so reverseOrder
						// indexing below starts in range.
						graphics.drawImage(diamondFrames[frameOrder[objects[i][3]]],objects[i][0]-cameraX+diamondOffsets[frameOrder[objects[i][3]]][0],objects[i][1]-cameraY+diamondOffsets[frameOrder[objects[i][3]]][1],0);
						objects[i][3]++;
						if(objects[i][3]>5){
							objects[i][3]=0;
							objects[i][4]++;
						}
					}else {
						graphics.drawImage(diamondFrames[reverseOrder[objects[i][3]]],objects[i][0]-cameraX+diamondOffsets[reverseOrder[objects[i][3]]][0],objects[i][1]-cameraY+diamondOffsets[reverseOrder[objects[i][3]]][1],0);
						objects[i][3]++;
						if(objects[i][3]>2){
							objects[i][3]=0;
						}
					}
					// start the effect for this object once
					if(effects2[i][0]==0){
						effects2[i][0]=1;
						effects2[i][1]=objects[i][0]+40;
						effects2[i][2]=objects[i][1]+20;
						effects2[i][3]=0;
						// This rounds the y down to a multiple of 480, for example 1000 becomes
						// 960. The effect spans from there to y+20.
						effects2[i][4]=480*(objects[i][1]/480);
					}
				}else{
					for(int j=0;j<3;j++){
						graphics.drawImage(brickImage,objects[i][0]-cameraX+8,objects[i][1]-cameraY-63+j*21,0);
						graphics.drawImage(brickImage,objects[i][0]-cameraX+22,objects[i][1]-cameraY-63+j*21,0);
						graphics.drawImage(brickImage,objects[i][0]-cameraX+59,objects[i][1]-cameraY-63+j*21,0);
					}
					graphics.drawImage(overlayImage2,objects[i][0]-cameraX+2,objects[i][1]-cameraY+2,0);
					graphics.drawImage(overlayImage2,objects[i][0]-cameraX+16,objects[i][1]-cameraY-10,0);
					graphics.drawImage(overlayImage2,objects[i][0]-cameraX+53,objects[i][1]-cameraY-9,0);
					graphics.drawImage(coverImage,objects[i][0]-cameraX,objects[i][1]-cameraY,0);
					if(objects[i][4]<3){

						// Frames are bottom-aligned: subtracting the image height puts each
						// frame's lower edge at y+55, less the offset.
						graphics.drawImage(altFrameImages[frameOrder[objects[i][3]]],objects[i][0]-cameraX+diamondOffsets[frameOrder[objects[i][3]]][0],objects[i][1]-cameraY+55-altFrameImages[frameOrder[objects[i][3]]].getHeight()-diamondOffsets[frameOrder[objects[i][3]]][1],0);
						// The frame stays put until column 5 becomes 1.
						if(objects[i][5]==1){
							objects[i][3]++;
							if(objects[i][3]>5){
								objects[i][3]=0;
								objects[i][4]++;
							}
						}

					}else {
						graphics.drawImage(altFrameImages[reverseOrder[objects[i][3]]],objects[i][0]-cameraX+diamondOffsets[reverseOrder[objects[i][3]]][0],objects[i][1]-cameraY+55-altFrameImages[reverseOrder[objects[i][3]]].getHeight()-diamondOffsets[reverseOrder[objects[i][3]]][1],0);
						if(objects[i][5]==1) {
							objects[i][3]++;
							if(objects[i][3]>2){
								objects[i][3]=0;
							}
						}
					}
					if(objects[i][5]==1&&effects2[i][0]==0){
						effects2[i][0]=1;
						effects2[i][1]=objects[i][0]+40;
						// The lower end comes from difficulty3. For example, 1 gives 450, and the
						// upper end is y+60.
						effects2[i][2]=480*difficulty3-30;
						effects2[i][3]=0;
						effects2[i][4]=objects[i][1]+60;
					}
				}

			}
		}
	}
	public void drawEffects(Graphics graphics){
		for(int i=0;i<effects2.length;i++){
			if(effects2[i][0]==1){
				// This is the distance between the two ends. If it is under 40, no repeated tiles
				// are drawn, only the end image.
				int tmpSize=(effects2[i][2]-effects2[i][4]);
				// repeat the image every 40 pixels upward from the lower end
				for(int j=0;j<tmpSize/40;j++){
					if(isVisible(effects2[i][1]-cameraX+cannonImages[effects2[i][3]].getWidth()/2,effects2[i][1]-cameraX-cannonImages[effects2[i][3]].getWidth()/2,effects2[i][2]-cameraY-j*40,effects2[i][2]-cameraY-cannonImages[effects2[i][3]].getHeight()-j*40)){
						graphics.drawImage(cannonImages[effects2[i][3]],effects2[i][1]-cameraX-cannonImages[effects2[i][3]].getWidth()/2,effects2[i][2]-cameraY-cannonImages[effects2[i][3]].getHeight()-j*40,0);
					}
				}
				if(isVisible(effects2[i][1]-cameraX+cannonImages[effects2[i][3]].getWidth()/2,effects2[i][1]-cameraX-cannonImages[effects2[i][3]].getWidth()/2,effects2[i][4]-cameraY,effects2[i][4]-cameraY-cannonImages[effects2[i][3]].getHeight())){
					graphics.drawImage(cannonImages[effects2[i][3]],effects2[i][1]-cameraX-cannonImages[effects2[i][3]].getWidth()/2,effects2[i][4]-cameraY,0);
				}
				// All effects share the three-image cycle 0, 1, 2, advancing once per call.
				effects2[i][3]++;
				if(effects2[i][3]>2){
					effects2[i][3]=0;
				}
			}
		}
	}
	public void paintStage(Graphics graphics){
		// Any mode2 value other than 0 to 3 draws nothing.
		switch(mode2){
			case 0:
				drawScene2(graphics);
				break;
			case 1:
				drawScene(graphics);
				break;
			case 2:
				drawBackground(graphics);
				break;
			case 3:
				drawTitle3(graphics);
				break;
		}
	}
}

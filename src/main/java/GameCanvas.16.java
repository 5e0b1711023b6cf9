import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that holds all game state as fields. keyPressed routes each key by the first open overlay
 * it finds, and only then by screenState. The fields are shared by every screen, so a reset
 * written in one handler changes what other screens show.
 */
public class GameCanvas extends Canvas {
	MyMidlet midlet;
	/**
	 * Starting screen state. 95, 96 and 97 are stepped through in order by the -6 soft key before
	 * state 98 is reached.
	 */
	int screenState=95;
	int mode2=0;
	int screenWidth=240,screenHeight=320;
	int actionFrame=0,animState=0;
	int playerX2=0,playerY=0;
	boolean hasBoss=false,bossDefeated=false,dyingFlag=false;
	int promptDelay=0;
	boolean caseFlag=false,isDead=false,active=false,editMode=false;
	int editRow=0;
	boolean storyDialog=false;
	int health=100;
	int energy=0;
	boolean gameOver2=false;
	boolean specialAttack=false;
	int currentItem=0,savedY=0;
	int armorLevel=0,bgFade=0;
	boolean bonusStage=false,dying=false;
	int chargeLevel=0;
	int levelA=0,bestScore=0,displayLevel=0;
	int mode=0;
	boolean confirmOpen=false;
	Image[] bannerImages=new Image[3];
	Image[] cursorImage=new Image[2];
	Image[] grenadeTypes=new Image[7];
	Image backgroundImage;
	Image logoImage;
	boolean buttonPressed=false;
	boolean itemListOpen=false;
	/**
	 * One row per item id, 0..11. Column 0 holds the id and column 1 the owned count. An item
	 * counts as owned only while column 1 is non-zero.
	 */
	int[][] slots=new int[12][2];
	/**
	 * List of owned items built from slots. Column 0 is the item id, column 1 the count, and
	 * column 2 is 1 when the row is in use. Rows are filled from the top, so menuTargetY rows are
	 * in use.
	 */
	int[][] cardTable=new int[12][3];
	boolean falling=false,dialogOpen=false,attackLocked=false,buyPending=false,boughtFlag=false,usingItem=false;
	int selectedItem=-1;
	int hitCount2=0,itemCountB=0,itemCountC=0,itemCountD=1;
	boolean confirmBuy=false,inventoryOpen=false,isHelpPage=false,isRestartShown=false,infoOpen=false;
	int menuSource=0;
	boolean hasUnlocked=false;
	int lives=2;
	boolean busy=false;
	int bonusTimer=0;
	boolean pauseFlag=false;
	int activeA=0,activeB=0;
	boolean hasStar=false,saveDoneDialog=false,bossFlag=false,endingShown2=false;
	int blinkTimer=0,creditStep=0,creditSub=0,creditPhase=0,creditNext=0;
	boolean introPlaying=false,effectPlaying=false;
	Image logoBox;
	Image logoImage2;
	int logoStep=0;
	boolean inputFrozen=false;
	int quitTimer=0;
	boolean dadaFlag=false,hasArmor=false,bounceFlag=false,armorSwitched=false,armorChanged=false,climbable=false,blocked=false;
	int anchorX=0;
	boolean bossFlag2=false,isReleased=false;
	/**
	 * Each row has seven values. Only columns 3 and 4 of row editRow are written in this file,
	 * when up or down is pressed while active is set.
	 */
	int[][] itemSpawns={{619,1405,0,0,2,0,1405}};
	int scrollX=0,scrollY=0;
	/**
	 * Key prompts waiting to be answered. -1 means empty. When slot 0 is answered with key 5, slot
	 * 1 moves up into slot 0, so two prompts can be chained.
	 */
	int[] promptKeys={-1,-1};
	int[] grabIds={-1,-1};
	int promptIndex=0;
	boolean promptActive=false;
	int promptStage=0,promptTimer=0;
	boolean promptPassed=false;
	int actionTimer=0;
	boolean charValue=false;
	int cameraX=0,cameraY=0,difficulty2=0,bonusCount=0;
	int introY=240,introVel2=0,cursorCol=0;
	boolean introSkip=false,creditsFlag=false,aimLocked=false;
	int endY=240;
	boolean endSkip=false;
	/**
	 * Six menu rows, one per choice on screen 110. Column 5 is non-zero once a row has been
	 * chosen, and such a row ignores a further select. Column 0 starts off-screen at -100.
	 */
	int[][] buttonRows={{-100, 10, 0, 0, 0, 0},{-100, 50, 0, 0, 0, 0},{-100, 90, 0, 0, 0, 0},{-100, 130, 0, 0, 0, 0},{-100, 170, 0, 0, 0, 0},{-100, 210, 0, 0, 0, 0}};
	boolean buttonsDone=false;
	int menuIndex=0;
	boolean itemListExitRequested=false;
	/**
	 * Shop rows of {item id, price, flag}. The cursor picks row levelCol + levelRow. levelCol is
	 * clamped to 0..3 and levelRow to 0..4, so the index never goes past 7, the last of these
	 * eight rows.
	 */
	int[][] itemTable = { {10, 170, 1}, {0, 300, 1}, {1, 1200, 1}, {3, 3000, 1}, {8, 2200, 1}, {6, 400, 1}, {4, 2500, 1}, {7, 450, 1} };
	/**
	 * Highest count of each item id that can be owned. A purchase is offered only while
	 * slots[id][1] is below this cap.
	 */
	int[] itemCounts={5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 2};
	boolean gravityDown=false,exitRequested=false;
	int levelCol=0,levelRow=0,cardOffset=0,menuTargetY=0,cursorRow=0;
	/**
	 * menuY starts at -200 so the pause menu slides in from above. Menu keys are accepted only
	 * once menuY reaches 50.
	 */
	int menuY=-200,menuVel=0,menuSelect=0,iconFrame=0,animPhase=0,animStep2=0,selectAux=0,bounceY=0,lastSelected=-1,barWidth=0;
	int introX=320,introVel=0;
	boolean isPanelClosing=false;
	int scrollBase=320,scrollTicks=0;
	boolean backRequested=false;
	Image[] loadImages=new Image[2];
	int cursorFrame=0;
	int endScrollX=320,endTimer2=0;
	int helpPageIndex=0;
	boolean isHelpClosing=false,actionDone=false;
	int deathSpriteY=-100,deathTick=0,deathDelay=0,menuChoice=0;
	boolean inFight=false,transitioning=false;
	int facing=3,difficulty3=1,floorLevel=0;
	int checkpoint=0;
	int heroIndex=0;
	int confirmStep=0;
	boolean bulletBlocked=false;
	int dialogSlideY=240,messageIndex=0;
	boolean isDialogDone=false;
	int attackType=0;
	boolean attacking=false;
	int attackTimer=0;
	boolean buyFlag=false,forceBuy=false;
	int confirmChoice=0,saveChoice=0;
	boolean isEmptyRecords=false,cutsceneActive=false;
	int buyChoice=0;
	boolean bossDefeated2=false,messageDialog=false,eventActive=false;
	int tickCount=0;

	/**
	 * Draws the game-over banner dropping in with growing speed, then its two-choice cursor.
	 * deathTick gains 10 each frame, so from -100 the Y runs -90, -70, -40, 0, 50, 110, and 110 is
	 * clamped to 55. Confirm keys wait for deathSpriteY == 55, so that clamp value must stay in
	 * step with the check in keyPressed.
	 */
	public void drawTitleBanner(Graphics g) {
		// Every piece is placed from the same left edge, which centres the width of
		// bannerImages[0]. Nudging one offset moves only that piece.
		g.drawImage(bannerImages[1], (screenWidth - bannerImages[0].getWidth()) / 2 + 14, deathSpriteY + 20 - bannerImages[1].getHeight(), 0);
		g.drawImage(bannerImages[1], (screenWidth - bannerImages[0].getWidth()) / 2 + 112, deathSpriteY + 20 - bannerImages[1].getHeight(), 0);
		g.drawImage(bannerImages[0], (screenWidth - bannerImages[0].getWidth()) / 2, deathSpriteY, 0);
		// The clip shows one 78x18 slice of the strip image. Drawing the strip 18 px higher picks
		// its second band. The clip is reset right after, or later drawing would be cut off.
		g.setClip((screenWidth - bannerImages[0].getWidth()) / 2 + 31, deathSpriteY + 31, 78, 18);
		g.drawImage(bannerImages[2], (screenWidth - bannerImages[0].getWidth()) / 2 + 31, deathSpriteY + 31 - 18, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		// Second slice of the same strip. Drawing it 36 px higher picks its third band.
		g.setClip((screenWidth - bannerImages[0].getWidth()) / 2 + 32, deathSpriteY + 64, 78, 18);
		g.drawImage(bannerImages[2], (screenWidth - bannerImages[0].getWidth()) / 2 + 32, deathSpriteY + 64 - 36, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		// deathDelay runs 0..3, so deathDelay / 2 is 0 or 1 and stays inside cursorImage, which
		// has two frames. Each cursor frame is shown for two ticks. Each choice moves the cursor
		// 44 px right.
		g.drawImage(cursorImage[deathDelay / 2], menuChoice * 44 + (screenWidth - bannerImages[0].getWidth()) / 2 + 18, deathSpriteY + 64 - 4, 0);
		deathTick += 10;
		deathSpriteY += deathTick;
		// Clamping to exactly 55 matters. Both the blink here and the confirm input test for
		// equality with 55.
		if (deathSpriteY > 55) {
			deathSpriteY = 55;
		}
		if (deathSpriteY == 55) {
			deathDelay++;
		// The wrap keeps the index deathDelay / 2 at no more than 1.
		if (deathDelay / 2 > 1) {
			deathDelay = 0;
			}
		}
	}

	/**
	 * Key handling. -6 and -7 are the soft keys. -1..-4 are up, down, left and right. 48..57 are
	 * the digit keys '0'..'9' and 35 is '#'. Overlays are checked in a fixed order and the first
	 * one that is open takes the key. Moving a check up or down changes which dialog wins.
	 */
	protected void keyPressed(int keyCode)
    {
        // While the intro plays, only the left soft key counts, and it ends the intro.
        if (introPlaying)
        {
            if (keyCode == -6)
            {
                introPlaying = false;
            }
        }
        else if (cutsceneActive)
        {
            if (keyCode == -7)
            {
                // The reset below is the same set of pause-menu fields zeroed elsewhere. Keep all
                // copies identical, or the menu reopens mid-animation.
                cutsceneActive = false;
                menuVel = 0;
                menuSelect = 0;
                iconFrame = 0;
                animPhase = 0;
                animStep2 = 0;
                selectAux = 0;
                bounceY = 0;
                lastSelected = -1;
                barWidth = 0;
            }
        }
        else if (infoOpen)
        {
            switch (keyCode)
            {
                // Closing the panel resets the state of the screen it was opened from. menuSource
                // 1 is the pause menu; anything else is the main menu.
                case -7:
                    isPanelClosing = true;

                    if (menuSource == 1)
                    {
                        menuVel = 0;
                        menuSelect = 0;
                        iconFrame = 0;
                        animPhase = 0;
                        animStep2 = 0;
                        selectAux = 0;
                        bounceY = 0;
                        lastSelected = -1;
                        barWidth = 0;
                    }
                    else
                    {
                        confirmStep = 0;
                        creditsFlag = false;
                        aimLocked = false;
                    }

                    break;
                // Left and right, as arrows or the digit keys 4 and 6, switch isSoundOn off and on
                // while this panel is open.
                case -4:
                case 54:
                    isSoundOn = false;
                    break;
                case -3:
                case 52:
                    isSoundOn = true;
                    break;
                default:
                    break;
            }
        }
        else if (isRestartShown)
        {
            switch (keyCode)
            {
                case -7:
                    backRequested = true;
                    confirmStep = 0;
                    creditsFlag = false;
                    aimLocked = false;
                    break;
                // Load one of two save slots. cursorFrame 0 reads gameData and sets difficulty2 to
                // 0. cursorFrame 1 reads saveData and sets difficulty2 to 1. Element 0 must be 1
                // for a saved game to exist, and element 1 is the stage.
                case -6:

                    if (cursorFrame == 0)
                    {
                        loadGame();
                        activeA = gameData[0];
                        mode2 = gameData[1];
                        // difficulty2 is set before the image loop below, because the loop uses it
                        // to pick the "tt" or "t" sprite set.
                        difficulty2 = 0;

                        if (activeA == 1)
                        {
                            isRestartShown = false;
                            // Sets up the level and its images before screenState 108 is entered.
                            // A missing image is ignored, leaving that entry null, and the state
                            // change still happens.
                            loadAssets();

                            try
                            {
                                logoImage = Image.createImage("/LOAD/1.png");
                                // For difficulty2 1, the first four grenade images come from the
                                // "tt" set and the other three from the "t" set. With difficulty2
                                // 0, all seven come from "t".
                                grenadeTypes = new Image[7];

                                for (int i = 0; i < grenadeTypes.length; i++)
                                {
                                    if (difficulty2 == 1 && i < 4)
                                    {
                                        grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                    }
                                    else
                                    {
                                        grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                    }
                                }

                                if (difficulty2 == 0)
                                {
                                    backgroundImage = Image.createImage("/LOAD/0.png");
                                }
                                else
                                {
                                    backgroundImage = Image.createImage("/LOAD/00.png");
                                }
                            }
                            catch (Exception ex)
                            {
                            }

                            screenState = 108;
                            bonusTimer = 0;
                        }
                        else
                        {
                            // The chosen slot has nothing saved. The flag stays set until the
                            // cursor is moved.
                            isEmptyRecords = true;
                        }
                    }
                    else if (cursorFrame == 1)
                    {
                        openSave();
                        activeB = saveData[0];
                        mode2 = saveData[1];
                        difficulty2 = 1;

                        if (activeB == 1)
                        {
                            isRestartShown = false;
                            loadAssets();

                            try
                            {
                                logoImage = Image.createImage("/LOAD/1.png");
                                grenadeTypes = new Image[7];

                                for (int i = 0; i < grenadeTypes.length; i++)
                                {
                                    if (difficulty2 == 1 && i < 4)
                                    {
                                        grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                    }
                                    else
                                    {
                                        grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                    }
                                }

                                if (difficulty2 == 0)
                                {
                                    backgroundImage = Image.createImage("/LOAD/0.png");
                                }
                                else
                                {
                                    backgroundImage = Image.createImage("/LOAD/00.png");
                                }
                            }
                            catch (Exception ex)
                            {
                            }

                            screenState = 108;
                            bonusTimer = 0;
                        }
                        else
                        {
                            isEmptyRecords = true;
                        }
                    }

                    break;
                case -4:
                case 54:
                    // Moving the cursor also clears the empty-slot message.
                    cursorFrame = 1;
                    isEmptyRecords = false;
                    break;
                case -3:
                case 52:
                    cursorFrame = 0;
                    isEmptyRecords = false;
                    break;
            }
        }
        else if (inputLocked)
        {
            switch (keyCode)
            {
                case -7:
                    inputLocked = false;
                    break;
                case -2:
                case 56:
                    // Two pages, 0 and 1. Paging clamps at each end, with no wrap.
                    page++;

                    if (page > 1)
                    {
                        page = 1;
                    }

                    break;
                case -1:
                case 50:
                    page--;

                    if (page < 0)
                    {
                        page = 0;
                    }

                    break;
            }
        }
        else if (isHelpPage)
        {
            switch (keyCode)
            {
                case -7:
                    isHelpClosing = true;

                    if (menuSource == 1)
                    {
                        menuVel = 0;
                        menuSelect = 0;
                        iconFrame = 0;
                        animPhase = 0;
                        animStep2 = 0;
                        selectAux = 0;
                        bounceY = 0;
                        lastSelected = -1;
                        barWidth = 0;
                    }
                    else
                    {
                        confirmStep = 0;
                        creditsFlag = false;
                        aimLocked = false;
                    }

                    break;
                case -2:
                case 56:
                    // Three help pages, 0..2, clamped at each end.
                    helpPageIndex++;

                    if (helpPageIndex > 2)
                    {
                        helpPageIndex = 2;
                    }

                    break;
                case -1:
                case 50:
                    helpPageIndex--;

                    if (helpPageIndex < 0)
                    {
                        helpPageIndex = 0;
                    }

                    break;
            }
        }
        else
        {
            switch (screenState)
            {
                case 95:

                    // First splash step. Each select loads the next logo image. A failed load
                    // leaves the old logoBox in place but still moves on.
                    if (keyCode == -6)
                    {
                        logoStep = 0;
                        screenState = 96;

                        try
                        {
                            logoBox = Image.createImage("/logo/sp.png");

                        }
                        catch (Exception ex)
                        {
                        }
                    }

                    break;
                case 96:

                    if (keyCode == -6)
                    {
                        logoStep = 0;
                        screenState = 97;

                        try
                        {
                            logoBox = Image.createImage("/logo/cp.png");

                        }
                        catch (Exception ex)
                        {
                        }
                    }

                    break;
                case 97:

                    // The first select fast-forwards the logo animation to its last step, 11. Only
                    // then do the soft keys pick sound on (-6) or off (-7). Both release the logo
                    // images before state 98.
                    if (logoStep == 11)
                    {
                        if (keyCode == -6)
                        {
                            isSoundOn = true;
                            logoStep = 0;
                            logoBox = null;
                            logoImage2 = null;
                            screenState = 98;
                        }

                        if (keyCode == -7)
                        {
                            isSoundOn = false;
                            logoStep = 0;
                            logoBox = null;
                            logoImage2 = null;
                            screenState = 98;
                        }
                    }
                    else if (keyCode == -6)
                    {
                        logoStep = 11;
                    }

                    break;
                case 98:

                    if (keyCode == -6)
                    {
                        // Select in state 98 sets bonusCount to 14.
                        bonusCount = 14;
                    }

                    break;
                case 99:

                    if (keyCode == -6)
                    {
                        // Exit. destroyApp runs on its own thread, so a slow cleanup does not hold
                        // up the key event. notifyDestroyed follows at once either way.
                        new Thread()
                        {
                            public void run()
                            {
                                try
                                {
                                    midlet.destroyApp(true);
                                }
                                catch (Exception ex)
                                {
                                }
                            }
                        }.start();
                        midlet.notifyDestroyed();
                    }

                    if (keyCode == -7)
                    {
                        midlet.notifyDestroyed();
                    }

                    break;
                case 100:

                    // In-game dialogs. Each open dialog takes the key and ends with break, so only
                    // the first one in this order answers. The purchase prompt comes first, so
                    // nothing else can act while a buy is pending.
                    if (buyPending)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                    // buyChoice 0 means yes. The item under the shop cursor is
                                    // added to slots, one owned, and its price from column 1 is
                                    // taken from checkpoint. The affordability check happened when
                                    // the prompt was opened, not here.
                                    if (buyChoice == 0)
                                    {
                                        buyPending = false;
                                        boughtFlag = true;
                                        // Column 0 is the item id and also the slots row it goes
                                        // into. For example, shop row 2 is {1, 1200, 1}, so
                                        // slots[1] gains one and 1200 is taken.
                                        slots[itemTable[levelCol + levelRow][0]][0] = itemTable[levelCol + levelRow][0];
                                        slots[itemTable[levelCol + levelRow][0]][1] = slots[itemTable[levelCol + levelRow][0]][1] + 1;
                                        checkpoint = checkpoint - itemTable[levelCol + levelRow][1];
                                    }
                                    else
                                    {
                                        buyPending = false;
                                    }
                                break;
                            case -4:
                            case 54:
                                buyChoice = 1;
                                break;
                            case -3:
                            case 52:
                                buyChoice = 0;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (boughtFlag)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                boughtFlag = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (attackLocked)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                attackLocked = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (bossFlag)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                bossFlag = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (messageDialog)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                messageDialog = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (bossDefeated2)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                bossDefeated2 = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (dialogOpen)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                dialogOpen = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (falling)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                falling = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    // Shop screen. -7 asks to leave. Select opens the buy prompt only if the item
                    // is affordable and below its cap in itemCounts. A full item shows dialogOpen,
                    // and an unaffordable one shows falling.
                    if (gravityDown)
                    {
                        switch (keyCode)
                        {
                            case -7:
                                exitRequested = true;
                                break;
                            case -6:

                                if (checkpoint >= itemTable[levelCol + levelRow][1])
                                {
                                    if (slots[itemTable[levelCol + levelRow][0]][1] < itemCounts[itemTable[levelCol + levelRow][0]])
                                    {
                                        buyPending = true;
                                        break;
                                    }
                                    dialogOpen = true;
                                }
                                else
                                {
                                    falling = true;
                                }

                                break;
                            case -2:
                            case 56:
                                // The cursor goes across four columns, then continues onto the
                                // next row. levelCol + levelRow is the shop index. Example: col 3,
                                // row 2 gives 5, the row {6, 400, 1}.
                                levelCol++;

                                if (levelCol > 3)
                                {
                                    levelCol = 3;
                                    levelRow++;

                                    if (levelRow > 4)
                                    {
                                        levelRow = 4;
                                    }
                                }

                                break;
                            case -1:
                            case 50:
                                levelCol--;

                                if (levelCol < 0)
                                {
                                    levelCol = 0;
                                    levelRow--;

                                    if (levelRow < 0)
                                    {
                                        levelRow = 0;
                                    }
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (inventoryOpen)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                // In buy mode only item id 2 can be picked, and any other choice
                                // just closes the list. Otherwise only ids 2, 5, 6, 7, 10 and 11
                                // are used from here.
                                if (forceBuy && cardTable[cursorRow + cardOffset][0] != 2)
                                {
                                    inventoryOpen = false;
                                    break;
                                }

                                switch (cardTable[cursorRow + cardOffset][0])
                                {
                                    case 2:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 10:
                                    case 11:
                                        // Uses up one of the chosen item. When its count reaches
                                        // 0, the owned list is rebuilt so the empty row
                                        // disappears.
                                        slots[cardTable[cursorRow + cardOffset][0]][1] = slots[cardTable[cursorRow + cardOffset][0]][1] - 1;

                                        if (slots[cardTable[cursorRow + cardOffset][0]][1] == 0)
                                        {
                                            boolean y = false;
                                            cardTable = (int[][])null;
                                            cardTable = new int[12][3];
                                            menuTargetY = 0;

                                            // Rebuild the list of owned items
                                            for (int i = 0; i < slots.length; i++)
                                            {
                                                if (slots[i][1] != 0)
                                                {
                                                    for (int j = 0; j < cardTable.length; j++)
                                                    {
                                                        if (cardTable[j][2] == 0)
                                                        {
                                                            cardTable[j][0] = slots[i][0];
                                                            cardTable[j][1] = slots[i][1];
                                                            cardTable[j][2] = 1;
                                                            menuTargetY++;
                                                            break;
                                                        }
                                                    }

                                                    y = true;
                                                }
                                            }

                                            // Nothing left at all. The item list closes, the "no
                                            // items" notice (attackLocked) shows, and the player
                                            // returns to the idle pose for its facing.
                                            if (y == false)
                                            {
                                                itemListOpen = false;
                                                attackLocked = true;
                                                transitioning = false;

                                                if (facing == 3 || facing == 7)
                                                {
                                                    animState = 0;
                                                }

                                                if (facing == 2 || facing == 6)
                                                {
                                                    animState = 1;
                                                }

                                                actionFrame = 0;
                                                inventoryOpen = false;
                                            }
                                            else {
                                                inventoryOpen = false;
                                            }
                                        }
                                        else {
                                            inventoryOpen = false;
                                        }

                                        break;
                                    default:
                                        break;
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (saveDoneDialog)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                saveDoneDialog = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (hasStar)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:

                                    // Save prompt. saveChoice 0 writes the slot that matches
                                    // difficulty2 and then shows a confirmation. Declining still
                                    // marks that slot as active, without writing it.
                                    if (saveChoice == 0)
                                    {
                                        if (difficulty2 == 0)
                                        {
                                            activeA = 1;
                                            saveGame();
                                            hasStar = false;
                                        }
                                        else
                                        {
                                            activeB = 1;
                                            saveGameBackup();
                                            hasStar = false;
                                        }

                                        saveDoneDialog = true;
                                    }
                                    else
                                    {
                                        hasStar = false;

                                        if (difficulty2 == 0)
                                        {
                                            activeA = 1;
                                        }
                                        else
                                        {
                                            activeB = 1;
                                        }
                                    }

                                break;
                            case -4:
                            case 54:
                                saveChoice = 1;
                                break;
                            case -3:
                            case 52:
                                saveChoice = 0;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (confirmBuy)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                // confirmChoice 0 opens the item list in a mode where anything can
                                // be used, since forceBuy is cleared. Any other choice just closes
                                // the prompt.
                                if (confirmChoice == 0)
                                {
                                    inventoryOpen = true;
                                    buyFlag = true;
                                    forceBuy = false;
                                    confirmBuy = false;
                                    break;
                                }

                                confirmBuy = false;
                                break;
                            case -4:
                            case 54:
                                confirmChoice = 1;
                                break;
                            case -3:
                            case 52:
                                confirmChoice = 0;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (storyDialog)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                // Story text advances only after the box has slid fully in
                                // (dialogSlideY 0). Past the last line of
                                // messageTable[mode2][difficulty2], the index stays on that line
                                // and the dialog is marked done.
                                if (dialogSlideY == 0 && isDialogDone == false)
                                {
                                    messageIndex++;

                                    if (messageIndex > messageTable[mode2][difficulty2].length - 1)
                                    {
                                        messageIndex = messageTable[mode2][difficulty2].length - 1;
                                        isDialogDone = true;
                                    }
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (itemListOpen)
                    {
                        switch (keyCode)
                        {
                            case -7:
                                itemListExitRequested = true;
                                break;
                            case -6:
                                confirmBuy = true;
                                break;
                            case -4:
                            case 54:

                                // The list shows five rows. With more than five items, the cursor
                                // stops at row 4 and the window scrolls instead. cardOffset
                                // reaches at most menuTargetY - 5, so with 8 items the offset tops
                                // out at 3.
                                if (menuTargetY > 5)
                                {
                                    cursorRow++;

                                    if (cursorRow > 4)
                                    {
                                        cursorRow = 4;

                                        cardOffset++;

                                        if (cardOffset > menuTargetY - 5)
                                        {
                                            cardOffset = menuTargetY - 5;
                                        }
                                    }
                                }
                                else
                                {
                                    cursorRow++;

                                    // With five or fewer items, the cursor is bounded by the last
                                    // filled row. With 0 items this gives -1, but the list is
                                    // never opened empty.
                                    if (cursorRow > menuTargetY - 1)
                                    {
                                        cursorRow = menuTargetY - 1;
                                    }
                                }

                                break;
                            case -3:
                            case 52:
                                // Moving up at the top row scrolls the window back first. Both the
                                // cursor and the offset stop at 0.
                                cursorRow--;

                                if (cursorRow < 0)
                                {
                                    cursorRow = 0;

                                    cardOffset--;

                                    if (cardOffset < 0)
                                    {
                                        cardOffset = 0;
                                    }
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (buttonPressed)
                    {
                        // Pause menu keys count only once the menu has slid to 50 and no selection
                        // animation (animPhase 2) is running. Five entries, 0..4. A move sets
                        // animPhase 1 only when the cursor actually moved.
                        if (menuY == 50 && animPhase < 2)
                        {
                            switch (keyCode)
                            {
                                case -7:
                                    buttonPressed = false;
                                    break;
                                case -6:
                                    animPhase = 2;
                                    animStep2 = 0;
                                    selectAux = 0;
                                    bounceY = 0;
                                    break;
                                case -2:
                                case 56:
                                    menuSelect++;

                                    if (menuSelect > 4)
                                    {
                                        menuSelect = 4;
                                    }
                                    else
                                    {
                                        animPhase = 1;
                                        animStep2 = 0;
                                    }

                                    break;
                                case -1:
                                case 50:
                                    menuSelect--;

                                    if (menuSelect < 0)
                                    {
                                        menuSelect = 0;
                                    }
                                    else
                                    {
                                        animPhase = 1;
                                        animStep2 = 0;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }

                        break;
                    }

                    // Game-over choice, accepted only after the banner has landed at 55. Choice 0
                    // spends a life (never below 0), refills health to 100 and resumes. Choice 1
                    // starts the quit sequence.
                    if (confirmOpen && deathSpriteY == 55)
                    {
                        switch (keyCode)
                        {
                            case -6:

                                switch (menuChoice)
                                {
                                    case 0:
                                        lives--;

                                        if (lives < 0)
                                        {
                                            lives = 0;
                                        }

                                        if (difficulty2 == 0)
                                        {
                                            health = 100;
                                        }
                                        else
                                        {
                                            health = 100;
                                        }

                                        confirmOpen = false;
                                        transitioning = false;

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 0;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 1;
                                        }

                                        actionFrame = 0;
                                        break;
                                    case 1:
                                        hasUnlocked = true;
                                        dadaFlag = true;
                                        quitTimer = 0;
                                    default:
                                        break;
                                }

                                break;
                            case -4:
                            case 54:
                                menuChoice = 1;
                                break;
                            case -3:
                            case 52:
                                menuChoice = 0;
                            default:
                                break;
                        }

                        break;
                    }

                    if (attacking)
                    {
                        if (keyCode == 53)
                        {
                            // Key 5 steps through dialogLines two lines at a time. Example: with 6
                            // lines, attackTimer runs 0, 1, 2, and the next press ends the text.
                            // attackType 6 then starts the dying sequence.
                            if (attackTimer * 2 + 2 < dialogLines[difficulty2][attackType].length)
                            {
                                attackTimer++;
                            }
                            else
                            {
                                attacking = false;

                                if (attackType == 6)
                                {
                                    dying = true;
                                    chargeLevel = 0;
                                }
                            }

                            break;
                        }

                        break;
                    }

                    if (bulletBlocked)
                    {
                        // While bullets are blocked, only the first press of -7 does anything: it
                        // moves confirmStep from 0 to 1.
                        if (keyCode == -7 && confirmStep == 0)
                        {
                            confirmStep = 1;
                        }

                        break;
                    }

                    // Any of these states blocks normal play input. Keys reaching the code below
                    // can assume none of these overlays or animations is running.
                    if (inputFrozen || effectPlaying || introPlaying || bossFlag || health == 0 || dyingFlag || bossDefeated || messageDialog || attackLocked || bossDefeated2 || hasStar || saveDoneDialog || pauseFlag || busy || gameOver || gameOver2 || storyDialog || bonusStage || eventActive || dying || confirmOpen)
                    {
                        break;
                    }

                    if (promptActive || promptDelay != 0 || actionDone || usingItem)
                    {
                        // On-screen key prompt: only the key it asks for is accepted
                        if (promptStage == 2)
                        {
                            // promptKeys holds a prompt code, not a key code. 0 waits for key '0',
                            // 2 for '2', 4 for '4', 5 for '5', 6 for '6' and 10 for '#'. Any other
                            // key is ignored until the prompt ends.
                            switch (promptKeys[promptIndex])
                            {
                                case 0:
                                    if (keyCode == 48)
                                    {
                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 21;
                                        }

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 20;
                                        }

                                        actionFrame = 0;
                                        promptActive = false;
                                        promptPassed = true;
                                        promptTimer = 0;
                                        actionDone = true;
                                    }

                                    break;
                                case 2:
                                    if (keyCode == 50)
                                    {
                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 10;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 11;
                                        }

                                        actionFrame = 0;
                                        promptActive = false;
                                        promptPassed = true;
                                        promptTimer = 0;
                                        inFight = true;
                                        actionDone = true;
                                    }

                                    break;
                                case 4:
                                    if (keyCode == 52)
                                    {
                                        animState = 7;
                                        actionFrame = 0;
                                        promptPassed = true;
                                        promptTimer = 0;
                                        promptActive = false;
                                        inFight = true;
                                        actionDone = true;
                                    }

                                    break;
                                case 5:
                                    if (keyCode == 53)
                                    {
                                        // A second queued prompt moves into slot 0 and the first
                                        // is cleared. The attack plays only when the last prompt
                                        // is answered.
                                        if (promptKeys[1] != -1)
                                        {
                                            promptKeys[0] = promptKeys[1];
                                            promptKeys[1] = -1;
                                        }
                                        else
                                        {
                                            inFight = true;

                                            if (facing == 2 || facing == 6)
                                            {
                                                animState = 5;
                                            }

                                            if (facing == 3 || facing == 7)
                                            {
                                                animState = 4;
                                            }

                                            actionFrame = 0;
                                            promptActive = false;
                                            promptPassed = true;
                                            promptTimer = 0;
                                        }

                                        actionDone = true;
                                    }

                                    break;
                                case 6:
                                    if (keyCode == 54)
                                    {
                                        animState = 6;
                                        actionFrame = 0;
                                        promptActive = false;
                                        inFight = true;
                                        actionDone = true;
                                        promptPassed = true;
                                        promptTimer = 0;
                                    }

                                    break;
                                case 10:
                                    if (keyCode == 35)
                                    {
                                        transitioning = false;
                                        actionFrame = 0;
                                        energy = 0;
                                        gameOver2 = true;
                                        specialAttack = true;
                                        armorLevel = 0;
                                        bgFade = 1;

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 29;
                                        }

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 28;
                                        }

                                        currentItem = playerX2;
                                        savedY = playerY;
                                        promptActive = false;
                                        promptPassed = true;
                                        promptTimer = 0;
                                        actionDone = true;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }

                        break;
                    }

                    // Poses that block input. Only animStates 8 and 9 accept left and right, to
                    // turn, and not once isDead is set.
                    if (blocked || animState == 8 || animState == 9 || animState == 18 || animState == 19 || animState == 27 || animState == 26 || animState == 7 || animState == 6)
                    {
                        if (animState == 8 || animState == 9)
                        {
                            if (isDead)
                            {
                                break;
                            }

                            switch (keyCode)
                            {
                                case -4:
                                case 54:
                                    animState = 8;
                                    facing = 7;
                                    transitioning = true;
                                    break;
                                case -3:
                                case 52:
                                    animState = 9;
                                    facing = 6;
                                    transitioning = true;
                                    break;
                            }

                            break;
                        }

                        break;
                    }

                    // Grab prompt. Only the digit matching grabIds[0] (1, 2, 3 or 8) starts it,
                    // and the camera offset is added to the scroll position. This block does not
                    // end with break, so the key then also reaches the movement switch below.
                    if (caseFlag)
                    {
                        switch (keyCode)
                        {
                            case 49:
                                if (grabIds[0] == 1)
                                {
                                    actionTimer = 0;
                                    charValue = true;
                                    scrollX = scrollX + cameraX;
                                    scrollY = scrollY + cameraY;
                                }

                                break;
                            case 50:
                                if (grabIds[0] == 2)
                                {
                                    actionTimer = 0;
                                    charValue = true;
                                    scrollX = scrollX + cameraX;
                                    scrollY = scrollY + cameraY;
                                }

                                break;
                            case 51:
                                if (grabIds[0] == 3)
                                {
                                    actionTimer = 0;
                                    charValue = true;
                                    scrollX = scrollX + cameraX;
                                    scrollY = scrollY + cameraY;
                                }

                                break;
                            case 56:
                                if (grabIds[0] == 8)
                                {
                                    actionTimer = 0;
                                    charValue = true;
                                    scrollX = scrollX + cameraX;
                                    scrollY = scrollY + cameraY;
                                }

                                break;
                        }
                    }

                    // Free play. The facing pairs are used everywhere to pick a pose: 3 or 7
                    // selects the even pose (0, 2, 4...) and 2 or 6 the odd one.
                    switch (keyCode)
                    {
                        // Opening the pause menu first drops the player to the idle pose, and
                        // menuY -200 restarts its slide-in.
                        case -7:
                            transitioning = false;

                            if (facing == 3 || facing == 7)
                            {
                                animState = 0;
                            }

                            if (facing == 2 || facing == 6)
                            {
                                animState = 1;
                            }

                            actionFrame = 0;
                            buttonPressed = true;
                            menuY = -200;
                            menuVel = 0;
                            menuSelect = 0;
                            iconFrame = 0;
                            animPhase = 0;
                            animStep2 = 0;
                            selectAux = 0;
                            bounceY = 0;
                            lastSelected = -1;
                            barWidth = 0;
                            break;

                        // Builds the owned-items list. With nothing owned, the "no items" notice
                        // shows instead of an empty list.
                        case -6:
                            menuTargetY = 0;
                            boolean x = false;
                            cardTable = (int[][])null;
                            cardTable = new int[12][3];

                            // Build the list of owned items
                            for (int i = 0; i < slots.length; i++)
                            {
                                if (slots[i][1] != 0)
                                {
                                    for (int j = 0; j < cardTable.length; j++)
                                    {
                                        if (cardTable[j][2] == 0)
                                        {
                                            cardTable[j][0] = slots[i][0];
                                            cardTable[j][1] = slots[i][1];
                                            cardTable[j][2] = 1;
                                            menuTargetY++;
                                            break;
                                        }
                                    }

                                    x = true;
                                }
                            }

                            if (x == true)
                            {
                                itemListOpen = true;
                                transitioning = false;

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 0;
                                }

                                if (facing == 2 || facing == 6)
                                {
                                    animState = 1;
                                }

                                actionFrame = 0;
                            }
                            else {
                                attackLocked = true;
                                transitioning = false;

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 0;
                                }

                                if (facing == 2 || facing == 6)
                                {
                                    animState = 1;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case -5:
                        case 53:

                            if (bounceFlag && hasArmor)
                            {
                                break;
                            }

                            if (bossFlag2)
                            {
                                isReleased = true;
                                break;
                            }

                            if (inFight == false)
                            {
                                inFight = true;

                                if (facing == 2 || facing == 6)
                                {
                                    animState = 5;
                                }

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 4;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case -4:
                        case 54:

                            if (bounceFlag && hasArmor)
                            {
                                break;
                            }

                            // Turning right is refused late in a jump pose (24 or 25) past frame
                            // 7. Walking is started only outside a fight. Inside a fight, the pose
                            // changes to 6 unless it is already 6 or 7.
                            if (animState != 24 && animState != 25 || actionFrame <= 7)
                            {
                                if ((bounceFlag && hasArmor) == false)
                                {
                                    if (inFight == false)
                                    {
                                        transitioning = true;
                                    }
                                }

                                facing = 3;
                            }

                            if (animState != 24 && animState != 25)
                            {
                                if (inFight)
                                {
                                    if (animState != 6 && animState != 7)
                                    {
                                        animState = 6;
                                    }
                                }
                                else
                                {
                                    animState = 2;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case -3:
                        case 52:

                            if (bounceFlag && hasArmor)
                            {
                                break;
                            }

                            if (animState != 24 && animState != 25 || actionFrame <= 7)
                            {
                                if ((bounceFlag && hasArmor) == false)
                                {
                                    if (inFight == false)
                                    {
                                        transitioning = true;
                                    }
                                }

                                facing = 2;
                            }

                            if (animState != 24 && animState != 25)
                            {
                                if (inFight)
                                {
                                    if (animState != 6 && animState != 7)
                                    {
                                        animState = 7;
                                    }
                                }
                                else
                                {
                                    animState = 3;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case -2:
                        case 56:
                            // In edit mode, down raises difficulty3 up to 3 and marks the current
                            // itemSpawns row. Otherwise it climbs a ladder when one is next to the
                            // player, snapping X to anchorX, or crouches in a fight. Every branch
                            // ends with break.
                            if (active)
                            {
                                if (difficulty3 < 3)
                                {
                                    itemSpawns[editRow][4] = 0;
                                    itemSpawns[editRow][3] = 0;
                                    editMode = true;
                                    difficulty3++;
                                }

                                break;
                            }
                            else
                            {
                                if (bounceFlag)
                                {
                                    transitioning = true;
                                    facing = 5;
                                    animState = 3;

                                    if (armorChanged)
                                    {
                                        // Switching between the two layers sets cameraX to a fixed
                                        // value: 414 here and 270 for the other way. The armor
                                        // flags trade places so the switch fires once.
                                        cameraX = 414;
                                        armorChanged = false;
                                        hasArmor = true;
                                    }

                                    break;
                                }

                                if (climbable)
                                {
                                    facing = 1;
                                    transitioning = true;
                                    animState = 14;
                                    playerX2 = anchorX;
                                    actionFrame = 0;
                                    break;
                                }
                                else
                                {
                                    if (inFight)
                                    {
                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 12;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 13;
                                        }

                                        actionFrame = 0;
                                    }

                                    break;
                                }
                            }
                        case -1:
                        case 50:
                            // Mirror of the down key. In edit mode, floorLevel can go down to 0.
                            if (active)
                            {
                                if (floorLevel > 0)
                                {
                                    itemSpawns[editRow][4] = 1;
                                    itemSpawns[editRow][3] = 0;
                                    editMode = true;
                                    floorLevel--;
                                }

                                break;
                            }
                            else
                            {
                                if (hasArmor)
                                {
                                    transitioning = true;
                                    facing = 4;
                                    animState = 2;

                                    if (armorSwitched)
                                    {
                                        cameraX = 270;
                                        armorSwitched = false;
                                        bounceFlag = true;
                                    }

                                    break;
                                }

                                if (climbable)
                                {
                                    facing = 0;
                                    transitioning = true;
                                    animState = 14;
                                    playerX2 = anchorX;
                                    actionFrame = 0;
                                    break;
                                }
                                else
                                {
                                    // Up when not in a fight starts a jump pose, 24 or 25.
                                    // Pressing it again during a jump is ignored.
                                    if (animState != 25 && animState != 24)
                                    {
                                        if (inFight)
                                        {
                                            if (facing == 3 || facing == 7)
                                            {
                                                animState = 10;
                                            }

                                            if (facing == 2 || facing == 6)
                                            {
                                                animState = 11;
                                            }

                                            actionFrame = 0;
                                        }
                                        else
                                        {
                                            if (facing == 2 || facing == 6)
                                            {
                                                animState = 25;
                                            }

                                            if (facing == 3 || facing == 7)
                                            {
                                                animState = 24;
                                            }

                                            actionFrame = 0;
                                        }
                                    }

                                    break;
                                }
                            }
                        case 35:
                            // The special attack needs energy at exactly 30. It empties energy and
                            // stores the player position in currentItem and savedY before the
                            // special pose starts.
                            if (energy == 30)
                            {
                                inFight = false;
                                usingItem = false;
                                transitioning = false;
                                actionFrame = 0;
                                energy = 0;
                                gameOver2 = true;
                                specialAttack = true;
                                armorLevel = 0;
                                bgFade = 1;

                                if (facing == 0 || facing == 1 || facing == 2 || facing == 6)
                                {
                                    animState = 29;
                                }

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 28;
                                }

                                currentItem = playerX2;
                                savedY = playerY;
                            }

                            break;
                        case 48:
                            if (difficulty2 == 0)
                            {
                                if (facing == 2 || facing == 6)
                                {
                                    animState = 21;
                                }

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 20;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case 49:
                            if ((bounceFlag && hasArmor) || animState == 25 || blocked)
                            {
                                break;
                            }

                            facing = 6;
                            animState = 25;
                            transitioning = true;
                            actionFrame = 0;
                            break;
                        case 51:
                            if ((bounceFlag && hasArmor) || animState == 24 || blocked)
                            {
                                break;
                            }

                            facing = 7;
                            animState = 24;
                            transitioning = true;
                            actionFrame = 0;
                            break;
                        case 55:
                            // Using the selected item needs the player free: not facing 0, not
                            // fighting, not blocked and not mid-item. Adding 24 * difficulty2
                            // picks the second set of poses when difficulty2 is 1.
                            if (facing == 0 || inFight || blocked || bounceFlag && hasArmor || hasBoss || usingItem || selectedItem == -1)
                            {
                                break;
                            }

                            switch (selectedItem)
                            {
                                case 0:
                                    usingItem = true;
                                    transitioning = false;

                                    if (facing == 3 || facing == 7)
                                    {
                                        animState = 6 + 24 * difficulty2;
                                    }

                                    if (facing == 2 || facing == 6)
                                    {
                                        animState = 7 + 24 * difficulty2;
                                    }

                                    actionFrame = 0;
                                    break;
                                case 1:
                                    usingItem = true;
                                    transitioning = false;

                                    if (facing == 3 || facing == 7)
                                    {
                                        animState = 2 + 24 * difficulty2;
                                    }

                                    if (facing == 2 || facing == 6)
                                    {
                                        animState = 3 + 24 * difficulty2;
                                    }

                                    actionFrame = 0;
                                    break;
                                case 2:
                                    if (hitCount2 > 0)
                                    {
                                        // Item 2 costs 4 of hitCount2, down to no less than 0.
                                        // With none left, the bossFlag notice shows instead.
                                        hitCount2 = hitCount2 - 4;

                                        if (hitCount2 < 0)
                                        {
                                            hitCount2 = 0;
                                        }

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 18 + 24 * difficulty2;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 19 + 24 * difficulty2;
                                        }

                                        actionFrame = 0;
                                        usingItem = true;
                                        transitioning = false;
                                    }
                                    else {
                                        bossFlag = true;
                                    }

                                    break;
                                case 3:
                                    if (itemCountB > 0)
                                    {
                                        itemCountB--;

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 14 + 24 * difficulty2;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 15 + 24 * difficulty2;
                                        }

                                        actionFrame = 0;
                                        usingItem = true;
                                        transitioning = false;
                                    }
                                    else {
                                        bossFlag = true;
                                    }

                                    break;
                                case 4:
                                    if (itemCountC > 0)
                                    {
                                        // Item 4 also lowers slots[0], and it clears the selection
                                        // when the last one is used.
                                        itemCountC--;
                                        slots[0][1] = slots[0][1] - 1;
                                        if(itemCountC==0){
                                            selectedItem=-1;
                                        }

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 10 + 24 * difficulty2;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 11 + 24 * difficulty2;
                                        }

                                        actionFrame = 0;
                                        usingItem = true;
                                        transitioning = false;
                                    }

                                    break;
                                case 5:
                                    if (itemCountD > 0)
                                    {
                                        itemCountD--;

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 22 + 24 * difficulty2;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 23 + 24 * difficulty2;
                                        }

                                        actionFrame = 0;
                                        usingItem = true;
                                        transitioning = false;
                                    }

                                    break;
                                default:
                                    break;
                            }

                            break;
                    }

                    break;
                case 103:

                    // Mode select takes input only after aimLocked is set and before creditsFlag.
                    // -7 backs out and restarts the button-row animation. -6 moves to the stage
                    // list in state 200.
                    if (aimLocked == false || creditsFlag)
                    {
                        break;
                    }

                    switch (keyCode)
                    {
                        case -7:
                            creditsFlag = true;
                            difficulty2 = 0;
                            buttonRows[0][5] = 0;
                            buttonRows[0][0] = 61;
                            break;
                        case -6:
                            screenState = 200;
                            heroIndex = 0;
                            introY = 240;
                            introVel2 = 0;
                            cursorCol = 0;
                            introSkip = false;
                            break;
                        case -4:
                        case 54:
                            difficulty2 = 1;
                            break;
                        case -3:
                        case 52:
                            difficulty2 = 0;
                            break;
                        default:
                            break;
                    }

                    break;
                case 105:

                    if (keyCode == -7)
                    {
                        screenState = 100;
                    }

                    break;
                case 110:

                    if (buttonsDone == false)
                    {
                        break;
                    }

                    switch (keyCode)
                    {
                        case -6:

                            // A row already chosen (column 5 non-zero) ignores repeat presses.
                            // Entry 1 loads its images before showing the load screen. Entry 5
                            // goes to the exit confirmation, state 700.
                            if (buttonRows[menuIndex][5] != 0)
                            {
                                break;
                            }

                            switch (menuIndex)
                            {
                                case 0:
                                    buttonRows[menuIndex][5] = 1;
                                    heroIndex = 1;
                                    break;
                                case 1:
                                    try
                                    {
                                        loadImages[0] = Image.createImage("/T1/0.png");
                                        loadImages[1] = Image.createImage("/T1/3.png");
                                    }
                                    catch (Exception ex)
                                    {
                                    }

                                    isRestartShown = true;
                                    isEmptyRecords = false;
                                    scrollBase = 320;
                                    scrollTicks = 0;
                                    break;
                                case 2:
                                    helpPageIndex = 0;
                                    menuSource = 0;
                                    isHelpPage = true;
                                    endScrollX = 320;
                                    endTimer2 = 0;
                                    break;
                                case 3:
                                    menuSource = 0;
                                    infoOpen = true;
                                    introX = 320;
                                    introVel = 0;
                                    break;
                                case 4:
                                    page = 0;
                                    inputLocked = true;
                                    break;
                                case 5:
                                    screenState = 700;
                                    break;
                                default:
                                    break;
                            }

                            break;
                        case -2:
                        case 56:
                            menuIndex++;

                            if (menuIndex > 5)
                            {
                                menuIndex = 5;
                            }

                            break;
                        case -1:
                        case 50:
                            menuIndex--;

                            if (menuIndex < 0)
                            {
                                menuIndex = 0;
                            }

                            break;
                    }

                    break;
                case 200:

                    // The stage list accepts keys only once it has slid to 0 and no skip is in
                    // progress.
                    if (introY != 0 || introSkip)
                    {

                    }
                    else
                    {
                        switch (keyCode)
                        {
                            case -7:
                                introSkip = true;
                                break;
                            case -6:
                                // displayLevel picks the stage. Stage 1 maps to mode2 1 or 2
                                // depending on difficulty2. Every branch then loads the level
                                // images and enters state 108.
                                switch (displayLevel)
                                {
                                    case 0:
                                        mode2 = 0;
                                        loadAssets();

                                        try
                                        {
                                            logoImage = Image.createImage("/LOAD/1.png");
                                            grenadeTypes = new Image[7];

                                            for (int i = 0; i < grenadeTypes.length; i++)
                                            {
                                                if (difficulty2 == 1 && i < 4)
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                                }
                                                else
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                                }
                                            }

                                            if (difficulty2 == 0)
                                            {
                                                backgroundImage = Image.createImage("/LOAD/0.png");
                                            }
                                            else
                                            {
                                                backgroundImage = Image.createImage("/LOAD/00.png");
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }

                                        screenState = 108;
                                        bonusTimer = 0;
                                        break;
                                    case 1:
                                        loadAssets();

                                        if (difficulty2 == 0)
                                        {
                                            mode2 = 1;
                                        }
                                        else
                                        {
                                            mode2 = 2;
                                        }

                                        try
                                        {
                                            logoImage = Image.createImage("/LOAD/1.png");
                                            grenadeTypes = new Image[7];

                                            for (int i = 0; i < grenadeTypes.length; i++)
                                            {
                                                if (difficulty2 == 1 && i < 4)
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                                }
                                                else
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                                }
                                            }

                                            if (difficulty2 == 0)
                                            {
                                                backgroundImage = Image.createImage("/LOAD/0.png");
                                            }
                                            else
                                            {
                                                backgroundImage = Image.createImage("/LOAD/00.png");
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }

                                        screenState = 108;
                                        bonusTimer = 0;
                                        break;
                                    case 2:
                                        mode2 = 3;
                                        loadAssets();

                                        try
                                        {
                                            logoImage = Image.createImage("/LOAD/1.png");
                                            grenadeTypes = new Image[7];

                                            for (int i = 0; i < grenadeTypes.length; i++)
                                            {
                                                if (difficulty2 == 1 && i < 4)
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                                }
                                                else
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                                }
                                            }

                                            if (difficulty2 == 0)
                                            {
                                                backgroundImage = Image.createImage("/LOAD/0.png");
                                            }
                                            else
                                            {
                                                backgroundImage = Image.createImage("/LOAD/00.png");
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }

                                        screenState = 108;
                                        bonusTimer = 0;
                                        break;
                                    default:
                                        break;
                                }

                                break;
                            case -2:
                            case 56:
                                displayLevel++;

                                // The unlocked limit is levelA for difficulty2 0 and bestScore
                                // otherwise.
                                if (difficulty2 == 0)
                                {
                                    if (displayLevel > levelA)
                                    {
                                        displayLevel = levelA;
                                    }

                                    break;
                                }

                                if (displayLevel > bestScore)
                                {
                                    displayLevel = bestScore;
                                }

                                break;
                            case -1:
                            case 50:
                                displayLevel--;

                                if (displayLevel < 0)
                                {
                                    displayLevel = 0;
                                }

                                break;
                            default:
                                break;
                        }
                    }

                    break;
                case 300:

                    // End screen. mode 1 restarts at stage 0, and mode 0 goes back to the stage
                    // list.
                    if (endY != 0 || endSkip)
                    {

                    }
                    else
                    {
                        switch (keyCode)
                        {
                            case -7:
                                endSkip = true;
                                break;
                            case -6:
                                if (mode == 1)
                                {
                                    mode2 = 0;
                                    loadAssets();

                                    try
                                    {
                                        logoImage = Image.createImage("/LOAD/1.png");
                                        grenadeTypes = new Image[7];

                                        for (int i = 0; i < grenadeTypes.length; i++)
                                        {
                                            if (difficulty2 == 1 && i < 4)
                                            {
                                                grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                            }
                                            else
                                            {
                                                grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                            }
                                        }

                                        if (difficulty2 == 0)
                                        {
                                            backgroundImage = Image.createImage("/LOAD/0.png");
                                        }
                                        else
                                        {
                                            backgroundImage = Image.createImage("/LOAD/00.png");
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                    }

                                    screenState = 108;
                                    bonusTimer = 0;
                                }
                                else
                                {
                                    screenState = 200;
                                    heroIndex = 0;
                                    introY = 240;
                                    introVel2 = 0;
                                    cursorCol = 0;
                                    introSkip = false;
                                }

                                break;
                            case -2:
                            case 56:
                                mode = 1;
                                break;
                            case -1:
                            case 50:
                                mode = 0;
                            default:
                                break;
                        }
                    }

                    break;
                case 500:

                    // Credits advance on '5' or select. creditStep stops at 7 and then switches
                    // creditPhase to 1 for state 600. The blink timer restarts on steps 3..7.
                    if ((keyCode == 53 || keyCode == -6) && creditPhase == 0)
                    {
                        if (creditStep == 7)
                        {
                            creditPhase = 1;
                            creditSub = 0;
                            creditNext = 2;
                        }
                        else
                        {
                            creditStep++;

                            if (creditStep == 3 || creditStep == 4 || creditStep == 5 || creditStep == 6 || creditStep == 7)
                            {
                                blinkTimer = 0;
                            }

                            if (creditStep > 7)
                            {
                                creditStep = 7;
                            }
                        }
                    }

                    break;
                case 600:

                    // Second part of the credits, steps 8..10. Pressing past 10 marks the ending
                    // as shown.
                    if ((keyCode == 53 || keyCode == -6) && creditPhase == 1)
                    {
                        if (creditStep == 10)
                        {
                            endingShown2 = true;
                        }
                        else
                        {
                            creditStep++;

                            if (creditStep == 8 || creditStep == 9 || creditStep == 10)
                            {
                                blinkTimer = 0;
                            }

                            if (creditStep > 10)
                            {
                                creditStep = 10;
                            }
                        }
                    }

                    break;
                case 700:
					// Exit confirmation. Select quits, and any other key returns to the main menu,
					// state 110.
					if (keyCode == -6) {
						midlet.notifyDestroyed();
					} else {
						screenState = 110;
					}
					break;
                default:
                    break;
            }

        }
    }
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Canvas for the whole game. Images, dialogue, save records and state are fields here, and the int
 * field screenState picks the screen.
 */
public class GameCanvas extends Canvas {
   MyMidlet midlet;
   Display display;
   int screenState = 95;
   Image[] digitImages = new Image[9];
   Image[] anKFrames = new Image[30];
   Image[][] frameSprites = new Image[2][5];
   Image[] bannerImages2 = new Image[17];
   Image[] cursorImage = new Image[2];
   Image bigIcon;
   private Image backBuffer = null;
   private Graphics backGraphics = null;
   Image[] hudIcons = new Image[8];
   Image backdrop;
   Image[] bulletTypes = new Image[5];
   Image menuImage;
   Image confusedImage;
   Image menuIcon;
   Image arrowImage2;
   Image logoBox;
   Image logoImage2;
   int dialogIndex = 0;
   int lastSelected = -1;
   int enemyX = 0;
   int enemyY = 0;
   int comboCount = 0;
   int cursorIndex = 0;
   int animFrame = 0;
   int attackType = 0;
   boolean attacking = false;
   int attackTimer = 0;
   /**
    * Dialogue lines, grouped as [level][scene][line]. A leading '0' or '1' on a line starts a new
    * speaker's turn. Lines holding only spaces keep the layout of the lines after them.
    */
   String[][][] messageTable = new String[][][]{
      {
         {"0饿死了，必须", "找到食物的来", "源，这样同伴", "们才不会饿肚", "子。", "前面好像是个", "农场！", "真是太好了！", "那里就是我的", "自助餐厅！"},
         {"0嗯……你看起", "来很美味啊！", "1你别乱来啊，", "我的兄弟上百", "，装备精良，", "个个人高马大", "，能砍能杀，", "你考虑清楚。", "0不用考虑了，", "吃你没商量！"},
         {"1你吃了我的兄", "弟，纳命来！", "0你的兄弟现在", "很寂寞，送你", "去和他团圆！"},
         {"0啊！……", "似乎有肥美的", "羊，我的最爱", "！我的最爱！", "1不要啊，才不", "给你吃呢！", "0狼来了，你们", "没地方躲了。"},
         {"1就你一个也敢", "乱闯？", "0其他的狼一会", "儿就到。", "1先杀了你，然", "后收拾你的同", "胞。", "  ", "0对付你们，一", "人足矣！"},
         {"0呦…呦…呦…", "鸡都变肉弹了", "1你这个屠夫，", "吃了我的同胞", "，我跟你拼了", "！"},
         {"0肚子怎么热乎", "乎，不会刚刚", "吃的是肉弹吧", "！"}
      },
      {
         {"0你在这里做什", "么？", "鬼鬼祟祟的", "……", "1只是想找些东", "西吃吃。", "你想阻止我们", "？", "0对啊，你怕了？", "  ", "1哪有狼怕兔子", "的？", "先吃了你！", "  "},
         {"0这种程度的伪", "装能骗了谁？", "1被你识破了，", "只好杀你灭口", "了。", " ", "0你真会说笑！"},
         {"0呦…呦…呦…", "狼都变肉弹了", "1领导发话，为", "了信仰牺牲！"}
      }
   };
   /**
    * Each row here has one entry per scene of the matching messageTable level, and the values run
    * on from one level into the next. Level 1 starts at 18, and level 0 has seven scenes. Keep the
    * two tables in step when adding a scene.
    */
   int[][] messageIndex = new int[][]{{0, 3, 6, 8, 11, 15, 17}, {18, 22, 25}};
   boolean facingLeft = false;
   boolean trapHit = false;
   boolean bossMode = false;
   int[][] bossSpawns = new int[][]{{1, 1170, 855, 3, 1, 0}};
   int[][] bulletTable = new int[10][6];
   int[][] arrows = new int[10][6];
   boolean buyFlag = false;
   boolean forceBuy = false;
   int confirmChoice = 0;
   int saveChoice = 0;
   boolean isEmptyRecords = false;
   boolean endingShown = false;
   int buyChoice = 0;
   boolean bossDefeated2 = false;
   boolean cutsceneActive = false;
   int[][] bubbles = new int[10][8];
   boolean flashMessage = false;
   int bannerIndex = 0;
   int messageTimer = 0;
   int bannerType = 0;
   int deathTimer2 = 0;
   boolean alertOpen = false;
   int tick = 0;
   /**
    * One list of event rows per slot. Slots 0 and 3 are empty arrays, not null, so a loop over
    * them just does nothing.
    */
   int[][][] eventTable = new int[][][]{new int[0][], {{140, 930, 1, 0, 0}}, {{140, 930, 1, 0, 1}}, new int[0][]};
   /**
    * The rows here are not the same length: the first has eight values and the second seven. Code
    * that reads them should not assume a fixed length.
    */
   int[][][] spawners = new int[][][]{{{3260, 450, 1, 1, 0, 0, 0, 0}, {3780, 450, 1, 1, 1, 0, 0}}};
   int spawnInterval = 50;
   int difficulty4 = 2;
   int foodCount = 0;
   int sheepCount = 0;
   boolean bossSpawned = false;
   boolean finished = false;
   boolean hidden = false;
   public static final byte STATE_IDLE = -1;
   public static final byte STATE_WAIT = -2;
   public static final byte STATE_MOVE = -3;
   public static final byte STATE_EAT = -4;
   public static final byte STATE_HIT = -5;
   public static final byte STATE_WIN = -6;
   public static final byte STATE_LOSE = -7;
   Player midiPlayer;
   boolean isSoundOn = true;
   public static RecordStore saveStore;
   public static int saveRecordId;
   public static RecordStore saveStore3;
   public static int recordId;
   public static RecordStore saveStore2;
   public static int saveRecordId2;
   /**
    * Both save buffers hold 43 ints. Their size has to match whatever layout is written to and
    * read from the record stores.
    */
   int[] saveData = new int[43];
   int[] saveData2 = new int[43];
   int page = 0;
   boolean inputLocked = false;

   public GameCanvas(MyMidlet midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(this.midlet);
      this.setFullScreenMode(true);
      this.loadMusic("/Sound/0");

      try {
         this.logoBox = Image.createImage("/logo/M_BOX.png");
         this.logoImage2 = Image.createImage("/logo/0.png");
         this.cursorImage[0] = Image.createImage("/P_B/h0.png");
         this.cursorImage[1] = Image.createImage("/P_B/h1.png");
         this.menuImage = Image.createImage("/M/1.png");
         this.confusedImage = Image.createImage("/MM/bg.png");
         this.arrowImage2 = Image.createImage("/MM/2.png");
         this.menuIcon = Image.createImage("/MM/0.png");
         // The back buffer is sized to the canvas after setFullScreenMode(true), so it covers the
         // whole screen.
         this.backBuffer = Image.createImage(this.getWidth(), this.getHeight());
         this.backGraphics = this.backBuffer.getGraphics();

         for(int i = 0; i < this.bulletTypes.length; ++i) {
            this.bulletTypes[i] = Image.createImage("/XS1/" + i + ".png");
         }

         for(int i = 0; i < this.bannerImages2.length; ++i) {
            this.bannerImages2[i] = Image.createImage("/open/" + i + ".png");
         }

         for(int i = 0; i < this.hudIcons.length; ++i) {
            this.hudIcons[i] = Image.createImage("/XS/" + i + ".png");
         }

         // backdrop is hudIcons[0] passed through cropImage twice, first with mode 2 and then with
         // mode 1. It depends on hudIcons being loaded first.
         Image cropped = this.cropImage(this.hudIcons[0], this.hudIcons[0].getWidth(), this.hudIcons[0].getHeight(), 2);
         this.backdrop = this.cropImage(cropped, cropped.getWidth(), cropped.getHeight(), 1);
         Object temp = null;

         for(int i = 0; i < this.anKFrames.length; ++i) {
            this.anKFrames[i] = Image.createImage("/an_k/" + i + ".png");
         }

         this.bigIcon = Image.createImage("/mu/0.png");

         for(int row = 0; row < this.frameSprites.length; ++row) {
            for(int col = 0; col < this.frameSprites[row].length; ++col) {
               this.frameSprites[row][col] = Image.createImage("/KEY/" + row + "_" + col + ".png");
            }
         }
         // Saved data is read only after every image above has loaded. If any image load throws,
         // the catch below is reached first, so these calls are skipped.
         this.loadGame();
         this.openSave();
         this.loadScores();
      } catch (Exception e) {
      }

   }

   /**
    * Moves state 100 to 105 when the canvas leaves the screen, for example on an incoming call.
    * Other states stay as they are.
    */
   protected void hideNotify() {
      if (this.screenState == 100) {
         this.screenState = 105;
      }

   }

   // Reloads one group of images, selected by the current loading step.
   public void loadImages() {
      try {
         // dialogIndex chooses which image group to rebuild. Only case 0 frees images first, so
         // the steps are meant to run in order from 0. Values above 3 load nothing.
         switch(this.dialogIndex) {
         case 0:
            this.releaseImages();
            this.backBuffer = Image.createImage(this.getWidth(), this.getHeight());
            this.backGraphics = this.backBuffer.getGraphics();
            this.bulletTypes = new Image[5];

            for(int i = 0; i < this.bulletTypes.length; ++i) {
               this.bulletTypes[i] = Image.createImage("/XS1/" + i + ".png");
            }
            break;
         case 1:
            // The array gets 16 slots here against 17 in the constructor. Only slots 1 and 13 are
            // filled, so drawing code must use only those two after this step.
            this.bannerImages2 = new Image[16];
            this.bannerImages2[1] = Image.createImage("/open/1.png");
            this.bannerImages2[13] = Image.createImage("/open/13.png");
            break;
         case 2:
            this.hudIcons = new Image[8];

            for(int i = 0; i < this.hudIcons.length; ++i) {
               this.hudIcons[i] = Image.createImage("/XS/" + i + ".png");
            }

            Image cropped = this.cropImage(this.hudIcons[0], this.hudIcons[0].getWidth(), this.hudIcons[0].getHeight(), 2);
            this.backdrop = this.cropImage(cropped, cropped.getWidth(), cropped.getHeight(), 1);
            Object temp = null;
            break;
         case 3:
            this.anKFrames = new Image[30];

            for(int i = 0; i < this.anKFrames.length; ++i) {
               this.anKFrames[i] = Image.createImage("/an_k/" + i + ".png");
            }

            this.bigIcon = Image.createImage("/mu/0.png");
         }
      } catch (Exception e) {
      }

   }

}

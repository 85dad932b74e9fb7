/*
 * Runs one football match on a full-screen canvas. A private GameThread ticks about every 50 ms:
 * it updates the home players, keepers, away players and ball, advances matchTime and checks half
 * and full time. It then calls updatePositions, which moves the camera, places the sprites,
 * switches players and slides the score panel, and paint draws the result. keyPressed steers the
 * selected player or steps through score, help, half-time, stats and result screens, which are
 * boolean flags that paint tests too. busy blocks keys, the thread's switch lock stops the
 * simulation during banners and screens, and its accumulating flag freezes the clock.
 */
package unnamed;

import RTL_SoccerN60.RTL_SoccerN60_2;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Extends FullCanvas, so the canvas takes the whole display and the soft keys reach keyPressed as
 * KEY_SOFTKEY codes.
 */
public class MatchCanvas extends FullCanvas
{
    /**
     * The owning MIDlet supplies the difficulty, the sound and vibration settings, tournament
     * mode, team names and menu images. It receives the pause-menu, main-menu and
     * tournament-result calls.
     */
    public RTL_SoccerN60_2 midlet;
    /**
     * startMatch replaces it and stopGameThread sets it to null. showNotify starts it the first
     * time the canvas is shown and afterwards only resumes its clock.
     */
    public GameThread gameThread;
    /**
     * One tile of grass, repeated by paint in a 4 by 7 grid that scrolls with the camera.
     */
    private Image pitchImage; //BACKGROUND
    /**
     * Counts simulated ticks from zero for each run. On even counts the loop resets actionCounter.
     */
    private long gameTicks;//GAME CYCLE TICKS
    /**
     * Milliseconds since the thread's clockBase, written on every simulated tick.
     */
    private long clockMillis;
    /**
     * Game seconds, 20 per real second of running clock. 2700 is the 45th minute and 5400 the
     * 90th, and matchTime / 60 is the minute that the half-time and full-time checks compare.
     */
    private long matchTime;//MATCH ELAPSED TIME
    public Player selectedPlayer;
    public Ball ball;
    /**
     * Screen offset of the pitch's top-left corner. updatePositions keeps it between 0 and -(428 -
     * width), because the pitch is 428 pixels wide.
     */
    private int cameraX;//CAMERA
    /**
     * Vertical partner of cameraX, kept between 0 and -(584 - height) for the 584-pixel-high
     * pitch.
     */
    private int cameraY;//CAMERA
    /**
     * Row [0] holds numerators and denominators for x and row [1] for y, one column per zone, and
     * screenPositions gets numerator * size / denominator. On a canvas 176 wide, zone 0 gives 1 *
     * 176 / 2 = 88 and zone 3 gives 3 * 176 / 4 = 132.
     */
    private static final byte[][][] layoutRatios = new byte[][][]
    {
        {new byte[]{1, 1, 1, 3, 1, 1, 1, 3, 3},
         new byte[]{2, 2, 2, 4, 4, 4, 4, 4, 4}},
        {new byte[]{1, 3, 1, 1, 1, 3, 1, 1, 3},
         new byte[]{2, 4, 4, 2, 2, 4, 4, 4, 4}}
    };
    /**
     * For each zone, the screen point where updatePositions tries to place the ball, or the
     * selected player while he holds it. [0] is x and [1] is y.
     */
    private int[][] screenPositions;
    /**
     * Ten outfield players. The keepers are separate fields, and row 10 of the sprite and position
     * arrays belongs to the keeper.
     */
    public Player[] homePlayers = new Player[10];
    public Player homeKeeper;
    public Player[] awayPlayers = new Player[10];
    public Player awayKeeper;
    /**
     * Row of the Formations tables used for the home team. The away team draws its own formation
     * at random in arrangeTeams.
     */
    private int formation;
    /**
     * Pitch side, 0 or 1, given to the home players. The away team gets 1 - side, and kits[side]
     * picks the home kit image.
     */
    private int side;
    private int[] kitIds;
    /**
     * Team side that kicks off the current half. It is compared with homePlayers[0].teamSide and
     * flipped when the second half starts.
     */
    private int kickoffTeam;
    /**
     * scoreGoal sets it. The loop consumes it after that tick's repaint and then lines the teams
     * up again.
     */
    private boolean goalScored;
    public Random random;
    /**
     * Panel x offsets of the four clock digits: minute tens and units, then second tens and units.
     */
    private static final int[] timeDigitX = {8, 18, 32, 42};
    /**
     * Panel x offsets of the score digits. The first two are for score[0] and the last two for
     * score[1].
     */
    private static final int[] scoreDigitX = {124, 134, 148, 158};
    /**
     * Top edge of the sliding panel. It equals the canvas height while the panel is hidden.
     */
    private int panelY;
    /**
     * Clock digits m, m, s, s. updatePositions fills them only while the panel is on screen.
     */
    private byte[] timeDigits = new byte[4];
    /**
     * Indices 0 and 1 are the left and right scores, on the panel and on the score screen.
     */
    private int[] score = new int[2];
    /**
     * For each score column: [0] shots, [1] set to the goals, [2] fouls and [3] possession
     * percent. The stats screen labels these rows Shots, On target, Fouls and Ball poss.
     */
    private int[][] stats = new int[2][4];
    /**
     * Both counts start at 1 and are only ever incremented, so the possession percentage never
     * divides by zero.
     */
    private int[] possessionCounts = new int[2];
    /**
     * 1 or 2. startMatch, the stats-screen key and endMatch are its writers here.
     */
    public int half;
    /**
     * Number of ticks the panel stays fully up, set to 20 when it arrives.
     */
    private int panelTimer;
    /**
     * 0 hidden, 1 sliding up, 3 holding, 2 sliding down. showPanel only ever sets 1, so a call
     * during the hold or the slide down sends the panel back up.
     */
    private byte panelState;
    /**
     * Indexes eventLabels. It also decides what the loop does when the banner ends.
     */
    private int eventType;
    /**
     * Banner length in ticks. showEvent sets it to 30 and each unpaused loop counts it down by
     * one.
     */
    private int eventTimer;
    private long eventStartTime;
    /**
     * Time of the last accepted key, goal or banner end. Once 7000 ms pass without it changing,
     * the loop takes a waiting kickoff or set piece itself.
     */
    private long lastKeyTime;
    private static final String[] eventLabels = {"GO!", "GOAL!", "FOUL!", "TIME!", "OUT!"};
    private boolean statsScreen;
    private boolean halfTimeScreen;
    /**
     * 1 makes the away players take the next kickoff after a goal, and 0 the home players.
     */
    private int lastScorer;
    /**
     * Win or lose picture. It is loaded only for the end screen and dropped when the match is
     * left.
     */
    private Image resultImage;
    private boolean showingEnd;
    private int[] colors = {2865941, 457467, 16451078, 16513292, 2953434};
    /**
     * The star key sets it, and the next updatePositions consumes it once.
     */
    private boolean switchRequested;
    public int difficulty;
    /**
     * While true, keyPressed ignores every key. startMatch sets it, and the 2-second score-screen
     * and help-screen pauses set it too.
     */
    private boolean busy;
    /**
     * Once true, the level-at-full-time score screen is not shown again, so play continues past
     * the 90th minute.
     */
    private boolean overtime;
    private boolean scoreScreen;
    private boolean helpScreen;
    public static final int[][] forwardZones = new int[][]
    {
        {880,75},{659,50},
    };
    public static final int[][] defenderZones = new int[][]
    {
        {740,50},{831,75},
    };
    public static final int[][] midfieldZones = new int[][]
    {
        {880,50},{1109,50},{880,100},
    };
    public static final int[][] goalkeeperZones = new int[][]
    {
        {831,50},{880,50},{988,100},{831,100},
    };
    private Sound whistleSound;
    private Sound cornerSound;
    private Sound goalSound;
    private Sound endSound;
    private Sound kickSound;
    private Sound passSound;
    /**
     * The loop resets it to 0 on even ticks.
     */
    public int actionCounter;
    private Image attackBarImage;
    private Image attackMarkerImage;
    private Image messageImage;
    /**
     * Indexed [player][rotation]. Rows 0 to 9 are the outfield players and row 10 the keeper, and
     * all of them share one kit image.
     */
    private Sprite[][] homeSprites = new Sprite[11][4];
    /**
     * Screen top-left of each sprite. updatePositions recomputes it from pitch pixels and the
     * camera, then nudges sprites apart around the selected player.
     */
    private int[][] homePositions = new int[11][2];
    private Sprite[][] awaySprites = new Sprite[11][4];
    private int[][] awayPositions = new int[11][2];
    /**
     * Screen top-left of the current ball frame.
     */
    private int[] ballScreenPos = new int[2];
    /**
     * Where the pass image is drawn: over the pass target when the holder has one, otherwise over
     * the selected player.
     */
    private int[] passPos = new int[2];
    /**
     * Where the marker image is drawn: over the holder, or over the selected player while a home
     * kickoff waits.
     */
    private int[] markerPos = new int[2];
    private boolean showPass;
    private boolean showMarker;
    /**
     * True from showEvent until the banner countdown reaches 0.
     */
    private boolean eventPending;
    private Image markerImage;
    private Image passImage;
    private Sprite ballSprite;
    private Image goalUpImage;
    private Image goalDownImage;
    private Image panelImage;
    private Image timeDigitsImage;
    private Image scoreDigitsImage;

    public MatchCanvas(RTL_SoccerN60_2 midlet)
    {
        int idx;
        this.midlet = midlet;
        try
        {
            // One catch covers this whole block, so everything after a createImage that throws
            // stays unassigned, the player objects included.
            this.goalUpImage = Image.createImage("/images/goals_up.png");
            this.goalDownImage = Image.createImage("/images/goals_down.png");
            this.ball = new Ball(this);
            Image ballImage = Image.createImage("/images/ball.png");
            // The ball image holds four frames stacked vertically, so each frame is a quarter of
            // its height, and ball.frame() picks the one to show.
            this.ballSprite = new Sprite(ballImage, ballImage.getWidth(), ballImage.getHeight() / 4);
            this.markerImage = Image.createImage("/images/marker.png");
            this.passImage = Image.createImage("/images/pass.png");
            this.pitchImage = Image.createImage("/images/field.png");
            // Players are created once here and reused for every match. arrangeTeams only
            // re-initialises them.
            for (idx = 0; idx < this.homePlayers.length; idx++)
            {
                this.homePlayers[idx] = new Player(this, true);
            }
            this.homeKeeper = new Player(this, true);
            for (idx = 0; idx < this.awayPlayers.length; idx++)
            {
                this.awayPlayers[idx] = new Player(this, false);
            }
            this.awayKeeper = new Player(this, false);
            this.timeDigitsImage = Image.createImage("/images/time.png");
            this.scoreDigitsImage = Image.createImage("/images/score.png");
            this.panelImage = Image.createImage("/images/panel.png");
            this.messageImage = Image.createImage("/images/message.png");
            this.attackBarImage = Image.createImage("/images/attack_bar.png");
            this.attackMarkerImage = Image.createImage("/images/attack_marker.png");
        }
        catch (Exception e)
        {
            System.out.println("Images creating error");
        }
        // Zone screen points depend on the canvas size, so they are computed once here. On a
        // canvas 208 high, zone 1 gets y = 3 * 208 / 4 = 156.
        this.screenPositions = new int[2][layoutRatios[0][0].length];
        for (idx = 0; idx < this.screenPositions[0].length; idx++)
        {
            this.screenPositions[0][idx] = layoutRatios[0][0][idx] * this.getWidth() / layoutRatios[0][1][idx];
            this.screenPositions[1][idx] = layoutRatios[1][0][idx] * this.getHeight() / layoutRatios[1][1][idx];
        }
        try
        {
            // Each sound is built from the bytes that RTL_SoccerN60_2.hexToBytes makes of its
            // string. If one constructor throws, the later sounds stay null, and the catch blocks
            // in the play helpers absorb the resulting errors.
            this.kickSound = new Sound(RTL_SoccerN60_2.hexToBytes("024A3A59CDBD8D8D95C804000B1CCAEB348000"), 1);
            this.passSound = new Sound(RTL_SoccerN60_2.hexToBytes("024A3A519DBD85B00400111CCAE660660660A24900"), 1);
            this.whistleSound = new Sound(RTL_SoccerN60_2.hexToBytes("024A3A51C185CDCC04000B1CCAE6A05A8000"), 1);
            this.cornerSound = new Sound(RTL_SoccerN60_2.hexToBytes("024A3A55CDA1BDBDD004000B1CCAE5E8660000"), 1);
            this.goalSound = new Sound(RTL_SoccerN60_2.hexToBytes("024A3A69CDA1BDBDD17D9DBD85B00400111CCAE6A8A23449A80000"), 1);
            this.endSound = new Sound(RTL_SoccerN60_2.hexToBytes("024A3A59D1858DADB19404000F1CCAE6286A8720620000"), 1);
        }
        catch (Exception e)
        {
            System.out.println("Sound Error");
        }
        // Shared by arrangeTeams, endMatch and, through the public field, other classes.
        this.random = new Random();
        System.gc();
    }

    public void showPanel()
    {
        this.panelState = 1;
    }

    public void keyPressed(int keyCode)
    {
        // The checks run in a fixed order: busy first, then each full-screen state in the order
        // score, help, half-time, stats, end, and only then match input. A key on any screen
        // therefore never reaches a player.
        if (this.busy)
        {
            return;
        }
        // Every accepted key restarts the 7-second idle wait for the automatic kickoff and set
        // piece.
        this.lastKeyTime = System.currentTimeMillis();
        if (this.scoreScreen)
        {
            // The 2-second sleep runs with busy set, so keys pressed while the help screen appears
            // are dropped.
            this.busy = true;
            this.helpScreen = true;
            this.scoreScreen = false;
            this.repaint();
            this.serviceRepaints();
            try
            {
                Thread.sleep(2000L);
            }
            catch (Exception exception)
            {
            }
            this.busy = false;
            return;
        }
        if (this.helpScreen)
        {
            // overtime stops the loop from showing the level score screen again, and clearing the
            // lock lets play run past the 90th minute.
            this.helpScreen = false;
            this.overtime = true;
            this.gameThread.clearSwitchLock();
            return;
        }
        if (this.halfTimeScreen)
        {
            // The score screen shown at half time or full time leads to the stats screen on the
            // next key.
            this.statsScreen = true;
            this.halfTimeScreen = false;
            this.repaint();
            this.serviceRepaints();
            return;
        }
        if (this.statsScreen)
        {
            if (this.half == 1)
            {
                // Second half: every player is re-initialised, the other team gets the kickoff,
                // and the camera and positions are set before the lock is cleared. showEvent(0)
                // takes the lock again at once, so play waits for the GO! banner to finish.
                this.statsScreen = false;
                this.half = 2;
                this.arrangeTeams();
                this.kickoffTeam = 1 - this.kickoffTeam;
                if (this.homePlayers[0].teamSide == this.kickoffTeam)
                {
                    this.placeKickoffPlayers(this.homePlayers);
                }
                else
                {
                    this.placeKickoffPlayers(this.awayPlayers);
                }
                this.centerCamera();
                this.updatePositions();
                this.gameThread.clearSwitchLock();
                this.showPanel();
                this.showEvent(0);
            }
            else
            {
                // Full time: the result picture is chosen from the score column that matches the
                // home team's side.
                this.showingEnd = true;
                this.statsScreen = false;
                System.gc();
                try
                {
                    // The home side loses when its column has the lower score. A level score shows
                    // the win picture.
                    if (this.homePlayers[0].teamSide == 0 && this.score[0] < this.score[1] || this.homePlayers[0].teamSide == 1 && this.score[1] < this.score[0])
                    {
                        this.resultImage = Image.createImage("/images/loose.png");
                    }
                    else
                    {
                        this.resultImage = Image.createImage("/images/win.png");
                    }
                    Thread.sleep(500L);
                }
                catch (Exception exception)
                {
                }
                this.repaint();
                this.serviceRepaints();
            }
            return;
        }
        if (this.showingEnd)
        {
            // Any key on the result picture stops the loop first. It then hands the score to the
            // tournament or returns to the main menu.
            this.showingEnd = false;
            this.stopGameThread();
            this.resultImage = null;
            System.gc();
            if (!this.midlet.tournamentMode)
            {
                this.midlet.showMainMenu();
            }
            else
            {
                this.midlet.finishTournamentMatch(this.score);
            }
            return;
        }
        // The right soft key opens the pause menu without returning: the key is checked below too.
        if (keyCode == KEY_SOFTKEY2)
        {
            this.returnToMenu();
        }
        // posY stays 0 only while player 9 waits where placeKickoffPlayers put him, which marks a
        // home kickoff not yet taken. Only fire acts then, and every other key is ignored.
        if (this.ball.kickoffPending && this.homePlayers[9].posY == 0)
        {
            if (keyCode == KEY_NUM5 || this.getGameAction(keyCode) == FIRE)
            {
                // Same steps the loop runs after 7 idle seconds: give the ball to player 9, face
                // him right, kick, and hand control to player 8. stopAccumulating restarts the
                // clock.
                this.ball.giveTo(this.homePlayers[9]);
                this.homePlayers[9].move((byte)4);
                this.homePlayers[9].stop();
                this.homePlayers[9].shoot();
                this.selectedPlayer = this.homePlayers[8];
                this.gameThread.stopAccumulating();
            }
            return;
        }
        // During an aimed set piece only fire and star act: fire takes it and star cycles the pass
        // target.
        if (this.ball.setPiece && this.selectedPlayer.aiming)
        {
            if (keyCode == KEY_NUM5 || this.getGameAction(keyCode) == FIRE)
            {
                // posX keeps its sign but is set to 2999 or -2999 before the kick.
                if (this.selectedPlayer.posX > 0)
                {
                    this.selectedPlayer.posX = 2999;
                }
                else
                {
                    this.selectedPlayer.posX = -2999;
                }
                this.ball.setPiece = false;
                this.selectedPlayer.aiming = false;
                this.ball.takeSetPiece(this.selectedPlayer);
                // With a pass target chosen by star the ball is passed, otherwise it is shot.
                if (this.selectedPlayer.passTarget != null)
                {
                    this.selectedPlayer.pass();
                }
                else
                {
                    this.selectedPlayer.shoot();
                }
            }
            else if (keyCode == KEY_STAR)
            {
                this.requestPlayerSwitch();
            }
            return;
        }
        // Pound slides the panel up only when it is hidden, so a press during a slide changes
        // nothing.
        if (keyCode == KEY_POUND && this.panelState == 0)
        {
            this.showPanel();
            return;
        }
        // Direction codes for move: 1 up, 2 down, 3 left, 4 right, and 5 to 8 for keys 3, 9, 7 and
        // 1, the corners of the keypad.
        if (keyCode == KEY_NUM2 || keyCode == this.getKeyCode(UP))
        {
            this.selectedPlayer.move((byte)1);
        }
        else if (keyCode == KEY_NUM8 || keyCode == this.getKeyCode(DOWN))
        {
            this.selectedPlayer.move((byte)2);
        }
        else if (keyCode == KEY_NUM4 || keyCode == this.getKeyCode(LEFT))
        {
            this.selectedPlayer.move((byte)3);
        }
        else if (keyCode == KEY_NUM6 || keyCode == this.getKeyCode(RIGHT))
        {
            this.selectedPlayer.move((byte)4);
        }
        else if (keyCode == KEY_NUM3)
        {
            this.selectedPlayer.move((byte)5);
        }
        else if (keyCode == KEY_NUM9)
        {
            this.selectedPlayer.move((byte)6);
        }
        else if (keyCode == KEY_NUM7)
        {
            this.selectedPlayer.move((byte)7);
        }
        else if (keyCode == KEY_NUM1)
        {
            this.selectedPlayer.move((byte)8);
        }
        else if (keyCode == KEY_NUM5 || this.getGameAction(keyCode) == FIRE)
        {
            if (this.ball.owner == this.selectedPlayer)
            {
                this.selectedPlayer.shoot();
            }
            else
            {
                this.selectedPlayer.tackle();
            }
        }
        else if (keyCode == KEY_NUM0)
        {
            // Key 0 passes only when the selected player has the ball, and does nothing otherwise.
            if (this.ball.owner == this.selectedPlayer)
            {
                this.selectedPlayer.pass();
            }
        }
        else if (keyCode == KEY_STAR)
        {
            this.requestPlayerSwitch();
        }
    }

    public void keyReleased(int keyCode)
    {
        // Any release stops the selected player, whichever key was released.
        this.selectedPlayer.stop();
    }

    public void requestPlayerSwitch()
    {
        // Only sets a flag. The switch itself happens on the game thread inside updatePositions,
        // which is synchronized.
        this.switchRequested = true;
    }

    public void startMatch(int formation, int side, int[] kits, int kickoffTeam)
    {
        // busy stays set until the new thread's run clears it after its first 500 ms.
        this.busy = true;
        this.formation = formation;
        this.side = side;
        this.kitIds = kits;
        this.kickoffTeam = kickoffTeam;
        this.difficulty = this.midlet.difficulty;
        try
        {
            // The kit picture "/images/player" + kit id + ".png" is cut into 6 columns and 2 rows
            // of frames, which matches the frameRow() * 6 + step frame index in paint.
            Image homeKitImage = Image.createImage(new StringBuffer().append("/images/player").append(kits[side]).append(".png").toString());
            for (int i = 0; i < this.homeSprites.length; ++i)
            {
                for (int j = 0; j < this.homeSprites[i].length; ++j)
                {
                    // Sprites are created during the first match and only given the new kit image
                    // in later matches.
                    if (this.homeSprites[i][j] == null)
                    {
                        this.homeSprites[i][j] = new Sprite(homeKitImage, homeKitImage.getWidth() / 6, homeKitImage.getHeight() / 2);
                        continue;
                    }
                    this.homeSprites[i][j].setImage(homeKitImage, homeKitImage.getWidth() / 6, homeKitImage.getHeight() / 2);
                }
                // A player's four sprites show the same frames turned by 0, 90, 180 and 270°.
                this.homeSprites[i][1].setTransform(Sprite.TRANS_ROT90);
                this.homeSprites[i][2].setTransform(Sprite.TRANS_ROT180);
                this.homeSprites[i][3].setTransform(Sprite.TRANS_ROT270);
            }
            Image awayKitImage = Image.createImage(new StringBuffer().append("/images/player").append(kits[1 - side]).append(".png").toString());
            for (int i = 0; i < this.awaySprites.length; ++i)
            {
                for (int j = 0; j < this.awaySprites[i].length; ++j)
                {
                    if (this.awaySprites[i][j] == null)
                    {
                        this.awaySprites[i][j] = new Sprite(awayKitImage, awayKitImage.getWidth() / 6, awayKitImage.getHeight() / 2);
                        continue;
                    }
                    this.awaySprites[i][j].setImage(awayKitImage, awayKitImage.getWidth() / 6, awayKitImage.getHeight() / 2);
                }
                this.awaySprites[i][1].setTransform(Sprite.TRANS_ROT90);
                this.awaySprites[i][2].setTransform(Sprite.TRANS_ROT180);
                this.awaySprites[i][3].setTransform(Sprite.TRANS_ROT270);
            }
        }
        catch (Exception e) { }
        // The old loop is only told to stop. The new thread is created but not started here, and
        // showNotify starts it.
        if (this.gameThread != null)
        {
            this.gameThread.stopGameLoop();
            this.gameThread = null;
        }
        this.gameThread = new GameThread();
        this.eventPending = false;
        this.goalScored = false;
        this.overtime = false;
        this.statsScreen = false;
        this.halfTimeScreen = false;
        this.showingEnd = false;
        this.scoreScreen = false;
        this.helpScreen = false;
        this.matchTime = 0L;
        this.half = 1;
        this.score[0] = 0;
        this.score[1] = 0;
        this.stats[0][0] = 0;
        this.stats[1][0] = 0;
        this.stats[0][1] = 0;
        this.stats[1][1] = 0;
        this.stats[0][2] = 0;
        this.stats[1][2] = 0;
        // Possession shows 50% each until a half ends and the counts replace it.
        this.stats[0][3] = 50;
        this.stats[1][3] = 50;
        this.lastScorer = 0;
        this.possessionCounts[0] = 1;
        this.possessionCounts[1] = 1;
        this.showPanel();
        // panelY at the bottom edge, combined with panelState 1, makes the panel slide up from
        // below at kickoff.
        this.panelY = this.getHeight();
        this.eventTimer = 0;
        // Players are lined up before the kickoff pair is placed, because arrangeTeams
        // re-initialises every player.
        this.arrangeTeams();
        if (this.homePlayers[0].teamSide == this.kickoffTeam)
        {
            this.placeKickoffPlayers(this.homePlayers);
        }
        else
        {
            this.placeKickoffPlayers(this.awayPlayers);
        }
        this.centerCamera();
        this.updatePositions();
        // Clearing matchFinished lets showNotify start or resume the new loop.
        this.matchFinished = false;
        System.gc();
    }

    private void placeKickoffPlayers(Player[] team)
    {
        // Player 9 stands at posX -400 facing right (move 4, then stop) and player 8 at 700 facing
        // left. Both are at posY 0, the value keyPressed and the loop test to detect a waiting
        // kickoff.
        team[9].posX = -400;
        team[9].posY = 0;
        team[9].move((byte)4);
        team[9].stop();
        team[8].posX = 700;
        team[8].posY = 0;
        team[8].move((byte)3);
        team[8].stop();
    }

    public void arrangeTeams()
    {
        // A pending star press is dropped so it cannot act on the fresh line-up.
        this.switchRequested = false;
        this.ball.reset();
        for (int i = 0; i < this.homePlayers.length; ++i)
        {
            // Each home player takes x, y and role from column i of the home formation, plus the
            // home side.
            this.homePlayers[i].init(Formations.positions[this.formation][0][i], Formations.positions[this.formation][1][i], this.side, Formations.roles[this.formation][i]);
        }
        // Control always restarts with player 9, the home kickoff taker.
        this.selectedPlayer = this.homePlayers[9];
        this.homeKeeper.initKeeper(this.side);
        // the opponent lines up in a random formation
        int formationIndex = Math.abs(this.random.nextInt() % Formations.list.length);
        for (int i = 0; i < this.awayPlayers.length; ++i)
        {
            this.awayPlayers[i].init(Formations.positions[formationIndex][0][i], Formations.positions[formationIndex][1][i], 1 - this.side, Formations.roles[formationIndex][i]);
        }
        this.awayKeeper.initKeeper(1 - this.side);
        System.gc();
    }

    public void stopGameThread()
    {
        // The loop sees stopRequested only at its next check, so the current tick, including any
        // sleep in it, finishes first.
        if (this.gameThread != null)
        {
            this.gameThread.stopGameLoop();
            this.gameThread = null;
        }
        System.gc();
        this.resultImage = null;
        System.gc();
    }

    public void returnToMenu()
    {
        this.midlet.showPauseMenu();
    }
    private boolean matchFinished;

    public void endMatch()
    {
        // matchFinished keeps showNotify from restarting the loop and blocks the automatic
        // kickoff.
        this.matchFinished = true;
        this.half = 2;
        try
        {
            int away;
            // goals for the rest of the match, fewer the later it is
            int home = 6 * (90 - (int)(this.matchTime * 2L / 6L / 20L)) / 90;
            // matchTime / 60 is the minute. At 2700 that is minute 45, so home = 6 * 45 / 90 = 3
            // and score[0] gains 0 to 2, while away = 3 * 9 / 10 = 2 and score[1] gains 0 or 1.
            // From minute 61 on, home is at most 1 and nothing is added.
            if (home > 0)
            {
                this.score[0] = this.score[0] + Math.abs(this.random.nextInt()) % home;
                away = home * 9 / 10;
                if (away > 0)
                {
                    this.score[1] = this.score[1] + Math.abs(this.random.nextInt()) % away;
                }
            }
            // The match never ends level: one random side gets one more goal.
            if (this.score[0] == this.score[1])
            {
                away = Math.abs(this.random.nextInt()) % 2;
                this.score[away] = this.score[away] + 1;
            }
            this.stats[0][1] = this.score[0];
            this.stats[1][1] = this.score[1];
            // Shots grow by the goals plus 0 to 3, and the fouls below grow by 0 or 1.
            this.stats[0][0] = this.stats[0][0] + (this.stats[0][1] + Math.abs(this.random.nextInt()) % 4);
            this.stats[1][0] = this.stats[1][0] + (this.stats[1][1] + Math.abs(this.random.nextInt()) % 4);
            this.stats[0][2] = this.stats[0][2] + Math.abs(this.random.nextInt()) % 2;
            this.stats[1][2] = this.stats[1][2] + Math.abs(this.random.nextInt()) % 2;
        }
        catch (Exception exception)
        {
        }
        // showFinalScore reuses the half-time flag. With half at 2, keys then lead through the
        // stats screen to the result picture.
        this.showFinalScore();
    }

    public void paint(Graphics g)
    {
        // The pitch is drawn only when no full-screen state is set. Those states are drawn by the
        // blocks below.
        if (!this.halfTimeScreen && !this.scoreScreen && !this.statsScreen && !this.helpScreen && !this.showingEnd)
        {
            try
            {
                int j;
                DirectUtils.getDirectGraphics(g);
                // After updatePositions cameraX is at most 0, so the remainder lies between minus
                // the tile width and 0. The grid therefore starts just off the top-left corner and
                // scrolls with the camera.
                int tileX = this.cameraX % this.pitchImage.getWidth();
                int tileY = this.cameraY % this.pitchImage.getHeight();
                for (int i = 0; i < 4; ++i)
                {
                    for (j = 0; j < 7; ++j)
                    {
                        g.drawImage(this.pitchImage, tileX + i * this.pitchImage.getWidth(), tileY + j * this.pitchImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                    }
                }
                g.setColor(0xFFFFFF);
                // Markings are drawn at fixed pitch-pixel places shifted by the camera: the outer
                // box at (12, 24), its two halves, the goal and penalty boxes at each end, and the
                // centre circle around (214, 292), the middle of the 428 by 584 pitch.
                g.drawRect(this.cameraX + 12, this.cameraY + 24, 404, 535);
                g.drawRect(this.cameraX + 12 + 1, this.cameraY + 24 + 1, 402, 267);
                g.drawRect(this.cameraX + 12 + 1, this.cameraY + 24 + 0 + 268, 402, 266);
                g.drawRect(this.cameraX + 164, this.cameraY + 24, 100, 38);
                g.drawRect(this.cameraX + 166 - 1, this.cameraY + 26 - 1, 98, 36);
                g.drawRect(this.cameraX + 164, this.cameraY + 24 + 536 - 40, 100, 38);
                g.drawRect(this.cameraX + 166 - 1, this.cameraY + 26 + 536 - 40 - 1, 98, 36);
                g.drawRect(this.cameraX + 124, this.cameraY + 24, 180, 84);
                g.drawRect(this.cameraX + 126 - 1, this.cameraY + 26 - 1, 178, 82);
                g.drawRect(this.cameraX + 124, this.cameraY + 24 + 536 - 86, 180, 84);
                g.drawRect(this.cameraX + 126 - 1, this.cameraY + 26 + 536 - 86 - 1, 178, 82);
                g.drawArc(this.cameraX + 214 - 46, this.cameraY + 292 - 46, 92, 92, 0, 360);
                // Each clip lets through only a 24-pixel band beside a penalty box, so the full
                // circle drawn under it shows only as the arc beyond the box.
                g.setClip(0, this.cameraY + 24 + 84, this.getWidth(), 24);
                g.drawArc(this.cameraX + 214 - 46, this.cameraY + 38, 92, 92, 0, 360);
                g.setClip(0, this.cameraY + 584 - 40 - 92, this.getWidth(), 24);
                g.drawArc(this.cameraX + 214 - 46, this.cameraY + 584 - 40 - 92, 92, 92, 0, 360);
                // The clip is reset to the whole screen, or the sprites below would be cut to the
                // last band.
                g.setClip(0, 0, this.getWidth(), this.getHeight());
                if (this.showPass)
                {
                    g.drawImage(this.passImage, this.passPos[0], this.passPos[1], Graphics.LEFT | Graphics.TOP);
                }
                if (this.showMarker)
                {
                    g.drawImage(this.markerImage, this.markerPos[0], this.markerPos[1], Graphics.LEFT | Graphics.TOP);
                }
                // Draw order sets the overlap: the ball lies under every player, the away team
                // under the home team, and both goals over everyone.
                this.ballSprite.setPosition(this.ballScreenPos[0], this.ballScreenPos[1]);
                this.ballSprite.setFrame(this.ball.frame());
                this.ballSprite.paint(g);
                for (j = 0; j < this.awayPlayers.length; ++j)
                {
                    int awayX = this.awayPositions[j][0];
                    int awayY = this.awayPositions[j][1];
                    int dirIdx = this.awayPlayers[j].direction();
                    int stepIdx = this.awayPlayers[j].step();
                    // spriteIndex picks one of the player's four turned sprites. The frame is
                    // frameRow() * 6 + step within the 6-column kit sheet.
                    this.awaySprites[j][this.awayPlayers[j].spriteIndex(dirIdx, stepIdx)].setFrame(this.awayPlayers[j].frameRow() * 6 + stepIdx);
                    this.awaySprites[j][this.awayPlayers[j].spriteIndex(dirIdx, stepIdx)].setPosition(awayX, awayY);
                    this.awaySprites[j][this.awayPlayers[j].spriteIndex(dirIdx, stepIdx)].paint(g);
                }
                int awayGkX = this.awayPositions[10][0];
                int awayGkY = this.awayPositions[10][1];
                int awayGkDir = this.awayKeeper.keeperDirection();
                int awayGkStep = this.awayKeeper.keeperStep();
                this.awaySprites[10][this.awayKeeper.spriteIndex(awayGkDir, awayGkStep)].setFrame(this.awayKeeper.frameRow() * 6 + awayGkStep);
                this.awaySprites[10][this.awayKeeper.spriteIndex(awayGkDir, awayGkStep)].setPosition(awayGkX, awayGkY);
                this.awaySprites[10][this.awayKeeper.spriteIndex(awayGkDir, awayGkStep)].paint(g);
                g.setClip(0, 0, this.getWidth(), this.getHeight());
                for (j = 0; j < this.homePlayers.length; ++j)
                {
                    int homeX = this.homePositions[j][0];
                    int homeY = this.homePositions[j][1];
                    int idir = this.homePlayers[j].direction();
                    int istep = this.homePlayers[j].step();
                    this.homeSprites[j][this.homePlayers[j].spriteIndex(idir, istep)].setFrame(this.homePlayers[j].frameRow() * 6 + istep);
                    this.homeSprites[j][this.homePlayers[j].spriteIndex(idir, istep)].setPosition(homeX, homeY);
                    this.homeSprites[j][this.homePlayers[j].spriteIndex(idir, istep)].paint(g);
                }
                int homeGkX = this.homePositions[10][0];
                int homeGkY = this.homePositions[10][1];
                int homeGkDir = this.homeKeeper.keeperDirection();
                int homeGkStep = this.homeKeeper.keeperStep();
                this.homeSprites[10][this.homeKeeper.spriteIndex(homeGkDir, homeGkStep)].setFrame(this.homeKeeper.frameRow() * 6 + homeGkStep);
                this.homeSprites[10][this.homeKeeper.spriteIndex(homeGkDir, homeGkStep)].setPosition(homeGkX, homeGkY);
                this.homeSprites[10][this.homeKeeper.spriteIndex(homeGkDir, homeGkStep)].paint(g);
                g.setClip(0, 0, this.getWidth(), this.getHeight());
                // Both goal images are centred on pitch x 214. One starts at the top edge and the
                // other ends at y 584.
                g.drawImage(this.goalUpImage, 214 - this.goalUpImage.getWidth() / 2 + this.cameraX, this.cameraY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(this.goalDownImage, 214 - this.goalDownImage.getWidth() / 2 + this.cameraX, 584 - this.goalDownImage.getHeight() + this.cameraY, Graphics.LEFT | Graphics.TOP);
                if (this.ball.charging)
                {
                    // Power 100 puts the marker at the top and power 0 at the bottom. On a canvas
                    // 208 high with an 8-pixel marker, power 50 gives 200 * 50 / 100 = 100.
                    int attackY = (this.getHeight() - this.attackMarkerImage.getHeight()) * (100 - this.ball.power) / 100;
                    // The bar sits on the left edge when ball.posX is positive and on the right
                    // edge otherwise.
                    if (this.ball.posX > 0)
                    {
                        g.drawImage(this.attackBarImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(this.attackMarkerImage, 0, attackY, Graphics.LEFT | Graphics.TOP);
                    }
                    else
                    {
                        g.drawImage(this.attackBarImage, this.getWidth(), 0, Graphics.RIGHT | Graphics.TOP);
                        g.drawImage(this.attackMarkerImage, this.getWidth(), attackY, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                // sliding time and score panel
                if (this.panelState != 0)
                {
                    int i;
                    g.drawImage(this.panelImage, 0, this.panelY, Graphics.LEFT | Graphics.TOP);
                    // Digits are drawn only once their row, 4 pixels below the panel top, has
                    // risen above the bottom edge.
                    if (this.panelY + 4 < this.getHeight())
                    {
                        i = 14;
                        if (this.panelY + 4 + i > this.getHeight())
                        {
                            i = this.panelY + 4 + i - this.getHeight();
                        }
                        for (j = 0; j < this.timeDigits.length; ++j)
                        {
                            if (this.timeDigits[j] < 0 || this.timeDigits[j] > 9)
                            {
                                continue;
                            }
                            // The digit sheet is a vertical strip of 14-pixel cells. Shifting it
                            // up by digit * 14 under a 10-pixel-wide clip shows one digit, so a 7
                            // shifts it up 98 pixels.
                            g.setClip(timeDigitX[j], this.panelY + 4, 10, i);
                            g.drawImage(this.timeDigitsImage, timeDigitX[j], this.panelY + 4 - this.timeDigits[j] * 14, Graphics.LEFT | Graphics.TOP);
                        }
                        // score[0] is aligned toward the middle: units go in slot 1, and tens in
                        // slot 0 only from 10 on. score[1] starts in slot 2 and adds its units in
                        // slot 3 when it has two digits.
                        g.setClip(scoreDigitX[1], this.panelY + 4, 10, i);
                        g.drawImage(this.scoreDigitsImage, scoreDigitX[1], this.panelY + 4 - this.score[0] % 10 * 14, Graphics.LEFT | Graphics.TOP);
                        if (this.score[0] >= 10)
                        {
                            g.setClip(scoreDigitX[0], this.panelY + 4, 10, i);
                            g.drawImage(this.scoreDigitsImage, scoreDigitX[0], this.panelY + 4 - this.score[0] / 10 * 14, Graphics.LEFT | Graphics.TOP);
                        }
                        if (this.score[1] < 10)
                        {
                            g.setClip(scoreDigitX[2], this.panelY + 4, 10, i);
                            g.drawImage(this.scoreDigitsImage, scoreDigitX[2], this.panelY + 4 - this.score[1] % 10 * 14, Graphics.LEFT | Graphics.TOP);
                        }
                        else
                        {
                            g.setClip(scoreDigitX[2], this.panelY + 4, 10, i);
                            g.drawImage(this.scoreDigitsImage, scoreDigitX[2], this.panelY + 4 - this.score[1] / 10 * 14, Graphics.LEFT | Graphics.TOP);
                            g.setClip(scoreDigitX[3], this.panelY + 4, 10, i);
                            g.drawImage(this.scoreDigitsImage, scoreDigitX[3], this.panelY + 4 - this.score[1] % 10 * 14, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }
                if (this.eventPending || this.eventTimer > 0)
                {
                    int msgY;
                    // The messageImage row shown follows eventTimer / 2. From 15 to 11 it shows -1
                    // (nothing), then rows 0, 1, 2 and 3. It holds row 3 from 10 to 4, then steps
                    // back through 3, 2, 1 and 0 as the banner ends.
                    if (this.eventTimer / 2 > 10)
                    {
                        msgY = 14 - this.eventTimer / 2;
                    }
                    else if (this.eventTimer / 2 < 4)
                    {
                        msgY = this.eventTimer / 2;
                    }
                    else
                    {
                        msgY = 3;
                    }
                    g.setClip((this.getWidth() - this.messageImage.getWidth()) / 2, (this.getHeight() - this.messageImage.getHeight() / 4) / 2, this.messageImage.getWidth(), this.messageImage.getHeight() / 4);
                    g.drawImage(this.messageImage, (this.getWidth() - this.messageImage.getWidth()) / 2, (this.getHeight() - this.messageImage.getHeight() / 4) / 2 - msgY * this.messageImage.getHeight() / 4, Graphics.LEFT | Graphics.TOP);
                }
                g.setClip(0, 0, this.getWidth(), this.getHeight());
                if (this.eventTimer > 0)
                {
                    // The label text shows while eventTimer / 2 is 4 to 10, that is eventTimer 8
                    // to 21, switching between yellow and white every two ticks.
                    int blink = this.eventTimer / 2;
                    if (blink >= 4 && blink <= 10)
                    {
                        if (blink % 2 == 0)
                        {
                            g.setColor(0xFFFF00);
                        }
                        else
                        {
                            g.setColor(0xFFFFFF);
                        }
                        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
                        g.drawString(eventLabels[this.eventType], this.getWidth() / 2, (this.getHeight() - g.getFont().getHeight()) / 2 + 2, Graphics.HCENTER | Graphics.TOP);
                    }
                }
            }
            catch (Exception exception)
            {
            }
        }
        // One layout serves half time, full time and the level-at-90 screen. Only the team labels
        // depend on tournament mode.
        if (this.halfTimeScreen || this.scoreScreen)
        {
            this.stopAmbient();
            g.drawImage(this.midlet.menu.titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(this.midlet.menu.backgroundImage, 0, this.midlet.menu.titleImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.setColor(0xFFFF00);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
            if (!this.midlet.tournamentMode)
            {
                g.drawString("Home", this.getWidth() / 4 + 3, 70, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Visitors", this.getWidth() * 3 / 4 - 4 - 1, 70, Graphics.HCENTER | Graphics.TOP);
            }
            else
            {
                g.drawString(this.midlet.teamNames[0], this.getWidth() / 4 + 3, 70, Graphics.HCENTER | Graphics.TOP);
                g.drawString(this.midlet.teamNames[1], this.getWidth() * 3 / 4 - 4 - 1, 70, Graphics.HCENTER | Graphics.TOP);
            }
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.drawString(new StringBuffer().append("").append(this.score[0]).toString(), this.getWidth() / 4 + 3, 105, Graphics.HCENTER | Graphics.TOP);
            g.drawString(":", this.getWidth() / 2 - 1, 105, Graphics.HCENTER | Graphics.TOP);
            g.drawString(new StringBuffer().append("").append(this.score[1]).toString(), this.getWidth() * 3 / 4 - 4 - 1, 105, Graphics.HCENTER | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xFFFFFF);
            g.drawString("Press Any Key", this.getWidth() / 2, 170, Graphics.HCENTER | Graphics.TOP);
        }
        if (this.statsScreen)
        {
            this.stopAmbient();
            g.drawImage(this.midlet.menu.titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(this.midlet.menu.backgroundImage, 0, this.midlet.menu.titleImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.setColor(0xFFFFFF);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("Shots", this.getWidth() / 2, 70, Graphics.HCENTER | Graphics.TOP);
            g.drawString("On target", this.getWidth() / 2, 90, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Fouls", this.getWidth() / 2, 110, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Ball poss.", this.getWidth() / 2, 130, Graphics.HCENTER | Graphics.TOP);
            g.setColor(0xFFFF00);
            // Rows 0 to 2 print plain numbers and the last row adds a percent sign. A y of 70 +
            // row * 20 lines each value up with its label.
            for (int row = 0; row < this.stats[0].length; ++row)
            {
                if (row < this.stats[0].length - 1)
                {
                    g.drawString(new StringBuffer().append("").append(this.stats[0][row]).toString(), 20, 70 + row * 20, Graphics.LEFT | Graphics.TOP);
                    g.drawString(new StringBuffer().append("").append(this.stats[1][row]).toString(), this.getWidth() - 20, 70 + row * 20, Graphics.RIGHT | Graphics.TOP);
                    continue;
                }
                g.drawString(new StringBuffer().append(this.stats[0][row]).append("%").toString(), 20, 70 + row * 20, Graphics.LEFT | Graphics.TOP);
                g.drawString(new StringBuffer().append(this.stats[1][row]).append("%").toString(), this.getWidth() - 20, 70 + row * 20, Graphics.RIGHT | Graphics.TOP);
            }
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xFFFFFF);
            g.drawString("Press Any Key", this.getWidth() / 2, 170, Graphics.HCENTER | Graphics.TOP);
        }
        if (this.helpScreen)
        {
            g.drawImage(this.midlet.menu.titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(this.midlet.menu.backgroundImage, 0, this.midlet.menu.titleImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.setColor(0xFFFF00);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.drawString(HelpTexts.lines[0], this.getWidth() / 2, 75, Graphics.HCENTER | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            for (int line = 1; line < HelpTexts.lines.length; ++line)
            {
                g.drawString(HelpTexts.lines[line], this.getWidth() / 2, 95 + line * 18, Graphics.HCENTER | Graphics.TOP);
            }
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xFFFFFF);
            g.drawString("Press Any Key", this.getWidth() / 2, 170, Graphics.HCENTER | Graphics.TOP);
        }
        if (this.showingEnd && this.resultImage != null)
        {
            // Drawn last, so the result picture covers the whole screen.
            g.drawImage(this.resultImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    public boolean isNear(int x1, int y1, int x2, int y2, int rangeX, int rangeY)
    {
        // Both gaps must be strictly below their ranges. isNear(0, 0, 5, 3, 6, 4) is true, but
        // with rangeX 5 it is false.
        return Math.abs(x1 - x2) < rangeX && Math.abs(y1 - y2) < rangeY;
    }

    public void addStat(int side, int statIdx)
    {
        // side is a score column, 0 or 1, and statIdx a stats row. callFoul uses row 2.
        this.stats[side][statIdx] = this.stats[side][statIdx] + 1;
    }

    public void addPossession(int side)
    {
        // These counts become the possession percentages at half time and full time.
        this.possessionCounts[side] = this.possessionCounts[side] + 1;
    }

    public void scoreGoal(boolean isHome)
    {
        // Resetting lastKeyTime starts the 7-second idle wait for the next kickoff from the goal.
        this.lastKeyTime = System.currentTimeMillis();
        this.lastScorer = 0;
        // In the first half a home goal adds to score[0] and an away goal to score[1], and in the
        // second half the columns swap. lastScorer becomes 1 for a first-half home goal or a
        // second-half away goal when awayKeeper.teamSide is 1, and for the other two cases when it
        // is 0.
        if (this.half == 1)
        {
            if (isHome)
            {
                if (this.awayKeeper.teamSide == 1)
                {
                    this.lastScorer = 1;
                }
                this.score[0] = this.score[0] + 1;
            }
            else
            {
                if (this.awayKeeper.teamSide == 0)
                {
                    this.lastScorer = 1;
                }
                this.score[1] = this.score[1] + 1;
            }
        }
        else if (isHome)
        {
            if (this.awayKeeper.teamSide == 0)
            {
                this.lastScorer = 1;
            }
            this.score[1] = this.score[1] + 1;
        }
        else
        {
            if (this.awayKeeper.teamSide == 1)
            {
                this.lastScorer = 1;
            }
            this.score[0] = this.score[0] + 1;
        }
        // goalScored makes the loop line the teams up after this tick. Row 1 of the stats then
        // copies the new score.
        this.goalScored = true;
        this.stats[0][1] = this.score[0];
        this.stats[1][1] = this.score[1];
        this.showEvent(1);
    }

    public void callFoul(int side)
    {
        // The given side gets a foul in stats row 2. After the FOUL! banner ends, the loop waits
        // one more second.
        this.addStat(side, 2);
        this.showEvent(2);
    }

    /**
     * type indexes eventLabels: 0 GO!, 1 GOAL!, 2 FOUL!, 3 TIME!, 4 OUT!. It locks the simulation
     * and freezes the clock for the 30-tick banner, and run releases both when the banner ends,
     * unless the half-time or final score screen then waits for a key. A goal plays the pass
     * sound; every other event plays the kick sound.
     */
    public void showEvent(int type)
    {
        this.eventType = type;
        this.gameThread.lockSwitch();
        this.gameThread.startAccumulating();
        this.eventStartTime = System.currentTimeMillis();
        this.eventPending = true;
        this.eventTimer = 30;
        if (type != 1)
        {
            this.playKickSound();
        }
        else
        {
            this.playPassSound();
        }
        // vibrate buzzes only when the MIDlet's vibration setting is on.
        this.vibrate();
    }

    private void centerCamera()
    {
        // Puts the pitch centre (214, 292) at the screen centre. On a canvas 176 by 208 this gives
        // cameraX 88 - 214 = -126 and cameraY 104 - 292 = -188.
        this.cameraX = this.getWidth() / 2 - 214;
        this.cameraY = this.getHeight() / 2 - 292;
    }

    /**
     * Synchronized because both the game loop and the stats-screen key on the UI thread call it.
     */
    private synchronized void updatePositions()
    {
        int nearestDist;
        int lastCameraX = this.cameraX;
        int lastCameraY = this.cameraY;
        // The camera follows the selected player while he holds the ball and otherwise the ball,
        // putting it on its zone's screen point. A zone x of 88 and a ball pixel x of 200 give
        // cameraX -112.
        if (this.ball.owner == this.selectedPlayer)
        {
            this.cameraX = this.screenPositions[0][this.selectedPlayer.zone] - this.selectedPlayer.pixelX();
            this.cameraY = this.screenPositions[1][this.selectedPlayer.zone] - this.selectedPlayer.pixelY();
        }
        else
        {
            this.cameraX = this.screenPositions[0][this.ball.zone] - this.ball.pixelX();
            this.cameraY = this.screenPositions[1][this.ball.zone] - this.ball.pixelY();
        }
        // Clamping keeps the pitch covering the screen. On a canvas 176 wide, cameraX stays
        // between 0 and -252.
        if (this.cameraX > 0)
        {
            this.cameraX = 0;
        }
        if (this.cameraY > 0)
        {
            this.cameraY = 0;
        }
        if (this.cameraX < -(428 - this.getWidth()))
        {
            this.cameraX = -(428 - this.getWidth());
        }
        if (this.cameraY < -(584 - this.getHeight()))
        {
            this.cameraY = -(584 - this.getHeight());
        }
        // the camera moves at most 16 pixels per frame
        if (Math.abs(lastCameraX - this.cameraX) > 16)
        {
            if (lastCameraX < this.cameraX)
            {
                this.cameraX = lastCameraX + 16;
            }
            else
            {
                this.cameraX = lastCameraX - 16;
            }
        }
        if (Math.abs(lastCameraY - this.cameraY) > 16)
        {
            if (lastCameraY < this.cameraY)
            {
                this.cameraY = lastCameraY + 16;
            }
            else
            {
                this.cameraY = lastCameraY - 16;
            }
        }
        // Pitch pixels become sprite top-lefts by adding the camera and moving 10 pixels up and
        // left. The ball frame moves 5 pixels instead.
        int i = 0;
        while (i < this.homePlayers.length)
        {
            this.homePositions[i][0] = this.homePlayers[i].pixelX() + this.cameraX - 10;
            this.homePositions[i][1] = this.homePlayers[i].pixelY() + this.cameraY - 10;
            ++i;
        }
        this.homePositions[10][0] = this.homeKeeper.pixelX() + this.cameraX - 10;
        this.homePositions[10][1] = this.homeKeeper.pixelY() + this.cameraY - 10;
        for (i = 0; i < this.homePlayers.length; ++i)
        {
            this.awayPositions[i][0] = this.awayPlayers[i].pixelX() + this.cameraX - 10;
            this.awayPositions[i][1] = this.awayPlayers[i].pixelY() + this.cameraY - 10;
        }
        this.awayPositions[10][0] = this.awayKeeper.pixelX() + this.cameraX - 10;
        this.awayPositions[10][1] = this.awayKeeper.pixelY() + this.cameraY - 10;
        this.ballScreenPos[0] = this.ball.pixelX() + this.cameraX - 5;
        this.ballScreenPos[1] = this.ball.pixelY() + this.cameraY - 5;
        // A star press acts only here, once per tick. Without the ball it moves control, and with
        // the ball it moves the pass target.
        if (this.switchRequested)
        {
            this.switchRequested = false;
            if (this.ball.owner != this.selectedPlayer)
            {
                // select the next visible player after the current one
                int closestIdx;
                int idx;
                int selectedIdx = -1;
                for (idx = 0; idx < this.homePlayers.length; ++idx)
                {
                    if (this.homePlayers[idx] == this.selectedPlayer)
                    {
                        selectedIdx = idx;
                    }
                }
                // selectedIdx stays -1 when the selected player is not an outfield player, and
                // then nothing changes.
                if (selectedIdx >= 0)
                {
                    closestIdx = selectedIdx;
                    for (idx = closestIdx + 1; idx < this.homePlayers.length; ++idx)
                    {
                        // A player counts as visible when the 16-pixel box from his sprite's
                        // top-left overlaps the screen. The closestIdx == selectedIdx test keeps
                        // the first match found.
                        if (this.homePositions[idx][0] + 16 > 0 && this.homePositions[idx][0] < this.getWidth() && this.homePositions[idx][1] + 16 > 0 && this.homePositions[idx][1] < this.getHeight() && closestIdx == selectedIdx && this.homePlayers[idx].isSelectable())
                        {
                            closestIdx = idx;
                        }
                    }
                    // With player 3 selected and players 1 and 6 visible and selectable, the
                    // forward scan takes 6. With only player 1 visible, this wrap-around scan
                    // takes 1, and with none the selection stays.
                    if (closestIdx == selectedIdx)
                    {
                        for (idx = 0; idx < closestIdx; ++idx)
                        {
                            if (this.homePositions[idx][0] + 16 <= 0 || this.homePositions[idx][0] >= this.getWidth() || this.homePositions[idx][1] + 16 <= 0 || this.homePositions[idx][1] >= this.getHeight() || closestIdx != selectedIdx || !this.homePlayers[idx].isSelectable())
                            {
                                continue;
                            }
                            closestIdx = idx;
                        }
                    }
                    this.selectedPlayer = this.homePlayers[closestIdx];
                }
            }
            else
            {
                // with the ball: move the pass target to the next visible team mate
                int nextIdx;
                int idx;
                // With the ball the same cycle starts at the current pass target, or at the holder
                // if there is none, and skips the holder. The result becomes the pass target.
                int selectedIdx = -1;
                if (this.selectedPlayer.passTarget != null)
                {
                    for (idx = 0; idx < this.homePlayers.length; ++idx)
                    {
                        if (this.homePlayers[idx] != this.selectedPlayer.passTarget)
                        {
                            continue;
                        }
                        selectedIdx = idx;
                    }
                }
                else
                {
                    for (idx = 0; idx < this.homePlayers.length; ++idx)
                    {
                        if (this.homePlayers[idx] != this.selectedPlayer)
                        {
                            continue;
                        }
                        selectedIdx = idx;
                    }
                }
                // Example: holder 9 with no target and players 2 and 5 visible. Nothing follows 9,
                // so the wrap-around scan picks 2, and the next star press starts at 2 and picks
                // 5.
                if (selectedIdx >= 0)
                {
                    nextIdx = selectedIdx;
                    for (idx = nextIdx + 1; idx < this.homePlayers.length; ++idx)
                    {
                        if (this.homePositions[idx][0] + 16 > 0 && this.homePositions[idx][0] < this.getWidth() && this.homePositions[idx][1] + 16 > 0 && this.homePositions[idx][1] < this.getHeight() && this.homePlayers[idx] != this.selectedPlayer && nextIdx == selectedIdx && this.homePlayers[idx].isSelectable())
                        {
                            nextIdx = idx;
                        }
                    }
                    if (nextIdx == selectedIdx)
                    {
                        for (idx = 0; idx < nextIdx; ++idx)
                        {
                            if (this.homePositions[idx][0] + 16 <= 0 || this.homePositions[idx][0] >= this.getWidth() || this.homePositions[idx][1] + 16 <= 0 || this.homePositions[idx][1] >= this.getHeight() || this.homePlayers[idx] == this.selectedPlayer || nextIdx != selectedIdx || !this.homePlayers[idx].isSelectable())
                            {
                                continue;
                            }
                            nextIdx = idx;
                        }
                    }
                    this.selectedPlayer.passTarget = this.homePlayers[nextIdx];
                }
            }
        }
        // Index of the selected player among the outfield players, or -1 if he is not one of them.
        int selectedIdx2 = -1;
        int other;
        for (other = 0; other < this.homePlayers.length; ++other)
        {
            if (this.homePlayers[other] != this.selectedPlayer) continue;
            selectedIdx2 = other;
        }
        if (selectedIdx2 >= 0)
        {
            // push overlapping sprites apart from the selected player
            for (other = 0; other < this.homePlayers.length; ++other)
            {
                // Each home player within 8 pixels on both axes moves 2 pixels away on each axis,
                // and the selected player 2 pixels the other way. Selected (50, 50) and other (45,
                // 53) become (52, 48) and (43, 55). Only the drawn positions change, not the
                // players' pitch positions.
                if (other == selectedIdx2 || Math.abs(this.homePositions[other][0] - this.homePositions[selectedIdx2][0]) >= 8 || Math.abs(this.homePositions[other][1] - this.homePositions[selectedIdx2][1]) >= 8)
                {
                    continue;
                }
                if (this.homePositions[other][0] < this.homePositions[selectedIdx2][0])
                {
                    this.homePositions[other][0] -= 2;
                    this.homePositions[selectedIdx2][0] += 2;
                }
                else
                {
                    this.homePositions[other][0] += 2;
                    this.homePositions[selectedIdx2][0] -= 2;
                }
                if (this.homePositions[other][1] < this.homePositions[selectedIdx2][1])
                {
                    this.homePositions[other][1] -= 2;
                    this.homePositions[selectedIdx2][1] += 2;
                    continue;
                }
                this.homePositions[other][1] += 2;
                this.homePositions[selectedIdx2][1] -= 2;
            }
            // Away outfield players are pushed the same way. Neither keeper, stored in row 10, is
            // ever moved.
            for (other = 0; other < this.awayPlayers.length; ++other)
            {
                if (Math.abs(this.awayPositions[other][0] - this.homePositions[selectedIdx2][0]) >= 8 || Math.abs(this.awayPositions[other][1] - this.homePositions[selectedIdx2][1]) >= 8)
                {
                    continue;
                }
                if (this.awayPositions[other][0] < this.homePositions[selectedIdx2][0])
                {
                    this.awayPositions[other][0] -= 2;
                    this.homePositions[selectedIdx2][0] += 2;
                }
                else
                {
                    this.awayPositions[other][0] += 2;
                    this.homePositions[selectedIdx2][0] -= 2;
                }
                if (this.awayPositions[other][1] < this.homePositions[selectedIdx2][1])
                {
                    this.awayPositions[other][1] -= 2;
                    this.homePositions[selectedIdx2][1] += 2;
                    continue;
                }
                this.awayPositions[other][1] += 2;
                this.homePositions[selectedIdx2][1] -= 2;
            }
        }
        // && binds tighter than ||. Control is re-chosen when last tick's pass image lies off
        // screen while the away keeper does not hold the ball, or whenever the selected player is
        // unavailable.
        if ((this.passPos[0] + 16 < 0 || this.passPos[0] > this.getWidth() || this.passPos[1] + 16 < 0 || this.passPos[1] > this.getHeight()) && this.ball.owner != this.awayKeeper || this.selectedPlayer.isUnavailable())
        {
            // select the visible home player nearest to the ball
            i = -1;
            // Nearest is measured as |dx| + |dy| in screen pixels from the ball frame, among
            // visible players who are not unavailable. The search starts from width + height.
            nearestDist = this.getWidth() + this.getHeight();
            for (int nearestIdx = 0; nearestIdx < this.homePlayers.length; ++nearestIdx)
            {
                if (this.homePositions[nearestIdx][0] + 16 <= 0 || this.homePositions[nearestIdx][0] >= this.getWidth() || this.homePositions[nearestIdx][1] + 16 <= 0 || this.homePositions[nearestIdx][1] >= this.getHeight() || this.homePlayers[nearestIdx].isUnavailable())
                {
                    continue;
                }
                int distToBall = Math.abs(this.homePositions[nearestIdx][0] - this.ballScreenPos[0]) + Math.abs(this.homePositions[nearestIdx][1] - this.ballScreenPos[1]);
                if (distToBall >= nearestDist) continue;
                nearestDist = distToBall;
                i = nearestIdx;
            }
            if (i >= 0)
            {
                // Control moves only when the nearest player is someone else and the selected
                // player lacks the ball, and both players are stopped first. Otherwise keepControl
                // is called.
                if (this.homePlayers[i] != this.selectedPlayer && this.ball.owner != this.selectedPlayer)
                {
                    this.selectedPlayer.stop();
                    this.homePlayers[i].stop();
                    this.selectedPlayer = this.homePlayers[i];
                }
                else
                {
                    this.selectedPlayer.keepControl();
                }
            }
        }
        if (this.ball.kickoffPending && this.homePlayers[9].posY == 0)
        {
            // While a home kickoff waits, only the marker shows, over the selected player.
            this.showPass = false;
            this.showMarker = true;
            this.markerPos[0] = this.selectedPlayer.pixelX() + this.cameraX - 10;
            this.markerPos[1] = this.selectedPlayer.pixelY() + this.cameraY - 10;
        }
        else
        {
            this.showPass = true;
            this.showMarker = false;
            this.passPos[0] = this.selectedPlayer.pixelX() + this.cameraX - 10;
            this.passPos[1] = this.selectedPlayer.pixelY() + this.cameraY - 10;
            // With the ball, the marker sits over the holder's nudged sprite, 2 pixels up and
            // left. The pass image moves onto the pass target if there is one.
            if (this.ball.owner == this.selectedPlayer)
            {
                this.showMarker = true;
                for (int idx = 0; idx < this.homePlayers.length; ++idx)
                {
                    if (this.homePlayers[idx] != this.selectedPlayer) continue;
                    this.markerPos[0] = this.homePositions[idx][0] - 2;
                    this.markerPos[1] = this.homePositions[idx][1] - 2;
                }
                if (this.selectedPlayer.passTarget != null)
                {
                    this.showPass = true;
                    for (i = 0; i < this.homePlayers.length; ++i)
                    {
                        if (this.homePlayers[i] != this.selectedPlayer.passTarget) continue;
                        this.passPos[0] = this.homePositions[i][0] - 2;
                        this.passPos[1] = this.homePositions[i][1] - 2;
                    }
                }
            }
        }
        // The panel slides 2 pixels per tick up to height minus the panel height, holds there for
        // 20 ticks, then slides down to the canvas height and is hidden again.
        switch (this.panelState)
        {
            case 1:
            {
                this.panelY -= 2;
                if (this.panelY > this.getHeight() - this.panelImage.getHeight()) break;
                this.panelY = this.getHeight() - this.panelImage.getHeight();
                this.panelState = 3;
                this.panelTimer = 20;
                break;
            }
            case 2:
            {
                this.panelY += 2;
                if (this.panelY < this.getHeight()) break;
                this.panelY = this.getHeight();
                this.panelState = 0;
                break;
            }
            case 3:
            {
                --this.panelTimer;
                if (this.panelTimer > 0) break;
                this.panelState = 2;
            }
        }
        if (this.panelState != 0)
        {
            // Clock digits come from game seconds capped at 5400. 2700 gives 4, 5, 0, 0 (45:00),
            // 3725 gives 6, 2, 0, 5 (62:05), and anything past 5400 shows 90:00.
            long seconds = this.matchTime;
            if (seconds > 5400L)
            {
                seconds = 5400L;
            }
            this.timeDigits[0] = (byte)(seconds / 600L);
            long remainder = seconds - this.timeDigits[0] * 600L;
            this.timeDigits[1] = (byte)(remainder / 60L);
            remainder -= this.timeDigits[1] * 60L;
            this.timeDigits[2] = (byte)(remainder / 10L);
            remainder -= this.timeDigits[2] * 10L;
            this.timeDigits[3] = (byte)remainder;
        }
    }

    private void showHalfTime()
    {
        // Possession counts of 30 and 10 give 30 * 100 / 40 = 75% and 25%. Integer division rounds
        // the first share down, and the second takes the rest of 100.
        this.stats[0][3] = this.possessionCounts[0] * 100 / (this.possessionCounts[0] + this.possessionCounts[1]);
        this.stats[1][3] = 100 - this.stats[0][3];
        this.halfTimeScreen = true;
        this.eventTimer = 0;
        // The lock lasts until the key on the stats screen starts the second half, and the freeze
        // until the GO! banner that follows ends.
        this.gameThread.lockSwitch();
        this.gameThread.startAccumulating();
        this.repaint();
        this.serviceRepaints();
        try
        {
            // The 500 ms sleep runs on the game thread, so the loop is held for that time.
            Thread.sleep(500L);
        }
        catch (Exception exception) { }
    }

    private void showFinalScore()
    {
        // Sets the same halfTimeScreen flag as half time. Both the loop and endMatch call it, with
        // half at 2, so keys then lead through the stats screen to the result picture.
        this.stats[0][3] = this.possessionCounts[0] * 100 / (this.possessionCounts[0] + this.possessionCounts[1]);
        this.stats[1][3] = 100 - this.stats[0][3];
        this.halfTimeScreen = true;
        this.gameThread.lockSwitch();
        this.gameThread.startAccumulating();
        this.repaint();
        this.serviceRepaints();
    }

    public void playKickSound()
    {
        // Plays once when sound is enabled. Any exception, a null sound included, is only printed.
        if (this.midlet.isSoundEnabled())
        {
            try
            {
                this.kickSound.play(1);
            }
            catch (Exception e)
            {
                System.out.println(e);
            }
        }
    }

    public void playPassSound()
    {
        if (this.midlet.isSoundEnabled())
        {
            try
            {
                this.passSound.play(1);
            }
            catch (Exception e)
            {
                System.out.println(e);
            }
        }
    }

    public void stopAmbient()
    {
        if (this.midlet.isSoundEnabled())
        {
        }
    }

    public void stopEffect()
    {
        if (this.midlet.isSoundEnabled())
        {
        }
    }

    public void vibrate()
    {
        if (this.midlet.isVibrationEnabled())
        {
            try
            {
                // The vibration runs at value 100 for 500 ms. An exception from the device is
                // printed, and the match goes on.
                DeviceControl.startVibra(100, 500L);
            }
            catch (Exception e)
            {
                System.out.println(e);
            }
        }
    }

    public void playSound(Sound sound)
    {
        try
        {
            // Every exception, a null sound included, is ignored, so a failed sound never stops
            // the caller.
            sound.play(1);
        }
        catch (Exception e) { }
    }

    public void playWhistle()
    {
        // Checks the sound setting before playing, like the three wrappers below.
        if (this.midlet.isSoundEnabled())
        {
            this.playSound(this.whistleSound);
        }
    }

    public void playCorner()
    {
        if (this.midlet.isSoundEnabled())
        {
            this.playSound(this.cornerSound);
        }
    }

    public void playGoal()
    {
        if (this.midlet.isSoundEnabled())
        {
            this.playSound(this.goalSound);
        }
    }

    public void playEnd()
    {
        if (this.midlet.isSoundEnabled())
        {
            this.playSound(this.endSound);
        }
    }

    public void showNotify()
    {
        // A finished match is not started or resumed again.
        if (this.matchFinished)
        {
            return;
        }
        if (this.gameThread != null)
        {
            // The first show starts the thread. Later shows undo the pause that hideNotify began.
            if (!this.gameThread.running)
            {
                this.gameThread.start();
            }
            else
            {
                this.gameThread.resumeGameClock();
            }
        }
    }

    public void hideNotify()
    {
        if (this.gameThread != null)
        {
            this.stopAmbient();
            // Pausing skips the loop's simulation and banner countdown and holds the clock until
            // resumeGameClock moves clockBase.
            this.gameThread.pauseGameClock();
        }
    }

    /**
     * Match loop: one tick about every 50 ms, counting down the event banner, then moving players,
     * keeper and ball, updating the clock, checking half and full time, and repainting.
     * clockBase is the base time stamp of the match clock.
     */
    private class GameThread extends Thread
    {
        /**
         * Checked once per loop iteration, and reset to false at the start of run.
         */
        private boolean stopRequested = false;
        private long clockBase;
        /**
         * Time at which hideNotify paused the clock.
         */
        private long pauseStart;
        /**
         * Time at which the clock was frozen. It is meaningful only while accumulating is true.
         */
        private long accumulateStart;
        /**
         * While true, each loop skips its whole tick but still polls the MIDlet and sleeps.
         */
        private boolean paused = false;
        /**
         * While true, the simulation part of the tick is skipped. The banner countdown still runs,
         * and that is how a banner's end can release the lock.
         */
        private boolean switchLocked = false;
        /**
         * While true, matchTime is not recomputed. The frozen span is added to clockBase when the
         * freeze ends.
         */
        private boolean accumulating = false;
        /**
         * Set inside run, so showNotify starts the thread only once.
         */
        public boolean running = false;
        private long lastTick;

        public void pauseGameClock()
        {
            if (!this.paused)
            {
                this.paused = true;
                this.pauseStart = System.currentTimeMillis();
            }
        }

        public void resumeGameClock()
        {
            if (this.paused)
            {
                this.paused = false;
                // With clockBase 1000, a pause at 5000 and a resume at 8000, clockBase becomes
                // 4000, and matchTime reads (8000 - 4000) * 20 / 1000 = 80, as it did at the
                // pause.
                this.clockBase += System.currentTimeMillis() - this.pauseStart;
                if (this.accumulating)
                {
                    // accumulateStart moves by the same amount, so a pause inside a freeze is not
                    // added to clockBase twice.
                    this.accumulateStart += System.currentTimeMillis() - this.pauseStart;
                }
            }
        }

        public void stopGameLoop()
        {
            this.stopRequested = true;
        }

        public void stopAccumulating()
        {
            if (this.accumulating)
            {
                // A freeze from 10000 to 13000 moves clockBase 3000 forward, so the clock resumes
                // where it stopped.
                this.clockBase += System.currentTimeMillis() - this.accumulateStart;
                this.accumulating = false;
            }
        }

        public void startAccumulating()
        {
            // A second call during a freeze keeps the first start time.
            if (!this.accumulating)
            {
                this.accumulateStart = System.currentTimeMillis();
                this.accumulating = true;
            }
        }

        public void clearSwitchLock()
        {
            if (this.switchLocked)
            {
                this.switchLocked = false;
            }
        }

        public void lockSwitch()
        {
            if (!this.switchLocked)
            {
                this.switchLocked = true;
            }
        }

        /**
         * The 500 ms wait comes before busy is cleared, so keys stay ignored until the match has
         * settled. Setting clockBase to now makes the clock start at 0, and showEvent(0) shows
         * GO!.
         */
        public void run()
        {
            long currentMillis;
            this.running = true;
            try
            {
                Thread.sleep(500L);
            }
            catch (Exception e) { }
            MatchCanvas.this.busy = false;
            this.stopRequested = false;
            this.clockBase = System.currentTimeMillis();
            MatchCanvas.this.lastKeyTime = System.currentTimeMillis();
            MatchCanvas.this.gameTicks = 0L;
            MatchCanvas.this.showEvent(0);
            while (!this.stopRequested)
            {
                if (!this.paused)
                {
                    // The countdown runs even while the simulation is locked, so every banner ends
                    // by itself.
                    if (MatchCanvas.this.eventTimer > 0)
                    {
                        --MatchCanvas.this.eventTimer;
                        if (MatchCanvas.this.eventTimer <= 0)
                        {
                            MatchCanvas.this.eventPending = false;
                            MatchCanvas.this.lastKeyTime = System.currentTimeMillis();
                            MatchCanvas.this.stopAmbient();
                            MatchCanvas.this.stopEffect();
                            MatchCanvas.this.repaint();
                            // After a FOUL! banner the loop sleeps one more second before play
                            // resumes.
                            if (MatchCanvas.this.eventType == 2)
                            {
                                try
                                {
                                    Thread.sleep(1000L);
                                }
                                catch (Exception e) { }
                            }
                            // After GOAL! the camera jumps back to the pitch centre.
                            if (MatchCanvas.this.eventType == 1)
                            {
                                MatchCanvas.this.centerCamera();
                            }
                            // TIME! leads to the half-time screen in the first half and to the
                            // final score in the second.
                            if (MatchCanvas.this.eventType == 3)
                            {
                                if (MatchCanvas.this.half == 1)
                                {
                                    MatchCanvas.this.showHalfTime();
                                }
                                else
                                {
                                    MatchCanvas.this.showFinalScore();
                                }
                            }
                            else if (MatchCanvas.this.eventType == 1 && MatchCanvas.this.matchTime >= 5400L && MatchCanvas.this.score[0] != MatchCanvas.this.score[1])
                            {
                                MatchCanvas.this.showFinalScore();
                            }
                            // The lock stays on only while the half-time or final score screen
                            // just shown waits for a key. After every other banner play and the
                            // clock resume.
                            if (!MatchCanvas.this.halfTimeScreen)
                            {
                                this.clearSwitchLock();
                                this.stopAccumulating();
                            }
                        }
                        MatchCanvas.this.repaint();
                        MatchCanvas.this.serviceRepaints();
                    }
                    // Everything below, down to the goal handling, runs only while no banner or
                    // screen holds the lock.
                    if (!this.switchLocked)
                    {
                        // The clock runs while an outfield player holds the ball or no one does.
                        // It is frozen while a keeper holds it or a kickoff waits.
                        if (MatchCanvas.this.ball.owner != MatchCanvas.this.awayKeeper && MatchCanvas.this.ball.owner != MatchCanvas.this.homeKeeper && !MatchCanvas.this.ball.kickoffPending)
                        {
                            this.stopAccumulating();
                        }
                        else
                        {
                            this.startAccumulating();
                        }
                        // kick off automatically after 7 seconds without input
                        if (MatchCanvas.this.ball.kickoffPending && MatchCanvas.this.homePlayers[9] == MatchCanvas.this.selectedPlayer && MatchCanvas.this.homePlayers[9].posY == 0 && !MatchCanvas.this.matchFinished && MatchCanvas.this.isShown() && System.currentTimeMillis() - MatchCanvas.this.lastKeyTime > 7000L)
                        {
                            // Runs only while player 9 is selected at posY 0, the match is not
                            // over and the canvas is shown. Resetting lastKeyTime keeps it from
                            // firing again.
                            MatchCanvas.this.ball.giveTo(MatchCanvas.this.homePlayers[9]);
                            MatchCanvas.this.homePlayers[9].move((byte)4);
                            MatchCanvas.this.homePlayers[9].stop();
                            MatchCanvas.this.homePlayers[9].shoot();
                            MatchCanvas.this.selectedPlayer = MatchCanvas.this.homePlayers[8];
                            MatchCanvas.this.lastKeyTime = System.currentTimeMillis();
                        }
                        try
                        {
                            for(int i = 0; i < MatchCanvas.this.homePlayers.length; ++i)
                            {
                                MatchCanvas.this.homePlayers[i].updateHome();
                                // take a waiting set piece after 7 seconds without input
                                if(MatchCanvas.this.homePlayers[i].aiming && System.currentTimeMillis() - MatchCanvas.this.lastKeyTime > 7000L)
                                {
                                    // The ball goes to the aiming player, but the kick is made by
                                    // selectedPlayer, as in the fire-key path.
                                    if(MatchCanvas.this.selectedPlayer.posX > 0)
                                    {
                                        MatchCanvas.this.selectedPlayer.posX = 2999;
                                    }
                                    else
                                    {
                                        MatchCanvas.this.selectedPlayer.posX = -2999;
                                    }
                                    MatchCanvas.this.ball.setPiece = false;
                                    MatchCanvas.this.selectedPlayer.aiming = false;
                                    MatchCanvas.this.ball.giveTo(MatchCanvas.this.homePlayers[i]);
                                    if(MatchCanvas.this.selectedPlayer.passTarget != null)
                                    {
                                        MatchCanvas.this.selectedPlayer.pass();
                                    }
                                    else
                                    {
                                        MatchCanvas.this.selectedPlayer.shoot();
                                    }
                                }
                            }
                            MatchCanvas.this.homeKeeper.updateHomeKeeper();
                        }
                        catch (Exception e)
                        {
                            System.out.println("Team Error");
                        }
                        if (MatchCanvas.this.gameTicks % 2L == 0L)
                        {
                            MatchCanvas.this.actionCounter = 0;
                        }
                        // the two away players nearest to the ball chase it
                        int a = 0;
                        int[][] playerDistances = new int[MatchCanvas.this.awayPlayers.length][2];
                        for (a = 0; a < playerDistances.length; ++a)
                        {
                            playerDistances[a][0] = a;
                            playerDistances[a][1] = Math.abs(MatchCanvas.this.awayPlayers[a].posX - MatchCanvas.this.ball.posX) + Math.abs(MatchCanvas.this.awayPlayers[a].posY - MatchCanvas.this.ball.posY);
                        }
                        // Sorts the entries by |dx| + |dy| in pitch units, nearest first.
                        // Distances 500, 120, 300, 90 put players 3 and 1 first, and those two
                        // chase.
                        for (a = 0; a < playerDistances.length - 1; ++a)
                        {
                            for (int b = a + 1; b < playerDistances.length; ++b)
                            {
                                if (playerDistances[a][1] <= playerDistances[b][1]) continue;
                                int tempIdx = playerDistances[a][0];
                                int tempDist = playerDistances[a][1];
                                playerDistances[a][0] = playerDistances[b][0];
                                playerDistances[a][1] = playerDistances[b][1];
                                playerDistances[b][0] = tempIdx;
                                playerDistances[b][1] = tempDist;
                            }
                        }
                        // Exactly two away players chase on each tick, and every other away
                        // player's flag is cleared.
                        MatchCanvas.this.awayPlayers[playerDistances[0][0]].chasing = true;
                        MatchCanvas.this.awayPlayers[playerDistances[1][0]].chasing = true;
                        for (a = 2; a < playerDistances.length; ++a)
                        {
                            MatchCanvas.this.awayPlayers[playerDistances[a][0]].chasing = false;
                        }
                        a = 0;
                        // Each away player has its own try, so one failure does not skip the rest.
                        while (a < MatchCanvas.this.awayPlayers.length)
                        {
                            try
                            {
                                MatchCanvas.this.awayPlayers[a].updateAway();
                            }
                            catch (Exception e)
                            {
                                System.out.println(new StringBuffer().append("Phone team ").append(a).append(" Error").toString());
                            }
                            ++a;
                        }
                        try
                        {
                            MatchCanvas.this.awayKeeper.updateAwayKeeper();
                        }
                        catch (Exception e)
                        {
                            System.out.println("Phone keeper Error");
                        }
                        try
                        {
                            MatchCanvas.this.ball.update();
                        }
                        catch (Exception e)
                        {
                            System.out.println("Ball Error");
                        }
                        MatchCanvas.this.clockMillis = System.currentTimeMillis() - this.clockBase;
                        ++MatchCanvas.this.gameTicks;
                        currentMillis = System.currentTimeMillis();
                        if (!this.accumulating)
                        {
                            // matchTime counts game seconds, 20 for each real second, measured
                            // from the base stamp clockBase. Pauses and frozen spans move that
                            // base forward instead of being subtracted here. Example: 135 real
                            // seconds of play give 2700, the 45th minute, and 5400 (90 minutes)
                            // takes 270 real seconds.
                            MatchCanvas.this.matchTime = (currentMillis - this.clockBase) * 20L / 1000L;
                        }
                        this.lastTick = currentMillis;
                        // matchTime * 2 / 6 / 20 is the match minute
                        if (MatchCanvas.this.matchTime * 2L / 6L / 20L > 42L && MatchCanvas.this.half == 1)
                        {
                            // From minute 43, which is matchTime 2580, showPanel is called on
                            // every tick, so the panel stays up until half time.
                            MatchCanvas.this.showPanel();
                        }
                        // The half-time whistle waits until minute 45 and an outfield player on
                        // the ball. matchTime is then set to exactly 2700 so the clock shows
                        // 45:00.
                        if (MatchCanvas.this.matchTime * 2L / 6L / 20L > 44L && MatchCanvas.this.half == 1 && MatchCanvas.this.ball.owner != null && MatchCanvas.this.ball.owner != MatchCanvas.this.homeKeeper && MatchCanvas.this.ball.owner != MatchCanvas.this.awayKeeper)
                        {
                            MatchCanvas.this.matchTime = 2700L;
                            MatchCanvas.this.showEvent(3);
                        }
                        // In the second half the panel stays up through minutes 88 to 90.
                        if (MatchCanvas.this.matchTime * 2L / 6L / 20L > 87L && MatchCanvas.this.half == 2 && MatchCanvas.this.matchTime * 2L / 6L / 20L < 91L)
                        {
                            MatchCanvas.this.showPanel();
                        }
                        // Full time needs minute 90, an outfield player on the ball and unequal
                        // scores. A level score goes to the score screen below instead.
                        if (MatchCanvas.this.matchTime * 2L / 6L / 20L > 89L && MatchCanvas.this.half == 2 && MatchCanvas.this.ball.owner != null && MatchCanvas.this.ball.owner != MatchCanvas.this.homeKeeper && MatchCanvas.this.ball.owner != MatchCanvas.this.awayKeeper && MatchCanvas.this.score[0] != MatchCanvas.this.score[1])
                        {
                            MatchCanvas.this.matchTime = 5400L;
                            MatchCanvas.this.showEvent(3);
                        }
                        // level at full time: show the score screen once before overtime
                        if (!MatchCanvas.this.overtime && MatchCanvas.this.score[0] == MatchCanvas.this.score[1] && MatchCanvas.this.matchTime * 2L / 6L / 20L > 89L)
                        {
                            // The loop itself sleeps 2 s with busy set. The lock then lasts until
                            // a key on the help screen sets overtime and clears it.
                            MatchCanvas.this.busy = true;
                            MatchCanvas.this.scoreScreen = true;
                            MatchCanvas.this.gameThread.lockSwitch();
                            MatchCanvas.this.eventStartTime = System.currentTimeMillis();
                            MatchCanvas.this.repaint();
                            MatchCanvas.this.serviceRepaints();
                            try
                            {
                                Thread.sleep(2000L);
                            }
                            catch (Exception e) { }
                            MatchCanvas.this.busy = false;
                        }
                        MatchCanvas.this.updatePositions();
                        MatchCanvas.this.repaint();
                        MatchCanvas.this.serviceRepaints();
                        if (MatchCanvas.this.goalScored)
                        {
                            MatchCanvas.this.goalScored = false;
                            // After a goal the teams line up again unless that goal ended the
                            // match. lastScorer 1 gives the kickoff to the away players.
                            if (MatchCanvas.this.matchTime < 5400L || MatchCanvas.this.score[0] == MatchCanvas.this.score[1])
                            {
                                MatchCanvas.this.arrangeTeams();
                                if (MatchCanvas.this.lastScorer == 1)
                                {
                                    MatchCanvas.this.lastScorer = 0;
                                    MatchCanvas.this.placeKickoffPlayers(MatchCanvas.this.awayPlayers);
                                }
                                else
                                {
                                    MatchCanvas.this.placeKickoffPlayers(MatchCanvas.this.homePlayers);
                                }
                                MatchCanvas.this.showPanel();
                            }
                        }
                    }
                }
                // The MIDlet is polled on every loop, paused or not.
                if (MatchCanvas.this.midlet.pollEvents())
                {
                }
                try
                {
                    // Sleeping 50 ms per loop makes a 30-tick banner last about 1.5 s plus the
                    // work done in each tick.
                    Thread.sleep(50L);
                    continue;
                }
                catch (Exception e) { }
            }
            MatchCanvas.this.stopAmbient();
            // After the loop ends, the result picture is dropped.
            MatchCanvas.this.resultImage = null;
            System.gc();
        }
    }
}

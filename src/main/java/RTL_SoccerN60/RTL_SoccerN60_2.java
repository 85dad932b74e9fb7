/*
 * Runs the app's screens: one MenuCanvas serves every menu, told apart by a menu id, and one
 * MatchCanvas plays the match. MenuCanvas hands each pick back to menuChosen with that id and the
 * entry's index, and menuChosen toggles settings, starts a match or steps the tournament. Choosing
 * a team clears the tournament state, showRound draws an opponent, and finishTournamentMatch,
 * given a final score, knocks teams out and either shows the next round or the result.
 */
package RTL_SoccerN60;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Formations;
import unnamed.MatchCanvas;
import unnamed.MenuCanvas;

/**
 * The midlet: the menus (main, options, pause, tournament) on one MenuCanvas and the match on
 * one MatchCanvas.
 */
public class RTL_SoccerN60_2 extends MIDlet
{
    /**
     * Menu ids passed to MenuCanvas.show and returned to menuChosen; RESULT has no branch of its
     * own there and is handled by the final else.
     */
    private static final int MAIN_MENU = 1;
    private static final int OPTIONS = 2;
    private static final int PAUSE = 3;
    private static final int TEAMS = 4;
    private static final int ROUND = 5;
    private static final int RESULT = 6;
    private static final String[] DIFFICULTIES = {"Easy", "Normal", "Hard"};
    private static final String[] ROUNDS = {"Quarter-final", "Semi-final", "Final"};
    // The tournament's teams; team i plays in the kit /images/player<i>.png.
    private static final String[] TEAMS_NAMES = {"Lions", "Eagles", "Sharks", "Wolves", "Bears", "Tigers", "Hawks", "Bulls"};
    public MenuCanvas menu;
    public MatchCanvas canvas;
    public int difficulty;
    public boolean tournamentMode;
    public String[] teamNames = new String[2];
    private boolean soundEnabled = true;
    private boolean vibrationEnabled = true;
    private int formation;
    private Random random = new Random();
    private int userTeam;
    private int opponent;
    private int round;
    private boolean[] knockedOut = new boolean[TEAMS_NAMES.length];

    /**
     * Two hex digits a byte.
     */
    public static byte[] hexToBytes(String hex)
    {
        // An odd trailing digit is dropped, and the cast wraps values above 127: "0aff" gives {10,
        // -1}. A non-hex pair makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Runs again after a pause, so the screens are made only the first time.
     */
    protected void startApp()
    {
        if (this.menu == null)
        {
            this.menu = new MenuCanvas(this);
            this.canvas = new MatchCanvas(this);
            this.showMainMenu();
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        if (this.canvas != null)
        {
            this.canvas.stopGameThread();
        }
    }

    public boolean pollEvents()
    {
        return false;
    }

    public boolean isSoundEnabled()
    {
        return this.soundEnabled;
    }

    public boolean isVibrationEnabled()
    {
        return this.vibrationEnabled;
    }

    public void showMainMenu()
    {
        this.menu.show(MAIN_MENU, null, new String[] {"Friendly", "Tournament", "Options", "Exit"});
        Display.getDisplay(this).setCurrent(this.menu);
    }

    public void showPauseMenu()
    {
        this.menu.show(PAUSE, "Pause", new String[] {"Continue", "End match"});
        Display.getDisplay(this).setCurrent(this.menu);
    }

    private void showOptions()
    {
        // The labels show the current settings, so each toggle calls this again to redraw, and
        // MenuCanvas keeps the highlight because the menu id is unchanged. It is reached only
        // while the menu canvas is already current, so no setCurrent is needed.
        this.menu.show(OPTIONS, "Options", new String[] {this.soundEnabled ? "Sound: On" : "Sound: Off", this.vibrationEnabled ? "Vibration: On" : "Vibration: Off", new StringBuffer().append("Difficulty: ").append(DIFFICULTIES[this.difficulty]).toString(), new StringBuffer().append("Formation: ").append(Formations.list[this.formation]).toString(), "Back"});
    }

    /**
     * Side 0 is always the user's, so score[0] and teamNames[0] are his.
     */
    private void startMatch(int homeKit, int awayKit)
    {
        // The kits array is indexed by side, so a friendly plays kit 0 against kit 1 and a
        // tournament match the user's team index against the opponent's.
        this.canvas.startMatch(this.formation, 0, new int[] {homeKit, awayKit}, 0);
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    public void menuChosen(int menuId, int choice)
    {
        if (menuId == MAIN_MENU)
        {
            if (choice == 0)
            {
                this.tournamentMode = false;
                this.startMatch(0, 1);
            }
            else if (choice == 1)
            {
                this.menu.show(TEAMS, "Choose your team", TEAMS_NAMES);
            }
            else if (choice == 2)
            {
                this.showOptions();
            }
            else
            {
                // destroyApp is called by hand to stop the game thread, because the platform does
                // not call it after notifyDestroyed.
                this.destroyApp(true);
                this.notifyDestroyed();
            }
        }
        else if (menuId == OPTIONS)
        {
            if (choice == 0)
            {
                this.soundEnabled = !this.soundEnabled;
            }
            else if (choice == 1)
            {
                this.vibrationEnabled = !this.vibrationEnabled;
            }
            else if (choice == 2)
            {
                this.difficulty = (this.difficulty + 1) % DIFFICULTIES.length;
            }
            else if (choice == 3)
            {
                this.formation = (this.formation + 1) % Formations.list.length;
            }
            else
            {
                // Back returns before the redraw below, which would otherwise replace the main
                // menu with the options again.
                this.showMainMenu();
                return;
            }
            this.showOptions();
        }
        else if (menuId == PAUSE)
        {
            // Choice 0, Continue, only switches back to the match; End match ends it first and
            // still returns to the canvas.
            if (choice == 1)
            {
                this.canvas.endMatch();
            }
            Display.getDisplay(this).setCurrent(this.canvas);
        }
        else if (menuId == TEAMS)
        {
            this.userTeam = choice;
            this.round = 0;
            for (int i = 0; i < this.knockedOut.length; i++)
            {
                this.knockedOut[i] = false;
            }
            this.tournamentMode = true;
            this.showRound();
        }
        else if (menuId == ROUND)
        {
            // The round menu has the single entry Play, so any choice starts the match.
            this.startMatch(this.userTeam, this.opponent);
        }
        else
        {
            this.tournamentMode = false;
            this.showMainMenu();
        }
    }

    /**
     * Draws the next opponent from the teams still in and shows him before the match.
     */
    private void showRound()
    {
        do
        {
            // nextInt() % 8 lies in -7..7, so the absolute value is a team index 0..7. The loop
            // always ends, as finishTournamentMatch leaves three other teams in before the
            // semi-final and one before the final.
            this.opponent = Math.abs(this.random.nextInt() % TEAMS_NAMES.length);
        }
        while (this.opponent == this.userTeam || this.knockedOut[this.opponent]);
        this.teamNames[0] = TEAMS_NAMES[this.userTeam];
        this.teamNames[1] = TEAMS_NAMES[this.opponent];
        this.menu.show(ROUND, new StringBuffer().append(ROUNDS[this.round]).append(" vs ").append(TEAMS_NAMES[this.opponent]).toString(), new String[] {"Play"});
        Display.getDisplay(this).setCurrent(this.menu);
    }

    /**
     * score[0] is the user's. A win knocks out the opponent and, for the other ties of the
     * round, as many of the other teams still in, then leads to the next round or, after the
     * final, to the tournament won; a loss ends it.
     */
    public void finishTournamentMatch(int[] score)
    {
        // Only a win before the final advances; a won final, a draw or a loss falls through to the
        // result screen, where a draw counts as out.
        if (score[0] > score[1] && this.round < ROUNDS.length - 1)
        {
            this.knockedOut[this.opponent] = true;
            // Losers of the round's other ties: round 0 gives (8 >> 1) - 1 = 3, round 1 gives (8
            // >> 2) - 1 = 1. Random draws repeat until that many teams, neither the user's nor
            // already out, are flagged.
            int left = (TEAMS_NAMES.length >> (this.round + 1)) - 1;
            while (left > 0)
            {
                int team = Math.abs(this.random.nextInt() % TEAMS_NAMES.length);
                if (team != this.userTeam && !this.knockedOut[team])
                {
                    this.knockedOut[team] = true;
                    left--;
                }
            }
            this.round++;
            this.showRound();
            return;
        }
        // score[0] > score[1] can only hold here after the final.
        this.menu.show(RESULT, score[0] > score[1] ? "You won the tournament!" : "You are out!", new String[] {"OK"});
        Display.getDisplay(this).setCurrent(this.menu);
    }
}

/*
 * Drives the midlet through its screens as a player would, sending key codes to the menu and the
 * match canvas and checking which Displayable is current and what the canvas and game thread hold.
 * It covers starting a friendly, pausing, resuming and ending a match from the pause menu, and
 * changing the options and then putting them back for the other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import RTL_SoccerN60.RTL_SoccerN60_2;

public class MidletTest
{
    @Test
    public void mainMenuLeadsIntoARunningFriendlyMatch() throws Exception
    {
        RTL_SoccerN60_2 midlet = Emulator.midlet();
        midlet.showMainMenu();
        Emulator.sleep(200);
        assertSame(midlet.menu, Emulator.current());
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        Emulator.sleep(200);
        assertSame(midlet.canvas, Emulator.current());
        // GO! shows once the match thread has settled; fire then takes the home kickoff.
        Emulator.sleep(2500);
        assertEquals(0, ((Integer)Emulator.get(midlet.canvas, "eventType")).intValue());
        midlet.canvas.keyPressed(Canvas.KEY_NUM5);
        long deadline = System.currentTimeMillis() + 5000;
        // After the kickoff the match clock must start; the test polls every 50 ms for up to 5 s.
        while (((Long)Emulator.get(midlet.canvas, "matchTime")).longValue() == 0 && System.currentTimeMillis() < deadline)
        {
            Emulator.sleep(50);
        }
        assertTrue(((Long)Emulator.get(midlet.canvas, "matchTime")).longValue() > 0);
    }

    @Test
    public void pauseMenuContinuesOrEndsTheMatchThroughTheFinalScreens() throws Exception
    {
        MatchCanvas canvas = Emulator.runningMatch();
        RTL_SoccerN60_2 midlet = canvas.midlet;
        // The second soft key pauses play: the menu becomes current and the thread's paused flag
        // is set, and fire on the menu then resumes the match.
        canvas.keyPressed(FullCanvas.KEY_SOFTKEY2);
        Emulator.sleep(200);
        assertSame(midlet.menu, Emulator.current());
        assertTrue(Emulator.flag(canvas.gameThread, "paused"));
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        Emulator.sleep(200);
        assertSame(canvas, Emulator.current());
        assertFalse(Emulator.flag(canvas.gameThread, "paused"));
        canvas.keyPressed(FullCanvas.KEY_SOFTKEY2);
        Emulator.sleep(200);
        // Down and then fire on the pause menu end the match at once; the canvas comes back on its
        // end screen with a score that is not level.
        midlet.menu.keyPressed(Canvas.KEY_NUM8);
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        Emulator.sleep(200);
        assertSame(canvas, Emulator.current());
        assertTrue(Emulator.flag(canvas, "halfTimeScreen"));
        int[] score = Emulator.score(canvas);
        assertNotEquals(score[0], score[1]);
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.flag(canvas, "statsScreen"));
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.flag(canvas, "showingEnd"));
        canvas.keyPressed(Canvas.KEY_NUM5);
        Emulator.sleep(200);
        assertSame(midlet.menu, Emulator.current());
    }

    @Test
    public void optionsSetSoundVibrationDifficultyAndFormation() throws Exception
    {
        RTL_SoccerN60_2 midlet = Emulator.midlet();
        midlet.showMainMenu();
        // Options: sound, vibration, difficulty twice, formation once, back.
        int[] keys = {Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM5,
            Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM5,
            Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5};
        for (int i = 0; i < keys.length; i++)
        {
            midlet.menu.keyPressed(keys[i]);
        }
        // Sound and vibration were each toggled once and now read off.
        assertFalse(midlet.isSoundEnabled());
        assertFalse(midlet.isVibrationEnabled());
        // Fire on the main menu starts the friendly with the new settings.
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        // The match thread settles for 500 ms before it takes a stop.
        Emulator.sleep(700);
        MatchCanvas canvas = midlet.canvas;
        assertEquals(2, canvas.difficulty);
        // The first eight home players must stand on formation 1's y column, read as
        // Formations.positions[formation][1][player].
        for (int i = 0; i < 8; i++)
        {
            assertEquals(Formations.positions[1][1][i], canvas.homePlayers[i].posY);
        }
        // Back to the defaults for the other tests.
        midlet.showMainMenu();
        // Unlike keys, this presses difficulty once, taking it from 2 back to 0 as asserted below,
        // and presses formation twice.
        int[] undo = {Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM5,
            Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM8,
            Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5};
        for (int i = 0; i < undo.length; i++)
        {
            midlet.menu.keyPressed(undo[i]);
        }
        assertTrue(midlet.isSoundEnabled());
        assertEquals(0, midlet.difficulty);
    }
}

/*
 * Plays a tournament from the main menu: each round's match is ended from the pause menu with a
 * fixed chance that decides the simulated result. The test checks that a win brings a new opponent
 * and that a loss ends tournament mode.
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

public class TournamentTest
{
    /**
     * Plays the round's match and ends it from the pause menu; the canvas's chances decide the
     * simulated result (4: a home win, 3: an away win).
     */
    private void playAndEnd(RTL_SoccerN60_2 midlet, int chance) throws Exception
    {
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        // The 700 ms let the match thread settle before the pause key counts.
        Emulator.sleep(700);
        MatchCanvas canvas = midlet.canvas;
        canvas.random = new Emulator.FixedRandom(chance);
        canvas.keyPressed(FullCanvas.KEY_SOFTKEY2);
        midlet.menu.keyPressed(Canvas.KEY_NUM8);
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        Emulator.sleep(200);
        // Three presses of fire pass the score, stats and result screens and return to the menu.
        canvas.keyPressed(Canvas.KEY_NUM5);
        canvas.keyPressed(Canvas.KEY_NUM5);
        canvas.keyPressed(Canvas.KEY_NUM5);
        Emulator.sleep(200);
    }

    @Test
    public void aWinLeadsToTheNextRoundAndALossEndsTheTournament() throws Exception
    {
        RTL_SoccerN60_2 midlet = Emulator.midlet();
        midlet.showMainMenu();
        midlet.menu.keyPressed(Canvas.KEY_NUM8);
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        midlet.menu.keyPressed(Canvas.KEY_NUM8);
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        assertTrue(midlet.tournamentMode);
        assertEquals("Eagles", midlet.teamNames[0]);
        String first = midlet.teamNames[1];
        playAndEnd(midlet, 4);
        assertSame(midlet.menu, Emulator.current());
        assertTrue(midlet.tournamentMode);
        // After the win the opponent is neither the first one nor the player's own team.
        assertNotEquals(first, midlet.teamNames[1]);
        assertNotEquals("Eagles", midlet.teamNames[1]);
        playAndEnd(midlet, 3);
        assertSame(midlet.menu, Emulator.current());
        // Fire after the loss leaves tournament mode.
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        assertFalse(midlet.tournamentMode);
    }
}

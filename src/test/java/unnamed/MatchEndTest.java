/*
 * Runs shown matches to their ends by moving the match clock with Emulator.setClock, at 50 ms per
 * game second, and walks the key presses through the score, help, stats and final screens back to
 * the main menu. The tests cover a draw at 90 that the next goal settles, a match already decided
 * at 90, and the half-time pause before the ends change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MatchEndTest
{
    /**
     * From the final score screen: a key to the stats, a key to the result image, a key to the
     * main menu.
     */
    private void throughTheFinalScreens(MatchCanvas canvas) throws Exception
    {
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.flag(canvas, "statsScreen"));
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.flag(canvas, "showingEnd"));
        assertNotNull(Emulator.get(canvas, "resultImage"));
        canvas.keyPressed(Canvas.KEY_NUM5);
        Emulator.sleep(200);
        assertSame(canvas.midlet.menu, Emulator.current());
    }

    @Test
    public void levelAt90ShowsTheScoreAndHelpScreensAndTheNextGoalWins() throws Exception
    {
        MatchCanvas canvas = Emulator.runningMatch();
        canvas.keyPressed(Canvas.KEY_NUM5);
        canvas.half = 2;
        // 5420 game seconds is 20 past 5400, the 90-minute mark, with the score still level at
        // 0-0.
        Emulator.setClock(canvas, 5420);
        assertTrue(Emulator.waitFlag(canvas, "scoreScreen", true, 3000));
        // The score screen takes no key for 2 s.
        Emulator.sleep(2100);
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.flag(canvas, "helpScreen"));
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertFalse(Emulator.flag(canvas, "helpScreen"));
        Emulator.sleep(300);
        // After the help screen, a home goal settles the level match and sets the halfTimeScreen
        // flag that leads to the final screens.
        canvas.scoreGoal(true);
        assertTrue(Emulator.waitFlag(canvas, "halfTimeScreen", true, 4000));
        throughTheFinalScreens(canvas);
    }

    @Test
    public void aMatchDecidedAt90GoesThroughTheFinalScreensToTheMainMenu() throws Exception
    {
        MatchCanvas canvas = Emulator.runningMatch();
        canvas.keyPressed(Canvas.KEY_NUM5);
        // The score array comes back by reference, so writing 1 into it makes the match score 1-0.
        Emulator.score(canvas)[0] = 1;
        canvas.half = 2;
        // 5390 is ten game seconds, half a real second, short of 90 minutes.
        Emulator.setClock(canvas, 5390);
        assertTrue(Emulator.waitFlag(canvas, "halfTimeScreen", true, 10000));
        assertEquals(3, ((Integer)Emulator.get(canvas, "eventType")).intValue());
        throughTheFinalScreens(canvas);
    }

    @Test
    public void playStandsStillBehindTheHalfTimeScreenThenEndsChange() throws Exception
    {
        MatchCanvas canvas = Emulator.runningMatch();
        canvas.keyPressed(Canvas.KEY_NUM5);
        // 2690 is ten game seconds short of 45 minutes.
        Emulator.setClock(canvas, 2690);
        assertTrue(Emulator.waitFlag(canvas, "halfTimeScreen", true, 10000));
        int x = canvas.ball.posX;
        int y = canvas.ball.posY;
        Object time = Emulator.get(canvas, "matchTime");
        // For 1.5 s the ball and the match time must not move while the screen is up.
        Emulator.sleep(1500);
        assertTrue(Emulator.flag(canvas, "halfTimeScreen"));
        assertEquals(x, canvas.ball.posX);
        assertEquals(y, canvas.ball.posY);
        assertEquals(time, Emulator.get(canvas, "matchTime"));
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.flag(canvas, "statsScreen"));
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(2, canvas.half);
        // The away side kicks off the second half, and the home side now defends the top goal.
        assertEquals(0, canvas.awayPlayers[9].posY);
        assertTrue(canvas.homeKeeper.posY < 0);
    }
}

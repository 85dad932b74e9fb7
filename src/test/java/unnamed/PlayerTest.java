/*
 * Tests the controls of the selected home player and the actions they lead to. Tests on a shown
 * match press keys and poll the canvas that the thread updates, through waitForOwner or short
 * sleeps; tests on a quiet match call tackle and pass directly and tick the ball by hand. A
 * FixedRandom on the canvas fixes the chances these tests rely on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayerTest
{
    private void waitForOwner(MatchCanvas canvas, Player owner)
    {
        // Polls every 20 ms for up to 3 s, since the match thread moves the ball, then asserts so
        // that a timeout fails with the owner it found.
        long deadline = System.currentTimeMillis() + 3000;
        while (canvas.ball.owner != owner && System.currentTimeMillis() < deadline)
        {
            Emulator.sleep(20);
        }
        assertSame(owner, canvas.ball.owner);
    }

    @Test
    public void fireKicksOffToPlayer8AndTheKeysRunAndDribble() throws Exception
    {
        MatchCanvas canvas = Emulator.runningMatch();
        // The opponent takes no chances, so nobody tackles.
        canvas.random = new Emulator.FixedRandom(99);
        Player p8 = canvas.homePlayers[8];
        canvas.keyPressed(Canvas.KEY_NUM5);
        waitForOwner(canvas, p8);
        assertSame(p8, canvas.selectedPlayer);
        int y = p8.posY;
        int cameraY = ((Integer)Emulator.get(canvas, "cameraY")).intValue();
        // Holding 8 for 600 ms must carry him more than 200 toward larger y, keep the ball within
        // 150 of him and shift the camera.
        canvas.keyPressed(Canvas.KEY_NUM8);
        Emulator.sleep(600);
        assertTrue(p8.posY > y + 200);
        assertSame(p8, canvas.ball.owner);
        assertTrue(Math.abs(canvas.ball.posY - p8.posY) <= 150);
        assertTrue(((Integer)Emulator.get(canvas, "cameraY")).intValue() < cameraY);
        canvas.keyReleased(Canvas.KEY_NUM8);
        // The first 100 ms let any move already under way finish; after that his y must hold
        // steady for 200 ms.
        Emulator.sleep(100);
        y = p8.posY;
        Emulator.sleep(200);
        assertEquals(y, p8.posY);
    }

    @Test
    public void starChoosesThePassTargetAndZeroPassesToHim() throws Exception
    {
        MatchCanvas canvas = Emulator.runningMatch();
        canvas.random = new Emulator.FixedRandom(99);
        Player p8 = canvas.homePlayers[8];
        canvas.keyPressed(Canvas.KEY_NUM5);
        waitForOwner(canvas, p8);
        // He runs clear of the chasing opponents first.
        canvas.keyPressed(Canvas.KEY_NUM8);
        Emulator.sleep(1000);
        canvas.keyReleased(Canvas.KEY_NUM8);
        canvas.keyPressed(Canvas.KEY_STAR);
        Emulator.sleep(150);
        Player target = p8.passTarget;
        assertNotNull(target);
        // Pressing 0 passes at once, so the target is cleared before the ball arrives.
        canvas.keyPressed(Canvas.KEY_NUM0);
        assertNull(p8.passTarget);
        waitForOwner(canvas, target);
        assertSame(target, canvas.selectedPlayer);
        // Without the ball, * hands control to another team mate.
        canvas.ball.giveTo(canvas.awayKeeper);
        canvas.keyPressed(Canvas.KEY_STAR);
        Emulator.sleep(150);
        assertNotSame(target, canvas.selectedPlayer);
    }

    @Test
    public void aTackleWinsTheBallMissesOrFouls() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        Emulator.FixedRandom random = new Emulator.FixedRandom(10);
        canvas.random = random;
        Player holder = canvas.awayPlayers[5];
        Player[] tacklers = {canvas.homePlayers[4], canvas.homePlayers[5], canvas.homePlayers[6]};
        for (int i = 0; i < tacklers.length; i++)
        {
            // All three tacklers stand 200 to the holder's right.
            tacklers[i].posX = holder.posX + 200;
            tacklers[i].posY = holder.posY;
        }
        canvas.ball.giveTo(holder);
        // A roll of 10 wins the ball; 60 misses and leaves the tackler unavailable with no foul
        // counted; 90 also leaves him unavailable but raises the home row's third stat counter to
        // 1.
        tacklers[0].tackle();
        assertSame(tacklers[0], canvas.ball.owner);
        canvas.ball.giveTo(holder);
        random.value = 60;
        tacklers[1].tackle();
        assertSame(holder, canvas.ball.owner);
        assertTrue(tacklers[1].isUnavailable());
        assertEquals(0, Emulator.stats(canvas)[0][2]);
        random.value = 90;
        // The holder kept the ball after the missed tackle, so no new giveTo is needed.
        tacklers[2].tackle();
        assertSame(holder, canvas.ball.owner);
        assertTrue(tacklers[2].isUnavailable());
        assertEquals(1, Emulator.stats(canvas)[0][2]);
        assertEquals(2, ((Integer)Emulator.get(canvas, "eventType")).intValue());
    }

    @Test
    public void aPassGoesToItsTargetElseToTheMateMostAhead() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        Player passer = canvas.homePlayers[5];
        passer.passTarget = canvas.homePlayers[1];
        canvas.ball.giveTo(passer);
        passer.pass();
        // Runs up to 40 ticks of the ball, stopping once someone holds it.
        for (int i = 0; i < 40 && canvas.ball.owner == null; i++)
        {
            canvas.ball.update();
        }
        assertSame(canvas.homePlayers[1], canvas.ball.owner);
        // Player 1 faces the top goal, and the forwards stand most ahead.
        canvas.homePlayers[1].pass();
        for (int i = 0; i < 40 && canvas.ball.owner == null; i++)
        {
            canvas.ball.update();
        }
        assertSame(canvas.homePlayers[8], canvas.ball.owner);
    }

    @Test
    public void theEndsAreChangedInTheSecondHalf() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        // In the first half player 0 stands on his formation place and the home keeper is beyond y
        // 3000.
        assertEquals(Formations.positions[0][1][0], canvas.homePlayers[0].posY);
        assertTrue(canvas.homeKeeper.posY > 3000);
        canvas.half = 2;
        canvas.arrangeTeams();
        // In half 2 his place is mirrored through the centre, so (x, y) becomes (-x, -y); he faces
        // direction 2, and the keepers have swapped ends.
        assertEquals(-Formations.positions[0][0][0], canvas.homePlayers[0].posX);
        assertEquals(-Formations.positions[0][1][0], canvas.homePlayers[0].posY);
        assertEquals(2, canvas.homePlayers[0].direction());
        assertTrue(canvas.homeKeeper.posY < -3000);
        assertTrue(canvas.awayKeeper.posY > 3000);
    }
}

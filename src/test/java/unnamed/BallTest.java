/*
 * Checks the ball's rules on a match whose thread is not running: a test places a player, turns
 * him, gives him the ball, kicks and ticks Ball.update itself, then reads the score, event and
 * set-piece state, partly by reflection. One test uses a shown match, whose thread does the
 * ticking instead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BallTest
{
    /**
     * The player kicks the ball in direction dir from (x, y), and it rolls until someone holds
     * it or a goal is scored.
     */
    private void kick(MatchCanvas canvas, Player player, int x, int y, int dir) throws Exception
    {
        // A move in dir followed by a stop leaves him at rest facing dir, so the shot goes that
        // way.
        player.posX = x;
        player.posY = y;
        player.move((byte)dir);
        player.stop();
        canvas.ball.giveTo(player);
        player.shoot();
        // Taking the goal total first lets the loop stop as soon as either side scores; it also
        // ends after 40 ticks or when anyone holds the ball.
        int goals = Emulator.score(canvas)[0] + Emulator.score(canvas)[1];
        for (int i = 0; i < 40 && canvas.ball.owner == null && Emulator.score(canvas)[0] + Emulator.score(canvas)[1] == goals; i++)
        {
            canvas.ball.update();
        }
    }

    @Test
    public void aBallInTheTopGoalCountsForTheSideAttackingItInEachHalf() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        // At x 2000 the keeper is out of the path of a shot from x 0.
        canvas.awayKeeper.posX = 2000;
        kick(canvas, canvas.homePlayers[9], 0, -3000, 1);
        assertEquals(1, Emulator.score(canvas)[0]);
        assertEquals(0, Emulator.score(canvas)[1]);
        assertEquals(1, ((Integer)Emulator.get(canvas, "eventType")).intValue());
        // The away side conceded, so it kicks off.
        assertEquals(1, ((Integer)Emulator.get(canvas, "lastScorer")).intValue());
        // With the ends swapped, the same home kick into the top goal now scores for the away
        // side, so 1-0 becomes 1-1, and lastScorer 0 marks the home side as the one that conceded.
        canvas.half = 2;
        canvas.arrangeTeams();
        canvas.homeKeeper.posX = 2000;
        kick(canvas, canvas.homePlayers[9], 0, -3000, 1);
        assertEquals(1, Emulator.score(canvas)[0]);
        assertEquals(1, Emulator.score(canvas)[1]);
        assertEquals(0, ((Integer)Emulator.get(canvas, "lastScorer")).intValue());
    }

    @Test
    public void aBallOverATouchlineIsAThrowInForTheOtherSide() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        kick(canvas, canvas.homePlayers[3], 2000, 2800, 4);
        Player taker = canvas.ball.owner;
        assertFalse(taker.home);
        assertTrue(taker.aiming);
        assertTrue(canvas.ball.setPiece);
        assertEquals(3000, taker.posX);
        assertEquals(3, taker.direction());
        assertEquals(4, ((Integer)Emulator.get(canvas, "eventType")).intValue());
    }

    @Test
    public void overAGoalLineACornerWhenADefenderTouchedItLastElseAGoalKick() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        // From x 1100 the shot misses the goal, and the away keeper takes the goal kick with no
        // set piece; the away defender's kick over the same line then gives the home side a
        // corner.
        kick(canvas, canvas.homePlayers[9], 1100, -3000, 1);
        assertSame(canvas.awayKeeper, canvas.ball.owner);
        assertFalse(canvas.ball.setPiece);
        kick(canvas, canvas.awayPlayers[0], 1100, -3000, 1);
        Player taker = canvas.ball.owner;
        assertTrue(taker.home);
        assertTrue(taker.aiming);
        assertTrue(canvas.ball.setPiece);
        assertSame(taker, canvas.selectedPlayer);
        assertEquals(-3990, taker.posY);
    }

    @Test
    public void aHomeSetPieceIsAimedWithStarAndTakenWithFire() throws Exception
    {
        MatchCanvas canvas = Emulator.runningMatch();
        canvas.keyPressed(Canvas.KEY_NUM5);
        Player defender = canvas.awayPlayers[0];
        defender.posX = 1100;
        defender.posY = -3000;
        defender.move((byte)1);
        defender.stop();
        canvas.ball.giveTo(defender);
        defender.shoot();
        // Here the match thread ticks the ball, so the test polls for up to 2 s.
        for (int i = 0; i < 100 && !canvas.ball.setPiece; i++)
        {
            Emulator.sleep(20);
        }
        Player taker = canvas.selectedPlayer;
        assertTrue(taker.aiming);
        assertSame(taker, canvas.ball.owner);
        // A team mate in view for the pass; * takes effect once the OUT! banner is over.
        canvas.homePlayers[7].posX = 2000;
        canvas.homePlayers[7].posY = -3000;
        assertTrue(Emulator.waitFlag(canvas, "eventPending", false, 3000));
        canvas.keyPressed(Canvas.KEY_STAR);
        Emulator.sleep(150);
        assertTrue(taker.passTarget != null);
        // Fire takes the set piece at once, so the assertions right after it need no wait.
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertFalse(canvas.ball.setPiece);
        assertFalse(taker.aiming);
        assertNull(canvas.ball.owner);
        assertEquals(2999, taker.posX);
    }

    @Test
    public void nobodyTakesTheBallWhileAKickoffWaits() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        // A home player on the centre spot still may not take the ball while the kickoff is
        // pending.
        canvas.homePlayers[0].posX = 0;
        canvas.homePlayers[0].posY = 0;
        canvas.ball.update();
        assertNull(canvas.ball.owner);
        assertTrue(canvas.ball.kickoffPending);
    }
}

/*
 * Checks the computer side's play, either by calling its update methods by hand or by letting a
 * shown match run, with a FixedRandom setting the canvas's chances so that saves, goals and
 * tackles come out as set. The shared helper lines up the teams and fires a home shot at the top
 * goal, then ticks only the away keeper and the ball.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComputerPlayTest
{
    @Test
    public void leftAloneTheAwaySideTakesTheBallAndShoots() throws Exception
    {
        MatchCanvas canvas = Emulator.runningMatch();
        long deadline = System.currentTimeMillis() + 60000;
        // Polls every 200 ms, for up to a minute of real time, until the first stat counter in the
        // away row leaves zero.
        while (Emulator.stats(canvas)[1][0] == 0 && System.currentTimeMillis() < deadline)
        {
            Emulator.sleep(200);
        }
        assertTrue(Emulator.stats(canvas)[1][0] > 0);
    }

    @Test
    public void theAwaySideTakesItsKickoff() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(1);
        assertEquals(0, canvas.awayPlayers[9].posY);
        // No thread runs, so each pass ticks every away player and then the ball; it takes up to
        // 60 passes for the kickoff to reach player 8.
        for (int i = 0; i < 60 && canvas.ball.owner != canvas.awayPlayers[8]; i++)
        {
            for (int j = 0; j < canvas.awayPlayers.length; j++)
            {
                canvas.awayPlayers[j].updateAway();
            }
            canvas.ball.update();
        }
        assertFalse(canvas.ball.kickoffPending);
        assertSame(canvas.awayPlayers[8], canvas.ball.owner);
    }

    private void shootAtTheTopGoal(MatchCanvas canvas) throws Exception
    {
        canvas.arrangeTeams();
        Player shooter = canvas.homePlayers[9];
        shooter.posX = 0;
        shooter.posY = -3000;
        canvas.ball.giveTo(shooter);
        shooter.shoot();
        int goals = Emulator.score(canvas)[0];
        // Runs up to 30 ticks, stopping once someone holds the ball or the home score changes.
        for (int i = 0; i < 30 && canvas.ball.owner == null && Emulator.score(canvas)[0] == goals; i++)
        {
            canvas.awayKeeper.updateAwayKeeper();
            canvas.ball.update();
        }
    }

    @Test
    public void aKeeperSavesOrIsBeatenByChanceAndReleasesWhatHeHolds() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        Emulator.FixedRandom random = new Emulator.FixedRandom(0);
        canvas.random = random;
        shootAtTheTopGoal(canvas);
        assertSame(canvas.awayKeeper, canvas.ball.owner);
        // A roll of 0 gives a save: the keeper still holds the ball after 10 of his updates and
        // has let it go within 41.
        for (int i = 0; i < 10; i++)
        {
            canvas.awayKeeper.updateAwayKeeper();
        }
        assertSame(canvas.awayKeeper, canvas.ball.owner);
        for (int i = 0; i < 31; i++)
        {
            canvas.awayKeeper.updateAwayKeeper();
        }
        assertNotSame(canvas.awayKeeper, canvas.ball.owner);
        // A roll of 99 beats him, and the home side scores.
        random.value = 99;
        shootAtTheTopGoal(canvas);
        assertEquals(1, Emulator.score(canvas)[0]);
    }

    @Test
    public void aHigherDifficultyMakesTheOpponentSurer() throws Exception
    {
        MatchCanvas canvas = Emulator.quietMatch(0);
        canvas.random = new Emulator.FixedRandom(60);
        Player holder = canvas.homePlayers[5];
        canvas.ball.giveTo(holder);
        Player[] tacklers = {canvas.awayPlayers[5], canvas.awayPlayers[6]};
        for (int i = 0; i < tacklers.length; i++)
        {
            tacklers[i].posX = holder.posX;
            tacklers[i].posY = holder.posY - 200;
        }
        // Both tackles face the same roll of 60 from 200 above the holder; at difficulty 0 it
        // fails, and at 2 it wins the ball.
        canvas.difficulty = 0;
        tacklers[0].tackle();
        assertSame(holder, canvas.ball.owner);
        canvas.difficulty = 2;
        tacklers[1].tackle();
        assertSame(tacklers[1], canvas.ball.owner);
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
        midlet.menu.keyPressed(53);
        Emulator.sleep(200);
        assertSame(midlet.canvas, Emulator.current());
        // GO! shows once the match thread has settled; fire then takes the home kickoff.
        Emulator.sleep(2500);
        assertEquals(0, ((Integer)Emulator.get(midlet.canvas, "eventType")).intValue());
        midlet.canvas.keyPressed(53);
        long deadline = System.currentTimeMillis() + 5000;
        while (((Long)Emulator.get(midlet.canvas, "matchTime")).longValue() == 0 && System.currentTimeMillis() < deadline)
        {
            Emulator.sleep(50);
        }
        assertTrue(((Long)Emulator.get(midlet.canvas, "matchTime")).longValue() > 0);
    }
}

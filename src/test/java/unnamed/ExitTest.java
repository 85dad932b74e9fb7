package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import org.microemu.MIDletBridge;

import RTL_SoccerN60.RTL_SoccerN60_2;

public class ExitTest
{
    @Test
    public void exitClosesTheMidlet() throws Exception
    {
        RTL_SoccerN60_2 midlet = Emulator.midlet();
        midlet.showMainMenu();
        midlet.menu.keyPressed(56);
        midlet.menu.keyPressed(56);
        midlet.menu.keyPressed(56);
        midlet.menu.keyPressed(53);
        Emulator.sleep(500);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}

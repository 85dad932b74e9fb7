/*
 * Moves the cursor down three times on the main menu and fires; within 500 ms MIDletBridge must no
 * longer hold a context for the midlet.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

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
        midlet.menu.keyPressed(Canvas.KEY_NUM8);
        midlet.menu.keyPressed(Canvas.KEY_NUM8);
        midlet.menu.keyPressed(Canvas.KEY_NUM8);
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        Emulator.sleep(500);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}

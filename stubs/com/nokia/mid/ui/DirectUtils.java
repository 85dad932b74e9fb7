// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: the game
// only asks for the direct graphics and draws with plain Graphics, so the same object comes back.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils
{
    public static Graphics getDirectGraphics(Graphics g)
    {
        return g;
    }
}

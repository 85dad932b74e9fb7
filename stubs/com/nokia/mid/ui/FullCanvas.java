// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: a plain
// Canvas in full-screen mode, with only what this game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    // the right soft key's code
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas()
    {
        this.setFullScreenMode(true);
    }
}

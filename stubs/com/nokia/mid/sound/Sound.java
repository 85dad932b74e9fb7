// Stand-in for the phone's Nokia sound API (com.nokia.mid.sound), which no registry serves: it
// keeps the tone data and takes the play call; nothing sounds here.
package com.nokia.mid.sound;

public class Sound
{
    private byte[] data;
    private int type;

    public Sound(byte[] data, int type)
    {
        this.data = data;
        this.type = type;
    }

    public void play(int loop)
    {
    }
}

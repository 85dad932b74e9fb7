// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: it only
// takes the call; nothing vibrates here.
package com.nokia.mid.ui;

public class DeviceControl
{
    public static void startVibra(int freq, long duration)
    {
    }
}

package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import RTL_SoccerN60.RTL_SoccerN60_2;

/**
 * Test helper: starts the midlet once in MicroEmulator without a window and reaches into the
 * match's private state.
 */
public class Emulator
{
    private static RTL_SoccerN60_2 midlet;

    public static synchronized RTL_SoccerN60_2 midlet()
    {
        if (midlet == null)
        {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "RTL_SoccerN60.RTL_SoccerN60_2"});
            midlet = (RTL_SoccerN60_2)MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    public static Displayable current()
    {
        return Display.getDisplay(midlet()).getCurrent();
    }

    public static Object get(Object target, String name) throws Exception
    {
        return field(target, name).get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception
    {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception
    {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
        }
    }
}

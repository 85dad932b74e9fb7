package unnamed;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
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

    /**
     * Takes the place of the canvas's Random so that the computer's chances come out as set.
     */
    public static class FixedRandom extends Random
    {
        public int value;

        public FixedRandom(int value)
        {
            this.value = value;
        }

        public int nextInt()
        {
            return this.value;
        }
    }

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

    /**
     * A friendly match started from the main menu, shown, with its thread past the GO! banner.
     */
    public static MatchCanvas runningMatch()
    {
        RTL_SoccerN60_2 midlet = midlet();
        // An earlier test may have fixed the chances.
        midlet.canvas.random = new Random();
        midlet.showMainMenu();
        sleep(100);
        midlet.menu.keyPressed(Canvas.KEY_NUM5);
        sleep(2600);
        return midlet.canvas;
    }

    /**
     * A friendly match lined up but not shown, so no thread runs and a test plays its ticks.
     * Both sides play 4-4-2.
     */
    public static MatchCanvas quietMatch(int kickoffTeam)
    {
        RTL_SoccerN60_2 midlet = midlet();
        // The opponent lines up in the first formation, 4-4-2, like the home side.
        midlet.canvas.random = new FixedRandom(0);
        midlet.showMainMenu();
        midlet.canvas.startMatch(0, 0, new int[] {0, 1}, kickoffTeam);
        midlet.canvas.random = new Random();
        sleep(100);
        return midlet.canvas;
    }

    public static int[] score(MatchCanvas canvas) throws Exception
    {
        return (int[])get(canvas, "score");
    }

    public static int[][] stats(MatchCanvas canvas) throws Exception
    {
        return (int[][])get(canvas, "stats");
    }

    public static boolean flag(Object canvas, String name) throws Exception
    {
        return ((Boolean)get(canvas, name)).booleanValue();
    }

    /**
     * Moves the match clock to the given game second by moving the thread's base stamp.
     */
    public static void setClock(MatchCanvas canvas, long gameSeconds) throws Exception
    {
        set(canvas.gameThread, "clockBase", Long.valueOf(System.currentTimeMillis() - gameSeconds * 50L));
    }

    /**
     * Waits up to timeout ms for a boolean field of the canvas to become value.
     */
    public static boolean waitFlag(MatchCanvas canvas, String name, boolean value, long timeout) throws Exception
    {
        long deadline = System.currentTimeMillis() + timeout;
        while (flag(canvas, name) != value && System.currentTimeMillis() < deadline)
        {
            sleep(20);
        }
        return flag(canvas, name) == value;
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

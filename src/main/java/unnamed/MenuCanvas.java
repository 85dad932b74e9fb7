/*
 * Shows every menu on one reused canvas: show swaps in a menu id, caption and entries and
 * repaints, the keys move a highlight that wraps at both ends, and 5 or FIRE passes the id and
 * highlighted index to the midlet's menuChosen, which usually answers by calling show again.
 */
package unnamed;

import RTL_SoccerN60.RTL_SoccerN60_2;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu screen: the title image, the background image below it, a caption and a list of
 * entries. 2/8 or the arrows move the choice, 5 or FIRE hands it to the midlet.
 */
public class MenuCanvas extends FullCanvas
{
    public Image titleImage;
    public Image backgroundImage;
    private RTL_SoccerN60_2 midlet;
    private String caption;
    private String[] entries;
    private int menuId;
    private int choice;

    public MenuCanvas(RTL_SoccerN60_2 midlet)
    {
        this.midlet = midlet;
        try
        {
            this.titleImage = Image.createImage("/images/title.png");
            this.backgroundImage = Image.createImage("/images/background.png");
        }
        catch (Exception e)
        {
            System.out.println("Images creating error");
        }
    }

    /**
     * menuId tells the midlet which menu a choice comes from.
     */
    public void show(int menuId, String caption, String[] entries)
    {
        // The highlight resets only on a new menu id, so redrawing the same menu, as the options
        // menu does after each toggle, leaves it on the entry just changed.
        if (menuId != this.menuId)
        {
            this.choice = 0;
        }
        this.menuId = menuId;
        this.caption = caption;
        this.entries = entries;
        this.repaint();
    }

    public void keyPressed(int keyCode)
    {
        int action = this.getGameAction(keyCode);
        if (keyCode == KEY_NUM2 || action == UP)
        {
            // Adding length - 1 instead of subtracting 1 keeps the result non-negative: with 4
            // entries, 0 goes to 3.
            this.choice = (this.choice + this.entries.length - 1) % this.entries.length;
        }
        else if (keyCode == KEY_NUM8 || action == DOWN)
        {
            this.choice = (this.choice + 1) % this.entries.length;
        }
        else if (keyCode == KEY_NUM5 || action == FIRE)
        {
            // menuChosen may switch the display to another screen; the repaint below still runs.
            this.midlet.menuChosen(this.menuId, this.choice);
        }
        this.repaint();
    }

    public void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(this.titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(this.backgroundImage, 0, this.titleImage.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // Entries start 8 px below the title image, or 24 px lower when there is a caption, and
        // sit 16 px apart.
        int y = this.titleImage.getHeight() + 8;
        if (this.caption != null)
        {
            g.setColor(0xFFFFFF);
            g.drawString(this.caption, this.getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
            y += 24;
        }
        for (int i = 0; i < this.entries.length; ++i)
        {
            g.setColor(i == this.choice ? 0xFFFF00 : 0xFFFFFF);
            g.drawString(this.entries[i], this.getWidth() / 2, y + i * 16, Graphics.HCENTER | Graphics.TOP);
        }
    }
}

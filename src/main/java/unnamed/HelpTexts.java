package unnamed;

/**
 * The help screen shown when the score is level at 90:00: line 0 is the heading, the others
 * are drawn 18 px apart below it.
 */
public class HelpTexts
{
    public static final String[] lines = {"Golden Goal", "Level after 90 minutes:", "the next goal", "wins the match."};
}

package unnamed;

/**
 * Line-ups in pitch units for a side that defends the bottom goal (posY grows toward it); init
 * mirrors them for the other end. Index 8 and 9 are the forwards who take a kickoff. No spot
 * lies on the halfway line, posY 0, which marks a waiting kickoff.
 */
public class Formations
{
    public static final int DEFENDER = 0;
    public static final int MIDFIELDER = 1;
    public static final int FORWARD = 2;
    public static final String[] list = {"4-4-2", "4-3-3", "3-5-2"};
    public static final int[][][] positions = new int[][][]
    {
        {
            {-2000, -700, 700, 2000, -2100, -700, 700, 2100, 800, -800},
            {2800, 3000, 3000, 2800, 1300, 1500, 1500, 1300, 500, 500}
        },
        {
            {-2000, -700, 700, 2000, -1400, 0, 1400, 2000, 800, -800},
            {2800, 3000, 3000, 2800, 1500, 1700, 1500, 600, 500, 500}
        },
        {
            {-1500, 0, 1500, -2300, -1100, 0, 1100, 2300, 800, -800},
            {2900, 3100, 2900, 1400, 1600, 1300, 1600, 1400, 500, 500}
        }
    };
    public static final int[][] roles = new int[][]
    {
        {0, 0, 0, 0, 1, 1, 1, 1, 2, 2},
        {0, 0, 0, 0, 1, 1, 1, 2, 2, 2},
        {0, 0, 0, 1, 1, 1, 1, 1, 2, 2}
    };
}

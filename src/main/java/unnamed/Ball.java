package unnamed;

/**
 * The ball in pitch units, (0, 0) on the centre spot, 15 units a pixel: touchlines at |posX|
 * 3000, goal lines at |posY| 4000, posts at |posX| 360. A held ball sits at its holder's feet; a
 * kicked one travels and slows by a sixteenth each tick.
 */
public class Ball
{
    private static final int POST = 360;
    private static final int REACH = 180;
    private static final int KEEPER_REACH = 300;
    private MatchCanvas canvas;
    public Player owner;
    public int posX;
    public int posY;
    public int zone;
    public boolean kickoffPending;
    public boolean setPiece;
    public boolean charging;
    public int power;
    public int kicks;
    private int speedX;
    private int speedY;
    private int kickSpeed;
    private Player kicker;
    private int kickerGuard;
    private Player lastTouch;
    private int rollCount;

    public Ball(MatchCanvas canvas)
    {
        this.canvas = canvas;
        this.reset();
    }

    /**
     * The ball still on the centre spot; nobody takes it until giveTo ends the pending kickoff.
     */
    public void reset()
    {
        this.posX = 0;
        this.posY = 0;
        this.speedX = 0;
        this.speedY = 0;
        this.zone = 0;
        this.owner = null;
        this.kicker = null;
        this.lastTouch = null;
        this.kickoffPending = true;
        this.setPiece = false;
        this.charging = false;
        this.power = 0;
    }

    public void giveTo(Player p)
    {
        this.owner = p;
        this.lastTouch = p;
        this.kickoffPending = false;
        this.charging = false;
        this.speedX = 0;
        this.speedY = 0;
        this.follow();
    }

    public void takeSetPiece(Player p)
    {
        this.giveTo(p);
    }

    /**
     * Called by the holder: the ball leaves his feet with this speed in units a tick. A shot
     * shows on the attack bar while it travels.
     */
    public void kick(Player p, int sx, int sy, boolean shot)
    {
        this.owner = null;
        this.kicker = p;
        this.lastTouch = p;
        this.kickerGuard = 8;
        this.speedX = sx;
        this.speedY = sy;
        this.kickSpeed = Math.abs(sx) + Math.abs(sy);
        this.charging = shot;
        this.power = 100;
        this.kicks++;
    }

    private void follow()
    {
        this.posX = this.owner.posX + Player.DX[this.owner.direction()] * 15;
        this.posY = this.owner.posY + Player.DY[this.owner.direction()] * 15;
        this.zone = this.owner.zone;
    }

    public void update()
    {
        if (this.owner != null)
        {
            this.follow();
            this.canvas.addPossession(this.owner.teamSide);
            return;
        }
        if (this.kickoffPending)
        {
            return;
        }
        if (this.kickerGuard > 0)
        {
            this.kickerGuard--;
        }
        this.posX += this.speedX;
        this.posY += this.speedY;
        this.speedX = this.speedX * 15 / 16;
        this.speedY = this.speedY * 15 / 16;
        int speed = Math.abs(this.speedX) + Math.abs(this.speedY);
        if (speed < 4)
        {
            this.speedX = 0;
            this.speedY = 0;
            this.charging = false;
        }
        else
        {
            this.rollCount++;
        }
        this.power = this.kickSpeed > 0 ? speed * 100 / this.kickSpeed : 0;
        this.zone = Player.directionOf(this.speedX, this.speedY);
        if (Math.abs(this.posY) > 4000)
        {
            this.speedX = 0;
            this.speedY = 0;
            this.charging = false;
            if (Math.abs(this.posX) < POST)
            {
                // The top goal is the one side 0 attacks in half 1 and side 1 in half 2.
                this.canvas.scoreGoal(this.posY < 0);
                this.canvas.playGoal();
            }
            else
            {
                this.overGoalLine();
            }
            return;
        }
        if (Math.abs(this.posX) > 3000)
        {
            int side = this.lastTouch == null ? 0 : 1 - this.lastTouch.teamSide;
            this.restart(side, this.posX > 0 ? 3000 : -3000, Math.max(-3900, Math.min(3900, this.posY)), this.posX > 0 ? 3 : 4);
            return;
        }
        this.takeLoose();
    }

    /**
     * The nearest player within reach takes a loose ball, but not its kicker just after the
     * kick, nor a player who is down, nor a keeper whom a shot has beaten.
     */
    private void takeLoose()
    {
        Player taker = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < 22; i++)
        {
            Player p = i < 10 ? this.canvas.homePlayers[i] : i < 20 ? this.canvas.awayPlayers[i - 10] : i == 20 ? this.canvas.homeKeeper : this.canvas.awayKeeper;
            int reach = p.keeper ? KEEPER_REACH : REACH;
            int dist = Math.abs(p.posX - this.posX) + Math.abs(p.posY - this.posY);
            if (!this.canvas.isNear(p.posX, p.posY, this.posX, this.posY, reach, reach) || p.isUnavailable() || p == this.kicker && this.kickerGuard > 0 || !p.catches(this) || dist >= best)
            {
                continue;
            }
            taker = p;
            best = dist;
        }
        if (taker != null)
        {
            if (taker.home && !taker.keeper && taker != this.canvas.selectedPlayer)
            {
                this.select(taker);
            }
            this.giveTo(taker);
        }
    }

    /**
     * Past the goal line outside the posts: a corner for the attackers when a defender touched
     * it last, else a goal kick that the defending keeper holds.
     */
    private void overGoalLine()
    {
        boolean bottom = this.posY > 0;
        int defending = this.canvas.homeKeeper.defendsBottom() == bottom ? this.canvas.homeKeeper.teamSide : this.canvas.awayKeeper.teamSide;
        if (this.lastTouch != null && this.lastTouch.teamSide == defending)
        {
            this.canvas.playCorner();
            int x = this.posX > 0 ? 3000 : -3000;
            int dir = bottom ? (x > 0 ? 8 : 5) : (x > 0 ? 7 : 6);
            this.restart(1 - defending, x, bottom ? 3990 : -3990, dir);
            return;
        }
        Player keeper = this.canvas.homeKeeper.teamSide == defending ? this.canvas.homeKeeper : this.canvas.awayKeeper;
        this.giveTo(keeper);
        this.canvas.showEvent(4);
    }

    /**
     * A throw-in or corner: side's nearest outfield player goes to the spot facing dir and holds
     * the ball there, aiming, until he takes it.
     */
    private void restart(int side, int x, int y, int dir)
    {
        Player[] team = this.canvas.homePlayers[0].teamSide == side ? this.canvas.homePlayers : this.canvas.awayPlayers;
        Player taker = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < team.length; i++)
        {
            int dist = Math.abs(team[i].posX - x) + Math.abs(team[i].posY - y);
            if (dist < best && !team[i].isUnavailable())
            {
                best = dist;
                taker = team[i];
            }
        }
        taker.posX = x;
        taker.posY = y;
        taker.move((byte)dir);
        taker.stop();
        taker.aiming = true;
        taker.passTarget = null;
        if (taker.home)
        {
            this.select(taker);
        }
        this.giveTo(taker);
        this.setPiece = true;
        this.canvas.showEvent(4);
    }

    /**
     * A home player who comes to the ball takes over the keys from the selected one.
     */
    private void select(Player p)
    {
        this.canvas.selectedPlayer.stop();
        this.canvas.selectedPlayer = p;
    }

    public int frame()
    {
        return this.rollCount & 3;
    }

    public int pixelX()
    {
        return 214 + this.posX / 15;
    }

    public int pixelY()
    {
        return 292 + this.posY / 15;
    }
}

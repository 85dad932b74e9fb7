package unnamed;

/**
 * An outfield player or a keeper, in pitch units (see Ball). Directions: 1 up, 2 down, 3 left,
 * 4 right, 5 up-right, 6 down-right, 7 down-left, 8 up-left. The selected home player runs by
 * the keys; the computer plays everyone else, reading its distances and chances from
 * MatchCanvas's zone tables as {distance in pitch units, chance in percent} rows by role.
 */
public class Player
{
    // Steps of the eight directions in tenths; a diagonal takes 7 tenths on each axis.
    static final int[] DX = {0, 0, 0, -10, 10, 7, 7, -7, -7};
    static final int[] DY = {0, -10, 10, 0, 0, -7, 7, 7, -7};
    // The turned sprite for each facing: 0 up or up-right, 1 right or down-right, 2 down or
    // down-left, 3 left or up-left.
    private static final int[] SPRITES = {0, 0, 2, 3, 1, 0, 1, 2, 3};
    private static final int HOME_SPEED = 40;
    private static final int AWAY_SPEED = 32;
    private static final int KEEPER_SPEED = 30;
    private static final int SHOT_SPEED = 200;
    private static final int PASS_SPEED = 300;
    private static final int TACKLE_REACH = 350;
    private static final int POST = 360;
    private MatchCanvas canvas;
    boolean home;
    boolean keeper;
    public int teamSide;
    public int posX;
    public int posY;
    public int zone;
    public boolean aiming;
    public Player passTarget;
    public boolean chasing;
    private int role;
    private int spotX;
    private int spotY;
    private int facing = 1;
    private int running;
    private boolean autoRun;
    private int stepCount;
    private int downTimer;
    private int waitTimer;
    private int holdTicks;
    private int judgedKick = -1;
    private boolean saving;

    public Player(MatchCanvas canvas, boolean home)
    {
        this.canvas = canvas;
        this.home = home;
    }

    /**
     * Side 0 defends the bottom goal in half 1 and the top goal in half 2, side 1 the reverse.
     */
    public boolean defendsBottom()
    {
        return (this.teamSide == 0) == (this.canvas.half == 1);
    }

    /**
     * Formation spots are given for the bottom end; a side at the top end takes them mirrored.
     */
    public void init(int x, int y, int side, int role)
    {
        this.teamSide = side;
        this.role = role;
        this.keeper = false;
        int sign = this.defendsBottom() ? 1 : -1;
        this.spotX = x * sign;
        this.spotY = y * sign;
        this.posX = this.spotX;
        this.posY = this.spotY;
        this.facing = sign > 0 ? 1 : 2;
        this.running = 0;
        this.zone = 0;
        this.aiming = false;
        this.passTarget = null;
        this.chasing = false;
        this.downTimer = 0;
        this.waitTimer = 0;
    }

    public void initKeeper(int side)
    {
        this.init(0, 3850, side, Formations.DEFENDER);
        this.keeper = true;
    }

    public void move(byte dir)
    {
        this.running = dir;
        this.facing = dir;
        this.zone = dir;
        this.autoRun = false;
    }

    public void stop()
    {
        this.running = 0;
        this.zone = 0;
    }

    /**
     * Drops a run that the computer gave him, so only the keys move the selected player.
     */
    public void keepControl()
    {
        if (this.autoRun)
        {
            this.stop();
        }
    }

    public static int directionOf(int dx, int dy)
    {
        int ax = Math.abs(dx);
        int ay = Math.abs(dy);
        if (ax == 0 && ay == 0)
        {
            return 0;
        }
        if (ax * 2 < ay)
        {
            return dy < 0 ? 1 : 2;
        }
        if (ay * 2 < ax)
        {
            return dx < 0 ? 3 : 4;
        }
        if (dx > 0)
        {
            return dy < 0 ? 5 : 6;
        }
        return dy > 0 ? 7 : 8;
    }

    private void advance(int speed)
    {
        if (this.running == 0)
        {
            return;
        }
        this.posX = Math.max(-2950, Math.min(2950, this.posX + DX[this.running] * speed / 10));
        this.posY = Math.max(-3950, Math.min(3950, this.posY + DY[this.running] * speed / 10));
        this.stepCount = (this.stepCount + 1) % 6;
    }

    private void runTo(int x, int y, int speed)
    {
        int dx = x - this.posX;
        int dy = y - this.posY;
        if (Math.abs(dx) + Math.abs(dy) < speed * 2)
        {
            this.stop();
            return;
        }
        this.move((byte)directionOf(dx, dy));
        this.autoRun = true;
        this.advance(speed);
    }

    private int distanceTo(int x, int y)
    {
        return Math.abs(x - this.posX) + Math.abs(y - this.posY);
    }

    private boolean chance(int percent)
    {
        return Math.abs(this.canvas.random.nextInt() % 100) < percent;
    }

    /**
     * The computer takes at most one action (tackle, pass, shot) in two ticks: MatchCanvas
     * zeroes actionCounter every second tick.
     */
    private boolean act(int percent)
    {
        if (this.canvas.actionCounter > 0 || !this.chance(percent))
        {
            return false;
        }
        this.canvas.actionCounter++;
        return true;
    }

    private Player[] team()
    {
        return this.home ? this.canvas.homePlayers : this.canvas.awayPlayers;
    }

    private int nearestOpponent()
    {
        Player[] others = this.home ? this.canvas.awayPlayers : this.canvas.homePlayers;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < others.length; i++)
        {
            best = Math.min(best, this.distanceTo(others[i].posX, others[i].posY));
        }
        return best;
    }

    private Player nearestMate()
    {
        Player[] mates = this.team();
        Player best = null;
        for (int i = 0; i < mates.length; i++)
        {
            if (mates[i] != this && (best == null || this.distanceTo(mates[i].posX, mates[i].posY) < this.distanceTo(best.posX, best.posY)))
            {
                best = mates[i];
            }
        }
        return best;
    }

    /**
     * The holder kicks the ball at once in his facing direction. One toward the goal he
     * attacks, from that half, counts as a shot.
     */
    public void shoot()
    {
        Ball ball = this.canvas.ball;
        if (ball.owner != this)
        {
            return;
        }
        ball.kick(this, DX[this.facing] * SHOT_SPEED / 10, DY[this.facing] * SHOT_SPEED / 10, true);
        int attack = this.defendsBottom() ? -1 : 1;
        if (DY[this.facing] * attack > 0 && this.posY * attack > 0)
        {
            this.canvas.addStat(this.teamSide, 0);
        }
        this.canvas.playKickSound();
    }

    /**
     * The holder plays the ball to passTarget, else to the team mate most ahead in his facing
     * direction, hard enough to reach him.
     */
    public void pass()
    {
        Ball ball = this.canvas.ball;
        if (ball.owner != this)
        {
            return;
        }
        if (this.passTarget == null)
        {
            Player[] mates = this.team();
            int best = Integer.MIN_VALUE;
            for (int i = 0; i < mates.length; i++)
            {
                int ahead = (mates[i].posX - this.posX) * DX[this.facing] + (mates[i].posY - this.posY) * DY[this.facing];
                if (mates[i] != this && ahead > best)
                {
                    best = ahead;
                    this.passTarget = mates[i];
                }
            }
        }
        Player target = this.passTarget;
        int dx = target.posX - this.posX;
        int dy = target.posY - this.posY;
        int dist = Math.max(1, (int)Math.sqrt((double)dx * dx + (double)dy * dy));
        // The ball loses a sixteenth of its speed a tick, so it covers about 15 times its
        // first speed: this one reaches the target still rolling.
        int speed = Math.min(PASS_SPEED, dist / 15 + 40);
        if (dx != 0 || dy != 0)
        {
            this.facing = directionOf(dx, dy);
        }
        ball.kick(this, dx * speed / dist, dy * speed / dist, false);
        this.passTarget = null;
        this.canvas.playPassSound();
    }

    /**
     * Against an opponent holding the ball within reach (not a keeper, not at a set piece): he
     * wins it, or misses and goes down for a moment, or fouls and goes down while the fouled
     * player keeps the ball. The computer's tackles are surer with the difficulty.
     */
    public void tackle()
    {
        Ball ball = this.canvas.ball;
        Player holder = ball.owner;
        if (holder == null || holder.teamSide == this.teamSide || holder.keeper || ball.setPiece || !this.canvas.isNear(this.posX, this.posY, holder.posX, holder.posY, TACKLE_REACH, TACKLE_REACH))
        {
            return;
        }
        int bonus = this.home ? 0 : this.canvas.difficulty * 10;
        int roll = Math.abs(this.canvas.random.nextInt() % 100);
        if (roll < 50 + bonus)
        {
            ball.giveTo(this);
            return;
        }
        this.stop();
        this.downTimer = 20;
        if (roll >= 80 + bonus / 2)
        {
            this.canvas.callFoul(this.teamSide);
        }
    }

    private boolean down()
    {
        if (this.downTimer > 0)
        {
            this.downTimer--;
            this.stop();
            return true;
        }
        return false;
    }

    /**
     * The selected player runs by the keys; the others keep their shape, shifted with the ball.
     */
    public void updateHome()
    {
        if (this.down())
        {
            return;
        }
        if (this == this.canvas.selectedPlayer)
        {
            this.keepControl();
            this.advance(HOME_SPEED);
            return;
        }
        this.keepShape(HOME_SPEED);
    }

    private void keepShape(int speed)
    {
        Ball ball = this.canvas.ball;
        if (ball.kickoffPending || this.aiming)
        {
            this.stop();
            return;
        }
        this.runTo(Math.max(-2900, Math.min(2900, this.spotX + ball.posX / 4)), Math.max(-3900, Math.min(3900, this.spotY + ball.posY / 2)), speed);
    }

    /**
     * The opponent: away player 9 takes a waiting kickoff and an aiming taker his set piece after
     * a short pause; the holder attacks; the two chasing players run at the ball and tackle its
     * holder; midfielders go for a loose ball near them; the others keep their shape. Rows: 0
     * tackle a holder within the distance, 1 pass when an opponent is within it, 2 (midfield) go
     * for a loose ball within it.
     */
    public void updateAway()
    {
        if (this.down())
        {
            return;
        }
        Ball ball = this.canvas.ball;
        int speed = AWAY_SPEED + this.canvas.difficulty * 4;
        int bonus = this.canvas.difficulty * 10;
        if (ball.kickoffPending)
        {
            this.stop();
            if (this == this.canvas.awayPlayers[9] && this.posY == 0 && ++this.waitTimer > 30)
            {
                this.waitTimer = 0;
                ball.giveTo(this);
                this.move((byte)4);
                this.stop();
                this.shoot();
            }
            return;
        }
        if (this.aiming)
        {
            if (++this.waitTimer > 30)
            {
                this.waitTimer = 0;
                this.posX = this.posX > 0 ? 2999 : -2999;
                ball.setPiece = false;
                this.aiming = false;
                ball.takeSetPiece(this);
                this.passTarget = this.nearestMate();
                this.pass();
            }
            return;
        }
        int[][] zones = this.role == Formations.FORWARD ? MatchCanvas.forwardZones : this.role == Formations.DEFENDER ? MatchCanvas.defenderZones : MatchCanvas.midfieldZones;
        if (ball.owner == this)
        {
            // He shoots straight from in front of the goal, or diagonally from where that line
            // meets the goal mouth; he passes, at most every 8 ticks, when an opponent closes
            // in; else he dribbles toward the goal.
            int goalY = this.defendsBottom() ? -4000 : 4000;
            int toGoal = Math.abs(goalY - this.posY);
            int dir = Math.abs(this.posX) < POST ? (goalY < 0 ? 1 : 2) : Math.abs(Math.abs(this.posX) - toGoal) < POST ? directionOf(-this.posX, goalY - this.posY) : 0;
            int pressure = this.nearestOpponent();
            if (dir != 0 && toGoal < 2500 && this.act(50 + bonus))
            {
                this.move((byte)dir);
                this.stop();
                this.shoot();
            }
            else if (++this.holdTicks % 8 == 0 && pressure > TACKLE_REACH && pressure < zones[1][0] && this.act(zones[1][1] + bonus))
            {
                this.pass();
            }
            else
            {
                this.runTo(0, goalY - goalY / 4, speed);
            }
            return;
        }
        Player holder = ball.owner;
        if (this.chasing && !ball.setPiece && (holder == null || holder.teamSide != this.teamSide))
        {
            this.runTo(ball.posX, ball.posY, speed);
            if (holder != null && this.distanceTo(holder.posX, holder.posY) < zones[0][0] && this.act(zones[0][1] + bonus))
            {
                this.tackle();
            }
            return;
        }
        if (this.role == Formations.MIDFIELDER && holder == null && !ball.setPiece && this.distanceTo(ball.posX, ball.posY) < zones[2][0] && this.chance(zones[2][1]))
        {
            this.runTo(ball.posX, ball.posY, speed);
            return;
        }
        this.keepShape(speed);
    }

    public void updateHomeKeeper()
    {
        this.keeperPlay(KEEPER_SPEED, 0);
    }

    public void updateAwayKeeper()
    {
        this.keeperPlay(KEEPER_SPEED + this.canvas.difficulty * 4, this.canvas.difficulty * 10);
    }

    /**
     * Rows of goalkeeperZones: 0 come out for a loose ball within the distance of his spot, 1
     * save a shot that comes within the distance, judged once a shot, 2 clear at once when an
     * opponent comes within the distance, 3 pass to the nearest team mate when no opponent is
     * within the distance of him, else kick long.
     */
    private void keeperPlay(int speed, int bonus)
    {
        Ball ball = this.canvas.ball;
        int[][] zones = MatchCanvas.goalkeeperZones;
        if (ball.owner == this)
        {
            this.stop();
            this.waitTimer++;
            if (this.waitTimer > 40 || this.waitTimer > 10 && this.nearestOpponent() < zones[2][0] && this.chance(zones[2][1]))
            {
                this.waitTimer = 0;
                Player mate = this.nearestMate();
                if (mate.nearestOpponent() > zones[3][0] && this.chance(zones[3][1]))
                {
                    this.passTarget = mate;
                    this.pass();
                }
                else
                {
                    this.move((byte)(this.defendsBottom() ? 1 : 2));
                    this.stop();
                    this.shoot();
                }
            }
            return;
        }
        this.waitTimer = 0;
        if (ball.kickoffPending)
        {
            this.runTo(this.spotX, this.spotY, speed);
            return;
        }
        if (ball.charging && ball.kicks != this.judgedKick && this.distanceTo(ball.posX, ball.posY) < zones[1][0])
        {
            this.judgedKick = ball.kicks;
            this.saving = this.chance(zones[1][1] + bonus);
        }
        if (ball.owner == null && !ball.charging && Math.abs(ball.posX - this.spotX) + Math.abs(ball.posY - this.spotY) < zones[0][0] && this.chance(zones[0][1]))
        {
            this.runTo(ball.posX, ball.posY, speed);
            return;
        }
        this.runTo(Math.max(-POST, Math.min(POST, ball.posX)), this.spotY, speed);
    }

    /**
     * A keeper whom the current shot has beaten cannot take it.
     */
    boolean catches(Ball ball)
    {
        return !this.keeper || !ball.charging || ball.kicks != this.judgedKick || this.saving;
    }

    public boolean isUnavailable()
    {
        return this.downTimer > 0;
    }

    public boolean isSelectable()
    {
        return !this.keeper && !this.isUnavailable();
    }

    public int direction()
    {
        return this.facing;
    }

    public int step()
    {
        return this.running != 0 ? this.stepCount : 0;
    }

    /**
     * Row 0 of the kit holds the straight frames and row 1 the diagonal ones.
     */
    public int frameRow()
    {
        return this.facing > 4 ? 1 : 0;
    }

    public int spriteIndex(int dir, int step)
    {
        return SPRITES[dir];
    }

    public int keeperDirection()
    {
        return this.direction();
    }

    public int keeperStep()
    {
        return this.step();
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

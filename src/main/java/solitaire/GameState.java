/*
 * Holds one game's changing state: phase, score, clock, counters and flags. Scoring depends on the
 * phase: in the stock phase addScore clamps the score at zero and refreshes flags, while in the
 * tableau phase it may go negative. setAction records the last action, bumping drawCount for
 * action 1 and updating flags for action 2. The constructor fills every boxed field, so the
 * unboxing done by the methods finds values; timer, name and diff stay null, and reset refills the
 * per-game ones.
 */
package solitaire;

import app.util.CalendarDate;

public class GameState
{
    /**
     * These are static but not final, and phase is compared against their current values.
     */
    public static int PHASE_STOCK = 0;
    public static int PHASE_TABLEAU = 1;
    public static int DEFAULT_LEVEL = 1;
    public static int MAX_LEVEL = 3;

    public int phase;
    public int mode;
    private String text;
    public int difficulty;
    private String name;
    private String tag;
    public Integer variant;
    public Boolean shuffled;
    public Integer drawCount;
    public Integer lowestScore;
    public Integer maxMoves;
    public Integer minMoves;
    public Integer score;
    public Integer lastDelta;
    public Integer turns;
    public CalendarDate timer;
    public Integer minutes;
    public Integer seconds;
    public Boolean undone;
    private Integer action;
    public Integer flags;
    public Boolean finished;
    public Boolean paused;
    public boolean valid;
    public Boolean complete;
    public boolean keepCounters;
    public Boolean useAltText;
    public Integer extra;
    public String altText;
    public Boolean dirty;
    public Hint hint = null;
    public Diff diff;

    private Move lastMove;

    public boolean isStockPhase()
    {
        return phase == PHASE_STOCK;
    }

    public void markComplete()
    {
        complete = true;
    }

    public boolean canAwardPoints()
    {
        // && binds before ||, so this reads as (tableau and score above 0) or (stock and not
        // undone).
        return isTableauPhase() && score > 0 || isStockPhase() && !undone;
    }

    public String getText()
    {
        return useAltText ? altText : text;
    }

    public Move getLastMove()
    {
        return lastMove;
    }

    public String getTag()
    {
        return tag;
    }
    
    /**
     * action unboxes, so this is a numeric comparison with act.
     */
    public boolean hasAction( int act ) { return action == act; }

    public void tickClock()
    {
        // Seconds roll from 59 over to the next minute; minutes have no upper bound.
        if ( seconds == 59 )
        {
            minutes += 1;
            seconds = 0;
        }
        else
        {
            seconds += 1;
        }
    }

    public boolean isSingleDeck()
    {
        return variant == 1;
    }
    
    public boolean isGameOver()
    {
        // In the stock phase it needs canAwardPoints (here, not undone) and a score of at least
        // 700. In the tableau phase it needs a score above 100. Any other phase gives false.
        return  isStockPhase() ? canAwardPoints() && score >= 700 
                : isTableauPhase() ? score > 100 : false;
    }

    public void reset()
    {
        score = new Integer( 0 );
        lastDelta = new Integer( 0 );
        turns = new Integer( 0 );
        minutes = new Integer( 0 );
        seconds = new Integer( 0 );
        undone = new Boolean( false );
        action = new Integer( 0 );
        flags = new Integer( 0 );
        finished = new Boolean( false );
        paused = new Boolean( false );
        hint = null;
        // With keepCounters set, lowestScore, maxMoves and minMoves survive a reset.
        if ( !keepCounters )
        {
            lowestScore = new Integer( 0 );
            maxMoves = new Integer( 0 );
            minMoves = new Integer( 0 );
        }
        lastMove = null;
    }

    public void setTag( String tag )
    {
        // Accepts only tags with '_' at index 2, such as the default "ww_anonymous", and ignores
        // others. A tag shorter than 3 characters throws StringIndexOutOfBoundsException.
        if ( tag.charAt( 2 ) == '_' )
        {
            this.tag = tag;
        }
    }

    public void setAction( int value )
    {
        this.action = value;
        if ( action == 1 )
        {
            drawCount += 1;
        }
        if ( action == 2 )
        {
            updateFlags();
        }
    }

    public void updateFlags()
    {
        final int ACTION_MOVED = 2;

        // Runs only in the stock phase, when not undone and when the last action is 2. Flags are
        // reset, and bit 1 is set when lowestScore is 0 or below the score. For example, with
        // lowestScore 50 and score 40, flags end at 0.
        if ( this.phase == PHASE_STOCK && this.phase == PHASE_STOCK && !this.undone && this.action == ACTION_MOVED )
        {
            flags = 0;
            if ( lowestScore == 0 || lowestScore < score )
            {
                flags = flags | 1;
            }
        }
    }

    public void setText( String text )
    {
        this.text = text;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public void setLastMove( Move move )
    {
        lastMove = move;
    }

    public void addScore( int points )
    {
        // lastDelta keeps the requested points even when clamping changes the real change. For
        // example, score 3 with -10 gives score 0 and lastDelta -10.
        lastDelta = points;
        if ( isStockPhase() )
        {
            score = Math.max( 0, score + points );
            updateFlags();
        }
        else
        {
            score += points;
        }
    }
    
    public boolean isTableauPhase()
    {
        return phase == PHASE_TABLEAU;
    }

    public GameState( String text, int mode, boolean shuffled, int phase, int difficulty )
    {
        // DEFAULT_LEVEL is passed as variant, so a game built this way has variant 1 and
        // isSingleDeck is true.
        this( text, mode, shuffled, phase, DEFAULT_LEVEL, difficulty );
    }

    public GameState( String text, int mode, boolean shuffled, int phase, int variant, int difficulty )
    {
        this.text = text;
        this.mode = mode;
        this.phase = phase;
        this.variant = variant;
        this.shuffled = shuffled;
        this.tag = "ww_anonymous";
        this.difficulty = difficulty;
        drawCount = new Integer( 0 );
        lowestScore = new Integer( 0 );
        maxMoves = new Integer( 0 );
        minMoves = new Integer( 0 );
        score = new Integer( 0 );
        lastDelta = new Integer( 0 );
        turns = new Integer( 0 );
        minutes = new Integer( 0 );
        seconds = new Integer( 0 );
        undone = new Boolean( false );
        action = new Integer( 0 );
        flags = new Integer( 0 );
        finished = new Boolean( false );
        paused = new Boolean( false );
        valid = new Boolean( true );
        complete = new Boolean( false );
        useAltText = new Boolean( false );
        extra = new Integer( 0 );
        altText = new String();
        dirty = new Boolean( false );
        lastMove = null;
    }
}

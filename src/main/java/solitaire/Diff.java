/*
 * Holds three tallies: redeal rounds, tableau moves and free-cell moves. isAtMost compares them
 * one by one against another Diff, and a null limit always passes. The no-argument constructor
 * starts every tally at zero, and max() gives a limit of 100 for each.
 */
package solitaire;

public class Diff
{

    public static Diff max() { return new Diff( 100, 100, 100); }
    
    public boolean isAtMost( Diff other )
    {
        // Every tally must be no more than the other's, so (1,3,0) is at most (1,5,2), but (2,0,0)
        // is not at most (1,5,2).
        return other == null || ( rounds <= other.rounds
                && tableauMoves <= other.tableauMoves
                && freeCellMoves <= other.freeCellMoves );
    }

    public void addTableauMove()
    {
        this.tableauMoves++;
    }

    /**
     * Has the same effect as addTableauMove: both raise tableauMoves by one.
     */
    public void addTableauCount()
    {
        this.tableauMoves++;
    }

    public void addRedeal()
    {
        this.rounds++;
    }
    
    public boolean isZero() { return rounds == 0 && tableauMoves == 0 && freeCellMoves == 0; }

    /**
     * Turns true only from two redeals onward, so a single redeal is still within the limit.
     */
    public boolean isOverRedealLimit() { return rounds > 1; }

    public boolean isSingleRedeal() { return rounds == 1 && tableauMoves == 0 && freeCellMoves == 0; }

    public Diff()
    {
        rounds = 0;
        tableauMoves = 0;
        freeCellMoves = 0;
    }
    
    public Diff( int rounds, int tableauMoves, int freeCellMoves )
    {
        this.rounds = rounds;
        this.tableauMoves = tableauMoves;
        this.freeCellMoves = freeCellMoves;
    }
    
    public String toString()
    {
        return String.format( "Diff[R:%d-CtB:%d-F4B:%d]", 
                this.rounds, this.tableauMoves, this.freeCellMoves );
    }

    private int rounds;
    private int tableauMoves;
    private int freeCellMoves;
}

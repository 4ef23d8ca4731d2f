/*
 * Applies a move's points to a GameState according to its phase. In the stock phase, scoreMove
 * gives base points by type, plus or minus 5 for check, and a 5-point undo charge. For types 450
 * and 550, a stack remembers how far the total fell below zero before addScore clamped it, and the
 * matching undo adds that back. In the tableau phase, a small fixed table applies instead.
 */
package solitaire;

import java.util.Stack;

public class Scorer
{
    private Integer scoreMove( Move move )
    {
        int score = 0;
        boolean undo = move.undo;
        int mod = undo ? -1 : 1;
        switch ( move.type )
        {
            case 100:
                score = 10;
                break;
            case 200:
                score = 5;
                break;
            case 300:
                score = 10;
                break;
            case 450:
                score = -100;
                break;
            case 500:
                score = 0;
                break;
            case 550:
                score = 100;
                break;
            case 700:
                score = -10;
                break;
            case 800:
                score = -5;
                break;
            case 900:
                // An undone type 900 move gets -10 instead of -15, before the undo charge below.
                score = undo ? -10 : -15;
                break;
        }
        if ( move.check )
        {
            score += mod * 5;
        }
        // Every undo costs 5 more. For example, a checked type 900 undo gives -10 - 5 - 5 = -20.
        return undo ? score-5 : score;
    }

    public void applyMove( GameState state, Move move )
    {
        if ( state.isStockPhase() )
        {
            // Type 2 moves score nothing in the stock phase.
            if ( move.type != 2 )
            {
                // these moves remember the part of the score that was cut off at zero
                boolean remembers = move.type == 550 | move.type == 450;
                int value = scoreMove( move );
                if ( remembers && !move.undo )
                {
                    // For example, score 30 with a 450 move worth -100 pushes -70, and addScore
                    // then clamps the score to 0.
                    this.stack.add( state.score + value < 0 ? state.score + value : 0 );
                }
                // Continuing the example, undoing with a 550 undo worth 95 adds the popped -70 for
                // 25, taking the score from 0 to 25.
                state.addScore( remembers && move.undo && this.stack.size() > 0
                        ? value + ( ( Integer ) this.stack.pop() ).intValue()
                        : value );
            }
        }
        else if ( state.isTableauPhase() )
        {
            int value = 0;
            // Uses only the type: undo and check do not change tableau points, and any unlisted
            // type scores 0.
            switch ( move.type )
            {
                case 1:
                    value = -52;
                    break;
                case 100:
                case 300:
                    value = 5;
                    break;
                case 900:
                    value = -10;
                    break;
            }
            state.addScore( value );
        }
    }

    /**
     * Shared by all stock moves on this Scorer; each undo pops the most recent remembered value.
     */
    private Stack stack = new Stack();

}

/*
 * Builds a deal string in four stages. Ranks 11 down to 0 of four suits are dealt into the first
 * four columns. Those cards are split into groups and marked through stackIndex, where 1 sends a
 * card to the waste and 0 to a column. The groups are then spread over seven columns, column c
 * holding c+1 cards, with the rank-12 cards added last. Finally the columns and waste are encoded.
 * The columns, order, waste, dealt and result fields are shared state that each generate call
 * rebuilds in that order.
 */
package solitaire;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GameGenerator
{

    public String generate()
    {
        // build layout and encode

        String game;
        // Randomizes the column order that placeInColumn walks for the rank-12 cards.
        shuffleOrder(33);
        result = buildLayout();
        distribute( result );
        // encode reads the columns and waste exactly as distribute left them.
        game = encode();
        
        return game;
    }
    

    private List result = new ArrayList(); //list of piles each a list of cards.
    private List dealt = new ArrayList();
    private List waste = new ArrayList();
    /**
     * A permutation of column indices that shuffleOrder swaps in place; it is never reset, so it
     * carries over between generate calls.
     */
    private int [] order = new int [] {0,1,2,3,4,5,6};
    /**
     * Maps a random index from 0 to 27 to a start column, where column c appears c+1 times. Column
     * 6 therefore starts a scan with chance 7/28 and column 0 with chance 1/28.
     */
    private int[] weights = new int[] {0,1,1,2,2,2,3,3,3,3,4,4,4,4,4,5,5,5,5,5,5,6,6,6,6,6,6,6};
    private Column [] columns = new Column [] {
       new Column( 0 ),
       new Column( 1 ),
       new Column( 2 ),
       new Column( 3 ),
       new Column( 4 ),
       new Column( 5 ),
       new Column( 6 )
    };
    /**
     * Each row is a permutation of the suits 0 to 3 that dealRow hands to columns 0 to 3.
     */
    private int [][] flags = new int[][] {

        { 0,1,2,3 },
        { 0,3,2,1 },
        { 2,1,0,3 },
        { 2,3,0,1 }

    };


    /**
     * Empty hook. distribute calls it with a running group count after each group, then with 200
     * once the rank-12 cards are placed.
     */
    public void onCardsMoved( List layout, int mode, List moved )
    {
    }

    private int randomizeFlags()
    {
        // Makes one rank-12 card per suit. A flag below 2 (chance 1/2) marks the card for the
        // waste, so the count returned is 0 to 4.
        dealt = new ArrayList();
        int count = 0;
        for ( int suit = 0; suit < 4; suit++ )
        {
            int flag = randomIndex( 4 );
            Card card = new Card( suit, 12 );
            dealt.add( card );
            card.stackIndex = flag < 2 ? 1 : 0;
            count += card.stackIndex;
        }
        return count;
    }

    /**
     * Slides second under the current top: the top comes off, second goes on, then the top goes
     * back. The column needs a top card and grows by one.
     */
    private void pushBoth( Card second, Column col )
    {
        Card top = col.top();
        col.removeCard(top);
        col.moveForced( second );
        col.moveForced( top );
    }

    /**
     * True when some column other than src accepts card according to Column.canMove.
     */
    private boolean canStackElsewhere( Card card, int src )
    {
        boolean canPush = false;

        for ( int dst = 0; dst < columns.length; dst++ )
        {
            if ( dst != src )
            {
                if ( columns[ dst ].canMove( card ) )
                {
                    canPush = true;
                    break;
                }
            }
        }
        return canPush;
    }

    /**
     * Consumes every group of layout, starting at a random one and following collectPile's next
     * index, then places the rank-12 cards from dealt. Any exception ends the work and empties the
     * columns, so encode finds no deal.
     */
    private void distribute( List layout )
    {

        int moves = 0;

        try
        {
            // Clears all seven columns; the cards dealt by buildLayout live on in the groups of
            // layout.
            for ( int i = 0; i < columns.length; i++ )
            {
                columns[ i ].clear();
            }
            int index = randomIndex( layout.size() );
            while ( layout.size() > 0 )
            {
                moves++;
                int next = collectPile( layout, index );
                onCardsMoved( layout, moves, null );
                // next was computed from the size the list will have after this removal, so it
                // indexes the shrunken list.
                layout.remove( index );
                index = next;
            }
            // A rank-12 card marked for the waste goes to a random spot in its front part. For
            // example, with 20 waste cards, count is 10, the bound is 8 to 17, and the insert
            // position is 0 to 16.
            int count = waste.size()/2;
            // Holds the column that took the previous column-bound rank-12 card, so the next one
            // is steered elsewhere.
            int last = -1;
            for ( Iterator it = dealt.iterator(); it.hasNext(); )
            {
                Card card = ( Card ) it.next();
                if ( card.stackIndex == 1 )
                {
                    int wasteIndex = randomIndex( count - 2 + randomIndex( count ) );
                    waste.add( wasteIndex, card );
                }
                else
                {
                    last = placeInColumn( card, last );
                }
            }
            onCardsMoved( layout, 200, null );
        }
        catch ( Exception ex )
        {
            for ( int i = 0; i < columns.length; i++ )
            {
                columns[ i ].clear();
            }
        }
    }



    /**
     * Counts the columns that can still take a card, meaning column i holds at most i cards and is
     * still short of its i+1 target.
     */
    private int countFinished()
    {
        int count = 0;
        for ( int i =0 ; i < columns.length; i++ )
        {
            if ( columns[ i ].cardCount() <= i )
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Puts one card of the given rank on each of columns 0 to 3, with suits in one of four random
     * orders. Called for ranks 11 down to 0, it leaves 12 cards per column.
     */
    private void dealRow( int rank )
    {
        int row = randomIndex( 4 );
        Card last1 = new Card( flags[ row ][ 0 ], rank );
        Card last2 = new Card( flags[ row ][ 1 ], rank );
        Card last3 = new Card( flags[ row ][ 2 ], rank );
        Card last4 = new Card( flags[ row ][ 3 ], rank );
        columns[0].moveForced(last1);
        columns[1].moveForced(last2);
        columns[2].moveForced(last3);
        columns[3].moveForced(last4);
    }

    /**
     * Walks columns in the shuffled order. An open column other than last, if it has a top that
     * can go elsewhere, gets card slid beneath that top. Otherwise, if some other column's top can
     * go elsewhere, the two tops are swapped first. If neither works, the first open column in
     * order gets card on top, here ignoring last. With no open column, an exception is thrown.
     */
    private int placeInColumn( Card card, int last )
            throws Exception
    {
        for ( int i = 0; i < columns.length; i++ )
        {
            int column = order[ i ];
            Column col = columns[ column ];
            int count = col.cardCount();

            if ( count <= column && column != last )
            {
                if ( col.top() != null )
                {
                    if ( canStackElsewhere( col.top(), column ) )
                    {
                        pushBoth( card, col );
                        return column;
                    }
                    else
                    {
                        for ( int k = 0; k < columns.length; k++ )
                        {
                            Card top = columns[k].top();
                            if ( top != null && column != k )
                            {
                                if ( canStackElsewhere( top, k ) )
                                {
                                    //swap cards
                                    swapTops( col, columns[ k ] );
                                    pushBoth( card, col );
                                    return column;
                                }
                            }
                        }
                    }
                }
            }

        }
        for ( int i = 0; i < columns.length; i++ )
        {
            if ( columns[order[i]].cardCount() <= order[i] )
            {
                columns[ order[ i ]].moveForced( card );
                return order[i];
            }
        }
        throw new Exception( String.format( Locale.US,
                "Unable to place A '%s' in columns!", card.toString() ) );
    }


    /**
     * With more than one column free, it scans eight positions from a weighted start (the start is
     * visited twice), skipping last; with none free that scan throws. With exactly one free, a
     * random column other than findEmptyColumn's hands its top to that column and takes card
     * itself.
     */
    private int placeCardRandom( Card card, int last ) throws Exception
    {
        int start = weights[ randomIndex( weights.length ) ];
        int count = countFinished();
        if ( count != 1 )
        {
            for ( int i = 0; i <= columns.length; i++ )
            {
                int column = ( start + i ) % columns.length;
                if ( column != last )
                {
                    if ( columns[ column ].cardCount() <= column )
                    {
                        columns[ column ].moveForced( card );
                        return column;
                    }
                }
            }
            throw new Exception( String.format( Locale.US,
                    "Unable to place card '%s' in columns!", card.toString() ) );
        }
        else
        {
            // findEmptyColumn returns the single column that countFinished found open.
            int from = findEmptyColumn();
            int to = randomIndex( columns.length );
            if ( to == from )
            {
                // Shifts to the next column so the top is never moved within one column.
                to = ( to + 1 ) % columns.length;
            }
            // The top of column to goes onto the open column, so column to keeps its count after
            // taking card.
            moveTop( to, from );
            columns[ to ].moveForced( card );
            return to;
        }
    }

    //helpers ...

    private int randomIndex( int range )
    {
        // For a positive range, gives 0 to range-1. A zero range throws ArithmeticException from
        // integer % 0, and a negative range gives a value from range+1 to 0.
        return (int) ( Math.random() * range ) % range;
    }

    /**
     * Returns the first column with at most i cards, or 6 when no column is open.
     */
    private int findEmptyColumn()
    {
        for ( int i=0; i < columns.length; i++ )
        {
            if ( columns[ i ].cardCount() <= i )
                return i;
        }
        return columns.length-1;
    }

    /**
     * Waste-marked cards are appended to the waste in group order, and the rest go to random
     * columns. last is threaded through so two column cards in a row land in different columns.
     * The group is emptied afterwards.
     */
    private void placeAll( List cards )
            throws Exception
    {
        int last = -1;
        for ( Iterator it = cards.iterator(); it.hasNext(); )
        {
            Card card = ( Card ) it.next();
            if ( card.stackIndex == 1 )
            {
                waste.add( card );
            }
            else
            {
                last = placeCardRandom( card, last );
            }
        }
        cards.clear();
    }

    private void moveSingle( List cards )
    {
        waste.add( cards.get( 0 ) );
        cards.clear();
    }

    private int collectPile( List layout, int index )
            throws Exception
    {
        int range = randomIndex( 4 );
        List cards = ( List ) layout.get( index );
        // A single waste-marked card (the singleton groups made by splitIntoGroups) goes straight
        // to the waste.
        if ( cards.size() == 1 && ( ( Card ) cards.get( 0 ) ).stackIndex == 1 )
        {
            moveSingle( cards );
        }
        else
        {
            placeAll( cards );
        }
        int last = layout.size()-1;
        // The next group is the one just after the removed one or the one before it, wrapping
        // round. For example, with 10 groups and index 3, last is 9. An odd range gives 11 % 9 =
        // 2, the group before; an even range gives 12 % 9 = 3, which after removal is the old
        // group 4. With two or fewer groups, the result is 0.
        return last > 1 ? ( index + last + ( range%2 ) * -1 ) % last : 0;
    }

    private List buildLayout()
    {
        result.clear();
        waste.clear();
        // Only columns 0 to 3 are cleared, since dealRow fills only those.
        columns[0].clear();columns[1].clear();        columns[2].clear();columns[3].clear();

        for ( int i = 11; i >= 0; i-- )
        {
            dealRow( i );
        }
        // total is the number of waste cards still to come from the 48 dealt cards. For example,
        // if two rank-12 cards went to the waste, total is 22.
        int total = 24 - randomizeFlags();

        return splitIntoGroups( total );
    }

    /**
     * Walks columns 0 to 3 in index order. A card becomes its own waste-marked group when its rank
     * is 11, when the pending stack has reached 5 cards, or, with chance 1/4, when the stack has
     * at least 2 cards; the pending stack is closed first. Stacks therefore hold at most 5 cards,
     * and moves counts the singletons.
     */
    private List splitIntoGroups( int total )
    {
        List groups = new ArrayList();
        List stack = new ArrayList();
        int moves = 0;
        for ( int i = 0; i < 4; i++ )
        {
            for ( int k = 0; k < columns[i].cardCount(); k++ )
            {
                Card card = columns[i].getCard( k );
                if ( ( randomIndex( 4 ) == 3 && stack.size() > 1 )
                        || stack.size() >= 5 || card.rank == 11 )
                {
                    if ( stack.size() > 0 )
                    {
                        groups.add( stack );
                    }
                    List pile = new ArrayList();
                    card.stackIndex = 1;
                    moves++;
                    pile.add( card );
                    groups.add( pile );
                    stack = new ArrayList();
                }
                else
                {
                    card.stackIndex = 0;
                    stack.add( card );
                }
            }
        }
        // The trailing stack is added even when empty; placeAll then does nothing with it.
        groups.add( stack );
        markReserved( groups, moves, total );
        return groups;
    }


    /**
     * @return the tableau row by row followed by the waste from its last card
     * to its first; each card is written as its suit followed by its rank name.
     */

    private String encode()
    {
        // Row r takes one card from each of columns r..6, so column c yields c+1 cards, 28 in all,
        // before the waste. On any exception, such as a column short of cards, null is returned.
        String s = "";
        try
        {
            Card card;

            for ( int row = 0; row < columns.length; row++ )
            {
                for ( int col = row; col < columns.length; col++ )
                {
                    card = columns[ col ].getCard( row );
                    s += String.format( Locale.US, "%d%s",
                            card.suit, Card.rankName( card.rank, true ) );
                }

            }
            for ( int i = waste.size() - 1; i >= 0; i-- )
            {
                card = ( Card ) waste.get( i );
                s += String.format( Locale.US, "%d%s",
                        card.suit, Card.rankName( card.rank, true ) );
            }
        }
        catch ( Exception ex )
        {
            // A failed encode is only logged, and generate then returns null.
            Log.d("EasyGameGenerator", "generate easy game failed!");
            s = null;
        }
        return s;
    }

    /**
     * Swaps random pairs in order; when the two picks match, nothing is swapped, so fewer than
     * swaps exchanges may happen.
     */
    private void shuffleOrder( int swaps )
    {
        Random rnd = new Random();
        for ( int i=0; i<swaps; i++ )
        {
            int from = rnd.nextInt( order.length );
            int to = rnd.nextInt( order.length );
            if ( from != to )
            {
                int temp = order[ from ];
                order[from] = order[to];
                order[to] = temp;
            }
        }
    }

    private void moveTop( int from, int to )
    {
        Card top = columns[ from ].top();
        columns[ to ].moveForced( top );
        columns[ from ].removeCard(top);
    }

    private void swapTops( Column col1, Column col2 )
    {
        Card top1 = col1.top();
        Card top2 = col2.top();
        // Both tops come off before either goes back, so each column keeps its count and only the
        // top cards trade places.
        col1.removeCard(top1); col2.removeCard(top2);
        col1.moveForced( top2 );
        col2.moveForced( top1 );
    }

    /**
     * Adds waste marks inside stacks until moves reaches total. In the first pass it marks the
     * second card of stacks of 3 or more and the fourth card of stacks of 5. A second pass marks
     * the fifth card of stacks of 5. If the marks run out, moves can stay below total.
     */
    private void markReserved( List groups, int moves, int total )
    {
        String s = "";
        for ( Iterator it = groups.iterator(); it.hasNext(); )
        {
            List stack = ( List ) it.next();
            stack.size();
            s += stack.size();
            if ( stack.size() >= 3 && moves < total
                    && ( ( Card ) stack.get( 1 ) ).stackIndex == 0 )
            {
                ( ( Card ) stack.get( 1 ) ).stackIndex = 1;
                moves++;
            }
            if ( stack.size() >= 5 && moves < total
                    && ( ( Card ) stack.get( 3 ) ).stackIndex == 0 )
            {
                ( ( Card ) stack.get( 3 ) ).stackIndex = 1;
                moves++;
            }
        }
        if ( moves < total )
        {
            for ( Iterator it = groups.iterator(); it.hasNext(); )
            {
                List stack = ( List ) it.next();
                if ( stack.size() >= 5 && moves < total
                        && ( ( Card ) stack.get( 4 ) ).stackIndex == 0 )
                {
                    ( ( Card ) stack.get( 4 ) ).stackIndex = 1;
                    moves++;
                }
            }
        }
    }
}

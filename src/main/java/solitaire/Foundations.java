/*
 * Keeps four foundation piles, indexed by suit, with pileSizes holding each pile's height. canPush
 * and tryPush accept a card only in the rank order that canPlace checks. canMoveStack simulates
 * pushing a column's back cards in order without touching any pile, using suitCounts as per-suit
 * scratch counts. isComplete needs 13 cards on every pile.
 */
package solitaire;

import java.util.Arrays;

public class Foundations
{
    /**
     * Each pile is indexed by card.suit, so suits must be 0 to 3.
     */
    private Card[][] piles = new Card[ 4 ][ 52 ];
    private int[] pileSizes = new int[ 4 ];
    private int[] suitCounts = new int[ 4 ];

    public Foundations() {  }

    private void push( Card card )
    {
        // Stamps the card with zone -22, the same slot value that Move.lookupType handles.
        card.zone = -22;
        piles[ card.suit ][ pileSizes[ card.suit ] ] = card;
        pileSizes[ card.suit ] += 1;
    }

    private boolean canPlace( Card card, int zero )
    {
        boolean ok = false;
        // Cards with faceDown set never qualify. zero is how many cards are taken to lie on the pile
        // already: an empty pile takes rank 12 then 0, 1, ..., a rank-12 top takes rank zero;
        // otherwise the rank must be top.rank + zero + 1.
        if ( !card.faceDown )
        {
            Card top = peek( card.suit );
            // With zero 0, an empty pile takes rank 12 and a rank-3 top takes rank 4. With zero 2,
            // an empty pile takes rank 1, a rank-12 top takes rank 2, and a rank-3 top takes rank
            // 6.
            ok = top == null && card.rank == ( zero == 0 ? 12 : zero - 1 )
                    || ( ( top != null
                    && ( top.rank == 12 && card.rank == zero || ( card.rank - top.rank ) == zero + 1 )));
        }
        return ok;
    }

    public boolean tryPush( Card card )
    {
        boolean ok = canPush( card );
        if ( ok )
        {
            push( card );
        }
        return ok;
    }

    public int sizeOf( int suitIdx )
    {
        return pileSizes[ suitIdx ];
    }

    public boolean canPush( Card card )
    {
        return canPlace( card, 0 );
    }

    public boolean canMoveStack( Column col )
    {
        // The scratch array is reused between calls, so every suit count must restart at zero.
        suitCounts[0] = 0; suitCounts[1] = 0;
        suitCounts[2] = 0; suitCounts[3] = 0;
        int xCards = 0;
        // Only back cards are checked, from index getFrontCount() up, and the first card that
        // cannot be placed ends the scan.
        for ( int i = col.getFrontCount(); i < col.getFrontCount() + col.getBackCount(); i++ )
        {
            Card card = col.getCardAt( i );
            if ( canPlace( card, suitCounts[card.suit] ) )
            {
                suitCounts[card.suit] += 1;
                xCards += 1;
            }
            else
                break;
        }
        // The result is true only if every back card fit, so an empty back section gives 0 == 0
        // and counts as movable.
        return xCards == col.getBackCount();
    }

    public Card[] copyPile( int suitIdx )
    {
        // The copy holds only the filled part, so its length equals the pile size.
        return Arrays.copyOf( piles[suitIdx], pileSizes[ suitIdx ] );
    }

    public boolean isComplete()
    {
        return pileSizes[0] == 13 && pileSizes[1] == 13 && pileSizes[2] == 13 && pileSizes[3] == 13;
    }

    public Card pop( int suitIdx )
    {
        Card card = peek( suitIdx );
        if ( card != null )
        {
            // Only the size drops; the card stays in the array until the next push to this suit
            // overwrites it.
            pileSizes[ suitIdx ] -= 1;
        }
        return card;
    }

    public Card peek( int suitIdx )
    {
        return( pileSizes[ suitIdx ] > 0 ? piles[ suitIdx ][ pileSizes[suitIdx] - 1] : null );
    }
}

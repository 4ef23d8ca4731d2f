/*
 * Describes one move between slots, where columns are non-negative slot numbers and other areas
 * are -21, -22 or -23. lookupType derives the type from the slot pair. invert builds the matching
 * undo, with slots swapped and type 1000 - type. Scorer reads type, check and undo to score a
 * move. The two-argument constructor builds only type 450 moves, which carry a card count and no
 * slots.
 */
package solitaire;

public class Move
{
    public final int type;
    public final int fromSlot;
    public final int toSlot;
    public final int amount;
    public final int cardIndex;
    /**
     * When set, Scorer adds 5 points, or takes 5 for an undo.
     */
    public boolean check = false;
    public boolean isFull;
    public boolean undo;
    public boolean pending = false;
    public boolean forced = false;


    public Move( int type, int fromSlot, int toSlot, int amount, int cardIndex )
    {
        this( type, fromSlot, toSlot, amount, cardIndex, false );
    }
    public Move( int type, int fromSlot, int toSlot, int amount, int cardIndex, boolean undo )
    {
        this.type = type;
        this.fromSlot = fromSlot;
        this.toSlot = toSlot;
        this.amount = amount;
        this.cardIndex = cardIndex;
        // Slot moves are full; the type 450 moves built below are not.
        isFull = true;
        this.undo = undo;
    }
    
    public Move( int moveType, int cardCount )
    {
        if ( moveType == 450 )
        {
            this.type = moveType;
            this.fromSlot = -1;
            this.toSlot = -1;
            this.amount = cardCount;
            this.cardIndex = -1;
            this.isFull = false;
        }
        else
        {
            // Any other type is rejected, so no half-built Move exists.
            throw new IllegalArgumentException("expecting type: DECK_RESHUFFLE, found: " + moveType);
        }
    }

    public static Move create( final int from, final int to, final int amount, final int index )
    {
        // Returns null for pairs lookupType does not map. For example, create(3, -23, ...) gets -1
        // and returns null.
        int type = lookupType( from, to );
        if ( type >= 0 )
        {
            return new Move( type, from, to, amount, index );
        }
        else
        {
            return null;
        }
    }

    // the undo of a move has the type 1000 - type
    public static Move invert( final Move move )
    {
        Move inverted = null;
        if ( move != null )
        {
            // The types mirror lookupType: 100 and 900, 200 and 800, 300 and 700, and 400 and 600
            // pair with each other, 500 maps to itself, and 450 becomes 550.
            inverted = new Move( 1000-move.type, move.toSlot, move.fromSlot,
                    move.amount, move.cardIndex,true );
            inverted.check = move.check;
        }
        return inverted;
    }

    // maps a pair of slots to a move type, -1 when the pair is not supported
    private static int lookupType( final int from, final int to )
    {
        int out = -1;
        // A column source can go to -22 (type 100), to another column (500) or to -21 (800); any
        // other target gives -1.
        if ( from >= 0 )
        {
            if ( to == -22 )
            {
                out = 100;
            }
            else if ( to >= 0 )
            {
                out = 500;
            }
            else if ( to == -21 )
            {
                out = 800;
            }
        }
        else
        {
            if ( from == -22 )
            {
                if ( to >= 0 )
                {
                    out = 900;
                }
                else if ( to == -21 )
                {
                    out = 700;
                }
            }
            else if ( from == -21 )
            {
                if ( to >= 0 )
                {
                    out = 200;
                }
                else if ( to == -22 )
                {
                    out = 300;
                }
                else if ( to == -23 )
                {
                    out = 600;
                }
            }
            else if ( from == -23 )
            {
                out = 400;
            }
        }
        return out;
    }

    private String describe()
    {
        String from = "";
        // Slot 0 is not above zero, so it prints as D here, like any unlisted slot.
        if ( fromSlot > 0 )
        {
            from += String.format("<%d>", fromSlot);
        }
        else if ( fromSlot == -22 )
        {
            from += String.format("[%d]", cardIndex);
        }
        else
        {
            if ( fromSlot == -21 )
            {
                from += "S";
            }
            else
            {
                from += "D";
            }
        }
        String to = "";
        if ( toSlot > 0 )
        {
            to += String.format("<%d>", toSlot);
        }
        else if ( toSlot == -21 )
        {
            to += "S";
        }
        else
        {
            if ( toSlot == -22 )
            {
                to += String.format("[%d]", cardIndex);
            }
            else
            {
                to += "D";
            }
        }
        // For example, type 500 from 2 to 5 with amount 3 gives "<2> -> <5> , 3".
        String move = String.format("%s -> %s , %d", from, to, amount);

        return move;
    }

    @Override
    public boolean equals( Object other )
    {
        boolean same = false;
        if (other instanceof Move)
        {
            Move move = (Move) other;
            // cardIndex and the check, undo, pending and forced flags play no part in equality.
            same = move.type == this.type
                    && move.fromSlot == this.fromSlot
                    && move.toSlot == this.toSlot
                    && move.amount == this.amount;
        }
        return same;
    }

    @Override
    public String toString()
    {
        // For example, a checked, non-undo move gives "mt:500 <2> -> <5> , 3+".
        return "mt:" + type + " " + describe() + ( check ? "+" : " " ) + ( undo ? " (undo) " : "" );
    }

}

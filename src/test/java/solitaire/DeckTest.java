/*
 * Checks the text that deals travel in: each generated deal and daily reading must start a full
 * Klondike table, a reading must change with its date arguments, and a deck printed by toString
 * must load back into the same cards. assertKlondikeLayout is public and static and takes any
 * started game. The fault cases expect text that will not load to leave dealt false.
 */
package solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeckTest {
    /** 52 distinct cards, columns of 1 to 7 with only the top card face up (Column keeps visible cards with faceDown false), 24 in the stock. */
    public static void assertKlondikeLayout(SolitaireGame game) {
        // Cards are gathered by their text, so any duplicate keeps the set below 52.
        Set<String> cards = new HashSet<>();
        for (Column column : game.columns) {
            // Column p has p face-down cards under one face-up card: 21 hidden plus 7 tops is 28,
            // and 28 plus the 24 in the stock is 52.
            assertEquals(column.position, column.getFrontCount());
            assertEquals(1, column.getBackCount());
            assertFalse(column.top().faceDown);
            for (int k = 0; k < column.size(); k++) {
                cards.add(column.getCard(k).toString());
            }
        }
        assertEquals(24, game.stock.size());
        for (Object card : game.stock.getPile()) {
            cards.add(card.toString());
        }
        assertEquals(52, cards.size());
    }

    @Test
    public void everyDealLaysOutKlondike() {
        // A generated deal is whole or, when the generator fails, null.
        GameGenerator generator = new GameGenerator();
        for (int i = 0; i < 300; i++) {
            String deal = generator.generate();
            assertTrue(deal == null || Deck.isValid(deal));
        }
        String easy;
        do {
            easy = new GameGenerator().generate();
        } while (!Deck.isValid(easy));
        // Index 0 is a null text and index 1 the generated deal; the readings from index 2 on lose
        // their first character before use.
        String[] texts = { null, easy, DailyReadings.getEntry(0), DailyReadings.getReadingForYear(2024, 60),
                DailyReadings.getAltDailyReading(2021123), DailyReadings.getDailyReading(18175) };
        for (int i = 0; i < texts.length; i++) {
            SolitaireGame game = new SolitaireGame();
            game.startGame(new GameState(i < 2 ? texts[i] : texts[i].substring(1), 0, true, 0, 1), true);
            assertKlondikeLayout(game);
        }
    }

    @Test
    public void dailyDealIsFixedPerDate() {
        assertEquals(DailyReadings.getReadingForYear(2024, 60), DailyReadings.getReadingForYear(2024, 60));
        // Only the second argument differs, 60 against 61, and the first character is left out of
        // both comparisons.
        assertNotEquals(DailyReadings.getReadingForYear(2024, 60).substring(1),
                DailyReadings.getReadingForYear(2024, 61).substring(1));
        assertNotEquals(DailyReadings.getDailyReading(18005).substring(1),
                DailyReadings.getAltDailyReading(18005).substring(1));
    }

    @Test
    public void deckTextReadsBackTheSameDeal() {
        Deck dealt = new Deck();
        dealt.deal();
        Deck read = new Deck();
        read.load(dealt.toString());
        assertEquals(dealt.allCards, read.allCards);
        // A second deal must still leave exactly 52 cards, not add to the first.
        dealt.deal();
        assertEquals(52, dealt.size());
        read.load(dealt.toString());
        assertEquals(dealt.allCards, read.allCards);
        // Every stored text must print back unchanged, so toString writes the same packed form
        // that load reads.
        for (String text : StringTable.encodedTable) {
            Deck deck = new Deck();
            deck.load(text);
            Set<String> cards = new HashSet<>();
            for (Object card : deck.allCards) {
                cards.add(card.toString());
            }
            assertEquals(52, cards.size());
            assertEquals(text, deck.toString());
        }
    }

    @Test
    public void deckTextFormsAndFaults() {
        assertFalse(Deck.isValid(StringTable.encodedTable[0].substring(2)));
        StringBuilder separated = new StringBuilder();
        for (int i = 0; i < 52; i++) {
            separated.append(Card.cardName(i)).append(';');
        }
        Deck deck = new Deck();
        deck.load(separated.toString());
        assertEquals(new Card(1, 9), deck.allCards.get(37));
        // A bad load after a good one leaves dealt false rather than keeping the earlier deal.
        deck.load("0K;1K;");
        assertFalse(deck.dealt);
        Deck cut = new Deck();
        cut.load(StringTable.encodedTable[0].substring(2));
        assertFalse(cut.dealt);
        assertEquals(new Card(2, 11), Card.parse("2K"));
        assertEquals(Card.rankIndex("X"), Card.rankIndex("10"));
        Deck bad = new Deck();
        // An unknown letter in place of every 'K' fails the whole load.
        bad.load(StringTable.encodedTable[0].replace('K', 'Z'));
        assertFalse(bad.dealt);
    }
}

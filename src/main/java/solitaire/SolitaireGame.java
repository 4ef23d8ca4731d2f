/*
 * Holds a solitaire board of seven columns, a stock, a waste and foundations, and changes it
 * mainly through Move objects. createMove picks a move for a tapped card by the card's zone, and
 * applyMove dispatches on the move type and an undo flag to private helpers that move cards and
 * record them in touched. A forward move that touched a card is pushed on the undo stack and
 * counted, and then the scorer and the listeners receive it. startGame must run first, because it
 * sets the GameState that applyMove, isWon and the notifications read. setForcedMove can narrow
 * play to one allowed move.
 */
package solitaire;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SolitaireGame  {
	
	/**
	 * Incremented for every undo and for every forward move that touched a card, and copied into
	 * state.turns before listeners are told.
	 */
	public int moveCount = 0;
	
	/**
	 * Zero while idle. applyMove resets it, and pause raises it to 1 only from zero, so the pause
	 * notice (action 5) goes out once between moves.
	 */
	private int pauseCount = 0;
	/**
	 * Counts consecutive type-900 forward moves. Any other forward move, and every undo, sets it
	 * back to 0.
	 */
	private int redealCount = 0;
	private int dealPasses = 1;
	private boolean gameOverNotified = false;
	public boolean animating;//animations
	private boolean autoCollecting;
	/**
	 * Filled by toString with four foundation sizes, the waste size, the stock size, and then the
	 * front and back counts of the seven columns.
	 */
	private String statusFormat = "game: b[%d %d %d %d] s[%d] d[%d] - calendar[%d/%d %d/%d %d/%d %d/%d %d/%d %d/%d %d/%d]";
	/**
	 * Holds the moves that touched at least one card, newest last. lastMove peeks at the end and
	 * undo pops it.
	 */
	private List undoStack = new ArrayList();
	
	public final Foundations foundations = new Foundations();
	/**
	 * -21 is the zone stamped on waste cards. createMove reads -22 as the foundation, and -23 is
	 * used by the start and deal moves and read as the stock by hasMovableCell.
	 */
	public final CardPile waste = new CardPile(-21);
	public final Column[] columns = new Column[7];
	public final Deck stock;;
	/**
	 * Collects the cards moved by the current applyMove. It is cleared at the start of each call
	 * and serves as its lock, so a non-empty list means the move changed the board.
	 */
	private List touched;
	private boolean surrendered;
	private Scorer recorder;
	private List listeners;
	
	public boolean restarted;//set while undoing moves
	private GameState state;
	private Move forcedMove;//when set, only this move is possible
	
	//empty cell stuff
	private Card cell0;//empty cells
	private Card cell1;
	private Card cell2;
	private Card cell3;
	
	
	/**
	 * state stays null until startGame, so applyMove, isWon, pause and reset need startGame to
	 * have run.
	 */
	public SolitaireGame() {
		for (int i = 0; i < 7; i++) {
			columns[i] = new Column(i);
		}
		stock = new Deck();
		surrendered = false;
		touched =  new ArrayList();
		moveCount = 0;
		restarted = false;
		listeners = new ArrayList();
		recorder = new Scorer();
	}
	
	
	//used to detect empty cells
	public boolean cellsAvailable() {
		// Counts one for each of the four cards from stock.cardAt(11, 0..3) that is in the
		// foundation (-22) or face up in a column. The result is true only when all four qualify,
		// so a null lookup makes it false.
		boolean result = false;
		cell0 = stock.cardAt(11,0);
		cell1 = stock.cardAt(11,1);
		cell2 = stock.cardAt(11,2);
		cell3 = stock.cardAt(11,3);
		
		int count = 0;
		if (cell0 != null) {
			count += (cell0.zone == -22) ? 1 : (cell0.zone >= 0 && !cell0.faceDown) ? 1 : 0;
		}
		if (cell1 != null) {
			count += (cell1.zone == -22) ? 1 : (cell1.zone >= 0 && !cell1.faceDown) ? 1 : 0;
		}
		if (cell2 != null) {
			count += (cell2.zone == -22) ? 1 : (cell2.zone >= 0 && !cell2.faceDown) ? 1 : 0;
		}
		if (cell3 != null) {
			count += (cell3.zone == -22) ? 1 : (cell3.zone >= 0 && !cell3.faceDown) ? 1 : 0;
		}
		
		result = (count == 4);
		
		return result;
	}
	
	public boolean acceptsCard(Move move, Card card) {
		// When a forced move is set and differs, every card is refused. Otherwise a column target
		// asks the column, -22 asks the foundations, and any other target, such as the waste,
		// gives false.
		if (matchesForced(move)) {
			if (move.toSlot >= 0) {
				return columns[move.toSlot].canMove(card);
				
			} else if (move.toSlot == -22) {//foundation
				return foundations.canPush(card);
				
			}
			
		}
			
		return false;
	}

	//first column, other than the card's own, that accepts the card; -1 if none
	private int findAcceptingColumn(Card card) {
		int zone = -1;
		
		// Columns are scanned in index order, so when several accept the card the lowest index
		// wins.
		for (int i = 0; i < columns.length; i++) { 
			if (card.zone != i && columns[i].canMove(card)) {
				zone = i; break;
			}
		}
		
		return zone;
	}
	
	
	//determines the possible move for a card
	public Move createMove(Card card) {
		Move move = null;
		
		// Face-down cards never produce a move.
		if (card.faceDown) return move;
		
		if (card.zone >= 0) {
			move = columnMove(card);
		} else if (card.zone == -21) {//waste
			move = wasteMove(card);
		} else if (card.zone == -22) {//foundation
			move = foundationMove(card);
		}
		if (move != null) {
			// Marks moves whose card has rank 11.
			move.pending = (card.rank ==  11);
		}
		
		// The forced-move filter runs last, so a computed move that differs from the forced one
		// yields null.
		return matchesForced(move) ? move : null;
	}
	
	private Move foundationMove(Card card) {
		int acceptsMove = findAcceptingColumn(card);
		
		// A foundation card can only go back to a column. The move is type 900 with -22 as its
		// source.
		return (acceptsMove >= 0) ? new Move(900, -22, acceptsMove, 1, card.suit) : null;
	}

	
	private Move columnMove(Card card) {
		 Move move = null;
		 
		// amount is index + 1, so a card at index 2 takes three cards (indices 0 to 2) with it.
		// check records matchesBackCount for that amount, and an undo with check set calls
		// moveBackToFront on the target column.
		int index  = columns[card.zone].indexOf(card);
		
		if (index == 0 && foundations.canPush(card)) {
			move = new Move(100, card.zone, -22, 1, card.suit);	
			move.check = columns[card.zone].matchesBackCount(index + 1);
		} else { //try to  move the card to another column
			int acceptsMove = findAcceptingColumn(card);
			if (acceptsMove >= 0) {
				move = new Move(500, card.zone, acceptsMove, index + 1, card.suit);
				move.check = columns[card.zone].matchesBackCount(move.amount);
			} 
		}
		
		return move;
	}
	
	
	private Move wasteMove(Card card) {
		// Columns take priority: the foundation is tried only when no column accepts the waste
		// card.
		int acceptsMove = findAcceptingColumn(card);
		
		if (acceptsMove >= 0) {
			return new Move(200, -21, acceptsMove, 1, card.suit);
			
		} else if (foundations.canPush(card)) {
			return  new Move(300, -21, -22, 1, card.suit);
			
		}

		return null;
	}

	//Performs moves on the board
	public boolean applyMove(Move move) {
		boolean moved = false;
		// Holding the lock on touched serializes concurrent applyMove calls, which all clear and
		// fill that same list.
		synchronized(touched) {
			touched.clear();
			pauseCount = 0;
			
			if (!move.undo) {//do/undo boolean switches to determine which method below to execute
				// For example, three 900 moves in a row leave 3, and the next other forward move
				// sets it to 0.
				redealCount = (move.type == 900) ? redealCount + 1 : 0;
				switch(move.type) {
					case 100://column to foundation
						animating =  (move.isFull) ? false : animating;//stays on if not the full stack
						columnToFoundation(move.fromSlot, move.toSlot);
						break;
					
					case 500://column to column
						animating = false;
						columnToColumn(move.amount, move.fromSlot, move.toSlot, move.undo, move.check);
						break;
					
					case 200://waste to column
						animating = false;
						wasteToColumn(move.fromSlot, move.toSlot);
						break;
					
					case 300://waste to foundation
						animating = false;
						wasteToFoundation(move.fromSlot,  move.toSlot);
						break;
					
					case 900://foundation to column
						animating = false;
						foundationToColumn(move.cardIndex, move.toSlot, move.undo, move.check);
						break;
						
					case 400://draw from stock
						drawFromStock(move.amount);
						break;
						
					case 450://recycle waste
						// autoCollecting is assigned only here, and getAutoCollecting reports it.
						autoCollecting = true;
						animating = true;
						recycleWaste();
						break;
						
					case 2://deal
						dealToColumns(move);
						break;
				}
			} else {
				// Undo has its own codes for reverse transfers: 800 column to waste, 700
				// foundation to waste, 600 waste to stock and 550 stock to waste. Types 500 and
				// 900 pass undo and check to the same helpers used for forward moves.
				animating = false;
				restarted = true;
				redealCount = 0;
				switch(move.type) {
					case 100:
						columnToFoundation(move.fromSlot, move.toSlot);
						break;
					
					case 500:
						columnToColumn(move.amount, move.fromSlot, move.toSlot, move.undo, move.check);
						break;
					
					case 800:
						columnToWaste(move.fromSlot, move.toSlot);
						break;
					
					case 700:
						foundationToWaste(move.cardIndex,  move.toSlot);
						break;
					
					case 900:
						foundationToColumn(move.cardIndex, move.toSlot, move.undo, move.check);
						break;
						
					case 600:
						returnWasteToStock(move.amount);
						break;
						
					case 550:
						recycleStock();
						break;
				}
			}
			
			//add move to the correct stack
			if (move.undo) {//undo removes last item
				// An undo pops the newest stacked move and counts as a move even when it touched
				// nothing. A forward move is stacked and counted only if it touched a card.
				undo();
				moveCount++;
			} else if (touched.size() > 0) {
				undoStack.add(move);
				moveCount++;
			}
			
			//apply move for score recording 
			state.setLastMove(move);
			recorder.applyMove(state, move);
			
			//notify game listeners of the move
			notifyGameMove(state, move);
			
			//notify listeners the game has ended
			
			if (foundations.isComplete()) {
				notifyEnded();
				
			} else if (isWon() && !gameOverNotified) {
				gameOverNotified = true;
				notifyGameUpdated(state, 4);
			}
			
			moved = touched.size() > 0;
		}
		
		return moved;
	}
	
	
	//moves the given number of cards from the waste back to the stock pile
	private Card returnWasteToStock(int amount) {
		// Moves up to amount cards from the top of the waste to the stock. The returned card comes
		// from the last pass, so it is null when the waste ran out before the loop ended.
		Card card = null;
		for (int i = 0; i < amount; i++) {
			card = waste.removeLast();
			if (card != null) {
				stock.pushCard(card);
				touched.add(card);
			}
		}
		
		return card;
	}
	
	//adds card to the waste pile
	private Card drawFromStock(int amount) {
		// On an empty stock the remaining passes do nothing. The last card drawn is returned, or
		// null if none was drawn.
		Card card = null;
		for (int i = 0; i < amount; i++) {
			if (!stock.isEmpty()) {
				card = stock.draw();
				waste.addCard(card);
				touched.add(card);
			}
		}
		
		return card;
	}
	
	public void addListener(GameListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Action codes sent by this class: 1 from startGame, 2 from notifyEnded, 3 from reset, 4 on
	 * the first win seen in applyMove, 5 from pause and 6 from notifyGameWon.
	 */
	private void notifyGameUpdated(GameState state, int action) {
		for (Iterator<GameListener> iter = listeners.iterator(); iter.hasNext();) {
			GameListener listener = iter.next();
			// Each listener runs in its own try, so one failure is logged and the remaining
			// listeners still get the update.
			try {
				listener.onUpdate(state,  action);
			} catch(Exception e) {
				String name = listener.getClass().getSimpleName();
				Log.e(TAG, String.format("notifyGameListenersGameUpdated(%d) - %s - failed!", action, name), e);
			}
		}
		
	}
	
	private void notifyGameMove(GameState state, Move move) {
		// One try covers the whole loop here, so an exception from one listener skips the
		// listeners after it.
		try {
			state.turns = moveCount;
			for (Iterator<GameListener> iter = listeners.iterator(); iter.hasNext();) {
				GameListener pl = iter.next();
				pl.onMove(state, move);
			}
		} catch(Exception e) {
			System.out.println("SOL, error notifying game move: " + e.getMessage());
		}
	}
	
	private void notifyEnded() {
		for (Iterator<GameListener> iter = listeners.iterator(); iter.hasNext();) {
			GameListener listener = iter.next();
			try {
				listener.onUpdate(state,  2);
			} catch(Exception e) {
				Log.e(TAG, "notifyGameListenersGameEnded() failed!", e);
			}
		}
	}

	public GameState getState() {
		return state;
	}


	public Move lastMove() { 
		// Peeks without removing, and returns null when the stack is empty.
		return (undoStack.size() > 0) ? (Move)undoStack.get(undoStack.size()-1) : null;
	}


	public Move undo() { 
		return (undoStack.size() > 0) ? (Move)undoStack.remove(undoStack.size() -1) :  null;
	}


	public int getMoveCount() { 
		return moveCount; 
	}


	public void pause() {
		if (pauseCount == 0) {
			pauseCount++;
			notifyGameUpdated(state, 5);
		}
	}


	public void reset() {
		// Advances the state's clock and sends action 3. The board is not touched.
		state.tickClock();
		notifyGameUpdated(state, 3);
	}


	public boolean isOver() {
		return surrendered || foundations.isComplete();
	}
	
	
	private void wasteToFoundation(int fromSlot, int zone) {
		// fromSlot only gates the move, and the card taken is the top of the waste. With 2 waste
		// cards, fromSlot 0 or 1 passes and 2 does not.
		if (fromSlot < Math.min(waste.size(), 3)) {
			Card card = (Card)waste.get(waste.size() -1);
			if (card != null && foundations.canPush(card)) {
				foundations.tryPush(card); waste.remove(waste.size() -1);
				touched.add(card);
			}
		}
	}
		
		
	private void wasteToColumn(int fromSlot, int zone) {
		// Uses the same gate as wasteToFoundation. The card leaves the waste only after the column
		// has taken it.
		if (fromSlot < Math.min(waste.size(), 3)) {
			Card card = (Card)waste.get(waste.size() -1);
			if (card != null && columns[zone].tryMove(card, false)) {
				touched.add(card);
				waste.remove(waste.size() -1);
			}
		}
	}
	
	private void foundationToWaste(int fromSlot, int zone) {
		Card card = foundations.pop(fromSlot);
		waste.addCard(card);
		touched.add(card);
	}
	
	private void foundationToColumn(int fromSlot, int zone, boolean undo, boolean check) {
		// If the column refuses the popped card, it is pushed back onto the foundations. In an
		// undo with check set, the target column's moveBackToFront runs first.
		if (zone < columns.length) {
			Card card = foundations.pop(fromSlot);
			if (undo && check) {
				columns[zone].moveBackToFront();
			}
			if (card != null) {
				if (columns[zone].tryMove(card, undo)) {
					touched.add(card);
				} else {
					foundations.tryPush(card);
				}
			}
		}
	}
		
	
	
	private void columnToFoundation(int fromSlot, int zone) {
		// zone is not used. Only the column's top card is offered to the foundations.
		if (fromSlot < columns.length && columns[fromSlot].top() != null) {
			Card topCard = columns[fromSlot].top();
			
			if (foundations.canPush(topCard)) {
				Card card = (Card)columns[fromSlot].popCards(1).get(0);
				foundations.tryPush(card);
				touched.add(card);
			}
		}
	}
	
	
	private void columnToColumn(int amount, int fromSlot, int zone, boolean undo, boolean check) {
		
		// Pops amount cards and tries the whole group on the target. If the target refuses,
		// tryMoveAll puts them back on the source and touched stays empty.
		if (fromSlot < columns.length && zone < columns.length && columns[fromSlot].backHasAtLeast(amount)) {
			List cards = columns[fromSlot].popCards(amount);
			if (undo && check) {
				columns[zone].moveBackToFront();
			}
			if (columns[zone].tryMoveAll(cards, undo)) {
				touched.addAll(cards);
			} else {
				columns[fromSlot].tryMoveAll(cards, undo);
			}
		}
	}

	
	private void columnToWaste(int fromSlot, int zone) {
		Card card = (Card)columns[fromSlot].popCards(1).get(0);
		waste.addCard(card);
		touched.add(card);
	}
	
	
	private void dealToColumns(Move move) {
		Card card = null;
		// Deals one card to each of the last amount columns. Amount 7 starts at column 0, while
		// amount 1 deals only to column 6. Across startGame's passes 7 down to 1, column k gets k
		// + 1 cards, and its final card goes through tryMove while the earlier ones go through
		// addFront.
		int start = columns.length - move.amount;
		for (int i = start; i < columns.length; i++) {
			card = stock.drawCard(true);
			if (i == start) {
				columns[i].tryMove(card, true);
			} else {
				columns[i].addFront(card);
			}
		}
	}
	
	
	public void recycleWaste() {
		// Runs only when the stock is empty. touched copies the waste cards before the waste is
		// cleared, so the recycled cards are still recorded.
		if (stock.isEmpty() && waste.size() > 0) {
			stock.pushAll(waste);
			touched.addAll(waste);
			waste.clear();
		}
	}
	
	public List peekStock(int amount) {
		return stock.peekTop(amount);
	}
	
	public Card peekTopStock() {
		return stock.peek();
	}
	
	
	public void recycleStock() {
		// Runs only with an empty waste. The stock's pile is added to the waste with zones
		// restamped, and then takeAll is called on the stock.
		if (waste.size() == 0) {
			waste.addAllCards(stock.pile);
			stock.takeAll();
			touched.addAll(waste);
		}
	}
	
	public void setForcedMove(Move forcedMove) { 
		this.forcedMove = forcedMove;
	}
	
	
	public List startGame(GameState state, boolean apply) {
		this.state = state;//set the base state, then reload the stock pile
		this.state.setAction(1);
		stock.load(state.getText());
		notifyGameUpdated(state, 1);
		
		// The list is a start marker (type 1) followed by seven deal moves with amounts 7 down to
		// 1. With apply false, the caller receives the list to apply itself.
		List list = new ArrayList();
		list.add(new Move(1, -23, -23, 0, -1, false));//start marker
		for (int i = 7; i > 0; i--) {
			list.add(new Move(2, -23, 0, i, -1, false));
		}
		// Type 1 matches no case in applyMove, so the marker touches nothing and is not stacked,
		// but the scorer and the listeners still receive it.
		if (apply) {//force the moves locally
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				applyMove((Move)iter.next());
			}
		}

		return list;
	}
	
	public void notifyGameWon() {
		notifyGameUpdated(state, 6);
	}
	
	public void endGame() {
		// Marks the game surrendered only outside the tableau phase. Listeners get the end notice
		// and are then dropped, so later moves notify no one.
		if (state != null && !state.isTableauPhase())
			surrendered = true;
		
		notifyEnded();
		listeners.clear();
	}
	
	
	public boolean isWon() {
		// A win needs every column front empty, at least one back card over all columns, and the
		// phase check. A complete state always passes. The stock phase passes for a single deck
		// and otherwise needs an empty stock and waste, as the tableau phase does, and any other
		// phase fails.
		int cardsInColumns = 0;
		int foundCount = 0;
		for (Iterator iter = Arrays.asList(columns).iterator(); iter.hasNext();) {
			Column column = (Column)iter.next();
			cardsInColumns += column.getFrontCount();
			foundCount += column.getBackCount();
		}
		
		boolean check = false;
		
		if (state.complete.booleanValue()) {
			check = true;
		} else if (state.isStockPhase()) {
			if (state.isSingleDeck() && state.isStockPhase()) {
				check = true;
			} else if (!state.isSingleDeck()) {
				check = (stock.size() == 0 && waste.size() == 0);
			}
		} else if (state.isTableauPhase()) {
			check = (stock.size() == 0 && waste.size() == 0);
		}
		
		return (cardsInColumns == 0 && foundCount > 0 && check);
	}
	
	public boolean isIdle() { 
		return (pauseCount == 0); 
	}
	
	
	public boolean matchesForced(Move move) {
		// With no forced move, everything matches, null included. With one set, only an equal
		// non-null move matches.
		return (forcedMove == null) ? true : (move != null && move.equals(forcedMove));
	}
	
	
	public boolean isStockEmpty() {
		return stock.isEmpty() && waste.size() == 0;
	}
	
	
	public boolean getAutoCollecting() { return autoCollecting; }
	
	public boolean canGoToFoundation(Card card) {
		return foundations.canPush(card);
	}
	
	public boolean hasMovableCell() {
			//determine number of empty columns
			int emptyColumns = 0;
			for (Column column : columns) {
				if (column.size() == 0) {
					emptyColumns++;
				}
			}

			cell0 = stock.cardAt(11,0);
			cell1 = stock.cardAt(11,1);
			cell2 = stock.cardAt(11, 2);
			cell3 = stock.cardAt(11,3);

			//count the cell cards that are in the stock, in the waste or face down in a column
			int openCells = 0;
			if (cell0 != null) {
				openCells += (cell0.zone == -23) ? 1 : (cell0.zone == -21) ? 1 :  (cell0.zone >= 0 && cell0.faceDown) ? 1 : 0;
			}
			if (cell1 != null) {
				openCells += (cell1.zone == -23) ? 1 : (cell1.zone == -21) ? 1 :  (cell1.zone >= 0  && cell1.faceDown) ? 1 : 0;
			}
			if (cell2 != null) {
				openCells += (cell2.zone == -23) ? 1 : (cell2.zone == -21) ? 1 :  (cell2.zone >= 0 && cell2.faceDown) ? 1 : 0;
			}
			if (cell3 != null) {
				openCells += (cell3.zone == -23) ? 1 : (cell3.zone == -21) ? 1 :  (cell3.zone >= 0 && cell3.faceDown) ? 1 : 0;
			}
			
			// For example, two of the four cards in the stock or waste and one empty column give 2
			// > 1, which is true. A null lookup counts as not open.
			return openCells > emptyColumns;
	}
	
	public List findTargets(Card card, int zone, boolean isTest) {
		List list = new ArrayList();
		// The loop breaks after the first hit, so the list holds at most one column: the
		// lowest-indexed legal one other than zone.
		for (int i = 0; i < columns.length; i++) {
			if (i != zone && columns[i].isLegalPlacement(card, isTest)) {
				list.add(columns[i]);
				break;
			}
		}
		return list;
	}
	
	
	@Override
	public String toString() {
		return String.format(statusFormat, 
				foundations.sizeOf(0), foundations.sizeOf(1), foundations.sizeOf(2), foundations.sizeOf(3), waste.size(), stock.size(),
				columns[0].getFrontCount(), columns[0].getBackCount(), 
				columns[1].getFrontCount(), columns[1].getBackCount(), 
				columns[2].getFrontCount(), columns[2].getBackCount(), 
				columns[3].getFrontCount(), columns[3].getBackCount(), 
				columns[4].getFrontCount(), columns[4].getBackCount(), 
				columns[5].getFrontCount(), columns[5].getBackCount(), 
				columns[6].getFrontCount(), columns[6].getBackCount()
		 );
	}
	
	/**
	 * onMove follows every applyMove, and onUpdate carries the action codes listed at
	 * notifyGameUpdated.
	 */
	public interface GameListener {
		public void onMove(GameState state, Move move);
		public void onUpdate(GameState state, int action);
	}
	
	private static final String TAG = "SolitaireGame";
	
}

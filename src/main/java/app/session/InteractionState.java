/*
 * Holds UI interaction state: a screen name, a status, and a 17-slot int array of flags addressed
 * through index fields, with slot 16 holding a bitmask of unlocked zones. Setters write a slot and
 * set dirty, getEntries saves the flags and two counters and clears dirty, and setEntries restores
 * them. Registered listeners are told of changes through notifyListeners.
 */
package app.session;

import app.storage.PreferenceGroup;
import app.storage.PreferencesStorage;
import pairs.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * UI interaction flags, stored as preference entries.
 */
public class InteractionState implements PreferenceGroup 
{
	private List listeners;

	private String screen = "LAUNCH";
	
	private String status = "G";

	private MainSession context;

	private ItemRotator hintSource;

	private int refusalCount = 0;

	private int spare = 0;

	private int maxLevel = 0;
	
	/**
	 * These are slot indexes into flags, not flag values; each setFlagX writes 1 at its slot.
	 */
	private int flagFirst = 1;
	private int flagSecond = 2;
	private int flagThird = 3;
	private int flagFourth = 4;
	private int flagFifth = 5;
	private int flagSixth = 6;
	private int flagSeventh = 7;
	private int flagEighth = 8;
	private int flagNinth = 9;
	private int flagTenth = 10;
	private int flagEleventh = 11;
	private int flagTwelfth = 12;
	private int shopNewItems = 13;
	private int flagFourteenth = 14;
	private int flagFifteenth = 15;


	/**
	 * Slot 16 holds a bitmask in which zone n is the bit 2^n.
	 */
	private int unlockBits = 16;
	/**
	 * Seventeen slots, so indexes 0 to 16 are valid; getFlag and setFlag ignore any other index.
	 */
	private int[] flags;

	/**
	 * @return the flagThird
	 */
	public boolean isFlagThird() {
		return getFlag(flagThird, 0) > 0;
	}

	/**
	 * @return the flagFourth
	 */
	public boolean isFlagFourth() {
		return getFlag(flagFourth, 0) > 0;
	}

	/**
	 * @return whether the bit for the zone is set
	 */
	public boolean isUnlockBitSet(int zone) {
		int unlockBitsValue = getFlag(unlockBits, 0);
		// Zone 3 tests bit 8; a stored value of 12 has zones 2 and 3 set and zone 4 clear.
		return ((int)Math.pow(2, zone) & unlockBitsValue) > 0;
	}

	/**
	 * @return the flagEleventh
	 */
	public boolean isFlagEleventh() {
		return getFlag(flagEleventh, 0) > 0;
	}
	
	public String getScreen() {
		return this.screen;
	}
	

	public Integer[] getOpenSlots() {
		List list = new ArrayList();
		// Zones 2 to 7 map to slots 0 to 5, and only slots whose zone is locked are returned, in
		// ascending order: with zones 2 and 4 unlocked the result is [1, 3, 4, 5].
		if (!isUnlockBitSet(2)) list.add(new Integer(0));
        if (!isUnlockBitSet(3)) list.add(new Integer(1));
        if (!isUnlockBitSet(4)) list.add(new Integer(2));
        if (!isUnlockBitSet(5)) list.add(new Integer(3));
        if (!isUnlockBitSet(6)) list.add(new Integer(4));
        if (!isUnlockBitSet(7)) list.add(new Integer(5));
        
        Integer[] array = new Integer[list.size()];
        
        for (int i=0; i<list.size(); i++) {
        	array[i] = (Integer)list.get(i);
        }

		return array;
	}

	/**
	 * @return the flagSecond
	 */
	public boolean isFlagSecond() {
		return getFlag(flagSecond, 0) > 0;
	}
	
	private int getFlag(int flag, int defVal) {
		// An out-of-range index returns defVal instead of throwing.
		if (flag < flags.length) {
			return flags[flag];
		}
		else {
			return defVal;
		}
	}
	
	private void setFlag(int flag, int newVal) {
		// Out-of-range writes are dropped silently.
		if (flag < flags.length) {
			flags[flag] = newVal;
		}
	}
	
	public void notifyListeners(int screenId) {
		// An exception from one listener is swallowed so the rest are still called.
		for (Object listener: listeners) {
			try {
				((Listener)listener).onChange(screenId);
			}
			catch (Exception ex) {}
		}
	}
	
	public void addListener(Listener listener) {
		// Null and duplicates by equals are rejected, so each listener is called once per
		// notification.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Set by the flag, unlock and shop setters and cleared only by getEntries.
	 */
	public boolean dirty = false;

	public InteractionState(MainSession context, ItemRotator hintSource) {
		this.context = context;
		this.hintSource = hintSource;
		this.flags = new int[] {0,0,0,0,
				0,0,0,0,
				0,0,0,0,
				0,0,0,0,
				0};
		this.listeners = new ArrayList();
	}

	public void setFlagSecond() {
		setFlag(flagSecond, 1);
		dirty = true;
	}

	public void setFlagSixth() {
		setFlag(flagSixth, 1);
		dirty = true;
	}

	public void setFlagFifteenth() {
		setFlag(flagFifteenth, 1);
		dirty = true;
	}
	
	public void setFlagFourteenth() {
		setFlag(flagFourteenth, 1);
		dirty = true;
	}

	public void setScreen(String newVal) {
		// Null is ignored and the old value stays.
		if (newVal != null) this.screen = newVal;
	}
	
	public void setStatus(String status) {
		if (status != null) this.status = status;
	}

	public void setFlagFifth() {
		setFlag(flagFifth, 1);
		dirty = true;
	}

	public void setMaxLevel(int level) {
		// Only raises maxLevel; lower values are ignored.
		if (this.maxLevel < level) this.maxLevel = level;
	}
	
	public void setFlagThird() {
		setFlag(flagThird, 1);
		dirty = true;
	}

	public void setFlagFourth() {
		setFlag(flagFourth, 1);
		dirty = true;
	}
	
	public void updateShopItems() {
		// Stores the current count of hintSource items in the shop slot.
		setFlag(shopNewItems, hintSource.getItems().size());
		dirty = true;
	}

	public void setUnlockBit(int zone) {
		int unlockBitsValue = getFlag(unlockBits, 0);
		// ORs in the zone's bit, so earlier unlocks stay set and repeating a zone changes nothing.
		unlockBitsValue |= (int)Math.pow(2, zone);
		setFlag(unlockBits, unlockBitsValue);
		dirty = true;
	}
	
	public void setFlagEleventh() {
		setFlag(flagEleventh, 1);
		dirty = true;
	}

	/**
	 * @return the flagSixth
	 */
	public boolean isFlagSixth() {
		return getFlag(flagSixth, 0) > 0;
	}
	
	/**
	 * @return the flagFifteenth
	 */
	public boolean isFlagFifteenth() {
		return getFlag(flagFifteenth, 0) > 0;
	}
	
	/**
	 * @return the flagFourteenth
	 */
	public boolean isFlagFourteenth() {
		return getFlag(flagFourteenth, 0) > 0;
	}
	/**
	 * @return the flagFifth
	 */
	public boolean isFlagFifth() {
		return getFlag(flagFifth, 0) > 0;
	}

	/**
	 * The home hints (HintAnimator) stop once the player has pressed play, changed the game
	 * option with the arrows and finished a game.
	 */
	public void onPlayRequested() {
		setFlagFourteenth();
	}

	public boolean isWasteCleared() {
		return isFlagFourteenth();
	}

	public void onOptionChanged() {
		setFlagFifteenth();
	}

	public boolean isStockCleared() {
		return isFlagFifteenth();
	}

	public boolean isFoundationDone() {
		// Derived from the progress data rather than a stored flag.
		return context.getProgress().getFinishedGames() > 0;
	}

	@Override
	public List getEntries() {
		List list = new ArrayList();
		list.add(new Pair("hint_info", PreferencesStorage.encodeInts(flags)));
		list.add(new Pair("shop_visited_new_item", new Integer(shopNewItems)));
		list.add(new Pair("refusal_count", new Integer(refusalCount)));
		
		// Saving clears dirty, so a true value later means something changed after the last save.
		this.dirty = false;
		
		return list;
	}

	@Override
	public void setEntries(List list) {
		for (Pair el: (List<Pair>)list) {
			// A bad or wrong-typed entry is skipped and its field keeps its current value.
			try {
				if (el.first.equals("hint_info")) {
					// hint_info holds the flags as "|"-separated integers, parsed into the
					// existing array.
					String[] data = ((String)el.second).split("\\|");
					PreferencesStorage.parseInts(flags, data);
				}
				else if (el.first.equals("shop_visited_new_item")) {
					shopNewItems = ((Integer)el.second).intValue();
				}
				else if (el.first.equals("refusal_count")) {
					refusalCount = ((Integer)el.second).intValue();
				}
			}
			catch (Exception ex) {}
		}
	}

	@Override
	public String getName() {
		return "usr_inter";
	}

	public interface Listener {
		public void onChange(int index);
	}

}

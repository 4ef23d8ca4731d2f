/*
 * Keeps one player's game-mode, input, sound and appearance settings in memory and converts them
 * to and from a list of key/value Pairs for the storage layer. Most setters follow one sequence:
 * store the new value, rebuild card styles through CardStyles.fromSettings(this) where the look
 * changes, persist with persistor.broadcastTo(this), then notify listeners. Loading runs the other
 * way: setEntries reads stored pairs, folds older theme and shop keys into the two UI arrays, and
 * then forces a minimum set of unlock bits. The uiOptions and uiLocks arrays are the shared state
 * that the availability checks, setters and unlock methods all read and write.
 */
package app.session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.init.RemoteConfig;

import app.storage.Broadcastable;
import app.storage.PreferenceGroup;

import app.cards.CardStyles;

import pairs.Pair;

import solitaire.StringTable;

/**
 * Holds player, game-mode and appearance settings and persists them through a Broadcastable as a
 * PreferenceGroup. uiOptions and uiLocks share one layout: 0 theme, 1 back, 2 card size, 3 table
 * style, 4 decor, 5 kings mode. In uiLocks a set bit marks an unlocked item, and the setters
 * accept an index only when its bit is set. Listener flags are distinct powers of two: 4 tap, 16
 * theme, 32 back, 64 card size, 128 table style, 256 decor, 512 kings, 1024 game type, 2048 sound.
 */
public class AppSettings implements PreferenceGroup {

	public static interface SettingsListener {

		public void onSettingChanged(AppSettings appSettings, int flag, int setting);
		public void onUnlockChanged(AppSettings appSettings, int flag, int setting);
	}

	/**
	 * Read only by symbolAt.
	 */
	private static String symbols="MFMFMF"; 

	/**
	 * The four test fields keep Java's default of 0 until setEntries reads the matching "test_"
	 * keys.
	 */
	private int testIsOn;
	private int testPlayTo;
	private int testExecHint;
	private int testDeck;
	private final int themeCount = 7;
	private final int themeLockMask = 7;
	private final int kingsCount = 3;
	private final int kingsLockMask = 3;
	private final int handModeCount = 1;
	private final int uiLockCount = 6;
	/**
	 * While true, every is...Free and is...Available check returns false, so the setters accept
	 * any index that passes their range test.
	 */
	private boolean locked = false;

	private Broadcastable persistor;
	private List listeners;

	private int dealMode;
	private int handMode;
	private int tapMode;
	private int disableAnimations;
	private int gameType;
	private int scoringMode;
	private int winningMode;

	private String prefix;
	private String playerName;
	private String playerId;
	
	/**
	 * Counts in memory only; getEntries does not write it.
	 */
	private int changeCount;
	private Boolean testScreenshotsOn;
	private Boolean gameTypeFlag;
	private int[] uiOptions;
	private int[] uiLocks;
	private int[] uiLockMasks;
	private int soundVolume;
	
	
	/**
	 * playerId stays empty unless a loaded settings_player_ID entry supplies one or arrives empty
	 * and triggers generation.
	 */
	public AppSettings(Broadcastable p, String prefix) {

		this.persistor=p;
		this.listeners=new ArrayList();
		this.prefix=prefix;

		playerName="";
		playerId="";
		winningMode=0;
		scoringMode=0;
		dealMode=0;
		tapMode=0;
		gameType=0;
		disableAnimations=0;
		handMode=0;
		changeCount=0;
		testScreenshotsOn=Boolean.FALSE;
		gameTypeFlag=Boolean.FALSE;
		uiOptions=new int[]{0,0,0,0,0,0};
		uiLocks=new int[]{0,0,0,0,0,0};
		uiLockMasks=new int[]{63,511,31,255,63,3};
		soundVolume=75;	
	}

	/**
	 * Produces 10 digits: ra and rb fall in 0..99 and rc in 0..999, so each fits its zero-padded
	 * width. For example ra=7, rb=42, rc=5 gives "0070420005".
	 */
	private String generatePlayerId()
	{
		int ra=(int)(100*Math.random());
		int rb=(int)(100*Math.random());
		int rc=(int)(1000*Math.random());

		return String.format("%03d%03d%04d",ra,rb,rc);
	}

	/**
	 * Joins with a leading comma on each value, then drops the first character. {1,2,3} becomes
	 * ",1,2,3" and then "1,2,3". A null or empty array gives "".
	 */
	public static String toCsv(int[] params)
	{
		String result="";

		if (params!=null) {

			for (int p:params) {
				result+=","+p;
			}

			if (result.length()>0) result=result.substring(1);
		}

		return result;
	}

	private void setUnlockBit(int table, int bit)
	{
		// Math.pow(2, bit) cast to int gives the bit value, so bit 5 ORs in 32.
		this.uiLocks[table]|=(int)Math.pow(2, bit);
	}

	/**
	 * Null or "" gives an empty array. String.split drops trailing empty pieces, so "1,2," gives
	 * two slots. A non-numeric piece ends the loop at that point, leaving the remaining slots 0:
	 * "1,x,3" gives {1,0,0}.
	 */
	public static int[]parseCsv(String parse)
	{
		int[] params=null;

		if (parse!=null && parse.length()>0) {

			String[] sparam=parse.split(",");
			params=new int[sparam.length];

			try {

				for (int i=0;i<sparam.length;i++){
					params[i]=Integer.parseInt(sparam[i]);
				}
			}
			catch (Exception ignored) {
			}
		}
		else {
			params=new int[]{};
		}

		return params;		
	}

	public static String symbolAt(int pos)
	{
		// A position outside 0..length-1 falls back to index 0, so symbolAt(7) returns the same as
		// symbolAt(0).
		return (pos>=0  && pos<symbols.length() ? ""+symbols.charAt(pos%symbols.length()) : ""+symbols.charAt(0));
	}

	/**
	 * Returns 0 for null or empty input as well as for a valid name, so setPlayerName will store
	 * such a value. Length outside 3..10 gives -2, and any space or listed punctuation character
	 * gives -1. For example "ab" gives -2, "Bo b" gives -1 and "Bobby" gives 0.
	 */
	public static int validateName(String name)
	{
		int result=0;

		if (name!=null && name.length()>0) {

			if (name.length()<3 || name.length()>10) {
				result=-2;
			}
			else {

				if (name.matches("(.*[ !<>|,.;:{}?\"'#$%&^*=()_\\-+\\[\\]]+.*)+")) {
					result=-1;
				}
			}
		}

		return result;
	}

	// true when the unlock bit for this position is not set
	public boolean isTableStyleFree(int pos)
	{
		// With pos 3 the mask is 8: if uiLocks[3] is 7, then 8&7 is 0 and the method returns true.
		// A negative pos makes Math.pow return a fraction that casts to 0, which also returns
		// true.
		return (!this.locked ? (((int)Math.pow(2, pos))&this.uiLocks[3])==0 : false);
	}

	public boolean isCardSizeFree(int pos)
	{
		return (!this.locked ? (((int)Math.pow(2, pos))&this.uiLocks[2])==0 : false);
	}

	public boolean isKingsModeFree(int pos)
	{
		return (!this.locked ? (((int)Math.pow(2, pos))&this.uiLocks[5])==0 : false);
	}

	public boolean isDecorSet(int pos)
	{
		// Compares against the selected decor, not against any lock bit.
		return this.uiOptions[4]==pos;
	}

	public boolean isDecorAvailable(int pos)
	{
		// Returns true when the decor's bit is clear, which makes setDecorSet reject that index.
		return (!this.locked ? (((int)Math.pow(2, pos))&this.uiLocks[4])==0 : false);
	}

	public boolean isThemeAvailable(int pos)
	{
		return (!this.locked ? (((int)Math.pow(2, pos))&this.uiLocks[0])==0 : false);
	}

	public boolean isLeftHand()
	{
		return handMode==1;
	}

	public boolean isKingsMode()
	{
		return this.uiOptions[5]==1;
	}

	public boolean isRightHand()
	{
		return handMode==0;
	}

	public boolean isTapOff()
	{
		return tapMode==0;
	}

	public boolean isBackAvailable(int pos)
	{
		return (!this.locked ? (((int)Math.pow(2, pos))&this.uiLocks[1])==0 : false);
	}

	/**
	 * Each listener runs inside its own try, so one that throws is logged and the remaining
	 * listeners are still called.
	 */
	public void notifyUnlockListeners(int type, int val)
	{
		for (Iterator i=this.listeners.iterator();i.hasNext();) {

			try {
				((AppSettings.SettingsListener)i.next()).onUnlockChanged(this, type, val);
			}
			catch (Exception e) {
				System.out.println("Exception during settings - unlock notify:"+e.getMessage());
			}
		}
	}

	public void notifySettingListeners(int type, int val)
	{
		for (Iterator i=this.listeners.iterator();i.hasNext();) {

			try {
				((AppSettings.SettingsListener)i.next()).onSettingChanged(this, type, val);
			}
			catch (Exception e) {
				System.out.println("Exception during settings notify:"+e.getMessage());
			}
		}
	}

	public void addListener(AppSettings.SettingsListener l)
	{
		if (l!=null) listeners.add(l);
	}

	/**
	 * Returns the index on success or -1 on rejection. An index is accepted only when it is below
	 * the style count and its unlock bit is set (or locked is true). A negative index is rejected
	 * while unlocked because its mask casts to 0. The value is stored before fromSettings runs, so
	 * the rebuild sees the new index.
	 */
	public int setTableStyle(int index)
	{
		int result=-1;

		if (index<CardStyles.getTableStyleCount() && !this.isTableStyleFree(index)) {

			result=0;
			this.uiOptions[3]=result=index;
			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifySettingListeners(128, index);
		}

		return result;
	}

	public int setCardSize(int index)
	{
		int result=-1;

		if (index<CardStyles.getCardSizeCount() && !this.isCardSizeFree(index)) {

			result=0;
			this.uiOptions[2]=result=index;
			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifySettingListeners(64, index);
		}

		return result;
	}

	/**
	 * Only 0 or 1 can pass the range test. Unlike the other style setters, this one does not
	 * rebuild CardStyles.
	 */
	public int setKingsMode(int index)
	{
		int result=-1;

		if (index<=1 && !this.isKingsModeFree(index)) {

			result=0;
			this.uiOptions[5]=result=index;
			this.persistor.broadcastTo(this);
			this.notifySettingListeners(512, this.uiOptions[5]);
		}

		return result;
	}

	/**
	 * Accepts indexes up to 6 whose decor bit is set. The notification sends the stored value,
	 * which equals index here.
	 */
	public int setDecorSet(int index)
	{
		int result=-1;

		if (index<=6 && !this.isDecorAvailable(index)) {

			result=0;
			this.uiOptions[4]=result=index;
			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifySettingListeners(256, this.uiOptions[4]);
		}

		return result;
	}

	/**
	 * Returns the rebuilt CardStyles on success or null on rejection, instead of an int code.
	 */
	public CardStyles setThemeIndex(int index)
	{
		CardStyles result=null;

		if (index<CardStyles.getThemeCount() && !this.isThemeAvailable(index)) {

			this.uiOptions[0]=index;
			result=CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifySettingListeners(16, this.uiOptions[0]);
		}

		return result;
	}
	
	public int setBackIndex(int index)
	{
		int result=-1;

		if (index<CardStyles.getBackCount() && !this.isBackAvailable(index)) {

			result=0;
			this.uiOptions[1]=result=index;
			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifySettingListeners(32, index);
		}

		return result;
	}

	/**
	 * No range check and no change test: every call persists and notifies, even when val is
	 * unchanged.
	 */
	public void setTap(int val)
	{
		this.tapMode=val;
		this.persistor.broadcastTo(this);
		this.notifySettingListeners(4, val);
	}

	/**
	 * Derives winning, deal and scoring modes from the type. Types 0 and 3 yield identical modes,
	 * only type 5 sets gameTypeFlag, and an unlisted value stores gameType but leaves the earlier
	 * modes in place. With persist false, as setEntries uses it, nothing is broadcast or
	 * announced.
	 */
	public void setGameType(int val, boolean persist)
	{
		this.gameType=val;
		
		switch (this.gameType)
		{	
			case 0:
				this.winningMode=0;
				this.dealMode=0;
				this.scoringMode=0;
				this.gameTypeFlag=Boolean.FALSE;
				break;

			case 1: 
				this.winningMode=0;
				this.dealMode=1;
				this.scoringMode=0;
				this.gameTypeFlag=Boolean.FALSE;
				break;

			case 2:
				this.winningMode=1;
				this.dealMode=0;
				this.scoringMode=0;
				this.gameTypeFlag=Boolean.FALSE;
				break;

			case 3: 
				this.winningMode=0;
				this.dealMode=0;
				this.scoringMode=0;
				this.gameTypeFlag=Boolean.FALSE;
				break;

			case 4:
				this.winningMode=1;
				this.dealMode=0;
				this.scoringMode=1;
				this.gameTypeFlag=Boolean.FALSE;
				break;

			case 5:
				this.winningMode=0;
				this.dealMode=0;
				this.scoringMode=0;
				this.gameTypeFlag=Boolean.TRUE;
				break;
		}
		
		if (persist){
			this.persistor.broadcastTo(this);
			this.notifySettingListeners(1024, val);
		}
	}

	public void setLocked(boolean val)
	{
		this.locked=val;
	}

	public void incrementChangeCount()
	{
		this.changeCount++;
	}

	public int countUnlockedThemes()
	{
		// Counts bits 0 to 5 of uiLocks[0] only. For example 0b1011 counts 3, and any bit from 6
		// up is ignored.
		return ((this.uiLocks[0]&1)>0?1:0)+((this.uiLocks[0]&(1<<1))>0?1:0)+((this.uiLocks[0]&(1<<2))>0?1:0)+((this.uiLocks[0]&(1<<3))>0?1:0)+((this.uiLocks[0]&(1<<4))>0?1:0)+((this.uiLocks[0]&(1<<5))>0?1:0);
	}

	public void setSoundVolume(int val)
	{
		// Skips persisting and notifying when the volume is unchanged.
		if (val!=this.soundVolume) {
			this.soundVolume = val;
			this.persistor.broadcastTo(this);
			this.notifySettingListeners(2048, val);
		}
	}

	public int getTableStyle()
	{
		return this.uiOptions[3];
	}

	/**
	 * The bounds test makes the modulo a no-op here. Listeners receive the unlock notification
	 * first and then, only when select is true, the selection notification.
	 */
	public void unlockTableStyle(Integer style, boolean select)
	{
		if (style>=0 && style<CardStyles.getTableStyleCount()){

			this.uiLocks[3]|=(int)Math.pow(2, ((int)style));

			if (select) {
				this.uiOptions[3]=((int)style)%CardStyles.getTableStyleCount();
			}

			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifyUnlockListeners(128, style);

			if (select) {
				this.notifySettingListeners(128, style);
			}
		}
	}

	public int getCardSize()
	{
		return this.uiOptions[2];
	}

	public void unlockCardSize(Integer size, boolean select)
	{
		if (size>=0 && size<CardStyles.getCardSizeCount()){

			this.uiLocks[2]|=(int)Math.pow(2, ((int)size));

			if (select) {
				this.uiOptions[2]= ((int)size)%CardStyles.getCardSizeCount();
			}

			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifyUnlockListeners(64, size);

			if (select) {
				this.notifySettingListeners(64, size);
			}
		}
	}

	public String getCardSizeName()
	{
		String result;

		// Maps 0 to "large", 1 to "slim" and 2 to "artsy"; any other value yields "unset".
		switch (this.uiOptions[2])
		{
			case 0: result = "large"; break;
			case 1: result = "slim"; break;
			case 2: result = "artsy"; break;
			default: result = "unset"; break;
		}

		return result;
	}

	/**
	 * Only the lower bound is checked, so any non-negative value sets its bit and, with select,
	 * becomes the kings option as given.
	 */
	public void unlockKingsMode(Integer val, boolean select)
	{
		if (val>=0){

			this.uiLocks[5]|=(int)Math.pow(2, ((int)val));

			if (select) {
				this.uiOptions[5]= ((int)val);
			}

			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifyUnlockListeners(512, val);

			if (select) {
				this.notifySettingListeners(512, val);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// PREFERENCE INTERFACE
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public List getEntries()
	{
		// Writes deal, scoring and winning before game_type. When setEntries reads the entries
		// back in this order, setGameType then overwrites those three modes with the values
		// derived from the type.
		List result=new ArrayList();

		result.add(new Pair("settings_deal", new Integer(this.dealMode)));
		result.add(new Pair("settings_scoring", new Integer(this.scoringMode)));
		result.add(new Pair("settings_winning", new Integer(this.winningMode)));
		result.add(new Pair("game_type", new Integer(this.gameType)));
		result.add(new Pair("settings_tap", new Integer(this.tapMode)));
		result.add(new Pair("settings_player_name", this.playerName));
		result.add(new Pair("settings_player_ID", this.playerId));
		result.add(new Pair("hand_mode", new Integer(this.handMode)));
		result.add(new Pair("disable_animations", new Integer(this.disableAnimations)));
		result.add(new Pair("settings_sound_volume", new Integer(this.soundVolume)));
		result.add(new Pair("settings_ui_options", toCsv(this.uiOptions)));
		result.add(new Pair("settings_ui_locks", toCsv(this.uiLocks)));
		
		result.add(new Pair("test_is_on", new Integer(this.testIsOn)));
		result.add(new Pair("test_play_to", new Integer(this.testPlayTo)));
		result.add(new Pair("test_deck", new Integer(this.testDeck)));
		result.add(new Pair("test_exec_hint", new Integer(this.testExecHint)));
		// booleanValue() needs testScreenshotsOn to be non-null; the constructor sets FALSE, and
		// setEntries replaces it only from a stored test_screenshots_on value.
		result.add(new Pair("test_screenshots_on", new Boolean(this.testScreenshotsOn.booleanValue())));

		return result;
	}

	public void unlockDecorSet(Integer val, boolean select)
	{
		if (val>=0){

			this.uiLocks[4]|=(int)Math.pow(2, ((int)val));

			if (select) {
				this.uiOptions[4]= ((int)val);
			}

			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifyUnlockListeners(256, val);

			if (select) {
				this.notifySettingListeners(256, val);
			}
		}
	}

	@Override
	public void setEntries(List entries)
	{
		// Set by either CSV key; when neither is present, the older app_theme entries fill the
		// arrays instead.
		boolean hasUiOptions=false;

		int themeIndex=0;
		int themeLocks=7;
		int kingsModeLock=3;

		int bgIndex=0;
		int backIndex=0;

		int cardType=0;

		// Order matters: a later settings_ui_locks entry replaces the whole uiLocks array,
		// dropping bits that earlier shop entries set. A settings_deal entry that comes after
		// game_type overrides the derived deal mode.
		for (Iterator i=entries.iterator();i.hasNext();) {

			Pair p=(Pair)i.next();

			// Only the five listed test keys are read; other keys starting with "test" are
			// ignored.
			if (((String)p.first).indexOf("test")==0) {

				if (((String)p.first).equals("test_is_on")){
					this.testIsOn=(Integer)p.second;	
				}
				else if (((String)p.first).equals("test_play_to")){
					this.testPlayTo=(Integer)p.second;	
				}
				else if (((String)p.first).equals("test_deck")){
					this.testDeck=(Integer)p.second;	
				}
				else if (((String)p.first).equals("test_exec_hint")){
					this.testExecHint=(Integer)p.second;	
				}
				else if (((String)p.first).equals("test_screenshots_on")){
					this.testScreenshotsOn=(Boolean)p.second;	
				}
			}
			else if (((String)p.first).indexOf("shop")==0) {

				if (((String)p.first).equals("shop_item_17_halloween_decor")) {

					// A stored value of 0 sets that item's decor unlock bit; any other value
					// leaves the bit unchanged.
					if (((Integer)p.second).intValue()==0) {

						this.setUnlockBit(4, 5);
					}
				}
				else if (((String)p.first).equals("shop_item_8_christmas_red_decor")) {

					if (((Integer)p.second).intValue()==0) {

						this.setUnlockBit(4, 1);
					}
				}
				else if (((String)p.first).equals("shop_item_4_christmas_decor")) {

					if (((Integer)p.second).intValue()==0) {

						this.setUnlockBit(4, 2);
					}
				}
				else if (((String)p.first).equals("shop_item_5_spring_decor")) {

					if (((Integer)p.second).intValue()==0) {

						this.setUnlockBit(4, 3);
					}
				}
				else if (((String)p.first).equals("shop_item_9_sunflower_decor")) {

					if (((Integer)p.second).intValue()==0) {

						this.setUnlockBit(4, 4);
					}
				}
			}
			else if (((String)p.first).equals("app_theme_index")) {

				// One stored index is split into back, theme and table style through CardStyles;
				// it is used only when no CSV arrays were found.
				int tindex=((Integer)p.second).intValue();

				bgIndex=CardStyles.backIndexFor(tindex);
				themeIndex=CardStyles.themeIndexFor(tindex);
				cardType=CardStyles.tableStyleFor(tindex);
			}
			else if (((String)p.first).equals("app_theme_lock_state")) {

				// ORing with 7 keeps bits 0 to 2 set whatever was stored, and the kings lock below
				// keeps bits 0 and 1.
				themeLocks=7|((Integer)p.second).intValue();
			}
			else if (((String)p.first).equals("app_kings_lock_state")) {

				kingsModeLock=3|((Integer)p.second).intValue();
			}
			else if (((String)p.first).equals("settings_deal")) {
				this.dealMode=(Integer)p.second;
			}
			else if (((String)p.first).equals("settings_scoring")) {
				this.scoringMode=(Integer)p.second;
			}
			else if (((String)p.first).equals("settings_winning")) {
				this.winningMode=(Integer)p.second;
			}
			else if (((String)p.first).equals("game_type")) {
				this.setGameType((Integer)p.second, false);
			}
			else if (((String)p.first).equals("settings_tap")) {
				this.tapMode=(Integer)p.second;
			}
			else if (((String)p.first).equals("settings_player_name")) {

				// A null, empty or "anonymous" value keeps the current name.
				if (p.second!=null && p.second.toString().length()>0 && !p.second.equals("anonymous")) {

					this.playerName=(String)p.second;
				}
			}
			else if (((String)p.first).equals("settings_player_ID")) {

				// A null or empty stored ID is replaced by a freshly generated one, which is
				// broadcast the next time any setter persists.
				if (p.second!=null && !((String)p.second).isEmpty()) {

					this.playerId=(String)p.second;
				}
				else {
					this.playerId=generatePlayerId();
				}
			}
			else if (((String)p.first).equals("hand_mode")) {
				this.handMode=(Integer)p.second;
			}
			else if (((String)p.first).equals("disable_animations")) {
				this.disableAnimations=(Integer)p.second;
			}
			else if (((String)p.first).equals("settings_sound_volume")) {
				this.soundVolume=(Integer)p.second;
			}
			else if (((String)p.first).equals("settings_ui_options") || ((String)p.first).equals("settings_ui_locks")) {

				if (((String)p.first).equals("settings_ui_options")){
					this.uiOptions=AppSettings.parseCsv((String)p.second);
				}
				else {
					this.uiLocks=AppSettings.parseCsv((String)p.second);
				}

				hasUiOptions=true;
			}

		}
		
		if (!hasUiOptions) {
			
			// No stored UI options: use the values read from the app theme entries
			
			this.uiOptions[0]=themeIndex;
			this.uiOptions[1]=bgIndex;
			this.uiOptions[2]=0;
			this.uiOptions[3]=cardType;
			
			this.uiLocks[0]|=themeLocks;
			this.uiLocks[1]|=kingsModeLock;
		}

		// These run after every load, whether the arrays came from CSV entries, the older keys or
		// the constructor defaults.
		this.uiLocks[0]|=3;	// make the first two free
		this.uiLocks[1]|=7;	// make the first three free
		this.uiLocks[2]|=7;	// make the first three free
		this.uiLocks[3]|=7;	// make the first three free
		this.uiLocks[4]|=7;	// make the first three free
		this.uiLocks[5]|=3;	// make the first two free

		this.uiOptions[2]=this.isCardSizeFree(this.uiOptions[2]) ? 0 : this.uiOptions[2]; // fall back to the first card size if the current one is not unlocked
		this.uiOptions[3]=this.isTableStyleFree(this.uiOptions[3]) ? 0 : this.uiOptions[3]; // fall back to the first table style if the current one is not unlocked
	}

	/**
	 * Only the lower bound is checked; the modulo wraps the selection. With a theme count of 7,
	 * theme 9 sets bit 9 but selects 2.
	 */
	public void unlockTheme(Integer theme, boolean select)
	{
		if (theme>=0){

			this.uiLocks[0]|=(int)Math.pow(2, ((int)theme));

			if (select) {
				this.uiOptions[0]=((int)theme)%CardStyles.getThemeCount();
			}

			CardStyles.fromSettings(this);
			this.persistor.broadcastTo(this);
			this.notifyUnlockListeners(16, theme);

			if (select) { 
				this.notifySettingListeners(16, theme);
			}
		}
	}

	public int getDecorSet()
	{
		return this.uiOptions[4];
	}

	@Override
	public String getName()
	{
		return "app_sett";
	}

	/**
	 * Maps 0 to 5 to the decor names used here; any other value yields "unset".
	 */
	public String getDecorSetName()
	{
		String result;

		switch (this.uiOptions[4])
		{
			case 0: result = "none"; break;
			case 1: result = "christmas-r"; break;
			case 2: result = "christmas-b"; break;
			case 3: result = "spring"; break;
			case 4: result = "sunflowers"; break;
			case 5: result = "halloween"; break;

			default: result = "unset"; break;
		}

		return result;
	}

	/**
	 * Like unlockTheme, sets the bit for the raw value but selects it modulo the back count.
	 */
	public void unlockBack(Integer back, boolean select)
	{
		if (back>=0){

			this.uiLocks[1]|=(int)Math.pow(2, ((int)back));

			if (select) {
				this.uiOptions[1]=((int)back)%CardStyles.getBackCount();
			}

			CardStyles.fromSettings(this);

			this.persistor.broadcastTo(this);
			this.notifyUnlockListeners(32, back);

			if (select) {
				this.notifySettingListeners(32, back);
			}
		}
	}

	public String getShortKey()
	{
		// With prefix "sol" and ID "0070420005" this gives "sol_0070420005".
		return this.prefix+"_"+this.playerId;
	}

	public String getFullKey()
	{
		// With the example key above and name "Bobby" this gives "sol_Bobby_0070420005"; an empty
		// name leaves a double underscore.
		return this.prefix+"_"+this.playerName+"_"+this.playerId;
	}

	public int setPlayerName(String name, int[] gameStatus)
	{
		// Returns validateName's code unchanged. The name is stored only when that code is 0.
		int result=AppSettings.validateName(name);

		if (result==0) {

			this.playerName=name;
		}

		return result;
	}

	public int getThemeIndex()
	{
		return this.uiOptions[0];
	}
	
	/**
	 * Copies as many slots as both arrays share; extra config values are ignored. Nothing is
	 * persisted or announced.
	 */
	public void loadUiOptions(RemoteConfig config)
	{
		int[]  indexes=config.getFirstIndexes();
		
		for (int i=0;i<this.uiOptions.length && i<indexes.length;i++){
			
			this.uiOptions[i]=indexes[i];
		}
	}

	public int getDealMode()
	{
		return this.dealMode;
	}

	public int getScoringMode()
	{
		return this.scoringMode;
	}

	public int getTap()
	{
		return this.tapMode;
	}

	public boolean isExecHintOn()
	{
		return this.testExecHint==1;
	}

	public boolean isTestOn()
	{
		return this.testIsOn==1;
	}
	
	public int getTestPlayTo()
	{
		return this.testPlayTo;
	}

	public int getWinningMode()
	{
		return this.winningMode;
	}

	public int getGameType()
	{
		return gameType;
	}

	public String getPlayerName()
	{
		return playerName;
	}

	public int getChangeCount()
	{
		return changeCount;
	}

	public boolean isOnline() 
	{
		return false;
	}

	// No connection state is kept, so ads are never held back for one.
	public boolean isNoInternet()
	{
		return false;
	}

	public int getSoundVolume()
	{
		return this.soundVolume;
	}

	public String getDeckName()
	{
		// Indexes the table by the stored test_deck value, which is 0 unless loaded.
		return StringTable.encodedTable[this.testDeck];
	}
	
	/**
	 * Answers to bubbles 47 to 4879681 (BubbleController); nothing requests those bubbles or sets
	 * a pending action, so there is nothing to apply.
	 */
	public void applyStart(int action) {}

	/**
	 * Empty body, like applyStart.
	 */
	public void applyEnd(int action) {}

	public void applyBoth(int action) {}

	/**
	 * Slot 1 of uiOptions holds the back.
	 */
	public int getBackIndex()
	{
		return this.uiOptions[1];
	}
}

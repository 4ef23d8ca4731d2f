/*
 * Binds a six-tab options screen to the app settings. The constructor looks up every view once.
 * The six option groups and their tab icons sit in parallel arrays, so a section index from 0 to 5
 * picks both. bindSection refreshes one group from an AppSettings. animateRowSwitch calls it
 * before fading the panes, so a pane shows current values as it appears. Each picker row draws its
 * tiles through setLayeredBackground, which stacks a selected or unselected frame, the option's
 * icon and, when the model reports it, a badge overlay.
 */
package app.board;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galrorix.cards.solitaire.ui.views.OptionScaledTextView;
import com.galrorix.cards.solitaire.ui.views.ScaledEditView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.adapters.SpinnerTextAdapter;
import app.animation.AnimatorChain;
import app.animation.ViewAnimations;
import app.init.ColorIds;
import app.init.DrawableIds2;
import app.init.ResourceIdsBlockTwo;
import app.init.ViewIds;
import app.navigation.Navigator;
import app.session.AppSettings;
import app.session.InteractionState;
import app.session.MainSession;

/**
 * Registered as a settings listener, it reacts only to the mode flag. The getters let callers read
 * the typed name, count and chosen option values back out of the views.
 */
public class GameOptionsPanel implements AppSettings.SettingsListener {

	private ScaledEditView nameEdit;
    private OptionScaledTextView modeText;

    private ScaledEditView countEdit;
    private OptionScaledTextView difficultyText;
    private OptionScaledTextView levelText;    
    private OptionScaledTextView speedText;

    private ViewGroup extraRow;
    private AtomicBoolean busy;
    
    /**
     * Holds one tab icon per option group, in the same order as groupViews. resetIcons and
     * animateRowSwitch use one index for both arrays, so the two must keep the same length and
     * order.
     */
    private ImageView[] groupIcons;
    private ViewGroup[] groupViews;
    private int lastIndex = 0;
    private ViewGroup contentRoot;

    private Navigator navigator;
    
    /**
     * Six decor icons, one for each of children 0 to 5 of groupViews[5], drawn by applyRowFive.
     */
    public static int[] rowFiveIconIds = {DrawableIds2.decorIcon0, DrawableIds2.decorIcon1, DrawableIds2.decorIcon2,
    		DrawableIds2.decorIcon3, DrawableIds2.decorIcon4, DrawableIds2.decorIcon5};
	/**
	 * Nine card-back icons, one for each of children 0 to 8 of groupViews[4], drawn by
	 * applyRowFour.
	 */
	public static int[] rowFourIconIds = {DrawableIds2.backIcon0, DrawableIds2.backIcon1, DrawableIds2.backIcon2,
			DrawableIds2.backIcon3, DrawableIds2.backIcon4, DrawableIds2.backIcon5, DrawableIds2.backIcon6,
			DrawableIds2.backIcon7, DrawableIds2.backIcon8};
    
    /**
     * Six theme icons, drawn by applyHostRow on children hostChildOffset to hostChildOffset + 5 of
     * groupViews[0], so children 2 to 7 with the offset of 2.
     */
    private int[] hostIconIds = {DrawableIds2.themeIcon0, DrawableIds2.themeIcon1, DrawableIds2.themeIcon2,
    		DrawableIds2.themeIcon3, DrawableIds2.themeIcon4, DrawableIds2.themeIcon5};
    /**
     * Five card-size icons for children 0 to 4 of groupViews[2].
     */
    private int[] rowTwoIconIds = {DrawableIds2.cardSizeIcon0, DrawableIds2.cardSizeIcon1, DrawableIds2.cardSizeIcon2,
    		DrawableIds2.cardSizeIcon3, DrawableIds2.cardSizeIcon4};
    /**
     * Eight table-style icons for children 0 to 7 of groupViews[3].
     */
    private int[] rowThreeIconIds = {DrawableIds2.tableIcon0, DrawableIds2.tableIcon1, DrawableIds2.tableIcon2,
    		DrawableIds2.tableIcon3, DrawableIds2.tableIcon4, DrawableIds2.tableIcon5, DrawableIds2.tableIcon6,
    		DrawableIds2.tableIcon7};
    
    private int lastMode = 0;	
    // index of the first theme tile inside the first group
    private int hostChildOffset = 2;
  
	/**
	 * Every view is looked up from root here, once. The row methods later reach their tiles by
	 * child position inside these groups, so the layout must keep those positions.
	 */
	public GameOptionsPanel(MainSession model ,ViewGroup root, Navigator navigator) {
		
		this.navigator = navigator;
		
		contentRoot = (ViewGroup) root.findViewById(ViewIds.optionsContent);
		nameEdit = (ScaledEditView) root.findViewById(ViewIds.nameEdit);
		
		modeText = (OptionScaledTextView) root.findViewById(ViewIds.modeOption);
		// The mode option list is picked only at construction. A later change to isEnabled does
		// not swap the list until a new panel is built.
		if (model.isEnabled()) {
			modeText.setOptionValues(modeText.getResources().getString(ResourceIdsBlockTwo.modeOptionsEnabled));
		} else {
			modeText.setOptionValues(modeText.getResources().getString(ResourceIdsBlockTwo.modeOptionsDisabled));			
		}

		speedText = (OptionScaledTextView) root.findViewById(ViewIds.speedOption);
		countEdit = (ScaledEditView) root.findViewById(ViewIds.countEdit);
		
		difficultyText = (OptionScaledTextView) root.findViewById(ViewIds.difficultyOption);
		levelText = (OptionScaledTextView) root.findViewById(ViewIds.levelOption);

		extraRow = (ViewGroup) root.findViewById(ViewIds.extraRow);
		busy = new AtomicBoolean(false);
		
		// The order of these ids fixes the section numbers that bindSection, resetIcons and
		// animateRowSwitch use, so group 0 holds the theme tiles and the name field, and group 1
		// holds the spinners.
		groupViews = new ViewGroup[]{
			(ViewGroup)root.findViewById(ViewIds.optionsGroup0),
			(ViewGroup)root.findViewById(ViewIds.optionsGroup1),
			(ViewGroup)root.findViewById(ViewIds.optionsGroup2),
			(ViewGroup)root.findViewById(ViewIds.optionsGroup3),
			(ViewGroup)root.findViewById(ViewIds.optionsGroup4),
			(ViewGroup)root.findViewById(ViewIds.optionsGroup5),
		};

		groupIcons = new ImageView[]{
				(ImageView)root.findViewById(ViewIds.optionsGroupIcon0),
				(ImageView)root.findViewById(ViewIds.optionsGroupIcon1),
				(ImageView)root.findViewById(ViewIds.optionsGroupIcon2),
				(ImageView)root.findViewById(ViewIds.optionsGroupIcon3),
				(ImageView)root.findViewById(ViewIds.optionsGroupIcon4),
				(ImageView)root.findViewById(ViewIds.optionsGroupIcon5),
		};
	}
	
    // layers the frame, the icon and optionally an overlay onto the view
    private void setLayeredBackground(View view, boolean currentOp, boolean haveFreeVersion, int mainIcon, int selectedFrame, int unselectedFrame, String tag) {
		// Layers are stacked bottom to top. The frame (selectedFrame when currentOp, otherwise
		// unselectedFrame) is at the bottom, the icon sits on it, and the badge overlay goes on
		// top only when haveFreeVersion is true.
		LayerDrawable backgroundDrawable = null;
		if (haveFreeVersion) {
			Drawable[] array = new Drawable[3];
		    array[0] = contentRoot.getResources().getDrawable(!currentOp ? unselectedFrame:selectedFrame);
		    array[1] = contentRoot.getResources().getDrawable(mainIcon);
		    array[2] = contentRoot.getResources().getDrawable(DrawableIds2.badgeOverlay);
		    backgroundDrawable = new LayerDrawable(array);			
		} else {
			Drawable[] array = new Drawable[2];
		    array[0] = contentRoot.getResources().getDrawable(!currentOp ? unselectedFrame:selectedFrame);
		    array[1] = contentRoot.getResources().getDrawable(mainIcon);
		    backgroundDrawable = new LayerDrawable(array);
		}
		// An ImageView gets the layers as its image content, so its own background stays free. Any
		// other view gets them as its background.
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(backgroundDrawable);
		} else {
		   view.setBackground(backgroundDrawable);
		}	
		// A null tag leaves the view's existing tag unchanged.
		if (tag != null) {
		   view.setTag(tag);
		}
    }
    
    public int getLevelValue() {
    	return levelText.getOptionValue(); 
    }
    
    public int getDifficultyValue() {
    	return difficultyText.getOptionValue();
    }
    
    public int getSpeedValue() {
    	return speedText.getOptionValue();
    }
    
    @Override
    public void onSettingChanged(AppSettings model, int mask, int value) {
        // Only bit 0x400 of the mask triggers an update, and the AND gives either 0 or 1024. The
        // passed value is ignored, and the game type is read again from the model.
        if ((mask & 0x400) > 0) {
        	modeText.setOptionValue(model.getGameType());
        }
    }

    /**
     * Does nothing, so a locale change leaves the option texts as they are.
     */
    public void onLocaleChanged(String locale) {
    	
    }

	public int getCountValue() {
		// Integer.parseInt throws NumberFormatException on text it cannot parse. For example, an
		// empty field or " 12" with a leading space throws, since no trimming is done first.
		return Integer.parseInt(countEdit.getText().toString());
	}


	public String getNameText() {
		return nameEdit.getText().toString();
	}
	
	@Override
	public void onUnlockChanged(AppSettings model, int mask, int value) {
	}
	
	/**
	 * Fills the three spinners at children 2, 6 and 9 of groupViews[1] with comma-split string
	 * lists, then selects the entries from the model. A different child at those positions fails
	 * the Spinner cast.
	 */
	public void setupSpinners(AppSettings model) {
		Spinner spinnerOne = (Spinner) groupViews[1].getChildAt(2);
		Spinner spinnerTwo = (Spinner) groupViews[1].getChildAt(6);
		Spinner spinnerThree = (Spinner) groupViews[1].getChildAt(9);
		
		Resources res = contentRoot.getResources();
		// Picks between two game-type lists by the length of a probe string. An 11-character probe
		// selects the long-text list, while a probe of 10 or fewer selects the short one. Item
		// positions must match the game type values, because the model's game type is later used
		// as the selection index.
		String[] items = res.getString(res.getString(ResourceIdsBlockTwo.lengthProbeText).length() > 10 
				? ResourceIdsBlockTwo.gameTypeItemsForLongText : ResourceIdsBlockTwo.gameTypeItemsForShortText).split(",");
		SpinnerTextAdapter adapter = new SpinnerTextAdapter(spinnerOne, items, ColorIds.spinnerItem);
		// The drop-down opens one spinner height below its top. Before layout getHeight returns 0,
		// so the offset is 0 if this runs too early.
		spinnerOne.setDropDownVerticalOffset(spinnerOne.getHeight());
		spinnerOne.setAdapter(adapter);
		
		items = res.getString(ResourceIdsBlockTwo.volumeItems).split(",");
		adapter = new SpinnerTextAdapter(spinnerTwo, items, ColorIds.spinnerItem);
		spinnerTwo.setDropDownVerticalOffset(spinnerTwo.getHeight());
		spinnerTwo.setAdapter(adapter);	
		
		items = res.getString(ResourceIdsBlockTwo.tapItems).split(",");
		adapter = new SpinnerTextAdapter(spinnerThree, items, ColorIds.spinnerItem);
		spinnerThree.setDropDownVerticalOffset(spinnerThree.getHeight());
		spinnerThree.setAdapter(adapter);		

        modeText.setOptionValue(model.getGameType());
		spinnerOne.setSelection(model.getGameType());
		spinnerThree.setSelection(model.getTap());
		// Volume is clamped to 0..100, then integer-divided by 10. So 57 gives 5, 100 gives 10, -3
		// gives 0 and 140 gives 10, and the volume list needs 11 items for full volume to map to
		// one.
		int i =	Math.max(0, Math.min(100, model.getSoundVolume())) / 10;
		spinnerTwo.setSelection(i);
	}
	
	
	/**
	 * Refreshes the whole first group: the six theme tiles, the two top toggle tiles and the
	 * player name text in child 0.
	 */
	public void bindAll(AppSettings model) {
		applyHostRow(model.getThemeIndex(), model);
		applyTopRow(model);		
		((ScaledEditView)this.groupViews[0].getChildAt(0)).setText(model.getPlayerName());
	}
	
    
	public void bindRowTwo(AppSettings model) {
		applyRowTwo(model, model.getCardSize());
	}
	
	
	public void bindRowThree(AppSettings model) {
		applyRowThree(model, model.getTableStyle());
	}
	
	public void bindRowFour(AppSettings model) {
		applyRowFour(model, model.getBackIndex());
	}
	
	public void bindRowFive(AppSettings model) {
		applyRowFive(model, model.getDecorSet());
	}
	
	
	
	/**
	 * Maps a section number to the binder for that group. Section 1 builds new spinner adapters
	 * each time it is shown, and a number outside 0..5 binds nothing.
	 */
	public void bindSection(AppSettings model, int section) {
		if (section == 0) {
			bindAll(model);
		} else if (section == 1) {		
			setupSpinners(model);
		} else if (section == 2) {	
			bindRowTwo(model);
		} else if (section == 3) {
			bindRowThree(model);
		} else if (section == 4) {
			bindRowFour(model);
		} else if (section == 5) {   
			bindRowFive(model);
		}		
	}		
	
	/**
	 * Hides every group, with alpha 0 and INVISIBLE, and resets all tabs to the normal background.
	 * It then marks tabs 0, 2, 3, 4 and 5 whose unlock bits (2, 4, 5, 6 and 7) are not set. Tab 1
	 * has no such mark.
	 */
	public void resetIcons(MainSession model) {
		for (int i = 0; i < groupViews.length; i++) {
			groupViews[i].setAlpha(0);
			groupViews[i].setVisibility(View.INVISIBLE);
			groupIcons[i].setBackgroundResource(DrawableIds2.tabNormal);
		}
		InteractionState sm = model.getNotifier();
		groupIcons[0].setBackgroundResource(sm.isUnlockBitSet(2) ? DrawableIds2.tabNormal : DrawableIds2.tabMarked); 
		groupIcons[2].setBackgroundResource(sm.isUnlockBitSet(4) ? DrawableIds2.tabNormal : DrawableIds2.tabMarked); 
		groupIcons[3].setBackgroundResource(sm.isUnlockBitSet(5) ? DrawableIds2.tabNormal : DrawableIds2.tabMarked); 
		groupIcons[4].setBackgroundResource(sm.isUnlockBitSet(6) ? DrawableIds2.tabNormal : DrawableIds2.tabMarked); 
		groupIcons[5].setBackgroundResource(sm.isUnlockBitSet(7) ? DrawableIds2.tabNormal : DrawableIds2.tabMarked); 
	}
	
	public void refreshHostRow(AppSettings model) {
		applyHostRow(model.getThemeIndex(), model);
	}
	
	
	/**
	 * Binds the target section before any animation starts, so the incoming pane never fades in
	 * with stale values. With a previous index, the fade-out of the old pane is chained before the
	 * fade-in, and fadeInCompleted runs after both. Without one, only the fade-in plays. The tab
	 * icons are indexed directly, so both indexes must be 0..5.
	 */
	public void animateRowSwitch(final AppSettings model, final Integer index, final Integer previousIndex, final AnimatorChain.Callback fadeInCompleted) {		
		bindSection(model, index);
		if (previousIndex != null) {			
			// The modulo wraps the pane index into the group array, for example 7 maps to pane 1.
			View from = groupViews[previousIndex % groupViews.length];
			AnimatorChain fadeOut = ViewAnimations.presetFourth(from);
			View pane = groupViews[index % groupViews.length];
			AnimatorChain fadeInReverse = ViewAnimations.presetEighth(pane);       
			fadeOut.then(fadeInReverse);
			fadeOut.playThen(fadeInCompleted);		
			groupIcons[previousIndex].setBackgroundResource(DrawableIds2.tabNormal);
			groupIcons[index].setBackgroundResource(DrawableIds2.tabSelected);
		} else if (previousIndex == null) {
			View pane = groupViews[index % groupViews.length];
			AnimatorChain fadeInReverse = ViewAnimations.presetEighth(pane);
			fadeInReverse.playThen(fadeInCompleted);
			groupIcons[index].setBackgroundResource(DrawableIds2.tabSelected);
		}		
	}
	
	
	/**
	 * Draws the eight table-style tiles. Exactly one gets the selected frame when selectedIndex is
	 * 0..7, and none does for any other value. A tile gets the badge layer when isTableStyleFree
	 * reports true for its index.
	 */
	public void applyRowThree(AppSettings data, int selectedIndex) {
		ViewGroup child = groupViews[3];			
		setLayeredBackground(child.getChildAt(0), selectedIndex == 0, data.isTableStyleFree(0), rowThreeIconIds[0], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(1), selectedIndex == 1, data.isTableStyleFree(1), rowThreeIconIds[1], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(2), selectedIndex == 2, data.isTableStyleFree(2), rowThreeIconIds[2], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(3), selectedIndex == 3, data.isTableStyleFree(3), rowThreeIconIds[3], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(4), selectedIndex == 4, data.isTableStyleFree(4), rowThreeIconIds[4], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(5), selectedIndex == 5, data.isTableStyleFree(5), rowThreeIconIds[5], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);
		setLayeredBackground(child.getChildAt(6), selectedIndex == 6, data.isTableStyleFree(6), rowThreeIconIds[6], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);
		setLayeredBackground(child.getChildAt(7), selectedIndex == 7, data.isTableStyleFree(7), rowThreeIconIds[7], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);		
	}	
	
	
	/**
	 * Draws the five card-size tiles with the tile drawables rather than frames. The badge is
	 * shown when isCardSizeFree is true for that index.
	 */
	public void applyRowTwo(AppSettings data, int selectedIndex) {
		ViewGroup child = groupViews[2];			
		setLayeredBackground(child.getChildAt(0), selectedIndex == 0, data.isCardSizeFree(0), rowTwoIconIds[0], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(1), selectedIndex == 1, data.isCardSizeFree(1), rowTwoIconIds[1], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(2), selectedIndex == 2, data.isCardSizeFree(2), rowTwoIconIds[2], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(3), selectedIndex == 3, data.isCardSizeFree(3), rowTwoIconIds[3], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(4), selectedIndex == 4, data.isCardSizeFree(4), rowTwoIconIds[4], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, null);							
	}	

	/**
	 * Treats children 9 and 10 of group 0 as a two-way toggle. Child 9 is selected when kings mode
	 * is off and never carries a badge. Child 10 is selected when kings mode is on and is badged
	 * by isKingsModeFree(1). Child 9 reuses the first decor icon as its image.
	 */
	public void applyTopRow(AppSettings data) {		
		boolean switchOne = data.isKingsMode();
		boolean isKingFakeFree = data.isKingsModeFree(1);
		
		setLayeredBackground(groupViews[0].getChildAt(9), !switchOne, false, DrawableIds2.decorIcon0, DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(groupViews[0].getChildAt(10), switchOne, isKingFakeFree, DrawableIds2.kingsModeIcon, DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
	}
	
	/**
	 * Draws the six decor tiles of group 5, badging each one for which isDecorAvailable is true.
	 */
	public void applyRowFive(AppSettings data, int selectedIndex) {
		ViewGroup child = groupViews[5];			
		setLayeredBackground(child.getChildAt(0), selectedIndex == 0, data.isDecorAvailable(0), rowFiveIconIds[0], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(1), selectedIndex == 1, data.isDecorAvailable(1), rowFiveIconIds[1], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(2), selectedIndex == 2, data.isDecorAvailable(2), rowFiveIconIds[2], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(3), selectedIndex == 3, data.isDecorAvailable(3), rowFiveIconIds[3], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(4), selectedIndex == 4, data.isDecorAvailable(4), rowFiveIconIds[4], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);				
		setLayeredBackground(child.getChildAt(5), selectedIndex == 5, data.isDecorAvailable(5), rowFiveIconIds[5], DrawableIds2.selectedFrame, DrawableIds2.unselectedFrame, null);
	}	
	
    /**
     * Draws the six theme tiles starting at hostChildOffset and tags them "host_0" to "host_5" by
     * theme index, so the tiles can be told apart by tag. Changing hostChildOffset shifts all six
     * together.
     */
    public void applyHostRow(int currentIndex, AppSettings model) {
		setLayeredBackground(groupViews[0].getChildAt(hostChildOffset), currentIndex == 0, model.isThemeAvailable(0), hostIconIds[0], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, "host_0");				
		setLayeredBackground(groupViews[0].getChildAt(hostChildOffset + 1), currentIndex == 1, model.isThemeAvailable(1), hostIconIds[1], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, "host_1");
		setLayeredBackground(groupViews[0].getChildAt(hostChildOffset + 2), currentIndex == 2, model.isThemeAvailable(2), hostIconIds[2], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, "host_2");
		setLayeredBackground(groupViews[0].getChildAt(hostChildOffset + 3), currentIndex == 3, model.isThemeAvailable(3), hostIconIds[3], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, "host_3");			
		setLayeredBackground(groupViews[0].getChildAt(hostChildOffset + 4), currentIndex == 4, model.isThemeAvailable(4), hostIconIds[4], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, "host_4");			
		setLayeredBackground(groupViews[0].getChildAt(hostChildOffset + 5), currentIndex == 5, model.isThemeAvailable(5), hostIconIds[5], DrawableIds2.selectedTile, DrawableIds2.unselectedTile, "host_5");
	}
	
	/**
	 * The locale argument is not used, so this does the same work as bindAll.
	 */
	public void refreshAll(AppSettings model, String locale) {	
		bindAll(model);
	}
	
	
	/**
	 * Draws the nine card-back tiles of group 4. The selected tile uses selectedFrame and the
	 * others use unselectedTile, and the badge follows isBackAvailable for each index.
	 */
	public void applyRowFour(AppSettings model, int currentIndex) {
		ViewGroup child = groupViews[4];			
		setLayeredBackground(child.getChildAt(0), currentIndex == 0, model.isBackAvailable(0), rowFourIconIds[0], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(1), currentIndex == 1, model.isBackAvailable(1), rowFourIconIds[1], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(2), currentIndex == 2, model.isBackAvailable(2), rowFourIconIds[2], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(3), currentIndex == 3, model.isBackAvailable(3), rowFourIconIds[3], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(4), currentIndex == 4, model.isBackAvailable(4), rowFourIconIds[4], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);				
		setLayeredBackground(child.getChildAt(5), currentIndex == 5, model.isBackAvailable(5), rowFourIconIds[5], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);		
		setLayeredBackground(child.getChildAt(6), currentIndex == 6, model.isBackAvailable(6), rowFourIconIds[6], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);
		setLayeredBackground(child.getChildAt(7), currentIndex == 7, model.isBackAvailable(7), rowFourIconIds[7], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);
		setLayeredBackground(child.getChildAt(8), currentIndex == 8, model.isBackAvailable(8), rowFourIconIds[8], DrawableIds2.selectedFrame, DrawableIds2.unselectedTile, null);
		
	}
}

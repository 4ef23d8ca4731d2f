package app.board;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.ScaledTextView;

import java.util.Dictionary;
import java.util.Hashtable;

import app.animation.AnimatorChain;
import app.animation.ViewAnimations;
import app.init.DrawableIds2;
import app.init.ViewIds;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.routing.ScreenRouter;
import app.session.AchievementData;
import app.session.InteractionState;
import app.session.ItemRotator;
import app.session.MainSession;
import pairs.Pair;

/**
 * Shows the shop item the rotator currently points at. It animates when the selection changes or
 * an item is bought, and it resets the shop when navigation leaves it.
 */
public class ShopHudScreen implements NavigationListener, ItemRotator.ItemListener {

	private ItemRotator shopModel;
	private AchievementData playerProfile;
	private ScreenRouter screenRouter;
	private InteractionState notifier;
	private Navigator navigator;
	
	private ViewGroup root;
	private ScaledTextView titleText;
	private ScaledTextView countText;
	private ScaledTextView secondsText;
	private ImageView modeIcon;
	private ImageView shopIcon;
	
	private ImageView hintIcon;

	private ImageView leftBadge;
	private ImageView rightBadge;
	private ImageView middleBadge;
	private ScaledTextView scoreText;
	
	private MenuButton primaryButton;
	private MenuButton secondaryButton;
	
	private ItemRotator.Item pendingEntry;
	/** Set before each navigation: true when the screen being left is the shop. */
	private boolean leavingShop;
	/**
	 * Maps an item id to a Pair of title and icon. It is created lazily by ensureItemCache, which
	 * seeds only id 0, with an empty title and the default icon.
	 */
	private Dictionary itemCache;


	public ShopHudScreen(ViewGroup root, MainSession model, ScreenRouter screenRouter, Navigator navigator) {
		this.navigator = navigator;
		this.playerProfile = model.getProgress();
		this.notifier = model.getNotifier();
		this.shopModel = model.getRotator();
		this.screenRouter = screenRouter;
		
		this.root = (ViewGroup) root.findViewById(ViewIds.shopItemPanel);
		this.titleText = (ScaledTextView) root.findViewById(ViewIds.shopItemTitle);
		this.countText = (ScaledTextView) root.findViewById(ViewIds.shopItemPrice);
		this.secondsText = (ScaledTextView) root.findViewById(ViewIds.shopItemCents);
		this.modeIcon = (ImageView) root.findViewById(ViewIds.shopItemMode);
		this.shopIcon= (ImageView) root.findViewById(ViewIds.shopItemImage);		
		this.hintIcon= (ImageView) root.findViewById(ViewIds.shopItemHint);
		this.primaryButton = (MenuButton) root.findViewById(ViewIds.shopPrimaryButton);		
		this.scoreText = (ScaledTextView) root.findViewById(ViewIds.shopScore);
		this.leftBadge = (ImageView) root.findViewById(ViewIds.shopLeftBadge);		
		this.rightBadge = (ImageView) root.findViewById(ViewIds.shopRightBadge);		
		this.middleBadge = (ImageView) root.findViewById(ViewIds.shopMiddleBadge);		
		this.secondaryButton = (MenuButton) root.findViewById(ViewIds.shopSecondaryButton);
	}
	
	private AnimatorChain.Callback setHintFadeListener(final ItemRotator.Item item) {
		return new AnimatorChain.Callback() {
			@Override
			public void run() {
				hintIcon.setAlpha(item.bought ? 1f : 0);  
			}


		};
	}
	
	private AnimatorChain.Callback createRefreshListener(final ItemRotator.Item item) {
		return new AnimatorChain.Callback() {
			@Override
			public void run() {
				bindEntry(item);
			}
		};
	}
	
	/**
	 * Requires ensureItemCache to have run. An id the cache does not hold shows the default entry
	 * that the cache holds under id 0.
	 */
	private void bindEntry(ItemRotator.Item item) {
		Pair meta = (Pair)itemCache.get(item.id);
		if (meta == null) meta = (Pair)itemCache.get(0);
		shopIcon.setImageDrawable((Drawable) meta.second);
		
		// State 0 hides the title and price fields, dims the secondary button and hides the hint;
		// any other state shows those fields again.
		int fieldVisibility = item.state != 0 ? View.VISIBLE : View.GONE;
		titleText.setVisibility(fieldVisibility);
		countText.setVisibility(fieldVisibility);
		secondsText.setVisibility(fieldVisibility);
		modeIcon.setVisibility(fieldVisibility);
		if (item.state != 0) {
			titleText.setText((CharSequence) meta.first);
			float price = item.price;
			// The price is split into whole units and two padded digits, so 3.25 shows "3" and
			// "25" and 2.5 shows "2" and "50". The cents are rounded, as a float such as 2.29 holds
			// 2.2899...
			countText.setText(String.format("%d", (int)Math.floor(price)));
			float cents = price - (int)Math.floor(price);
			secondsText.setText(String.format("%02d", Math.round(cents*100))); 
			
			if (item.owned) {
				modeIcon.setImageResource(DrawableIds2.ownedModeIcon);
				secondaryButton.setBackgroundResource(DrawableIds2.buttonBackgroundDim);
				secondaryButton.startBusyDelayed(false);
	 		} else {
				modeIcon.setImageResource(DrawableIds2.buyModeIcon);			
				secondaryButton.setBackgroundResource(DrawableIds2.buttonBackground); 			
				secondaryButton.startBusyDelayed(false);				
			}
			
			// The hint is fully visible only for bought items.
			hintIcon.setAlpha(item.bought ? 1f : 0);
		} else {
			secondaryButton.setBackgroundResource(DrawableIds2.buttonBackgroundDim);
			secondaryButton.setEnabledState(false, 1f, .3f);		
			
			hintIcon.setAlpha(0);		
		}		
	}

	
	@Override
	public void onSelected(final ItemRotator.Item item) {
		// Posting to the view's queue runs the animation on the UI thread, whatever thread
		// reported the selection.
		root.post(new Runnable() {
			@Override
			public void run() {
				AnimatorChain process = AnimatorChain.create();
				// Selecting the item that is already pending leaves the chain empty. In that case
				// nothing slides and no rebind callback is set.
				if (pendingEntry == null || pendingEntry.id != item.id) {
					pendingEntry = item;					
					// The panel fades out and slides back in. The new item is bound only when the
					// whole chain finishes.
					process = ViewAnimations.translateFadeOut(root, 0, 0, 100, 0);
					process.then(ViewAnimations.lazySlideInDefault(root, 100, 0, 250, 0));	
					process.setFinishCallback(createRefreshListener(item));
				}
				process.start();
			}
		});
	}

	@Override
	public void onBeforeNavigation(String currentViewId, Object[] extraFields) {  
		// Only the shop view is handled. The cache is built before bindEntry reads it, and the
		// badge image is set only the first time. The screen still current is the one being left.
		switch (currentViewId) {
			case "MAIN_SCREEN/SHOP":
				ensureItemCache();
				if (leftBadge.getDrawable() == null) {
					leftBadge.setImageResource(DrawableIds2.shopBadgeIcon);
				}
				bindEntry(shopModel.current());
		}		
		leavingShop = navigator.getCurrent().equals("MAIN_SCREEN/SHOP");
	}   

	@Override
	public void onAfterNavigation(String currentViewId, Object[] extraFields) {
		// Runs after navigation away from the shop view. Shop items are updated before the rotator
		// is cleared, and then the menu screen is shown.
		if (leavingShop) {
			notifier.updateShopItems();
			shopModel.clear();
			screenRouter.show(screenRouter.menuScreen);	
		}
	}


	@Override
	public void onBought(final ItemRotator.Item needClone) {
		root.post(new Runnable() {
			@Override
			public void run() {
				screenRouter.show(screenRouter.shopScreen);
				pendingEntry = needClone;
				AnimatorChain process = ViewAnimations.translateFadeOut(hintIcon, 0, 0, 100, 0);
				process.then(ViewAnimations.lazySlideInDefault(root, 100, 0, 250, 0));	
				process.setFinishCallback(setHintFadeListener(needClone));
				process.start();
			}
		});
	}
	
		
	/**
	 * Safe to call repeatedly, because the cache is built only while it is null.
	 */
	public void ensureItemCache() {
		if (itemCache == null) {
	    	Resources resources = leftBadge.getResources();
	    	Drawable defaultIcon = resources.getDrawable(DrawableIds2.defaultItemIcon);
		   	itemCache  = new Hashtable();
			itemCache.put(0, new Pair("", defaultIcon));
		}
	}
}

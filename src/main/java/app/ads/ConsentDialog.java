/*
 * Shows the consent panel and stores the player's choice through the session's login-expiry value.
 * onAfterNavigation opens the panel only when no value is stored and the session asks for consent;
 * otherwise it stores "BOTH" by default. Each toggle's state lives in its view tag, and onClick
 * dispatches on that tag's prefix. Every choice, close and default is logged to analytics as a
 * "consent" event.
 */
package app.ads;

import app.animation.ViewAnimations;
import app.init.DrawableIds2;
import app.init.ViewIds;
import app.navigation.NavigationListener;
import app.session.MainSession;
import sharing.UrlConstants;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ConsentDialog implements NavigationListener, View.OnClickListener{

	private MainActivity activity;
	private ViewGroup container;
	private MainSession prefs;
	private FirebaseAnalytics analytics;
	private BubbleController bubbleController;
	private ViewGroup root;
	private View playBtn, analyticsToggle, adsToggle, privacyLink, closeBtn;

	public ConsentDialog(MainActivity activity, ViewGroup container, MainSession prefs, FirebaseAnalytics analytics, BubbleController bubbleController) {
		this.activity = activity;
		this.container = container;
		this.prefs = prefs;
		this.analytics = analytics;
		this.bubbleController = bubbleController;
		this.root = container.findViewById(ViewIds.consentPanel);
		this.playBtn = root.findViewById(ViewIds.letsPlayButton);
		this.analyticsToggle = root.findViewById(ViewIds.analyticsToggle);
		this.adsToggle = root.findViewById(ViewIds.adsToggle);
		this.privacyLink = root.findViewById(ViewIds.privacyLink);
		this.closeBtn = root.findViewById(ViewIds.closeButton);

		playBtn.setOnClickListener(this);
		analyticsToggle.setOnClickListener(this);
		adsToggle.setOnClickListener(this);
		privacyLink.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
	}

	/**
	 * A toggle counts as on when its tag contains "on", as in "ads_toggle_on"; a view with no tag
	 * counts as off.
	 */
	private boolean isToggleOn(View toggle) {
		if (toggle.getTag()==null) return false;
		if (String.valueOf(toggle.getTag()).contains("on")) return true;
		return false;
	}

	/**
	 * Play is dimmed to 0.3 alpha while analytics is off, which matches onClick ignoring play
	 * until analytics is on.
	 */
	private void updatePlayAlpha() {
		float alpha = isToggleOn(analyticsToggle) ? 1 : 0.3f;
		playBtn.setAlpha(alpha);
	}

	private void setToggle(View toggle, String state) {
		toggle.setTag(state);
		toggle.setBackgroundResource(state.contains("on") ? DrawableIds2.toggleOn : DrawableIds2.toggleOff);
	}

	/**
	 * With a stored value, analytics shows on and ads shows on only for "BOTH"; with none, both
	 * toggles start off.
	 */
	private void refreshToggles() {
		if (prefs.hasLoginExpiry()) {
			if (prefs.isLoginExpiryBoth()) {
				setToggle(adsToggle, "ads_toggle_on");
			} else {
				setToggle(adsToggle, "ads_toggle_off");
			}
			setToggle(analyticsToggle, "analytics_toggle_on");
		} else {
			setToggle(analyticsToggle, "analytics_toggle_off");
			setToggle(adsToggle, "ads_toggle_off");
		}
	}

	@Override
	public void onAfterNavigation(String navLoc, Object[] data) {
		// Only acts when nothing is stored, so later navigations neither reopen the panel nor
		// overwrite an earlier choice.
		if (!prefs.hasLoginExpiry()) {
			if (prefs.shouldAskConsent()) {
				logConsentEvent("action", "show");
				showConsent();
			} else {
				logConsentEvent("action", "default");
				prefs.setLoginExpiry("BOTH");
			}
		}
	}

	public void logConsentEvent(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		analytics.logEvent("consent", bundle);
	}

	public void showConsent() {
		refreshToggles();
		updatePlayAlpha();

		ViewAnimations.presetEighth(root).start();

		bubbleController.showChallengeInvite();
	}
	@Override
	public void onBeforeNavigation(String navLoc, Object[] data) {

	}

	@Override
	public void onClick(View v) {
		try {
			String tag = String.valueOf(v.getTag());
			if (tag.startsWith("lets_play")) {
				if (isToggleOn(analyticsToggle)) {
					// Ads consent is optional here: the stored value is "BOTH" with ads on and
					// "ANALYTICS" with ads off.
					prefs.setLoginExpiry(isToggleOn(adsToggle) ? "BOTH" : "ANALYTICS");
					logConsentEvent("action", isToggleOn(adsToggle) ? "pads+" : "fba");

					ViewAnimations.presetFourth(root).start();
					bubbleController.dismissOverlay();
				}
			} else if (tag.startsWith("analytics_toggle")) {
				if (tag.equals("analytics_toggle_off")) {
					setToggle(v, "analytics_toggle_on");
				} else {
					setToggle(v, "analytics_toggle_off");

				}
			} else if (tag.startsWith("ads_toggle")) {
				if (tag.equals("ads_toggle_off")) {
					setToggle(v, "ads_toggle_on");
				} else {
					setToggle(v, "ads_toggle_off");

				}
			} else if (tag.startsWith("privacy_link")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(UrlConstants.privacyPolicyUrl));
				container.getContext().startActivity(intent);
			} else if (tag.startsWith("consent_close")) {
				logConsentEvent("action", "close");
				activity.finish();
			}
			// Runs after every click, including the toggle flips, so play's alpha follows the
			// analytics toggle; any exception in a click is logged and swallowed.
			updatePlayAlpha();
		} catch (Exception e) {
			Log.e("SOL", "exception during consent clicks: ", e);
		}
	}
}

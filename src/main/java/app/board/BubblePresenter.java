/*
 * Drives one on-screen tip bubble (text, an arrow image and up to two buttons) that callers
 * request, show or hide by integer step code through GameEngine. requestBubble either shows the
 * bubble at once or schedules showing and auto-dismissal on java.util.Timer threads, which post
 * back to the UI thread through a weakly held Handler. ShowBubbleTask and HideBubbleTask run the
 * animations and report visibility to the StatusListeners. showStep maps each step code to a
 * message, arrow image and button layout, and clicks or touches report the step and a true/false
 * result to the current ResultListener. currentStep is -1 while nothing is up, and
 * HideBubbleCallback puts it back to -1.
 */
package app.board;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrorix.cards.solitaire.ui.views.ScaledTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.animation.ViewAnimations;
import app.init.ResourceIdsBlockTwo;
import app.init.ViewIds;
import app.layout.AbstractCardLayout;
import app.cards.CardStyles;
import gameprovider.GameEngine;

public class BubblePresenter implements GameEngine, View.OnTouchListener
{
	/**
	 * Package-private so the show and hide tasks and callbacks in this package can animate and
	 * reset these directly.
	 */
	ImageView arrowImage;
	ViewGroup container;
	/**
	 * -1 means no bubble is shown or pending; requestBubble only starts a fresh show from that
	 * state.
	 */
	int currentStep;
	private ScaledTextView bubbleText;
	private ScaledTextView primaryButton;
	private ScaledTextView secondaryButton;
	private FirebaseAnalytics analytics;
	/**
	 * Step reported to the ResultListener on clicks; it is not cleared on hide, so a late click
	 * still reports the last step.
	 */
	private int step;
	/**
	 * Text size percent read from the layout once; showStep always applies 75% of it (e.g. 100
	 * becomes 75), so repeated calls never shrink the text further.
	 */
	private int baseTextSize;
	private int pendingStep = -1;
	private int textColor = 0xFF0B2228;
	private int dimColor = 0xFF98220B;
	/**
	 * Set only by the six-argument requestBubble; both showNow methods keep whatever listener was
	 * set before.
	 */
	private GameEngine.ResultListener callback;
	/**
	 * Read at click time rather than bind time, so the value from the latest request applies to
	 * buttons bound earlier.
	 */
	private boolean autoAdvance = true;
	/**
	 * Fade-out duration for animated hides, and the base of the showDelayMs + 100 ms wait before a
	 * replacement bubble is requested.
	 */
	private int showDelayMs = 150;
	/**
	 * Duration handed to ShowBubbleTask for the fade-in and arrow slide.
	 */
	private int moveDelayMs = 150;
	private List listeners;
	/**
	 * Each schedule cancels and replaces the previous Timer, so at most one pending show and one
	 * pending dismissal exist.
	 */
	private Timer showTimer;
	private Timer hideTimer;
	/**
	 * Timer threads cannot touch views, so they post through this Handler; if the view had no
	 * handler when captured, the reference yields null and the timed task is dropped.
	 */
	private WeakReference handlerRef;
	/**
	 * Set by showStep for arrow-only steps: ShowBubbleTask keeps the container GONE and both tasks
	 * skip the container fade.
	 */
	boolean instant = false;
	private boolean suppressed = false;
	/**
	 * True while an animated hide is running, so requestBubble does not start a second one.
	 */
	boolean hiding = false;

	/**
	 * The handler captured here is refreshed before each timer is scheduled, because getHandler
	 * returns null while the view is not attached.
	 */
	public BubblePresenter(ViewGroup root, FirebaseAnalytics analytics)
	{
		container = (ViewGroup) root.findViewById(ViewIds.bubbleContainer);
		arrowImage = (ImageView) root.findViewById(ViewIds.bubbleArrow);
		bubbleText = (ScaledTextView) container.findViewById(ViewIds.bubbleText);
		this.analytics = analytics;
		primaryButton = (ScaledTextView) container.findViewById(ViewIds.bubblePrimaryButton);
		secondaryButton = (ScaledTextView) container.findViewById(ViewIds.bubbleSecondaryButton);
		baseTextSize = bubbleText.getTextSizePercent();
		listeners = new ArrayList();
		currentStep = -1;
		handlerRef = new WeakReference(container.getHandler());
	}

	/**
	 * Posting hands the view work to the container's UI-thread queue instead of running it inline.
	 */
	private void showBubble(int step, int moveDelay, String msg)
	{
		container.post(new ShowBubbleTask(this, step, msg, moveDelay));
	}

	/**
	 * HideBubbleTask takes moveDelay before step, the reverse of ShowBubbleTask's argument order.
	 */
	private void hideBubble(int step, int moveDelay)
	{
		container.post(new HideBubbleTask(this, moveDelay, step));
	}

	/**
	 * Retries requestBubble after the current bubble is hidden, with showDelay 1; if
	 * HideBubbleCallback has not yet reset currentStep to -1, the retry matches neither branch of
	 * requestBubble and does nothing.
	 */
	private Runnable delayedShow(final int step, final int hideDelay, final int showDelay, final String msg, final boolean autoAdvance, final GameEngine.ResultListener cb)
	{
		return new Runnable()
		{
			public void run()
			{
				requestBubble(step, hideDelay, showDelay, msg, autoAdvance, cb);
			}
		};
	}

	/**
	 * Runs on the UI thread once the show timer fires.
	 */
	private Runnable delayedShowFromTimer(final int step, final String msg)
	{
		return new Runnable()
		{
			public void run()
			{
				showBubble(step, moveDelayMs, msg);
			}
		};
	}

	/**
	 * Timed auto-dismissal: hides the bubble and then reports a false result with empty data for
	 * the stored step.
	 */
	private Runnable dismissRunnable()
	{
		return new Runnable()
		{
			public void run()
			{
				hide();
				onSecondaryClick("", autoAdvance);
			}
		};
	}

	/**
	 * Clears both listeners as well as visibility, so each setup method that follows only binds
	 * the buttons it shows.
	 */
	private void hideButtons()
	{
		primaryButton.setVisibility(View.INVISIBLE);
		secondaryButton.setVisibility(View.INVISIBLE);
		primaryButton.setOnClickListener(null);
		secondaryButton.setOnClickListener(null);
	}

	private void bindPrimary(View btn, final String data)
	{
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onPrimaryClick(data, autoAdvance);
			}
		});
	}

	/**
	 * Unlike the primary button, the secondary button always hides, whatever autoAdvance is.
	 */
	private void bindSecondary(View btn, final String data)
	{
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onSecondaryClick(data, true);
			}
		});
	}

	/**
	 * Hides first when asked, then reports the stored step with true; any exception thrown by the
	 * callback is caught and dropped so it never reaches the click dispatch.
	 */
	private void onPrimaryClick(String data, boolean dismiss)
	{
		if (dismiss) hide();
		try
		{
			if (callback != null) callback.onComplete(step, true, data);
		}
		catch (Exception e) {}
	}

	/**
	 * Mirror of onPrimaryClick that reports false.
	 */
	private void onSecondaryClick(String data, boolean dismiss)
	{
		if (dismiss) hide();
		try
		{
			if (callback != null) callback.onComplete(step, false, data);
		}
		catch (Exception e) {}
	}

	/**
	 * Called from the show and hide animation callbacks; listeners run in registration order and
	 * an exception from one stops the rest.
	 */
	final void notifyListeners(int step, boolean visible)
	{
		for (Object obj : listeners) {
			((GameEngine.StatusListener) obj).onStatus(step, visible);
		}
	}

	/**
	 * Any failure building or sending the event, including a null analytics instance, is caught so
	 * logging never interrupts the bubble flow.
	 */
	private void logEvent(String event, String key, String value)
	{
		try
		{
			Bundle params = new Bundle();
			params.putString(key, value);
			analytics.logEvent(event, params);
		}
		catch (Exception e) {}
	}

	/**
	 * A new Timer is made each time because a cancelled Timer cannot schedule again; the TimerTask
	 * runs on the timer's thread, so it only posts dismissRunnable to the UI Handler.
	 */
	private void scheduleDismiss(int delay)
	{
		if (hideTimer != null) hideTimer.cancel();
		handlerRef = new WeakReference(container.getHandler());
		hideTimer = new Timer("Solitaire.BubbleTimer(FO)");
		hideTimer.schedule(new TimerTask()
		{
			public void run()
			{
				Handler h = (Handler) handlerRef.get();
				if (h != null) h.post(dismissRunnable());
			}
		}, delay);
	}

	/**
	 * Splits the two buttons' combined width by ratio: secondary gets the share at 29% of
	 * baseWidth, primary gets the rest and is right-aligned. E.g. widths 200 and 200 with ratio
	 * 0.66 give total 400, secondary 264, primary 136 at x = baseWidth - 136. The shares always
	 * sum to total, so repeated calls keep the combined width.
	 */
	private void layoutButtons(float ratio)
	{
		int secondaryX = (int) (AbstractCardLayout.baseWidth * 0.29F);
		int primaryW = primaryButton.getLayoutParams().width;
		int secondaryW = secondaryButton.getLayoutParams().width;
		int total = primaryW + secondaryW;
		int secondaryShare = (int) (total * ratio);
		AbstractCardLayout.setSizeAndPosition(secondaryButton, secondaryShare, Integer.MIN_VALUE, secondaryX, 0.0F);
		AbstractCardLayout.setSizeAndPosition(primaryButton, total - secondaryShare, Integer.MIN_VALUE, AbstractCardLayout.baseWidth - (total - secondaryShare), 0.0F);
	}

	/**
	 * Cancelling the earlier show timer means a newer request replaces a pending one rather than
	 * both appearing.
	 */
	private void scheduleShow(int step, int delay, String msg)
	{
		if (showTimer != null) showTimer.cancel();
		handlerRef = new WeakReference(container.getHandler());
		showTimer = new Timer("Solitaire.BubbleTimer(FI)");
		showTimer.schedule(new TimerTask()
		{
			public void run()
			{
				Handler h = (Handler) handlerRef.get();
				if (h != null) h.post(delayedShowFromTimer(step, msg));
			}
		}, delay);
	}

	private void setupTouchOnly()
	{
		primaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.touchOnlyButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.INVISIBLE);
		bindPrimary(primaryButton, "touched");
		secondaryButton.setOnClickListener(null);
	}

	/**
	 * Both buttons report through their own listener: primary with true, secondary with false.
	 */
	private void setupPairEnabled()
	{
		primaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.singleButtonText));
		secondaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.touchOnlyButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
		primaryButton.setEnabled(true);
		primaryButton.setAlpha(1.0F);
		bindPrimary(primaryButton, "touched");
		bindSecondary(secondaryButton, "touched");
	}

	private void setupDisabled()
	{
		primaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.singleButtonText));
		secondaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.touchOnlyButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
		primaryButton.setEnabled(false);
		primaryButton.setAlpha(0.3F);
		bindPrimary(primaryButton, "touched");
		secondaryButton.setOnClickListener(null);
	}

	private void setupSingle()
	{
		primaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.singleButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.INVISIBLE);
		bindPrimary(primaryButton, "touched");
		secondaryButton.setOnClickListener(null);
	}

	/**
	 * Secondary takes 66% of the combined width, e.g. 264 of 400.
	 */
	private void setupChoice()
	{
		layoutButtons(0.66F);
		primaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.choiceButtonText));
		secondaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.choiceSecondaryButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
		primaryButton.setEnabled(true);
		primaryButton.setAlpha(1.0F);
		bindPrimary(primaryButton, "touched");
		bindSecondary(secondaryButton, "touched");
	}

	/**
	 * Only the primary button is shown, enabled at full alpha, and bound. showStep applies this as
	 * the default before each branch, so a step after setupDisabled can be confirmed again.
	 */
	private void setupHidden()
	{
		primaryButton.setText(primaryButton.getResources().getString(ResourceIdsBlockTwo.choiceButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		primaryButton.setEnabled(true);
		primaryButton.setAlpha(1.0F);
		secondaryButton.setVisibility(View.INVISIBLE);
		bindPrimary(primaryButton, "touched");
		secondaryButton.setOnClickListener(null);
	}

	private void setupLeftRight()
	{
		Resources res = primaryButton.getResources();
		primaryButton.setText(res.getString(ResourceIdsBlockTwo.okButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setText(res.getString(ResourceIdsBlockTwo.leftRightSecondaryButtonText));
		secondaryButton.setVisibility(View.VISIBLE);
		bindPrimary(primaryButton, "touched");
		bindSecondary(secondaryButton, "touched");
	}

	/**
	 * Bindings are swapped: tapping the secondary button reports true and the primary reports
	 * false.
	 */
	private void setupRightLeft()
	{
		Resources res = primaryButton.getResources();
		layoutButtons(0.66F);
		primaryButton.setText(res.getString(ResourceIdsBlockTwo.choiceButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setText(res.getString(ResourceIdsBlockTwo.rightLeftSecondaryButtonText));
		secondaryButton.setVisibility(View.VISIBLE);
		bindPrimary(secondaryButton, "touched");
		bindSecondary(primaryButton, "touched");
	}

	private void setupOk()
	{
		Resources res = primaryButton.getResources();
		primaryButton.setText(res.getString(ResourceIdsBlockTwo.okButtonText));
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setText(res.getString(ResourceIdsBlockTwo.okSecondaryButtonText));
		secondaryButton.setVisibility(View.VISIBLE);
		bindPrimary(primaryButton, "touched");
		bindSecondary(secondaryButton, "touched");
	}

	// Step codes are powers of small primes; the prime selects a group of bubbles, the power the bubble within it.
	final void showStep(int step, String msg, boolean animated)
	{
		// Text style, arrow and buttons are reset on every call, so each branch sets only what
		// differs and a 0.66 split from an earlier step does not persist.
		bubbleText.setGravity(Gravity.CENTER);
		bubbleText.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		bubbleText.setTextSizePercent((int) (baseTextSize * 0.75F));
		bubbleText.setTextColor(textColor);
		arrowImage.setImageResource(CardStyles.getInstance().bubbleImageDefault);
		// Set here as well as in requestBubble, so showNow also changes the step that clicks
		// report.
		currentStep = step;
		this.step = step;
		Resources res = bubbleText.getResources();
		hideButtons();
		// Default layout: a branch that calls no setup method ends up with only the enabled
		// primary button.
		setupHidden();
		layoutButtons(0.5F);
		instant = false;
		suppressed = false;
		// Branches are tested in order, so a step divisible by several primes takes the first
		// match; e.g. 6 enters this branch, is not listed and gets an empty message with the
		// default layout.
		if (step % 2 == 0)
		{
			if (step == 2)
			{
				setupOk();
				msg = res.getText(ResourceIdsBlockTwo.messageStep2).toString();
			}
			else if (step == 4)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep4).toString();
			}
			else if (step == 8)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAccent);
				msg = res.getText(ResourceIdsBlockTwo.messageStep8).toString();
			}
			else if (step == 32)
			{
				setupHidden();
				msg = res.getText(ResourceIdsBlockTwo.messageStep32).toString();
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAccent);
			}
			else if (step == 64)
			{
				setupOk();
				// Step 64 keeps the caller's text and falls back to the step-2 message only when
				// it is null or empty.
				if (msg == null || msg.isEmpty()) msg = res.getText(ResourceIdsBlockTwo.messageStep2).toString();
			}
			else msg = "";
		}
		else if (step == 211)
		{
			// Step 211 shows only the arrow; instant keeps the container GONE.
			instant = true;
			suppressed = true;
			msg = "";
		}
		else if (step % 3 == 0)
		{
			// Step 2187 gets OK buttons but keeps the caller's message unchanged.
			if (step == 3)
			{
				setupLeftRight();
				msg = res.getText(ResourceIdsBlockTwo.messageStep3).toString();
			}
			else if (step == 9)
			{
				setupOk();
				msg = res.getText(ResourceIdsBlockTwo.messageStep9).toString();
			}
			else if (step == 27)
			{
				setupOk();
				msg = res.getText(ResourceIdsBlockTwo.messageStep27).toString();
			}
			else if (step == 81)
			{
				setupOk();
				msg = res.getText(ResourceIdsBlockTwo.messageStep81).toString();
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAccent);
			}
			else if (step == 243)
			{
				setupOk();
				msg = res.getText(ResourceIdsBlockTwo.messageStep243).toString();
			}
			else if (step == 729)
			{
				setupOk();
				msg = res.getText(ResourceIdsBlockTwo.messageStep729).toString();
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAccent);
			}
			else if (step == 2187)
				setupOk();
			else msg = "";
		}
		else if (step % 11 == 0)
		{
			if (step == 11)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep11).toString();
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAccent);
			}
			else if (step == 121)
				msg = res.getText(ResourceIdsBlockTwo.messageStep121).toString();
			else if (step == 1331)
				msg = res.getText(ResourceIdsBlockTwo.messageStep1331).toString();
			else if (step == 14641)
				msg = res.getText(ResourceIdsBlockTwo.messageStep14641).toString();
			else msg = "";
		}
		else if (step % 13 == 0)
		{
			// Listed steps in this group set no message, so they show the caller's text; 2197
			// changes nothing beyond the defaults, and only unlisted steps are blanked.
			if (step != 2197)
			{
				if (step == 28561)
					arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAction);
				else if (step == 4826809)
					setupHidden();
				else if (step == 371293)
				{
					arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAction);
					setupPairEnabled();
				}
				else if (step == 13)
				{
					arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAction);
					setupPairEnabled();
				}
				else if (step == 169)
					setupDisabled();
				else msg = "";
			}
		}
		else if (step % 17 == 0)
		{
			// As in the 13 group, listed steps keep the caller's message; 289 removes all buttons.
			if (step == 17)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAccent);
				setupRightLeft();
			}
			else if (step == 289)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAction);
				hideButtons();
			}
			else if (step == 4913)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAccent);
				setupHidden();
			}
			else if (step == 83521)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageDefault);
				setupHidden();
			}
			else if (step == 1419857)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageDefault);
				setupHidden();
			}
			else msg = "";
		}
		else if (step % 19 == 0)
		{
			if (step == 19)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep19).toString();
				setupOk();
			}
			else if (step == 361)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAction);
				msg = res.getText(ResourceIdsBlockTwo.messageStep361).toString();
				setupSingle();
			}
			else if (step == 6859)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAction);
				msg = res.getText(ResourceIdsBlockTwo.messageStep6859).toString();
				setupSingle();
			}
			else if (step == 130321)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAction);
				msg = res.getText(ResourceIdsBlockTwo.messageStep130321).toString();
				setupSingle();
			}
			else if (step == 2476099)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep2476099).toString();
				setupTouchOnly();
			}
			else msg = "";
		}
		else if (step % 43 == 0)
		{
			// Each welcome page logs an analytics event every time showStep renders it, including
			// a re-render through showNow.
			if (step == 43)
			{
				msg = res.getText(ResourceIdsBlockTwo.welcomePage1).toString();
				setupSingle();
				logEvent("app_cust_event", "action", "wlcm_pg1");
			}
			else if (step == 1849)
			{
				msg = res.getText(ResourceIdsBlockTwo.welcomePage2).toString();
				setupSingle();
				logEvent("app_cust_event", "action", "wlcm_pg2");
			}
			else if (step == 79507)
			{
				msg = res.getText(ResourceIdsBlockTwo.welcomePage3).toString();
				setupSingle();
				logEvent("app_cust_event", "action", "wlcm_pg3");
			}
			else if (step == 3418801)
			{
				msg = res.getText(ResourceIdsBlockTwo.welcomePage4).toString();
				setupSingle();
				logEvent("app_cust_event", "action", "wlcm_pg4");
			}
			else if (step == 147008443)
			{
				msg = res.getText(ResourceIdsBlockTwo.welcomePage5).toString();
				setupTouchOnly();
				logEvent("app_cust_event", "action", "wlcm_pg5");
			}
			else msg = "";
		}
		else if (step % 47 == 0 || step == 53)
		{
			arrowImage.setImageResource(CardStyles.getInstance().bubbleImageNotice);
			if (step == 47)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep47).toString();
				setupOk();
			}
			else if (step == 2209)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep2209).toString();
				setupOk();
			}
			else if (step == 103823)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep103823).toString();
				setupOk();
			}
			else if (step == 4879681)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep4879681).toString();
				setupOk();
			}
			else if (step == 53)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep53).toString();
				setupHidden();
			}
			else msg = "";
		}
		else if (step % 5 == 0)
		{
			if (step == 3125)
				msg = res.getText(ResourceIdsBlockTwo.messageStep3125).toString();
			else if (step == 15625)
				msg = res.getText(ResourceIdsBlockTwo.messageStep15625).toString();
			else if (step == 78125)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageNotice);
				instant = true;
				msg = "";
			}
			else if (step == 390625)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageNotice);
				instant = true;
				msg = "";
			}
			else if (step == 25)
				msg = res.getText(ResourceIdsBlockTwo.messageStep25).toString();
			else if (step == 125)
				msg = res.getText(ResourceIdsBlockTwo.messageStep125).toString();
			else if (step == 625)
				msg = res.getText(ResourceIdsBlockTwo.messageStep625).toString();
			else msg = "";
		}
		else if (step % 7 == 0)
		{
			if (step == 7)
			{
				// Substitutes the caller's msg for the literal %d rather than formatting; msg must
				// be non-null or replace throws, and the empty message from the shorter
				// requestBubble overloads leaves the placeholder blank.
				String tmp = res.getString(ResourceIdsBlockTwo.messageStep7Format);
				setupSingle();
				msg = tmp.replace("%d", msg);
			}
			else if (step == 49)
			{
				setupHidden();
				msg = res.getText(ResourceIdsBlockTwo.messageStep49).toString();
			}
			else if (step == 343)
				msg = res.getText(ResourceIdsBlockTwo.messageStep343).toString();
			else if (step == 2401)
				msg = res.getText(ResourceIdsBlockTwo.messageStep2401).toString();
			else if (step == 16807)
				msg = res.getText(ResourceIdsBlockTwo.messageStep16807).toString();
			else msg = "";
		}
		else if (step % 23 == 0)
		{
			if (step == 23)
			{
				String tmp = res.getString(ResourceIdsBlockTwo.messageStep23Format);
				msg = tmp.replace("%d", msg);
			}
			else if (step != 529)
				msg = "";
		}
		else if (step % 29 == 0)
		{
			if (step == 29)
			{
				setupOk();
				msg = res.getString(ResourceIdsBlockTwo.messageStep29);
			}
			else msg = "";
		}
		else if (step % 31 == 0)
		{
			if (step == 31)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep31).toString();
				setupSingle();
			}
			else if (step == 961)
			{
				msg = res.getText(ResourceIdsBlockTwo.messageStep961).toString();
				setupHidden();
			}
			else msg = "";
		}
		else if (step % 37 == 0)
		{
			if (step == 37)
			{
				arrowImage.setImageResource(CardStyles.getInstance().bubbleImageAccent);
				msg = res.getText(ResourceIdsBlockTwo.messageStep37).toString();
				setupChoice();
			}
			else msg = "";
		}
		else msg = "";

		// Posted so the 400 ms text fade starts from the text view's queue after the style and
		// button changes above; the other path sets the text at once.
		if (animated)
		{
			final String textToShow = msg;
			bubbleText.post(new Runnable()
			{
				public void run()
				{
					ViewAnimations.fadeTextSwap(bubbleText, textToShow, 400).start();
				}
			});
		}
		else
		{
			bubbleText.setText(msg);
		}
	}

	@Override
	public void requestBubble(int step, int hideDelay, int showDelay, boolean autoAdvance, GameEngine.ResultListener listener)
	{
		// The message is always empty.
		requestBubble(step, hideDelay, showDelay, "", autoAdvance, listener);
	}

	/**
	 * Defaults autoAdvance to true.
	 */
	@Override
	public void requestBubble(int step, int hideDelay, int showDelay, GameEngine.ResultListener listener)
	{
		requestBubble(step, hideDelay, showDelay, "", true, listener);
	}

	/**
	 * Cancels pending show and dismissal timers first so neither fires after the hide; purge drops
	 * their cancelled tasks. With currentStep -1 nothing is posted, and a non-animated hide passes
	 * 0, which leaves hiding false.
	 */
	@Override
	public void hide(boolean animated)
	{
		if (showTimer != null)
		{
			showTimer.cancel();
			showTimer.purge();
		}
		if (hideTimer != null)
		{
			hideTimer.cancel();
			hideTimer.purge();
		}
		if (currentStep != -1) hideBubble(currentStep, animated ? showDelayMs : 0);
	}

	/**
	 * No duplicate check: a listener added twice is notified twice.
	 */
	@Override
	public void addStatusListener(GameEngine.StatusListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Renders the step in place with no visibility change, animation or timers; the delays and
	 * listener are not used.
	 */
	@Override
	public void showNow(int step, int hideDelay, int showDelay, String msg, boolean autoAdvance, GameEngine.ResultListener listener, boolean animated)
	{
		this.autoAdvance = autoAdvance;
		showStep(step, msg, animated);
	}

	@Override
	public void requestBubble(int step, int hideDelay, int showDelay, String msg, boolean autoAdvance, GameEngine.ResultListener listener)
	{
		this.autoAdvance = autoAdvance;
		this.callback = listener;
		// A negative showDelay asks to replace the current bubble: hide it, then retry with
		// showDelay 1.
		boolean shouldHide = showDelay < 0;
		suppressed = shouldHide;
		// A non-negative showDelay while a bubble is already up matches neither branch and is
		// ignored.
		if (currentStep == -1)
		{
			// Dismissal is timed from the request, so a positive showDelay is added: hideDelay
			// 3000 with showDelay 500 fires at 3500, keeping 3000 ms on screen; with showDelay
			// -500, max keeps it at 3000.
			if (hideDelay > 0) scheduleDismiss(Math.max(hideDelay, hideDelay + showDelay));
			// Claimed before the show runs, so a second request in the meantime goes to the
			// replace branch or is ignored.
			currentStep = step;
			this.step = step;
			if (showDelay > 0) scheduleShow(step, showDelay, msg);
			else showBubble(step, moveDelayMs, msg);
		}
		else if (shouldHide && currentStep != -1)
		{
			// A hide already in progress is not restarted, but the retry is still queued.
			if (!hiding) hide(true);
			container.postDelayed(delayedShow(step, hideDelay, 1, msg, autoAdvance, listener), showDelayMs + 100);
		}
	}

	@Override
	public void showNow(int step, int hideDelay, int showDelay, boolean autoAdvance, GameEngine.ResultListener listener)
	{
		this.autoAdvance = autoAdvance;
		// Shows in place like the showNow that takes a message; the delays and listener are not used.
		showStep(step, "", false);
	}

	@Override
	public boolean isShowing()
	{
		// Reflects only the container, so an arrow-only (instant) step reports false.
		return container != null && container.getVisibility() == View.VISIBLE;
	}

	@Override
	public void hide()
	{
		hide(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The lift position is compared with half of bubbleText's width: e.g. width 400 and x 250
		// report true, x 150 reports false. Returning true consumes every event of the gesture.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			float mid = bubbleText.getWidth() * 0.5F;
			if (event.getX() >= mid) onPrimaryClick("touched", autoAdvance);
			else onSecondaryClick("touched", autoAdvance);
		}
		return true;
	}
}

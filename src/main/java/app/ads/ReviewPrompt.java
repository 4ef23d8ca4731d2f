/*
 * Asks for an in-app review through the Play review API in two asynchronous steps. requestReview
 * fetches a ReviewInfo; on success, launching the flow is posted onto root's thread. When the flow
 * finishes, the session notifier's flag is set and "completed" is logged.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import app.session.MainSession;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewPrompt {

	private Context context;
	private MainSession prefs;
	private FirebaseAnalytics analytics;
	private ViewGroup root;

	public ReviewPrompt(Context context, ViewGroup root, MainSession prefs, FirebaseAnalytics analytics) {
		this.context = context;
		this.prefs = prefs;
		this.analytics = analytics;
		this.root = root;
	}

	private void onReviewCompleted(Task result) {
		prefs.getNotifier().setFlagSecond();
		logReviewEvent("ask_review", "action", "completed");

	}

	private void launchReview(ReviewManager rm, ReviewInfo reviewInfo) {
		// context must be an Activity, because the cast throws otherwise.
		Task<Void> flow = rm.launchReviewFlow((Activity) context, reviewInfo);
		flow.addOnCompleteListener(x -> onReviewCompleted(x));
	}

	private void onReviewInfoReady(ReviewManager rm, Task request) {
		// A failed request logs "error" when it carries an exception and "abandoned" when it does
		// not; no flow is launched.
		if (request.isSuccessful()) {
			// We got the review info object
			ReviewInfo reviewInfo = (ReviewInfo) request.getResult();
			postLaunch(rm, reviewInfo);
		} else {
			logReviewEvent("ask_review", "action", (request.getException() != null) ? "error" : "abandoned");
		}
	}

	private void postLaunch(ReviewManager rm, ReviewInfo reviewInfo) {
		root.post(() -> launchReview(rm, reviewInfo));
	}

	private void logReviewEvent(String key, String stringKey, String stringValue) {
		// Failures in logging are swallowed so they never break the review flow; events are
		// skipped when analytics is null.
		try {
			if (analytics!=null) {
				Bundle bundle = new Bundle();
				if (stringKey != null) {
					bundle.putString(stringKey, stringValue);
				}
				analytics.logEvent(key, bundle);
			}
		} catch (Exception e) {

		}
	}

	public void requestReview() {
		ReviewManager rm = ReviewManagerFactory.create(context);
		Task<ReviewInfo> request = rm.requestReviewFlow();
		request.addOnCompleteListener(x -> onReviewInfoReady(rm, x));
	}
}

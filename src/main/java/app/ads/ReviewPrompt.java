package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import app.session.MainSession;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import y1.b_2;
import y1.c_2;
import y1.d_2;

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
		// Runs on any outcome of the launch task, so completion is reported even when it failed.
		prefs.getNotifier().setFlagSecond();
		logReviewEvent("ask_review", "action", "completed");

	}

	private void launchReview(c_2 rm, b_2 reviewInfo) {
		// context must be an Activity, or this cast throws.
		Task<Void> flow = rm.b((Activity) context, reviewInfo);
		flow.addOnCompleteListener(x -> onReviewCompleted(x));
	}

	private void onReviewInfoReady(c_2 rm, Task request) {
		if (request.isSuccessful()) {
			// We got the review info object
			b_2 reviewInfo = (b_2) request.getResult();
			postLaunch(rm, reviewInfo);
		} else {
			// A failed info request is logged as "error" with an exception, "abandoned" without.
			logReviewEvent("ask_review", "action", (request.getException() != null) ? "error" : "abandoned");
		}
	}

	private void postLaunch(c_2 rm, b_2 reviewInfo) {
		root.post(() -> launchReview(rm, reviewInfo));
	}

	private void logReviewEvent(String key, String stringKey, String stringValue) {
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

	/**
	 * Starts the chain: request info, then launch on the UI thread, then report completion.
	 */
	public void requestReview() {
		c_2 rm = d_2.a(context);
		Task<b_2> request = rm.a();
		request.addOnCompleteListener(x -> onReviewInfoReady(rm, x));
	}
}

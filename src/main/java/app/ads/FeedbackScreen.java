/*
 * Handles the send button of a feedback form whose rows hold reply edit fields. On click, the text
 * of each laid-out REPLY field is joined into one string. If every field is empty, the screen just
 * returns home. Otherwise the text is escaped and put as JSON to a feedback URL. Both paths first
 * take a layout lock, mark the button busy, show the home screen and navigate home, the send path
 * only after the put completes. The lock id kept in replyId is released when that home transition
 * ends.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.ScaledEditView;

import app.adapters.ItemListAdapter;
import app.init.ViewIds;
import app.layout.SolitaireLayout;
import app.navigation.Navigator;
import app.navigation.Transition;
import app.routing.ScreenRouter;
import app.session.MainSession;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import gameprovider.CompletionCallback;
import gameprovider.JsonMediaType;
import gameprovider.NetworkClient;
import sharing.UrlConstants;

import java.util.Locale;

public class FeedbackScreen implements View.OnClickListener {

    private MainSession game;
    private ViewGroup container;
    private ListView replyList;
    private MenuButton sendButton;

    private SolitaireLayout layout;
    private Navigator navigator;
    private NetworkClient network;
    private ScreenRouter screenRouter;

    /**
     * Fixed locale keeps the row-number formatting the same on every device.
     */
    private Locale locale = new Locale("en", "US");
    /**
     * Result of the latest lock attempt, which may be zero or below when the lock is refused.
     */
    private long pendingReplyId;
    /**
     * Lock id actually held; it changes only when a lock succeeds and is released by
     * createHomeAction.
     */
    private long replyId;

    public FeedbackScreen(MainSession game, ViewGroup container, SolitaireLayout layout, Navigator navigator,
                          NetworkClient network, ScreenRouter screenRouter) {

        this.game = game;
        this.container = container;

        this.layout = layout;
        this.navigator = navigator;
        this.network = network;
        this.screenRouter = screenRouter;

        // Looked up once, so both views must already exist in the container when this is
        // constructed.
        this.replyList = (ListView) container.findViewById(ViewIds.feedbackList);
        this.sendButton = (MenuButton) container.findViewById(ViewIds.SEND_BUTTON);
        this.sendButton.setOnClickListener(this);
    }

    // Returns null when every reply field is empty.
    private String collectReplyText() {
        String replyFmt = "", reply = "";
        boolean hasEmpty = true;

        // Returns null when the adapter has no rows or every REPLY field found is empty. Only rows
        // the list has laid out are children, counted from the first one shown; a row without
        // one is skipped.
        ItemListAdapter adapter = (ItemListAdapter) replyList.getAdapter();
        if (!adapter.isEmpty()) {
            hasEmpty = true;
            for (int r = 0; r < adapter.getCount(); r++) {
                View item = replyList.getChildAt(r - replyList.getFirstVisiblePosition());
                View replyView = item != null ? item.findViewWithTag("REPLY") : null;
                if (replyView != null && replyView instanceof ScaledEditView) {
                    reply = ((ScaledEditView) replyView).getText().toString().replace("\n", ";;");
                    // Stays true only while every field seen is empty; fields "" and "ok" make it
                    // false.
                    hasEmpty = hasEmpty && (reply == null | reply.isEmpty());
                    // Empty fields are still appended, e.g. row 0 empty and row 1 "hi" give
                    // |0|;|1|hi;.
                    replyFmt = replyFmt + String.format(locale, "|%d|%s;", r, reply);
                }
            }
        }
        return hasEmpty ? null : replyFmt;
    }

    private void returnHome(boolean lockAlreadyAccepted) {
        // A refused lock (id not above zero) makes the click do nothing.
        pendingReplyId = layout.lock("ret-home-ok");
        if (pendingReplyId > 0) {
            replyId = pendingReplyId;
            sendButton.startBusy(false);
            screenRouter.show(screenRouter.homeScreen);
            // The transition callback releases the lock once navigation finishes.
            navigator.navigateNow("MAIN_SCREEN/HOME", false, createHomeAction());
        }
    }

    private void sendFeedback(String replyJSON) {
        // Same lock gate as returnHome; if refused, the feedback is not sent.
        pendingReplyId = layout.lock("send-feedback");
        if (pendingReplyId > 0) {
            replyId = pendingReplyId;
            sendButton.startBusy(false);
            screenRouter.show(screenRouter.homeScreen);
            String url = UrlConstants.formatFeedbackUrl(game.ts, game.getSettings().getShortKey());
            // Escape user text so it stays a valid JSON string value.
            String escaped = replyJSON.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\r", "\\r").replace("\t", "\\t");
            RequestBody feedback = RequestBody.create(String.format("{\"f\":\"%s\"}", escaped),
                    JsonMediaType.JSON_TYPE);
            // Navigation home waits for the put to complete, success or failure, through
            // createSendCallback.
            network.put(url, feedback, createSendCallback());
        }
    }

    @Override
    public void onClick(View v) {
        String replyText = collectReplyText();
        // Null means every field is empty, so nothing is sent.
        if (replyText == null) returnHome(true);
        else sendFeedback(replyText);
    }

    private CompletionCallback createSendCallback() {
        // The result is ignored; every completion navigates home, and that navigation leads to the
        // unlock.
        return new CompletionCallback() {
            @Override
            public void onDone(Object res, boolean isOK, Exception ex) {
                onSent((ResponseBody) res, isOK, ex);
            }
            public void onSent(ResponseBody res, boolean isOK, Exception ex) {
                navigator.navigateNow("MAIN_SCREEN/HOME", false, createHomeAction());
            }
        };
    }

    private Transition.TransitionCallback createHomeAction() {
        return new Transition.TransitionCallback() {
            @Override
            public void onDone() {
                // Reads replyId when the transition ends, not when this callback was created.
                layout.unlock(replyId);
            }
        };
    }
}

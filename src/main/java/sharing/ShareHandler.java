/*
 * Reacts to a loaded list by launching one Android intent chosen by an integer type: the paid
 * app's store page, this app's store page, SMS, email, or a community web page. The list must hold
 * Pair entries whose second values supply the message text, while session supplies the community
 * URL. Exceptions during a launch are caught, logged and reported with a short toast.
 */
package sharing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import app.init.ResourceIdsBlockTwo;
import app.session.MainSession;
import gameprovider.ListCallback;
import pairs.Pair;

public class ShareHandler implements ListCallback {
    private Context context;
    private MainSession session;
    private Resources resources;

    public ShareHandler(Context context, MainSession session) {
        this.context = context;
        this.session = session;
        this.resources = context.getResources();
    }

    private void openPaidAppStore(List list) {
        // The paid package name is this one with every "free" removed, so
        // "com.example.patiencefree" becomes "com.example.patience".
        String url = "market://details?id=" + this.context.getPackageName().replace("free", "");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.context.startActivity(intent);
    }

    private void openAppStore(List list) {
        String url = "market://details?id=" + this.context.getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.context.startActivity(intent);
    }

    private void openWebUrl() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.session.defaultsConfig.getCommunityUrl()));
        this.context.startActivity(intent);
    }

    /**
     * Uses the second values of the first four Pairs: index 0 is the subject and the chooser
     * title, indexes 1 to 3 form the body.
     */
    private void shareByEmail(List list) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/html");
        intent.putExtra("android.intent.extra.SUBJECT", ((Pair) list.get(0)).second.toString());
        if (Build.VERSION.SDK_INT >= 24) {
            // String concatenation turns each Html.fromHtml result into plain text, so markup is
            // parsed but styling does not survive; the overload with flags exists only from API
            // 24, hence the branch.
            intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(((Pair) list.get(1)).second.toString(), 0) + "\n\n" + Html.fromHtml(((Pair) list.get(2)).second.toString(), 0) + "\n\n" + Html.fromHtml(((Pair) list.get(3)).second.toString(), 0));
        } else {
            intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(((Pair) list.get(1)).second.toString()) + "\n\n" + Html.fromHtml(((Pair) list.get(2)).second.toString()) + "\n\n" + Html.fromHtml(((Pair) list.get(3)).second.toString()));
        }
        this.context.startActivity(Intent.createChooser(intent, ((Pair) list.get(0)).second.toString()));
    }

    private void shareBySms(List list) {
        // "smsto:" with no number opens the SMS app without a recipient; the body joins the same
        // four second values with blank lines.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
        intent.putExtra("sms_body", ((Pair) list.get(0)).second.toString() + "\n\n" + ((Pair) list.get(1)).second.toString() + "\n\n" + ((Pair) list.get(2)).second.toString() + "\n\n" + ((Pair) list.get(3)).second.toString());
        this.context.startActivity(intent);
    }

    @Override
    public void onListLoaded(int type, List list) {
        try {
            // Types 2, 4, 8, 16 and 32 each pick one action; any other type does nothing and shows
            // no toast.
            if (type == 2) {
                openPaidAppStore(list);
            } else if (type == 4) {
                openAppStore(list);
            } else if (type == 8) {
                shareBySms(list);
            } else if (type == 16) {
                shareByEmail(list);
            } else if (type == 32) {
                openWebUrl();
            }
        } catch (Exception e) {
            Log.d("SOL", "sending message type: " + type + " failed.");
            Log.d("SOL", e.getMessage());
            e.printStackTrace();
            Toast.makeText(this.context, ResourceIdsBlockTwo.sendFailedMessage, Toast.LENGTH_SHORT).show();
        }
    }
}

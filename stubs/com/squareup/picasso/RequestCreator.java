// Stand-in for Picasso's RequestCreator: placeholder, resize and into for app assets.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * into decodes synchronously with no cache; non-asset paths keep just the placeholder, and resize
 * stretches to the exact size only when both sizes are positive.
 */
public class RequestCreator {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;
    private final String path;
    private int placeholderResId;
    private int width;
    private int height;

    RequestCreator(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public RequestCreator placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public RequestCreator resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void into(ImageView target) {
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        }
        if (path == null || !path.startsWith(ASSET_PREFIX)) {
            return;
        }
        try (InputStream in = context.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.w("Picasso", "cannot load " + path, e);
        }
    }
}

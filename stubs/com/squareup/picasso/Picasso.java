// Stand-in for Picasso (image loader), under its real names. It loads app assets
// (file:///android_asset/...) into image views at once, showing the placeholder when that fails.
package com.squareup.picasso;

import android.content.Context;

public class Picasso {
    private static Picasso singleton;
    private final Context context;

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso get() {
        return singleton;
    }

    public static void setSingletonInstance(Picasso picasso) {
        singleton = picasso;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(context, path);
    }

    public static class Builder {
        private final Context context;
        private OkHttp3Downloader downloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder downloader(OkHttp3Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Picasso build() {
            return new Picasso(context);
        }
    }
}

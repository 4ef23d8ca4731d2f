/*
 * Installs at application start a process-wide Picasso instance whose OkHttp3 downloader has a 500
 * * 1024 * 1024 byte (500 MiB) disk cache.
 */
package com.galrorix.cards.solitaire;

import android.app.Application;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public class MainAndroidApp extends Application {
    private static int cacheSize = 500 * 1024 * 1024;

    @Override
    public void onCreate() {
        Picasso.Builder builder;

        super.onCreate();

        builder = new Picasso.Builder(this);
        builder.downloader(new OkHttp3Downloader(this, cacheSize));
        Picasso.setSingletonInstance(builder.build());
    }
}

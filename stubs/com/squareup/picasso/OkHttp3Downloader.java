// Stand-in for Picasso's OkHttp3Downloader: an OkHttp client with a disk cache of the given size.
package com.squareup.picasso;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttp3Downloader {
    final OkHttpClient client;

    public OkHttp3Downloader(Context context, long maxSize) {
        client = new OkHttpClient.Builder().cache(new Cache(new File(context.getCacheDir(), "picasso-cache"), maxSize)).build();
    }
}

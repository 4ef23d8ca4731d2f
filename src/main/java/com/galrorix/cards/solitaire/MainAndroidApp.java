package com.galrorix.cards.solitaire;

import android.app.Application;

import com.squareup.picasso.p_2;
import com.squareup.picasso.q_2;

public class MainAndroidApp extends Application {
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, within int range.
     */
    private static int cacheSize = 500 * 1024 * 1024;

    @Override
    public void onCreate() {
        q_2.b_2 builder;

        super.onCreate();

        builder = new q_2.b_2(this);
        builder.b(new p_2(this, cacheSize));
        q_2.m(builder.a());
    }
}

package com.galrorix.cards.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import reststore.RestStoreServer;

/**
 * The app's start (README, "Start"); not part of the test run. Starts the app with the REST store
 * stand-in as its server, runs until HOME, prints the screen and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        try (RestStoreServer server = new RestStoreServer()) {
            AppStart.pointStoreAt(server.baseUrl());
            MainActivity activity = AppStart.start().get();
            View root = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + activity.navigator.getCurrent() + ", saved target/start.png ("
                    + root.getWidth() + "x" + root.getHeight() + ")");
        }
    }
}

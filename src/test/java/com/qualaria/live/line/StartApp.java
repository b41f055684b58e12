/*
 * Starts the feed replacement from the fixed sample folder on the port given in the feed.port
 * system property, then launches the main activity. About three seconds of looper pumping let the
 * feed replies arrive before the screen is laid out, its texts printed, and its pixels drawn to a
 * file.
 */
package com.qualaria.live.line;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.qualaria.live.line.ui.MainActivity;
import com.squareup.picasso.PicassoProvider;

import feed.FeedServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: the feed's replacement on stubs/sample, then
 * MainActivity; prints the screen's texts and saves target/start.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port must be supplied as a system property; if it is missing, parseInt receives null
        // and throws.
        FeedServer.start(new File("stubs/sample"), Integer.parseInt(System.getProperty("feed.port")));
        // Registers Picasso's content provider, which Picasso uses to get its context; without it,
        // image loads on the screen have no Picasso instance.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // 300 rounds of idling plus a 10 ms sleep, roughly three seconds, let replies from the
        // server thread be posted to the main looper and handled.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Lays the view tree out at 1080x1920 so that the printed texts and the bitmap below
        // reflect that screen size.
        FeedTestBase.layout(root);
        for (String text : FeedTestBase.texts(root)) {
            System.out.println("screen: " + text);
        }
        // The bitmap matches the layout size. Native graphics mode makes the draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist, so it must be present
        // before the run.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

package com.galdara.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the host: launches SplashActivity against the server that
 * contactapp.base_url names, opens the Contact Us screen it starts and saves a PNG of its window.
 * Run by the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // No StubServer.start here, so the server at contactapp.base_url must already be running.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If no screen started within 20 seconds, this is null, and the config request most likely
        // failed.
        assertNotNull("no screen started: is the server at contactapp.base_url running?", next);

        // Reusing the splash's intent carries the config extra along.
        View window = Robolectric.buildActivity(ContactUsActivity.class, next).setup().get().getWindow().getDecorView();
        // NATIVE graphics mode makes draw() produce real pixels. The size comes from the layout
        // done by setup().
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/contact-us.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Contact Us screen saved to " + file.getAbsolutePath());
    }
}

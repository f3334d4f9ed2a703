/*
 * Runs the app's start-up path twice under Robolectric with native graphics and saves a picture of
 * the screen each launch ends on. start serves a fixed tier reply from a local HTTP server and
 * points SplashScreen at it. launch waits for the splash to start its next activity and opens that
 * activity, and draw renders the window into a PNG.
 */
package com.km.musicslideshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (its own manifest and Application) on Robolectric: launches SplashScreen on a
 * first and on a later launch, prints the screen each reaches and draws it to target/.
 * The ad server's tier request goes to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        final byte[] tier = "{\"tier\":\"tier1\",\"country\":\"US\"}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, tier.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(tier);
            }
        });
        server.start();
        // This must be set before the first launch builds SplashScreen.
        SplashScreen.tierServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/adserver/api/2/firsttimeuser";
        try {
            launch("first");
            // Both launches run in one test, so the application state written during the first
            // launch is still there for the second.
            launch("later");
        } finally {
            server.stop(0);
        }
    }

    private void launch(String name) throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        // Up to 100 rounds, each advancing the main looper by 100 ms and, while nothing has
        // started yet, sleeping 100 ms of real time so background work such as the tier request
        // can finish.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            }
        }
        if (next == null) {
            System.out.println(name + " launch: stayed on SplashScreen");
            draw(splash, name);
            return;
        }
        // The started intent names its target by class name; the class is loaded and set up with
        // that same intent, so it sees any extras the splash added.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(name + " launch: reached " + screen.getSimpleName());
        draw(reached, name);
    }

    private void draw(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The PNG goes under target/ relative to the working directory, and a later run overwrites
        // it.
        File png = new File("target", "appstart-" + name + "-launch.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " launch: screen drawn to " + png.getPath());
    }
}

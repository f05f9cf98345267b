package com.quarelia.peafowl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would see it: the replacement backend on a free loopback port, the app's own settings
 * pointing at it, the launcher, the screen it hands on to, and a picture of that screen in target/start-screen.png.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        try {
            CacheUtil.put("changeDataHost", backend.baseUrl());
            CacheUtil.put("changeDataHostPay", backend.baseUrl() + "datahandler/");
            CacheUtil.put("preList", backend.baseUrl() + "files/");

            MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();

            // the app's requests run on its own background threads: let their answers arrive and show
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View screen = home.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File file = new File("target/start-screen.png");
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("start screen written to " + file.getAbsolutePath());
            assertTrue(file.length() > 0);
        } finally {
            backend.stop();
        }
    }
}

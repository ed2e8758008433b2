package com.qualerix.mobile.host;

import android.app.Activity;

import com.qualerix.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-ins, then does the phone's part - launches the
 * manifest's launcher activity with the manifest's Application, follows the app's routing, and
 * prints the page it lands on (activity and visible texts), saving a picture of it as
 * target/screens/start.png. Not a test: surefire's default run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.start();
        Activity page = new AppHost().launch();
        System.out.println("[start] landed on " + page.getClass().getName() + " " + page.getIntent().getDataString());
        for (String text : AppHost.visibleTexts(page)) {
            System.out.println("[start]   " + text);
        }
        System.out.println("[start] picture: " + AppHost.screenshot(page, "start").getAbsolutePath());
    }
}

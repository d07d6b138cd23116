/*
 * Drives the app from its launcher entry as a walkthrough. It launches WelcomeActivity with a
 * launcher intent. Then, for each screen, it advances the main looper's clock, prints the screen's
 * visible texts, saves a PNG of it and launches whatever activity that screen started next. The
 * walk stops after the tenth screen, or when a screen starts nothing within the polling window.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): launches the launcher activity as Android
 * would against the server stand-in, runs the clock, follows each screen the app opens, prints its
 * visible texts and writes a screenshot of it to target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.example.yuanren123.jinchuanwangxiao", WelcomeActivity.class.getName());
        Activity screen = AppTestRunner.launch(WelcomeActivity.class, launcher);
        // n numbers the screens from 1 and names both the printed line and the screenshot file.
        // screen becomes null when no next activity was found, which ends the loop.
        for (int n = 1; screen != null && n <= 10; n++) {
            AppTestRunner.idleFor(1000);
            show(screen, n);
            Intent next = null;
            // Polls up to 200 times, each time advancing the looper 100 ms and sleeping 40 ms of
            // real time for network threads. A screen therefore gets about 20 s of app time and at
            // least 8 s of wall time to start another.
            for (int i = 0; i < 200 && next == null; i++) {
                AppTestRunner.idleFor(100);
                Thread.sleep(40);
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = next == null ? null : AppTestRunner.launch(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + n + ". " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
        // height, for example on a root that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // When basedir is set as a system property, it anchors target/screens to that directory;
        // otherwise the path is resolved against the working directory.
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden views together with their whole subtrees: isShown is false when the view or
        // any of its ancestors is not visible.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Walks the app's real start-up chain one activity at a time. It takes each intent the current
 * screen has started from that screen's Robolectric shadow and launches the named class with that
 * intent, until a MainActivity appears. The intro screen is passed by calling its button handler
 * directly. After a fixed pause, the decor view tree is walked for visible text and drawn into a
 * bitmap.
 */
package com.alrilin.shine.zhaofang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Other.Activity.NewFeatureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests): starts the local server, launches the app from its
 * launcher entry as Android does, follows it to the main screen, prints that screen's activity and visible
 * texts and writes its screenshot to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The component's class name is loaded by reflection and narrowed with asSubclass, which
        // throws ClassCastException if the launcher target is not an Activity.
        Activity screen = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        while (!(screen instanceof MainActivity)) {
            // The lambda below cannot capture screen because screen is reassigned in the loop, so
            // the current activity is copied into an effectively final local.
            Activity current = screen;
            waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            // Unlike the peek above, getNextStartedActivity removes the intent, so the next pass
            // only sees starts made by the newly launched screen.
            Intent started = shadowOf(current).getNextStartedActivity();
            screen = launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
            // The intro is not paged through; its button handler gets the decor view as the
            // clicked view, and the loop then waits for the activity that it starts.
            if (screen instanceof NewFeatureActivity) {
                ((NewFeatureActivity) screen).featureBtnClick(screen.getWindow().getDecorView());
            }
        }
        // end is fixed once, before the wait, so the condition only becomes true 3000 ms from here
        // and the main screen has that long before it is printed and drawn.
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end);

        System.out.println("screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root);
        // Under the qualifiers the screen is 360x640 dp at xhdpi (density 2), so the bitmap is
        // 720x1280 px; a view never laid out would have width 0, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels instead of a blank bitmap.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File file = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts print as well; empty texts are
        // skipped and every line gets the same two-space indent whatever the depth.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Builds the launcher activity with Robolectric and follows each activity it starts, up to ten
 * screens, waiting up to four seconds on each for the next one. When no further activity starts,
 * it walks the last screen's view tree to print its visible texts, then lays that tree out at 480
 * by 800 pixels and draws it into a bitmap saved as PNG.
 */
package com.zalbetro.fruit.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * Starts the app the way its host does: the stub server, then the manifest's launcher activity, following the
 * screens it opens by itself; prints the texts of the last screen and writes target/start-screen.png.
 * Not part of the default test run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Ends when a screen starts nothing or after ten screens, so screens that keep opening
        // each other can't loop forever.
        for (int step = 0; intent != null && step < 10; step++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            final Activity current = activity;
            long end = System.currentTimeMillis() + 4000;
            // The four-second deadline sits inside the condition, so a screen that starts nothing
            // ends the wait without reaching waitFor's 30-second failure.
            waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
            // Consumes the started intent; null ends the loop, leaving activity as the last screen
            // built.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view is measured and laid out explicitly at exactly 480 by 800, which is also
        // the bitmap's size, before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden and gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

}

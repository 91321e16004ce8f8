/*
 * Drives the widget through HomeScreen and reports it in two ways. print walks the view tree and
 * names each image's drawable. save renders a view into a PNG file. Native graphics mode makes the
 * saved bitmaps hold really drawn pixels.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import host.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start example: plays the home screen under Robolectric. It places the clock widget at the
 * time it runs, lets it tick a few seconds, prints what each image of the widget shows and saves
 * it as target/start/widget.png; then taps the widget and saves the screen that opens as
 * target/start/options.png. Run alone: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Copies the host's wall clock into Robolectric's SystemClock, so the widget draws the
        // current time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        HomeScreen home = new HomeScreen();
        home.place();
        // Three seconds of looper time let the one-second tick run a few times before the widget
        // is read.
        home.run(Duration.ofSeconds(3));

        View widget = home.widget();
        print(widget);
        save(widget, "widget.png");

        widget.performClick();
        Intent opened = shadowOf(home.app).getNextStartedActivity();
        System.out.println("tap opens " + opened.getComponent().getClassName());
        View screen = Robolectric.buildActivity(watchoptions.class, opened).setup().get()
                .getWindow().getDecorView();
        save(screen, "options.png");
    }

    private static void print(View view) {
        // Walks the tree depth first; only ImageViews print, and other leaves are skipped.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof ImageView) {
            Drawable shown = ((ImageView) view).getDrawable();
            // A drawable made from a resource has a positive id and prints that resource's name. A
            // bitmap made in code has none, so its width prints instead, and an empty view prints
            // nothing.
            int resId = shown == null ? 0 : shadowOf(shown).getCreatedFromResId();
            String what = resId > 0 ? view.getResources().getResourceEntryName(resId)
                    : shown instanceof BitmapDrawable
                    ? "bitmap " + ((BitmapDrawable) shown).getBitmap().getWidth() + " px wide"
                    : "nothing";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                    + what + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        }
    }

    private static void save(View view, String name) throws IOException {
        // A view that was never laid out has width 0. It is measured with no limit and laid out at
        // its natural size, since createBitmap refuses a width or height of 0.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}

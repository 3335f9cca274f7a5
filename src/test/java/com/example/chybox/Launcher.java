/*
 * Provides shared test helpers that MainActivityTest builds on. start sets up MainActivity and
 * blocks until its update check has logged. screen reduces the activity to one line: the selected
 * tab, visible fragments and the texts of a showing dialog. Tests compare that line against
 * expected strings.
 */
package com.example.chybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/** Starts the app as the system would, prints its screen and draws it to target/launcher.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static MainActivity start() throws InterruptedException {
        // Clearing the log first makes awaitUpdate wait for this launch's update entry instead of
        // one left from earlier.
        ShadowLog.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitUpdate();
        return activity;
    }

    public static void awaitUpdate() throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 seconds, until something logs under the tag
        // update; each pass idles the main looper so the reply's main-thread callback can run.
        // Reaching the limit returns without failing.
        for (int i = 0; i < 400 && ShadowLog.getLogsForTag("update").isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The selected tab with its picture, the fragment shown and the text of a showing dialog. */
    public static String screen(MainActivity activity) {
        StringBuilder screen = new StringBuilder("tab:");
        for (int id : new int[] {R.id.ll_home, R.id.ll_welfare, R.id.ll_serve, R.id.ll_my}) {
            ViewGroup tab = activity.findViewById(id);
            // A tab counts as selected when its label, child 1, has the blue_main color; child 0
            // must be an ImageView, whose drawable's resource name is added before the label text.
            if (((TextView) tab.getChildAt(1)).getCurrentTextColor() == activity.getColor(R.color.blue_main)) {
                int picture = shadowOf(((ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId();
                texts(tab.getChildAt(1), screen.append(' ').append(activity.getResources().getResourceEntryName(picture)));
            }
        }
        // Every added fragment that is not hidden is listed, so two visible fragments would both
        // appear.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                screen.append(", shown: ").append(fragment.getClass().getSimpleName());
            }
        }
        // Only the most recently created dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), screen.append(", dialog:"));
        }
        return screen.toString();
    }

    private static void texts(View view, StringBuilder screen) {
        // Depth-first walk appending each non-empty TextView's text in child order; buttons are
        // TextViews, so their labels appear too.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            screen.append(' ').append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        System.out.println(screen(activity));
        View window = activity.getWindow().getDecorView();
        // The decor view has a size only after setup's layout pass; NATIVE graphics mode makes
        // drawing produce real pixels. The target folder must exist, or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/launcher.png"));
    }
}

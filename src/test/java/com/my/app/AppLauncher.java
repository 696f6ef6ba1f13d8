/*
 * Runs a whole launch as a polling loop. Each pass advances the main looper and real time through
 * TestSupport.step and answers any newly shown dialog once. It also prints each change in the
 * child count of the splash ad container. The loop stops when SplashActivity starts AppActivity,
 * when the splash finishes, or when two minutes of wall time have passed. Each printed line
 * carries the seconds since the splash was built.
 */
package com.my.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.my.app.ui.activity.splash.SplashActivity;
import com.my.sdk.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Starts the app as a user would: the backend stand-in, then SplashActivity, printing each screen
 * and dialog as it appears and answering them as a user (agree, fill in the real-name form) until
 * AppActivity runs. Not a test: run it with
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Wall-clock start in milliseconds; print measures offsets from it.
     */
    private long start;

    @Test
    public void launch() {
        // The server is up before the splash is built, so requests made during setup find it.
        BackendServer.start();
        // A device has an ANDROID_ID; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Set just before the splash is built, so printed times count from the launch.
        start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("screen SplashActivity");
        // getLatestDialog keeps returning the same dialog until another appears; without this
        // list, every pass would answer it again.
        List<Dialog> seen = new ArrayList<>();
        // Last seen child count of the ad container; a change to 0 is printed as the ad closing.
        int adViews = 0;
        // A two-minute budget in real time; each step sleeps 50 ms, so the loop runs at most about
        // 2400 passes.
        while (System.currentTimeMillis() - start < 120_000) {
            TestSupport.step();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !seen.contains(dialog)) {
                seen.add(dialog);
                answer(dialog);
            }
            ViewGroup ad = splash.findViewById(R.id._FrameLayoutAd);
            if (ad != null && ad.getChildCount() != adViews) {
                adViews = ad.getChildCount();
                print(adViews > 0 ? "splash ad shown: " + texts(ad) : "splash ad closed");
            }
            // getNextStartedActivity removes the intent from the queue; the game is built with
            // that same intent, so its extras carry over.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null && AppActivity.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildActivity(AppActivity.class, next).setup();
                print("screen AppActivity: the game is running");
                return;
            }
            // A splash that finishes without starting the game ends the run early.
            if (splash.isFinishing()) {
                print("SplashActivity finished without reaching the game");
                return;
            }
        }
        print("timed out before the game screen");
    }

    /**
     * Chooses by view id: the agree button wins over the name field, and a dialog with neither is
     * only printed.
     */
    private void answer(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        print("dialog: " + texts(root));
        View agree = root.findViewById(R.id._ButtonAgree);
        EditText name = root.findViewById(R.id._EditTextName);
        if (agree != null) {
            print("  user taps agree");
            agree.performClick();
        } else if (name != null) {
            print("  user enters a name and an ID number and submits");
            // Fills both fields of the real-name form before tapping submit.
            name.setText("张三");
            ((EditText) root.findViewById(R.id._EditTextIDNumber)).setText("110101199003071233");
            root.findViewById(R.id._TextViewSubmit).performClick();
        }
    }

    /**
     * Joins the non-empty texts of all TextViews, EditTexts included, in bracketed form; a title
     * "A" and a button "B" give "[A] [B] ". TextView is checked before ViewGroup.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    private void print(String line) {
        // Prints seconds with one decimal, right-aligned in six places: 1234 ms after start gives
        // "   1.2s  " before the line.
        System.out.printf("%6.1fs  %s%n", (System.currentTimeMillis() - start) / 1000.0, line);
    }
}

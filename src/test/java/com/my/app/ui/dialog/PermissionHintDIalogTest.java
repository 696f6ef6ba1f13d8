/*
 * Shows PermissionHintDIalog for READ_PHONE_STATE on a started AppActivity twice, first denied and
 * then granted. The test plays the system permission screen by answering the captured request
 * intent with a result. The callback records each answer as text in answers. The hint must stay up
 * while the request is pending and be dismissed once the result arrives.
 */
package com.my.app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.hjq.permissions.OnPermissionCallback;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The hint stays up while READ_PHONE_STATE is asked for; the answer goes to the callback. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHintDIalogTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Each entry is the callback name, the permission list and its boolean, for example "denied
     * [android.permission.READ_PHONE_STATE] true".
     */
    private final List<String> answers = new ArrayList<>();
    private ShadowApplication app;
    private Activity activity;

    @Test
    public void theUsersDenialOrGrantDismissesTheHintAndReachesTheCallback() {
        app = shadowOf(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The permission starts denied, so the hint has to ask for it.
        app.denyPermissions(PHONE);
        askAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals("[denied [" + PHONE + "] true]", answers.toString());

        answers.clear();
        askAndAnswer(PackageManager.PERMISSION_GRANTED);
        // The granted answer carries all = true, because the one permission asked for was granted.
        assertEquals("[granted [" + PHONE + "] true]", answers.toString());
    }

    /** Shows the hint; the system's permission screen answers the request it made. */
    private void askAndAnswer(int result) {
        PermissionHintDIalog.show(activity, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                answers.add("granted " + permissions + " " + all);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                answers.add("denied " + permissions + " " + never);
            }
        });
        Dialog hint = ShadowDialog.getLatestDialog();
        // Idling lets the hint send its request, which Robolectric records as an activity started
        // for a result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        assertTrue(hint.isShowing());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The shadow application is granted the permission before the result arrives, so the
            // app's permission state matches the granted result.
            app.grantPermissions(PHONE);
        }
        // The result carries the names and results arrays, in the same order, as the platform's
        // permission screen returns them.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{PHONE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // Handing back the captured request intent routes the result to the activity as the answer
        // to that request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hint.isShowing());
    }
}

package com.briteto.pdfreader.pdfviewer.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The cloud's entry screen: an unpaid user is offered premium; a premium user with no session chooses login or sign-up. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudIntroActivityTest {

    private static CloudIntroActivity intro() {
        return Robolectric.buildActivity(CloudIntroActivity.class).setup().get();
    }

    @Test
    public void unpaidUserIsSentToThePurchaseScreen() throws Exception {
        CloudIntroActivity activity = intro();
        assertEquals(View.GONE, activity.binding.layoutAuth.getVisibility());
        // A tap within 300 ms of the last one is ignored.
        Thread.sleep(350);
        activity.binding.btnEnableCloud.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(V4PurchaseNoAdsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void premiumUserWithoutSessionOpensLoginOrSignUp() throws Exception {
        // Paid, as only a test may set it; no cloud tokens are stored.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putInt("Premium", 1).commit();
        for (boolean signUp : new boolean[] {false, true}) {
            CloudIntroActivity activity = intro();
            assertEquals(View.VISIBLE, activity.binding.layoutAuth.getVisibility());
            assertFalse(activity.isFinishing());
            Thread.sleep(350);
            (signUp ? activity.binding.btnSignUp : activity.binding.btnLogin).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(CloudAuthActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(signUp, next.getBooleanExtra("args_show_sign_up", !signUp));
            assertTrue(activity.isFinishing());
        }
    }
}

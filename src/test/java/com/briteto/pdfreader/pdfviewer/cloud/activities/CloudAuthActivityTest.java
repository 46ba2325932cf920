package com.briteto.pdfreader.pdfviewer.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.cloud.fragments.CloudAuthForgotPasswordFragment;
import com.briteto.pdfreader.pdfviewer.cloud.fragments.CloudAuthSignUpFragment;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/** Cloud login, sign-up and password reset check their forms before any request is sent. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudAuthActivityTest {

    private static CloudAuthActivity open(boolean signUp) {
        Intent intent = new Intent().putExtra("args_show_sign_up", signUp);
        CloudAuthActivity activity = Robolectric.buildActivity(CloudAuthActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen on top: the last fragment shown, with the screens it holds. */
    private static View top(CloudAuthActivity activity) {
        java.util.List<androidx.fragment.app.Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1).requireView();
    }

    private static TextInputLayout field(CloudAuthActivity activity, int id, String text) {
        TextInputLayout field = top(activity).findViewById(id);
        field.getEditText().setText(text);
        return field;
    }

    /** Taps as a user would: a tap within 300 ms of the last one is ignored. */
    private static void tap(CloudAuthActivity activity, int id) throws Exception {
        Thread.sleep(350);
        top(activity).findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(TextInputLayout field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void loginNamesTheFirstWrongField() throws Exception {
        CloudAuthActivity activity = open(false);
        TextInputLayout user = field(activity, R.id.tilUsername, "");
        TextInputLayout password = field(activity, R.id.tilPassword, "secret1");
        tap(activity, R.id.btnSubmit);
        assertEquals(activity.getString(R.string.f_cloud__txt_enter_this_field), error(user));

        field(activity, R.id.tilUsername, "not-an-email");
        assertNull("typing clears the error", error(user));
        tap(activity, R.id.btnSubmit);
        assertEquals(activity.getString(R.string.f_cloud__txt_invalid_email), error(user));

        field(activity, R.id.tilUsername, "me@mail.example");
        field(activity, R.id.tilPassword, "12345");
        tap(activity, R.id.btnSubmit);
        assertNull(error(user));
        assertEquals(activity.getString(R.string.f_cloud__txt_password_min), error(password));
    }

    @Test
    public void signUpWantsTheSamePasswordTwice() throws Exception {
        for (boolean fromLogin : new boolean[] {true, false}) {
            CloudAuthActivity activity = open(!fromLogin);
            if (fromLogin) tap(activity, R.id.btnSignUp);
            java.util.List<androidx.fragment.app.Fragment> shown = activity.getSupportFragmentManager().getFragments();
            assertEquals(CloudAuthSignUpFragment.class, shown.get(shown.size() - 1).getClass());
            field(activity, R.id.tilUsername, "me@mail.example");
            field(activity, R.id.tilPassword, "secret1");
            TextInputLayout confirm = field(activity, R.id.tilPasswordConfirm, "secret2");
            tap(activity, R.id.btnSubmit);
            assertEquals(activity.getString(R.string.f_cloud__txt_password_do_not_match), error(confirm));
        }
    }

    @Test
    public void passwordResetAsksForAValidEmailFirst() throws Exception {
        CloudAuthActivity activity = open(false);
        tap(activity, R.id.btnForgotPassword);
        assertEquals(CloudAuthForgotPasswordFragment.class, activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1).getClass());
        TextInputLayout email = field(activity, R.id.tilUsername, "me@mail");
        tap(activity, R.id.btnSubmit);
        assertEquals(activity.getString(R.string.f_cloud__txt_invalid_email), error(email));
    }

    /** Turning the device keeps the user in the password reset, not back at the login form. */
    @Test
    public void passwordResetStaysOpenWhenTheScreenIsRecreated() throws Exception {
        ActivityController<CloudAuthActivity> screen = Robolectric.buildActivity(CloudAuthActivity.class, new Intent()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tap(screen.get(), R.id.btnForgotPassword);
        screen.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        java.util.List<androidx.fragment.app.Fragment> shown = screen.get().getSupportFragmentManager().getFragments();
        assertEquals(CloudAuthForgotPasswordFragment.class, shown.get(shown.size() - 1).getClass());
    }
}

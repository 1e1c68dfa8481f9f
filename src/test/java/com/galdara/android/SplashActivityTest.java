/*
 * Runs SplashActivity against the stub server. One test checks that a served config starts
 * ContactUsActivity with the served categories and finishes the splash. The other starts and stops
 * the server so the request fails. It then checks the failure dialog in a foreground activity, a
 * backgrounded activity and a closed activity. StubServer.idleUntil pumps the main looper until
 * Retrofit's callback has run.
 */
package com.galdara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.galdara.android.network.model.ScreenConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsContactUsWithTheServedCategories() throws Exception {
        StubServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        StubServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), started.getComponent().getClassName());
        ScreenConfig served = new Gson().fromJson(Files.readString(Path.of("stubs/config.json")), ScreenConfig.class);
        ScreenConfig.ContactScreenConfig config = started.getParcelableExtra("config");
        // Equal categories show that the contact section passed through the intent's Parcelable
        // intact.
        assertEquals(served.getContactScreenConfig().getCategories(), config.getCategories());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsTheFailureDialogWhenTheServerIsDown() throws Exception {
        StubServer.start();
        StubServer.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.config_failure_dialog_message), shadowOf(dialog).getMessage());
        // No screen may start when the config fails to load.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        ActivityController<SplashActivity> backgrounded = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // State is saved before the answer arrives. The failure dialog must still be added then
        // and must show once the activity resumes.
        backgrounded.pause().saveInstanceState(new Bundle()).stop();
        StubServer.idleUntil(() -> backgrounded.get().getSupportFragmentManager().findFragmentByTag("alert_dialog_config_failure") != null);
        backgrounded.start().resume();
        assertTrue(((DialogFragment) backgrounded.get().getSupportFragmentManager().findFragmentByTag("alert_dialog_config_failure")).getDialog().isShowing());

        ActivityController<SplashActivity> closed = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        closed.get().finish();
        // The activity is finished and destroyed before the failure arrives. The callback must
        // then skip the dialog, and the idle below only has to run without throwing.
        closed.pause().stop().destroy();
        StubServer.idleUntil(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }
}

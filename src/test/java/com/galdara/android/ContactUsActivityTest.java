/*
 * Drives ContactUsActivity under Robolectric. Each test opens it with a two-category config built
 * from JSON, fills the form and presses submit, then pumps the main looper through StubServer
 * until a tagged dialog fragment appears. Tests that reach the network start the stub server
 * first, or start and then stop it so the request fails. The helpers need this order:
 * fillAndSubmit first, then awaitDialog or idleUntil, because Retrofit callbacks run only when the
 * main looper is idled.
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
import android.widget.EditText;
import android.widget.Spinner;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void listsCategoriesAndAsksForEachEmptyField() {
        ContactUsActivity activity = open();

        Spinner spinner = activity.findViewById(R.id.spinner_enquire_about);
        // A count of 2 matches the two categories in the JSON built by controller, with "Support"
        // at position 1.
        assertEquals(2, spinner.getCount());
        assertEquals("Support", spinner.getItemAtPosition(1));

        // Each field is filled only after its alert has been seen. So each submit reaches the next
        // empty field, in the order email, mobile, name.
        assertSubmitAlerts(activity, R.string.alert_email_empty);
        ((EditText) activity.findViewById(R.id.et_email)).setText("a@b.example");
        assertSubmitAlerts(activity, R.string.alert_mobile_empty);
        ((EditText) activity.findViewById(R.id.et_mobile_number)).setText("0123");
        assertSubmitAlerts(activity, R.string.alert_name_empty);
    }

    @Test
    public void submitsTheEnquiryThenResetsTheFormOnOk() throws Exception {
        StubServer.start();
        ContactUsActivity activity = open();
        fillAndSubmit(activity);
        // The progress dialog must be showing right after submit, before the looper has run the
        // response.
        DialogFragment progress = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progress_dialog");
        assertTrue(progress.getDialog().isShowing());

        DialogFragment success = awaitDialog(activity, "alert_dialog_success");
        // The stub server appends each enquiry as a line of tab-separated fields. The last line
        // belongs to this submit, in email, mobile, name, category order.
        List<String> enquiries = Files.readAllLines(Path.of("stubs/enquiries.log"));
        assertEquals("a@b.example\t0123\tAda Lovelace\tSupport", enquiries.get(enquiries.size() - 1));

        ((AlertDialog) success.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the OK click's work run before the form is checked for a reset.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.et_email, R.id.et_mobile_number, R.id.et_full_name}) {
            assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
        }
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner_enquire_about)).getSelectedItemPosition());
    }

    @Test
    public void showsTheFailureDialogWhenTheServerIsDown() throws Exception {
        StubServer.start();
        // start fixes the port for the whole JVM. Stopping leaves nothing listening there, so the
        // request fails with a connection error.
        StubServer.stop();
        ContactUsActivity activity = open();
        fillAndSubmit(activity);

        assertTrue(awaitDialog(activity, "alert_dialog_failure").getDialog().isShowing());
    }

    @Test
    public void showsTheOutcomeOnReturnWhenBackgroundedAndIgnoresItOnceClosed() throws Exception {
        StubServer.start();
        ActivityController<ContactUsActivity> controller = controller();
        assertShownOnReturn(controller, "alert_dialog_success");
        // The same controller is reused. With the server down, the second backgrounded submit must
        // give the failure dialog on return.
        StubServer.stop();
        assertShownOnReturn(controller, "alert_dialog_failure");

        StubServer.start();
        ActivityController<ContactUsActivity> closed = controller();
        fillAndSubmit(closed.get());
        closed.get().finish();
        // The activity is finished and destroyed before the answer arrives.
        closed.pause().stop().destroy();
        // Waits until the response has posted work to the main looper, then runs it. The destroyed
        // activity must hold no success dialog afterwards.
        StubServer.idleUntil(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(closed.get().getSupportFragmentManager().findFragmentByTag("alert_dialog_success"));
    }

    private static ActivityController<ContactUsActivity> controller() {
        // The categories are Sales and Support, which the first test expects as a count of 2 with
        // Support at position 1.
        ScreenConfig config = new Gson().fromJson("{\"contact\": {\"categories\": [\"Sales\", \"Support\"]}}", ScreenConfig.class);
        Intent intent = new Intent().putExtra("config", config.getContactScreenConfig());
        // setup runs the lifecycle through resume and makes the activity visible, so the views
        // exist when it returns.
        return Robolectric.buildActivity(ContactUsActivity.class, intent).setup();
    }

    private static ContactUsActivity open() {
        return controller().get();
    }

    /** Submits, leaves the app before the answer comes, and checks that the tag's dialog shows on return. */
    private static void assertShownOnReturn(ActivityController<ContactUsActivity> controller, String tag) throws InterruptedException {
        fillAndSubmit(controller.get());
        // Saving state before stop mirrors leaving the app, so the answer arrives after the state
        // has been saved.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // Waits while the activity is stopped until the fragment has been added. This shows that
        // the result is kept rather than dropped while in the background.
        StubServer.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        controller.start().resume();
        assertTrue(awaitDialog(controller.get(), tag).getDialog().isShowing());
    }

    private static void fillAndSubmit(ContactUsActivity activity) {
        ((EditText) activity.findViewById(R.id.et_email)).setText("a@b.example");
        ((EditText) activity.findViewById(R.id.et_mobile_number)).setText("0123");
        ((EditText) activity.findViewById(R.id.et_full_name)).setText("Ada Lovelace");
        ((Spinner) activity.findViewById(R.id.spinner_enquire_about)).setSelection(1);
        activity.findViewById(R.id.btn_submit).performClick();
        // Runs the transactions queued by submit, so the progress dialog can be found at once.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** Waits for the dialog shown under tag, and checks that the progress dialog has gone by then. */
    private static DialogFragment awaitDialog(ContactUsActivity activity, String tag) throws InterruptedException {
        StubServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void assertSubmitAlerts(ContactUsActivity activity, int message) {
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog shown is taken as the alert. Dismissing it leaves the screen clear for
        // the next submit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage());
        dialog.dismiss();
    }
}

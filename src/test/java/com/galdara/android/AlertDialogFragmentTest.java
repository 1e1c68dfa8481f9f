/*
 * A Robolectric test that shows an AlertDialogFragment with all three buttons. It checks that
 * clicking each button reaches the matching listener method, recording the calls in order in a
 * shared StringBuilder.
 */
package com.galdara.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.galdara.android.fragment.AlertDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {

    @Test
    public void eachButtonCallsItsOwnMethod() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final StringBuilder calls = new StringBuilder();
        AlertDialogFragment fragment = AlertDialogFragment.newInstance("Title", "Message", "Yes", "No", "Later", true, true);
        fragment.setCallbackListener(new AlertDialogFragment.AlertDialogInterface() {
            @Override
            public void onPositiveButtonClick() {
                calls.append("positive ");
            }

            @Override
            public void onNegativeButtonClick() {
                calls.append("negative ");
            }

            @Override
            public void onNeutralButtonClick() {
                calls.append("neutral ");
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "alert");
        // show only queues a transaction. Executing it creates the dialog, so getDialog below is
        // not null.
        activity.getSupportFragmentManager().executePendingTransactions();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The buttons are clicked in neutral, negative, positive order, unlike the order the
        // interface declares them. So if two handlers were crossed the string would change:
        // swapped negative and neutral handlers would give "negative neutral positive ".
        for (int button : new int[] {AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            dialog.getButton(button).performClick();
            // Idling the main looper runs any work posted by the click before the next button is
            // pressed, so each call is recorded in click order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("neutral negative positive ", calls.toString());
    }
}

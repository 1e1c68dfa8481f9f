package com.galdara.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.galdara.android.network.model.ScreenConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void listsCategoriesAndAsksForEachEmptyField() {
        ScreenConfig config = new Gson().fromJson("{\"contact\": {\"categories\": [\"Sales\", \"Support\"]}}", ScreenConfig.class);
        Intent intent = new Intent().putExtra("config", config.getContactScreenConfig());
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();

        Spinner spinner = activity.findViewById(R.id.spinner_enquire_about);
        assertEquals(2, spinner.getCount());
        assertEquals("Support", spinner.getItemAtPosition(1));

        assertSubmitAlerts(activity, R.string.alert_email_empty);
        ((EditText) activity.findViewById(R.id.et_email)).setText("a@b.example");
        assertSubmitAlerts(activity, R.string.alert_mobile_empty);
        ((EditText) activity.findViewById(R.id.et_mobile_number)).setText("0123");
        assertSubmitAlerts(activity, R.string.alert_name_empty);
    }

    private static void assertSubmitAlerts(ContactUsActivity activity, int message) {
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage());
        dialog.dismiss();
    }
}

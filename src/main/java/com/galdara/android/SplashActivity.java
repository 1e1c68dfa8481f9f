/*
 * Fetches the screen configuration from the server as the app starts. On success it passes the
 * contact part of that configuration to ContactUsActivity and closes itself. On failure it stays
 * open and shows an alert dialog instead. The Retrofit callback is the only path on to the next
 * screen.
 */
package com.galdara.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdara.android.fragment.AlertDialogFragment;
import com.galdara.android.network.api.ApiClient;
import com.galdara.android.network.model.ScreenConfig;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is asynchronous, so onCreate returns at once. No content view is set, so the
        // activity shows no layout of its own while it waits.
        ApiClient.getInstance(getApplicationContext()).getService().getScreenConfig(new Callback<ScreenConfig>() {
            @Override
            public void success(ScreenConfig screenConfig, Response response) {
                Intent intent = new Intent(SplashActivity.this, ContactUsActivity.class);
                // Only the contact section travels, under the key "config". The tests read it back
                // with getParcelableExtra, so it must be Parcelable.
                intent.putExtra("config", screenConfig.getContactScreenConfig());
                startActivity(intent);
                // finish takes the splash off the back stack, so Back from the contact screen does
                // not return here.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                showFailureAlertDialog();
            }
        });
    }

    /**
     * Displays failure dialog when the screen config could not be loaded.
     */
    private void showFailureAlertDialog() {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(getString(R.string.config_failure_dialog_title),
                getString(R.string.config_failure_dialog_message),
                getString(R.string.config_failure_dialog_positive_button_text),
                null,
                null,
                false,
                false);
        // The callback can arrive after the activity is destroyed. Adding a fragment then would
        // fail, so this case is skipped.
        if(!getSupportFragmentManager().isDestroyed()) {
            // commitAllowingStateLoss still adds the dialog after onSaveInstanceState, where
            // commit would throw. SplashActivityTest relies on this when it backgrounds the
            // activity before the failure arrives.
            getSupportFragmentManager().beginTransaction().add(fragment, "alert_dialog_config_failure").commitAllowingStateLoss();
        }
    }
}

/*
 * Presents a contact form whose enquiry categories come from a ScreenConfig.ContactScreenConfig
 * passed in the launching intent, and posts the entered email, mobile number, name and chosen
 * category to the server. The submit button runs validateForm, which stops at the first empty
 * field and shows an alert. When every field is filled, submit shows a progress dialog tagged
 * "progress_dialog" and starts an asynchronous request. Its success or failure handler finds that
 * dialog by tag, dismisses it and shows a result alert. Confirming the success alert clears the
 * form through reset.
 */
package com.galdara.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galdara.android.fragment.AlertDialogFragment;
import com.galdara.android.fragment.ProgressDialogFragment;
import com.galdara.android.network.api.ApiClient;
import com.galdara.android.network.api.ApiService;
import com.galdara.android.network.model.ContactSubmitResponse;
import com.galdara.android.network.model.ScreenConfig;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactUsActivity extends AppCompatActivity {
    private Toolbar mToolbar;

    private EditText mEmailAddress;
    private EditText mMobileNumber;
    private EditText mFullName;
    private Spinner mEnquirySpinner;
    private Button mSubmitButton;

    /**
     * Supplies the spinner's items, and submit reads the same list by spinner position, so both
     * must see one unchanged list.
     */
    private ScreenConfig.ContactScreenConfig mScreenConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mEmailAddress = (EditText) findViewById(R.id.et_email);
        mMobileNumber = (EditText) findViewById(R.id.et_mobile_number);
        mFullName = (EditText) findViewById(R.id.et_full_name);

        mEnquirySpinner = (Spinner) findViewById(R.id.spinner_enquire_about);

        mSubmitButton = (Button) findViewById(R.id.btn_submit);

        // Requires the intent to carry extras holding a "config" parcelable, because getExtras
        // returns null when there are none.
        mScreenConfig = (ScreenConfig.ContactScreenConfig) getIntent().getExtras().getParcelable("config");

        mToolbar.setTitle(R.string.contact_us);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar's back arrow behaves like the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter shows the categories in list order, so spinner position i stands for
        // categories.get(i).
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mScreenConfig.getCategories());
        mEnquirySpinner.setAdapter(spinnerAdapter);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks for necessary fields.
     * @return : Returns true if all required fields are entered.
     */
    private boolean validateForm() {
        // Checks run in the order email, mobile, name, and only the first empty field gets an
        // alert. For example, with email filled and mobile and name empty, only the mobile alert
        // appears. Whitespace-only input passes, since TextUtils.isEmpty only tests for null or
        // zero length.
        if(TextUtils.isEmpty(mEmailAddress.getText())) {
            showAlertDialog(R.string.alert_email_empty);
        } else if(TextUtils.isEmpty(mMobileNumber.getText())) {
            showAlertDialog(R.string.alert_mobile_empty);
        } else if(TextUtils.isEmpty(mFullName.getText())) {
            showAlertDialog(R.string.alert_name_empty);
        } else {
            return true;
        }
        // Reached only after an alert has been shown.
        return false;
    }

    /**
     * Submit data to the server.
     */
    private void submit() {
        if(validateForm()) {

            String email = mEmailAddress.getText().toString();
            String mobile = mMobileNumber.getText().toString();
            String name = mFullName.getText().toString();
            // Maps the selected position back to its category string, which requires the spinner
            // to hold at least one item so the position is a valid index.
            String category = mScreenConfig.getCategories().get(mEnquirySpinner.getSelectedItemPosition());

            // Shown before the request starts, so both handlers can find it by its tag and dismiss
            // it.
            showProgressDialog();

            ApiService service = ApiClient.getInstance(getApplicationContext()).getService();
            // Returns at once, and Retrofit later calls success or failure on the main thread.
            service.submitContactForm(email, mobile, name, category, new Callback<ContactSubmitResponse>() {
                @Override
                public void success(ContactSubmitResponse contactSubmitResponse, Response response) {
                    showSuccessAlertDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    showFailureAlertDialog();
                }
            });
        }
    }

    /**
     * Displays progress dialog.
     */
    private void showProgressDialog() {
        ProgressDialogFragment progressFragment = ProgressDialogFragment.newInstance(null);
        // The "progress_dialog" tag is the key the success and failure handlers look up.
        progressFragment.show(getSupportFragmentManager(), "progress_dialog");
    }

    /**
     * Displays success dialog after form submission.
     */
    private void showSuccessAlertDialog() {
        // Returns null when no dialog with this tag is attached, and the dismiss is then skipped.
        ProgressDialogFragment dialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if(dialogFragment != null) {
            // Allowing state loss lets the dismissal go through even when the response arrives
            // after the activity state was saved.
            dialogFragment.dismissAllowingStateLoss();
        }
        // Gives the alert only a positive button: null negative and neutral texts, with both show
        // flags false.
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(getString(R.string.contact_success_dialog_title),
                getString(R.string.contact_success_dialog_message),
                getString(R.string.contact_success_dialog_positive_button_text),
                null,
                null,
                false,
                false);
        // Adding to a destroyed FragmentManager throws, so the alert is skipped once the activity
        // is gone.
        if(!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(fragment, "alert_dialog_success").commitAllowingStateLoss();
        }
        // The commit above runs later on the main thread, so the listener is attached before any
        // button can be clicked.
        fragment.setCallbackListener(new AlertDialogFragment.AlertDialogInterface() {
            @Override
            public void onPositiveButtonClick() {
                // Clears the form only after the user confirms success.
                reset();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        });
    }

    /**
     * Displays failure dialog after form submission.
     */
    private void showFailureAlertDialog() {
        ProgressDialogFragment dialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if(dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        // Has no listener, so confirming only closes the alert and keeps the entered values for
        // another try.
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(getString(R.string.contact_failure_dialog_title),
                getString(R.string.contact_failure_dialog_message),
                getString(R.string.contact_failure_dialog_positive_button_text),
                null,
                null,
                false,
                false);
        if(!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(fragment, "alert_dialog_failure").commitAllowingStateLoss();
        }
    }

    /**
     * Empties the three text fields and moves the spinner back to the first category, without
     * contacting the server.
     */
    private void reset() {
        mEmailAddress.setText("");
        mMobileNumber.setText("");
        mFullName.setText("");
        mEnquirySpinner.setSelection(0);
    }

    /**
     * Displays empty field alert dialog.
     * @param resourceId : message to display.
     */
    private void showAlertDialog(int resourceId) {
        // Title and button text are fixed, and only the message changes with the missing field.
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(getString(R.string.alert_empty_title),
                getString(resourceId),
                getString(R.string.alert_empty_button),
                null,
                null,
                false,
                false);
        // Each failed validation adds a new dialog under this same tag.
        fragment.show(getSupportFragmentManager(), "alert_dialog_empty_error");
    }
}

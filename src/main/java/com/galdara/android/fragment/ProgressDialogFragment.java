/*
 * A DialogFragment that shows an indeterminate spinner with an optional message. The message goes
 * through the arguments Bundle, so it survives the fragment being recreated, and onCreateDialog
 * reads it back from there.
 */
package com.galdara.android.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(String message) {

        ProgressDialogFragment frag = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString("message", message);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final String message = getArguments().getString("message");

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // A null message leaves the dialog without text.
        if(message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }
}

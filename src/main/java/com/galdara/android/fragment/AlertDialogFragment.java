/*
 * Builds a platform AlertDialog from values that newInstance stores in the arguments Bundle and
 * that onCreateDialog reads back when the dialog is created. A positive button is always added,
 * while the negative and neutral buttons appear only when their flags are true. Button clicks are
 * passed to an optional AlertDialogInterface set through setCallbackListener. With no listener
 * set, a click just closes the dialog.
 */
package com.galdara.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Receives the three button clicks, and an implementer must define all three even when only
     * one button is shown.
     */
    public interface AlertDialogInterface {
        void onPositiveButtonClick();
        void onNegativeButtonClick();
        void onNeutralButtonClick();
    }

    /**
     * May be null, so every button handler checks it before calling.
     */
    private AlertDialogInterface mCallback;

    /**
     * Stores each value under a fixed key that onCreateDialog reads back, so a key renamed on one
     * side only loses its value. The title is written only when it is non-null, so a null title
     * never becomes a Bundle entry.
     */
    public static AlertDialogFragment newInstance(String title, String message, String positiveButton, String negativeButton, String neutralButton, boolean showNegative, boolean showNeutral) {

        AlertDialogFragment frag = new AlertDialogFragment();

        Bundle args = new Bundle();

        if(title != null) {
            args.putString("title", title);
        }
        args.putString("message", message);
        args.putString("positive_btn_text", positiveButton);
        args.putString("negative_btn_text", negativeButton);
        args.putString("neutral_btn_text", neutralButton);
        args.putBoolean("negative", showNegative);
        args.putBoolean("neutral", showNeutral);

        frag.setArguments(args);

        return frag;
    }

    public void setCallbackListener(AlertDialogInterface callbackListener) {
        this.mCallback = callbackListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Missing keys read back as null strings and false booleans.
        final String title = getArguments().getString("title");
        final String message = getArguments().getString("message");

        final String positiveButtonText = getArguments().getString("positive_btn_text");
        final String negativeButtonText = getArguments().getString("negative_btn_text");
        final String neutralButtonText = getArguments().getString("neutral_btn_text");

        final boolean showNegativeBtn = getArguments().getBoolean("negative");
        final boolean showNeutralBtn = getArguments().getBoolean("neutral");

        final AlertDialog.Builder builder = getAlertDialogBuilder();

        // With a null title, the dialog is built with no title bar text.
        if(title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(mCallback != null) {
                            mCallback.onPositiveButtonClick();
                        }
                    }
                });
        // The negative button is added only when its flag is true, whatever text was passed for
        // it.
        if(showNegativeBtn) {
            builder.setTitle(title)
                    .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if(mCallback != null) {
                                mCallback.onNegativeButtonClick();
                            }
                        }
                    });
        }

        if(showNeutralBtn) {
            builder.setTitle(title)
                    .setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if(mCallback != null) {
                                mCallback.onNeutralButtonClick();
                            }
                        }
                    });
        }
        // Builds the dialog without showing it; DialogFragment shows it when the fragment is
        // added.
        return builder.create();
    }

    /**
     * Uses the hosting activity as the dialog's context, so the fragment must be attached when
     * this runs.
     */
    private AlertDialog.Builder getAlertDialogBuilder() {
        return new AlertDialog.Builder(getActivity());
    }
}

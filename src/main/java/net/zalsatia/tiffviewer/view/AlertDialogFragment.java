/*
 * Shows a dialog with a title, a message and one OK button, and keeps both strings in the fragment
 * arguments so they survive re-creation. Pressing OK cancels the dialog, which runs onCancel.
 * Every cancel reports DialogResult.OK to the host when the host context implements
 * OnFragmentEventListener.
 */
package net.zalsatia.tiffviewer.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import net.zalsatia.tiffviewer.view.model.DialogEvent;
import net.zalsatia.tiffviewer.view.model.DialogResult;
import net.zalsatia.tiffviewer.view.model.OnFragmentEventListener;

/**
 * Displays a message with OK button.
 */
public class AlertDialogFragment extends DialogFragment {

    private final static String ARG_TITLE = "title";
    private final static String ARG_MESSAGE = "message";

    private OnFragmentEventListener listener;

    public AlertDialogFragment() {
        //required empty public constructor
    }

    /**
     * The values go into arguments because the framework re-creates the fragment through the empty
     * constructor and restores only its arguments.
     */
    public static AlertDialogFragment create(String title, String message) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(MessageDialogFragment.class.getSimpleName(), "MessageDialogFragment.onCreateDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = null;
        String message = null;
        Bundle arguments = getArguments();
        // With no arguments, both title and message are passed to the builder as null.
        if (arguments!=null) {
            title = arguments.getString(ARG_TITLE);
            message = arguments.getString(ARG_MESSAGE);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        // The button calls cancel() rather than dismiss() so that onCancel fires and the listener
        // gets its OK event.
        builder.setPositiveButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken only from the host context; if the host does not implement the
        // interface, no event is sent.
        if (context instanceof OnFragmentEventListener) {
            this.listener = (OnFragmentEventListener)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops a cancel after detach from reaching the old host.
        this.listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.d(AlertDialogFragment.class.getSimpleName(), "onCancel()");
        super.onCancel(dialog);
        if(this.listener!=null) {
            this.listener.onFragmentEvent(this, new DialogEvent(DialogResult.OK));
        }
    }
}

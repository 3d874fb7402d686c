/*
 * Shows the start screen with an Open File card that sends an OpenFileClickEvent to the hosting
 * activity, and may pop an alert dialog whose title and message come from the argument bundle. The
 * dialog appears only on first creation, only when both strings are present, and only if no dialog
 * with the same tag is already shown. The listener is the hosting activity, set in onAttach and
 * cleared in onDetach, so clicks after detaching are dropped.
 */
package net.zalsatia.tiffviewer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.view.AlertDialogFragment;
import net.zalsatia.tiffviewer.view.model.OnFragmentEventListener;

/**
 * The fragment that shows the initial screen of the application.
 */
public class MainFragment extends FragmentBase {

    /**
     * Used both to show the dialog and to look up an existing one, so the two uses must stay the
     * same string.
     */
    private static final String ALERT_DIALOG_TAG = "MainFragment_AlertDialogTag";

    private static final String ARG_ALERT_TITLE = "alertTitle";
    private static final String ARG_ALERT_MESSAGE = "alertMessage";

    public static final String SCREEN_NAME = "Main";
    public static final String SCREEN_CLASS = "MainFragment";

    private OnFragmentEventListener listener;

    /**
     * Creates an instance of this class with appropriate arguments.
     *
     * @param alertTitle The alert dialog title
     * @param alertMessage The alert dialog message
     * @return The new instance of this class
     */
    public static MainFragment newInstance(String alertTitle, String alertMessage) {

        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();

        args.putString(ARG_ALERT_TITLE, alertTitle);
        args.putString(ARG_ALERT_MESSAGE, alertMessage);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof OnFragmentEventListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentEventListener");
        }

        this.listener = (OnFragmentEventListener)context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        view.findViewById(R.id.cardViewOpenFile).setOnClickListener(this::onOpenFileClick);

        // A non-null savedInstanceState means the fragment is being recreated, for example after
        // rotation; the alert is then not shown again from the arguments.
        if (savedInstanceState == null) {

            String alertTitle = null;
            String alertMessage = null;

            Bundle args = getArguments();

            if (args != null) {
                alertTitle = args.getString(ARG_ALERT_TITLE);
                alertMessage = args.getString(ARG_ALERT_MESSAGE);
            }

            // Passing null for either string in newInstance suppresses the dialog; the tag lookup
            // prevents a second copy when the view is inflated again.
            if ((alertTitle != null) && (alertMessage != null) && (getFragmentManager() != null) &&
                (getFragmentManager().findFragmentByTag(ALERT_DIALOG_TAG) == null)) {

                AlertDialogFragment dialogFragment =
                        AlertDialogFragment.create(alertTitle, alertMessage);

                dialogFragment.show(getFragmentManager(), ALERT_DIALOG_TAG);
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Is called when user clicks Open File button.
     * @param view The Open File card view
     */
    private void onOpenFileClick(View view) {

        // The field is null after onDetach, in which case the click is ignored.
        OnFragmentEventListener listener = this.listener;

        if (listener != null) {
            listener.onFragmentEvent(this, new OpenFileClickEvent());
        }
    }
}

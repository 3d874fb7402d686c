package net.zalsatia.tiffviewer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.view.model.OnFragmentEventListener;

/**
 * The fragment showing the introduction text with End-User License Agreement.
 *
 * The fragment has an EULA text with a couple of buttons which are used to either agree
 * or not agree with these terms.
 */
public class IntroFragment extends FragmentBase {

    public static final String SCREEN_NAME = "Intro";
    public static final String SCREEN_CLASS = "IntroFragment";

    private OnFragmentEventListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting activity must implement OnFragmentEventListener. Any other context makes
        // attachment fail with a RuntimeException.
        if (!(context instanceof OnFragmentEventListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentEventListener");
        }

        this.listener = (OnFragmentEventListener)context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        /*
         * The text view containing EULA has a scroll because the text may not fit the view.
         */
        TextView eulaTextView =
                view.findViewById(R.id.textViewEulaText);
        eulaTextView.setMovementMethod(new ScrollingMovementMethod());

        /*
         * Accept button.
         */
        Button buttonStartUsingApp = view.findViewById(R.id.btnAcceptEula);
        buttonStartUsingApp.setOnClickListener(this::onAcceptEulaClick);

        /*
         * Decline button.
         */
        Button buttonDeclineUsingApp = view.findViewById(R.id.btnDeclineEula);
        buttonDeclineUsingApp.setOnClickListener(this::onDeclineEulaClick);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, clicks that arrive after detach are ignored by the null checks below.
        this.listener = null;
    }

    /**
     * Notifies listener that End-User License Agreement is acceptable.
     *
     * @param view The button view (Accept EULA)
     */
    private void onAcceptEulaClick(View view) {

        // Copied to a local so the null check and the call use the same reference.
        OnFragmentEventListener listener = this.listener;

        if (listener != null) {
            // The event is a bare Boolean, true for accept and false for decline. Unlike other
            // fragments' typed events, the listener must use the sender to interpret it.
            listener.onFragmentEvent(this, true);
        }
    }

    /**
     * Notifies listener that End-User License Agreement is not acceptable.
     *
     * @param view The button view (Decline EULA)
     */
    private void onDeclineEulaClick(View view) {

        OnFragmentEventListener listener = this.listener;

        if (listener != null) {
            listener.onFragmentEvent(this, false);
        }
    }
}

package net.zalsatia.tiffviewer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.view.model.OnFragmentEventListener;

/**
 * The fragment that contains just a button which notifies the activity
 * that the user wants to open the application settings.
 */
public class AppSettingsFragment extends FragmentBase {

    /**
     * The name of the screen reported to analytics.
     */
    public static final String SCREEN_NAME = "Application Settings";

    /**
     * The class of the screen reported to analytics.
     */
    public static final String SCREEN_CLASS = "AppSettingsFragment";

    /**
     * The activity listener.
     */
    private OnFragmentEventListener listener;

    /**
     * Creates instance of this class.
     * @return The new instance of this class
     */
    public static AppSettingsFragment newInstance() {
        // No arguments are set; this fragment reads none.
        return new AppSettingsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_settings, container, false);

        Button buttonApplicationSettings = view.findViewById(R.id.btnApplicationSettings);
        buttonApplicationSettings.setOnClickListener(this::onApplicationSettingsClick);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting activity must implement OnFragmentEventListener. Attaching to any other
        // context fails at once with a RuntimeException.
        if (!(context instanceof OnFragmentEventListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentEventListener");
        }

        this.listener = (OnFragmentEventListener)context;
    }

    /**
     * Is called when user clicks the Application Settings button.
     * @param view The button view
     */
    private void onApplicationSettingsClick(View view) {

        // Copied to a local so the null check and the call see the same reference.
        OnFragmentEventListener listener = this.listener;

        if (listener != null) {
            // A fresh event carrying no data is created per click, so the listener tells events
            // apart only by their type.
            listener.onFragmentEvent(this, new AppSettingsClickEvent());
        }
    }
}

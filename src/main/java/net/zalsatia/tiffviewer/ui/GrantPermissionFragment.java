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
 * The fragment that contains a button which notifies the activity
 * that the user wants to grant the needed permission.
 */
public class GrantPermissionFragment extends FragmentBase {

    /**
     * The name of the screen reported to analytics.
     */
    public static final String SCREEN_NAME = "Grant Permission";

    /**
     * The class of the screen reported to analytics.
     */
    public static final String SCREEN_CLASS = "GrantPermissionFragment";

    /**
     * The activity listener.
     */
    private OnFragmentEventListener listener;

    /**
     * Creates instance of this class.
     * @return The new instance of this class
     */
    public static GrantPermissionFragment newInstance() {
        // No arguments are set; this fragment reads none.
        return new GrantPermissionFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grant_permission, container, false);

        Button buttonGrantPermission = view.findViewById(R.id.btnGrantWriteExternalWritePermission);
        buttonGrantPermission.setOnClickListener(this::onGrantPermissionClick);

        return view;
    }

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

    /**
     * Is called when user clicks the Grant Permission button.
     * @param view The button view
     */
    private void onGrantPermissionClick(View view) {

        // Copied to a local so the null check and the call use the same reference.
        OnFragmentEventListener listener = this.listener;

        if (listener != null) {
            // The event carries no data; the listener identifies it by its type.
            listener.onFragmentEvent(this, new GrantPermissionClickEvent());
        }
    }
}

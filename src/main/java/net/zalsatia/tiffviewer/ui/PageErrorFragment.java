/*
 * Shows a page error as a title and a message: newInstance stores both strings in the fragment's
 * argument Bundle, and onCreateView reads them back into two text views of the inflated layout.
 * PageErrorFragmentFactory calls newInstance, and ActivatePageErrorFragmentCommand uses
 * SCREEN_NAME and SCREEN_CLASS.
 */
package net.zalsatia.tiffviewer.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zalsatia.tiffviewer.R;

public class PageErrorFragment extends FragmentBase {
    public static final String SCREEN_NAME = "Page Error";
    public static final String SCREEN_CLASS = PageErrorFragment.class.getSimpleName();

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * The strings go into the argument Bundle rather than fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static PageErrorFragment newInstance(String title, String message) {
        PageErrorFragment fragment = new PageErrorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If there are no arguments, title and message become null instead of throwing.
        Bundle args = getArguments();
        String title = args != null ? args.getString(ARG_TITLE) : null;
        String message = args != null ? args.getString(ARG_MESSAGE) : null;
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_page_error, container, false);
        ((TextView)rootView.findViewById(R.id.textViewPageErrorTitle)).setText(title);
        ((TextView)rootView.findViewById(R.id.textViewPageErrorMessage)).setText(message);
        return rootView;
    }
}

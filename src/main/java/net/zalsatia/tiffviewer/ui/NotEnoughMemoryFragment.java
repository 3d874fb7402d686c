/*
 * Tells the user that a page's data did not fit in memory, quoting the lacking size from its
 * argument bundle in human-readable form inside an HTML-formatted string resource. A reload button
 * flashes a progress bar and sends a ReloadPageEvent to the hosting activity, held as listener
 * between onAttach and onDetach. Build it through newInstance so the size argument exists; without
 * it the text shows a size of zero.
 */
package net.zalsatia.tiffviewer.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.text.HumanReadableSizeFormat;
import net.zalsatia.tiffviewer.view.model.OnFragmentEventListener;

/**
 * The fragment that is shown when there's not enough memory to handle data of selected page
 * in the current document.
 */
public class NotEnoughMemoryFragment extends FragmentBase {

    public static final String SCREEN_NAME = "Not Enough Memory";
    public static final String SCREEN_CLASS = "NotEnoughMemoryFragment";

    // Arguments
    private static final String ARG_LACKING_MEMORY_SIZE =
            "net.zalsatia.tiffviewer.ui.NotEnoughMemoryFragment.LackingMemorySize";

    /**
     * Bound in onCreateView; the reload click and the delayed hide both use it.
     */
    private ProgressBar progressReload;
    private OnFragmentEventListener listener;

    /**
     * Creates a new instance of this class with appropriate arguments.
     *
     * @param lackingMemorySize The size of the page data that can not be loaded
     * @return The instance of this class
     */
    public static NotEnoughMemoryFragment newInstance(long lackingMemorySize) {

        NotEnoughMemoryFragment fragment = new NotEnoughMemoryFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_LACKING_MEMORY_SIZE, lackingMemorySize);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_enough_memory, container, false);

        progressReload = view.findViewById(R.id.progressBarReload);

        Button btnReloadPage = view.findViewById(R.id.btnReloadPage);
        btnReloadPage.setOnClickListener(v -> onReloadPageClick());

        TextView warningTextView = view.findViewById(R.id.textViewWarningText);

        // Format arguments
        Bundle args = this.getArguments();
        // A missing bundle or key falls back to 0, so the warning still renders rather than
        // failing.
        String pageSizeText = HumanReadableSizeFormat.format(args != null ? args.getLong(ARG_LACKING_MEMORY_SIZE,0) : 0);

        // The resource string is a format pattern taking the size text as its one argument, and
        // the result is parsed as HTML so markup in the resource is rendered.
        warningTextView.setText(Html.fromHtml(String.format(getString(R.string.not_enough_memory_text), pageSizeText)));

        return view;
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
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    private void onReloadPageClick() {

        // The bar is shown on each click and hidden 500 ms later by a Handler on the calling
        // thread's looper, however long the reload itself takes.
        progressReload.setVisibility(View.VISIBLE);

        // Need to disable visibility of progress in some time period.
        Handler handler = new Handler();
        handler.postDelayed(() -> progressReload.setVisibility(View.INVISIBLE), 500);

        OnFragmentEventListener listener = this.listener;

        if (listener != null) {
            // Without a listener, after onDetach, the progress flash still happens but no event is
            // sent.
            listener.onFragmentEvent(this, new ReloadPageEvent());
        }
    }
}

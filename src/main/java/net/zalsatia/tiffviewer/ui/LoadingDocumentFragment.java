package net.zalsatia.tiffviewer.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zalsatia.tiffviewer.R;

/**
 * The fragment that is shown while the document is being loaded.
 */
public class LoadingDocumentFragment extends FragmentBase {

    /**
     * The mode of how the fragment should be shown.
     */
    public enum Mode {
        Loading,
        Error
    }

    /**
     * The name of the screen reported to analytics.
     */
    public static final String SCREEN_NAME = "Loading Document";

    /**
     * The class of the screen reported to analytics.
     */
    public static final String SCREEN_CLASS = "LoadingDocumentFragment";

    /**
     * Assigned in onCreateView; both stay null until then.
     */
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Creates instance of this class.
     * @return The new instance of this class
     */
    public static LoadingDocumentFragment newInstance() {
        return new LoadingDocumentFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading_document, container, false);

        progressBar = view.findViewById(R.id.progressBarLoadingDocument);
        textView = view.findViewById(R.id.textViewLoadingDocument);

        return view;
    }

    /**
     * Must be called only after onCreateView, otherwise the null views throw a
     * NullPointerException. A null mode also throws, and getString needs the fragment attached.
     */
    public void setMode(Mode mode) {

        switch (mode) {

            case Loading:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.loading_document));
                break;

            case Error:
                // GONE removes the bar from layout instead of only hiding it.
                progressBar.setVisibility(View.GONE);
                textView.setText(getString(R.string.error_occurred));
                break;
        }
    }
}

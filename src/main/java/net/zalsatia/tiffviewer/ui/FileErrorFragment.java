package net.zalsatia.tiffviewer.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zalsatia.tiffviewer.R;

/**
 * The fragment that shows an error occurred when failed to load document file.
 */
public class FileErrorFragment extends FragmentBase {

    /**
     * These names are reported to analytics for this screen.
     */
    public static final String SCREEN_NAME = "File Error";
    public static final String SCREEN_CLASS = "FileErrorFragment";

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Creates an instance of this class with the specified error title and message.
     *
     * @param title   The error title
     * @param message The error message
     * @return The new instance of this class
     */
    public static FileErrorFragment newInstance(String title, String message) {

        FileErrorFragment fragment = new FileErrorFragment();
        // Title and message go through the arguments bundle so they survive the framework
        // recreating the fragment.
        Bundle args = new Bundle();

        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stay null when there are no arguments. TextView shows null text as empty.
        String title = null;
        String message = null;

        // Arguments are absent if the fragment was built with its no-argument constructor instead
        // of newInstance.
        Bundle args = this.getArguments();

        if (args != null) {
            title = args.getString(ARG_TITLE);
            message = args.getString(ARG_MESSAGE);
        }

        View view = inflater.inflate(R.layout.fragment_file_error, container, false);

        TextView textViewFileErrorTitle = view.findViewById(R.id.textViewFileErrorTitle);
        textViewFileErrorTitle.setText(title);

        TextView textViewFileErrorMessage = view.findViewById(R.id.textViewFileErrorMessage);
        textViewFileErrorMessage.setText(message);

        return view;
    }
}

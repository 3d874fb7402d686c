/*
 * Shows one image page in a zoomable ImageViewTouch set to fit the screen, and keeps the ID of its
 * file in the argument bundle. Callers push drawables in with setImageDrawable and read them back;
 * the image methods do nothing or return null until onCreateView has bound the view. As a
 * Disposable it clears its drawable when AppFragmentManager replaces it.
 */
package net.zalsatia.tiffviewer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.log.AppLog;
import net.zalsatia.tiffviewer.model.Disposable;
import net.zalsatia.tiffviewer.view.model.OnFragmentEventListener;

/**
 * The fragment used to show an image page.
 */
public class ImageViewerFragment extends FragmentBase implements Disposable {

    public static final String SCREEN_NAME = "Image Viewer";
    public static final String SCREEN_CLASS = "ImageViewerFragment";

    private static final String ARG_FILEID = "fileId";

    private OnFragmentEventListener listener;
    /**
     * Bound in onCreateView and null before it, which is why each image method checks it first.
     */
    private ImageViewTouch imageViewTouch;

    /**
     * Creates an instance of this class with the specified file ID.
     *
     * @param fileId The ID of the file to be shown
     * @return The new instance of this class
     */
    public static ImageViewerFragment newInstance(int fileId) {

        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_FILEID, fileId);
        fragment.setArguments(args);

        return fragment;
    }

    public void setImageDrawable(Drawable drawable) {

        AppLog.d("ImageViewerFragment.setImageDrawable()");

        // Calls made before the view exists are silently ignored; invalidate forces a redraw with
        // the new drawable.
        if (imageViewTouch != null) {
            imageViewTouch.setImageDrawable(drawable);
            imageViewTouch.invalidate();
        }
    }

    public Drawable getImageDrawable() {

        if (imageViewTouch != null) {
            return imageViewTouch.getDrawable();
        } else {
            return null;
        }
    }

    public void resetImageDrawable() {

        if (imageViewTouch != null) {
            imageViewTouch.setImageDrawable(null);
            imageViewTouch.invalidate();
        }
    }

    /**
     * Boxed so callers can tell a fragment with no arguments (null) apart from one that has them.
     */
    public Integer getFileId() {

        Integer fileId = null;

        Bundle args = this.getArguments();

        if (args != null) {
            // getInt returns 0 when the key is absent, so a bundle without the ID yields 0 rather
            // than null.
            fileId = args.getInt(ARG_FILEID);
        }

        return fileId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_viewer, container, false);

        imageViewTouch = view.findViewById(R.id.imageView);
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement OnFragmentEventListener; any other context fails here
        // at attach time.
        if (!(context instanceof OnFragmentEventListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentEventListener");
        }

        this.listener = (OnFragmentEventListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Disposes this fragment.
     */
    @Override
    public void dispose() {

        // Drops the view's reference to the page image; AppFragmentManager calls this on the
        // outgoing fragment before committing the replacement.
        resetImageDrawable();
    }
}

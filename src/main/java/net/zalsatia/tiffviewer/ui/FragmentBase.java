/*
 * Subclasses inherit a resume hook that, while attached to an activity, fetches the
 * activity-scoped ViewerViewModel and asks it to report the current screen to analytics.
 */
package net.zalsatia.tiffviewer.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import net.zalsatia.tiffviewer.log.AppLog;
import net.zalsatia.tiffviewer.model.IViewerViewModel;
import net.zalsatia.tiffviewer.viewer.ViewerViewModel;

/**
 * The base class for all TiffViewer fragments. Reports the current screen on resume.
 */
public class FragmentBase extends Fragment {

    @Override
    public void onResume() {
        super.onResume();

        AppLog.d("FragmentBase.onResume()");

        FragmentActivity activity = getActivity();
        if (activity != null) {

            // ViewModelProviders scopes the model to the activity, so all fragments in that
            // activity share one instance; getActivity() is null when the fragment is detached,
            // hence the check.
            IViewerViewModel viewerViewModel =
                    ViewModelProviders.of(activity).get(ViewerViewModel.class);

            viewerViewModel.reportCurrentScreen(getActivity());
        }
    }
}

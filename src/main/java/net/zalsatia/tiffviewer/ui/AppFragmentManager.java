package net.zalsatia.tiffviewer.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

import net.zalsatia.tiffviewer.model.Disposable;
import net.zalsatia.tiffviewer.ui.factories.AppSettingsFragmentFactory;
import net.zalsatia.tiffviewer.ui.factories.FileErrorFragmentFactory;
import net.zalsatia.tiffviewer.ui.factories.GrantPermissionFragmentFactory;
import net.zalsatia.tiffviewer.ui.factories.ImageViewerFragmentFactory;
import net.zalsatia.tiffviewer.ui.factories.IntroFragmentFactory;
import net.zalsatia.tiffviewer.ui.factories.LoadingDocumentFragmentFactory;
import net.zalsatia.tiffviewer.ui.factories.MainFragmentFactory;
import net.zalsatia.tiffviewer.ui.factories.NotEnoughMemoryFragmentFactory;
import net.zalsatia.tiffviewer.ui.factories.PageErrorFragmentFactory;

/**
 * The manager of fragments in the container specified by fragment container view ID.
 */
public class AppFragmentManager {
    /**
     * Supported fragment factories.
     */
    private final ArrayList<IFragmentFactory> fragmentFactories = new ArrayList<>();

    /**
     * The activity's fragment manager.
     */
    private FragmentManager fragmentManager;

    /**
     * The view ID of the container to place fragment in.
     */
    private int fragmentContainerViewId;

    /**
     * Creates an instance of this class for the specified fragment manager and
     * fragment container view.
     *
     * @param fragmentManager The fragment manager
     * @param fragmentContainerViewId The view to place fragments in
     */
    public AppFragmentManager(FragmentManager fragmentManager, int fragmentContainerViewId) {

        // Fails here rather than at the first activation. The container view ID is not checked.
        if (fragmentManager == null) {
            throw new NullPointerException("Argument 'fragmentManager' must be non-null.");
        }

        this.fragmentManager = fragmentManager;
        this.fragmentContainerViewId = fragmentContainerViewId;

        // Order matters: activateFragment uses the first factory whose canHandle returns true. If
        // two factories accept the same command, the one added earlier wins.
        fragmentFactories.add(new IntroFragmentFactory());
        fragmentFactories.add(new MainFragmentFactory());
        fragmentFactories.add(new LoadingDocumentFragmentFactory());
        fragmentFactories.add(new ImageViewerFragmentFactory());
        fragmentFactories.add(new PageErrorFragmentFactory());
        fragmentFactories.add(new FileErrorFragmentFactory());
        fragmentFactories.add(new NotEnoughMemoryFragmentFactory());
        fragmentFactories.add(new GrantPermissionFragmentFactory());
        fragmentFactories.add(new AppSettingsFragmentFactory());
    }

    /**
     * Activates the fragment specified in the command.
     *
     * @param command The command computed from event
     * @return False if no factory handles the command or the command is targeted to the fragment
     *         which is already active, true otherwise
     */
    public boolean activateFragment(ActivateFragmentCommand command) {

        // Read before the factory runs so the factory can inspect or reuse it. It is null while
        // the container holds no fragment yet.
        Fragment currentFragment = getCurrentFragment();

        for (IFragmentFactory factory : fragmentFactories) {
            if (factory.canHandle(command)) {

                // A factory may return null or the current fragment itself. In both cases
                // setCurrentFragment leaves the container as it is and returns false.
                Fragment newFragment = factory.create(currentFragment, command);

                return setCurrentFragment(newFragment, command.getAddToBackStack());
            }
        }

        // No factory accepted the command, so nothing changes.
        return false;
    }

    /**
     * Gets the currently active fragment.
     * @return The current fragment.
     */
    public Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(fragmentContainerViewId);
    }

    /**
     * Sets the specified fragment as current.
     *
     * @param fragment The fragment to replace current
     * @param addToBackStack True if fragment should be added to the fragments back stack, false otherwise
     * @return False if the specified fragment is the same as current or is null, true otherwise
     */
    private boolean setCurrentFragment(Fragment fragment, boolean addToBackStack) {

        Fragment currentFragment = getCurrentFragment();

        // Compared by identity, so an equal but distinct fragment instance still replaces the
        // current one.
        if ((fragment == null) || (fragment == currentFragment)) {
            // No need to replace the current fragment.
            return false;
        }

        Disposable currentFragmentDisposable =
                currentFragment instanceof Disposable ? (Disposable) currentFragment : null;

        // The outgoing fragment is disposed before the replace is committed, even when it stays
        // reachable on the back stack.
        if (currentFragmentDisposable != null) {
            currentFragmentDisposable.dispose();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(fragmentContainerViewId, fragment);
        if (addToBackStack) {
            // A null name means the entry can only be popped by position, not looked up by name.
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // Runs the commit synchronously, so getCurrentFragment returns the new fragment as soon as
        // this method returns.
        fragmentManager.executePendingTransactions();

        return true;
    }
}

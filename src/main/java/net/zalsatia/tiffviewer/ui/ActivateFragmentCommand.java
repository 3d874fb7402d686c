package net.zalsatia.tiffviewer.ui;

/**
 * This command contains a request to activate a target fragment.
 */
public class ActivateFragmentCommand {

    /**
     * The screen name used to report events by analytics system.
     */
    private final String screenName;

    /**
     * The class name used to report events by analytics system.
     */
    private final String screenClass;

    /**
     * True if the target fragment should be added to the fragments back stack, false otherwise.
     */
    private final boolean addToBackStack;

    /**
     * True if this fragment reacts on Back button click by closing an application.
     */
    private final boolean closeOnBack;

    /**
     * True if menu must be visible for the current activity, false otherwise.
     */
    private final boolean menuVisible;

    /**
     * True if ad banner must be visible for the current activity, false otherwise.
     */
    private final boolean adBannerVisible;

    /**
     * Creates an instance of this class with the specified values.
     *
     * @param screenName       The screen name
     * @param screenClass      THe screen class name
     * @param addToBackStack   True, if the target fragment should be added to the fragments back stack
     * @param closeOnBack      True, if application terminates on Back button click
     * @param menuVisible      True, if menu must be visible
     * @param adBannerVisible  True, if ad banner must be visible
     */
    public ActivateFragmentCommand(String screenName, String screenClass, boolean addToBackStack,
                                   boolean closeOnBack, boolean menuVisible, boolean adBannerVisible) {
        // All fields are final, so a command cannot change once built and can be offered to
        // several factories in turn. No argument is checked, so screenName and screenClass may be
        // null.
        this.screenName = screenName;
        this.screenClass = screenClass;
        this.addToBackStack = addToBackStack;
        this.closeOnBack = closeOnBack;
        this.menuVisible = menuVisible;
        this.adBannerVisible = adBannerVisible;
    }

    /**
     * @return The value of if the fragment is to be added to the fragments back stack or not.
     */
    public boolean getAddToBackStack() {
        // AppFragmentManager reads this flag to decide whether the replace transaction is added to
        // the back stack. The other flags are carried for whoever builds or shows the target
        // fragment.
        return addToBackStack;
    }

    /**
     * @return The value of if the fragment re-purposes Back button to close an application.
     */
    public boolean isCloseOnBack() {
        return closeOnBack;
    }

    /**
     * @return The value of if the fragment supposes that menu must be visible when it is active.
     */
    public boolean isMenuVisible() {
        return menuVisible;
    }

    /**
     * @return The value of if the fragment suppose that ad banner must be visible when it is active.
     */
    public boolean isAdBannerVisible() {
        return adBannerVisible;
    }

    /**
     * @return The screen name used for reporting analytical events.
     */
    public String getScreenName() {
        return screenName;
    }

    /**
     * @return The screen class used for reporting analytical events.
     */
    public String getScreenClass() {
        return screenClass;
    }
}

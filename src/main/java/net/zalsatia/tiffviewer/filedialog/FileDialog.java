/*
 * Runs a full-screen file browser that lists the storage volumes at the root "/" and, below it,
 * the folders and filtered files of the current directory. It either hands a chosen path to a
 * static event handler or returns a new file path as the activity result. Launch extras set the
 * title, start path, extension filter, what may be selected and whether folders can be created,
 * while static setters supply the handler and the ad factory, listener and analytics client before
 * launch. Navigation goes through getDir and getDirImpl, which rebuild the position-aligned paths
 * and item lists, while a path stack and a per-folder last-position map drive the back key and
 * scrolling on the way up. A long press starts a multiple-choice action mode whose open, rename
 * and delete commands confirm through tagged dialogs answered in onMessageDialogButtonClick.
 */
package net.zalsatia.tiffviewer.filedialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import net.zalsatia.tiffviewer.ads.model.Ads;
import net.zalsatia.tiffviewer.ads.model.IAdRequestFactory;
import net.zalsatia.tiffviewer.analytics.model.IAdsAnalyticsClient;
import net.zalsatia.tiffviewer.filedialog.vfs.IVirtualFileSystem;
import net.zalsatia.tiffviewer.filedialog.vfs.VirtualFileSystem;
import net.zalsatia.tiffviewer.io.Directory;
import net.zalsatia.tiffviewer.io.FileComparator;
import net.zalsatia.tiffviewer.io.Path;
import net.zalsatia.tiffviewer.io.StorageUtil;
import net.zalsatia.tiffviewer.io.StorageVolumeInfo;
import net.zalsatia.tiffviewer.text.SingleLineTextWatcher;
import net.zalsatia.tiffviewer.text.StringIgnoreCaseComparator;
import net.zalsatia.tiffviewer.view.EditTextDialogFragment;
import net.zalsatia.tiffviewer.view.MessageDialogButtons;
import net.zalsatia.tiffviewer.view.MessageDialogFragment;
import net.zalsatia.tiffviewer.view.model.DialogResult;
import net.zalsatia.tiffviewer.view.model.OnMessageDialogButtonClickListener;

/**
 * Custom file chooser activity. It can be used to select a file or a folder.
 * The selection is reported through {@link IFileDialogEventHandler}.
 */
public class FileDialog
    extends AppCompatActivity
    implements OnMessageDialogButtonClickListener
{
    //region Constants
    public static final String HOME = "/";

    // stored in a bundle passed to onCreate
    private static final String STATE_ACTION_MODE_VISIBLE = "ActionMode";
    /**
     * Bundle key for the path stack, saved as a String array in onSaveInstanceState and appended
     * back onto a fresh list in onCreate.
     */
    private static final String STATE_PATH_STACK = "net.zalsatia.tiffviewer.filedialog.FileDialog.pathStack";

    /**
     * Fragment tags that double as dispatch keys in onMessageDialogButtonClick, so each dialog
     * must be shown with the tag it is later matched against.
     */
    private static final String MESSAGE_DIALOG_TAG_CREATE_FOLDER = "CreateFolder";
    private static final String MESSAGE_DIALOG_TAG_RENAME = "Rename";
    private static final String MESSAGE_DIALOG_TAG_DELETE = "Delete";

    private static final String STATE_INTERSTITIAL_AD_SHOWN = "interstitialAdShown";
    private static final String STATE_SELECT_BUTTON_CLICKED = "selectButtonClicked";

    /**
     * Static, so these are shared by every instance and must be set through the setters before the
     * activity starts; onCreate only builds an interstitial when the factory is non-null.
     */
    private static IAdRequestFactory mAdRequestFactory = null;
    private static IAdsAnalyticsClient mAdsAnalyticsClient = null;
    private static AdListener mInterstitialAdListener = null;

    /**
     * Receives select clicks; when it is null the select button does nothing and
     * selectButtonClicked stays false.
     */
    private static IFileDialogEventHandler fileDialogEventHandler = null;

    /**
     * Prefilled into the new-file name box, and the first of the extensions treated as image
     * files.
     */
    private static final String DEFAULT_TIFF_EXTENSION = ".tif";
    public static final String[] TIFF_FILE_EXTENSIONS = new String[] {DEFAULT_TIFF_EXTENSION, ".tiff"};
    //endregion

    //region Members
    // Paths of the items displayed in the list
    private List<String> paths = null;

    /**
     * Directory that the parent-folder row and the back key lead to; set to "/" for a volume root
     * and left unchanged while the root itself is shown.
     */
    private String parentPath;
    /**
     * Starts at the root so that the first getDir call in onCreate never counts as going up.
     */
    private String currentPath = HOME;

    // The list of all items available to display in a list (directories, parent, home)
    private ArrayList<FileDialogListItem> list;

    /**
     * Lower-cased suffixes a file name must end with to be listed; null lists every file.
     */
    private String[] formatFilter = null;

    /**
     * When true the select button reports the current folder rather than a checked row, and stays
     * visible with no row checked.
     */
    private boolean canSelectDir = false;
    private boolean canSelectFile = false;
    private boolean canCreateDirectory = false;

    /**
     * The select bar and the create bar share the bottom area; setCreateVisible and
     * setSelectVisible always show exactly one of them.
     */
    private LinearLayout layoutSelect;
    private LinearLayout layoutCreate;
    private InputMethodManager inputManager;
    private EditText mFileName;

    /**
     * Shown or hidden through its visibility rather than its enabled state, and hidden entirely
     * during the action mode.
     */
    private Button btnSelect;

    /**
     * Maps a folder path to the list position clicked inside it, so that returning to that folder
     * can scroll back to the child that was entered.
     */
    private final HashMap<String, Integer> lastPositions = new HashMap<>();
    private ListView listView;
    /**
     * Keeps track of visited paths so we can safely go back up the directory tree.
     */
    private ArrayList<String> pathStack = new ArrayList<>();
    /**
     * Supplies the volume list shown at the root and decides whether a path is a volume root whose
     * parent is "/".
     */
    private IVirtualFileSystem virtualFileSystem;

    /**
     * Non-null exactly while the contextual action mode is running; isActionMode and the saved
     * state both test this.
     */
    private ActionMode actionMode;

    private FileDialogAdapter fileAdapter;

    /**
     * Created only when an ad unit id and a request factory are both available; otherwise it stays
     * null and onResume skips it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Together with selectButtonClicked this ensures the interstitial is shown at most once, even
     * across recreation, since both are saved in the instance state.
     */
    private boolean interstitialAdShown;
    private boolean selectButtonClicked;

    //endregion

    //region Activity Callbacks

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pre-sets a cancelled result so that leaving by any route other than the create button
        // reports cancellation.
        setResult(RESULT_CANCELED, getIntent());

        setContentView(R.layout.file_dialog_main);

        // The text watcher is attached only when the layout contains the name box.
        mFileName = findViewById(R.id.fdEditTextFile);
        if (mFileName != null)
            mFileName.addTextChangedListener(new SingleLineTextWatcher());
        final ActionBar ab = getSupportActionBar();

        // get the title from extras
        String title = (String) getIntent().getExtras().get(FileDialogIntentExtra.ACTIVITY_TITLE);
        // The subtitle is set only when an action bar exists; an empty extra becomes null so no
        // blank subtitle line is shown.
        if (title != null) setTitle(title);
        if (ab != null) {
            String subTitle = (String) getIntent().getExtras().get(FileDialogIntentExtra.ACTIVITY_SUBTITLE);
            if (TextUtils.isEmpty(subTitle))
                subTitle = null;
            ab.setSubtitle(subTitle);
        }
        // The ad request is reported to the analytics client before it is loaded; loading starts
        // here so that the ad can be ready by the time onResume checks isLoaded.
        final String interstitialAdUnitId = (String) getIntent().getExtras().get(FileDialogIntentExtra.INTERSTITIAL_AD_UNIT_ID);
        if (!TextUtils.isEmpty(interstitialAdUnitId) && mAdRequestFactory != null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(interstitialAdUnitId);
            if (mInterstitialAdListener != null)
                interstitialAd.setAdListener(mInterstitialAdListener);
            IAdsAnalyticsClient adsAnalyticsClient = mAdsAnalyticsClient;
            if (adsAnalyticsClient != null) {
                adsAnalyticsClient.tryReportAdRequested(Ads.PREFIX_FILE_DIALOG_INTERSTITIAL);
            }
            interstitialAd.loadAd(mAdRequestFactory.create());
        }

        // Kept for setSelectVisible, which hides the soft keyboard when the create bar closes.
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        listView = findViewById(R.id.listViewFileList);
        // The click handler casts the parent to ListView because onListItemClick takes a ListView.
        listView.setOnItemClickListener((parent, view, position, id) -> FileDialog.this.onListItemClick((ListView) parent, view, position, id));

        listView.setOnItemLongClickListener(this::onListItemLongClick);

        btnSelect = findViewById(R.id.btnSelect);
        // The select button starts hidden; it becomes visible on a valid choice or in onResume
        // through updateSelectButtonEnabled.
        setSelectButtonEnabled(false);
        // With canSelectDir the handler gets the folder being shown; otherwise it gets the one
        // checked row, and nothing happens unless exactly one row with a path is checked.
        // selectButtonClicked is set only when the handler returns true.
        btnSelect.setOnClickListener(view -> {
            if (canSelectDir) {
                IFileDialogEventHandler eventHandler = fileDialogEventHandler;
                if (eventHandler != null) {
                    if (eventHandler.onSelectClick(FileDialog.this, currentPath)) {
                        selectButtonClicked = true;
                    }
                }
            }
            else {
                final String[] checked = getSelectedItems();
                if (1 == checked.length) {
                    final String path = checked[0];
                    IFileDialogEventHandler eventHandler = fileDialogEventHandler;
                    if (eventHandler != null) {
                        if (eventHandler.onSelectClick(FileDialog.this, path)) {
                            selectButtonClicked = true;
                        }
                    }
                }
            }
        });

        Button newDirButton = findViewById(R.id.fdButtonNew);
        // Opens the create bar with ".tif" prefilled and the cursor placed before it, so typing
        // "scan" yields "scan.tif".
        newDirButton.setOnClickListener(view -> {
            FileDialog.this.setCreateVisible();

            mFileName.setText(DEFAULT_TIFF_EXTENSION);

            mFileName.requestFocus();
            mFileName.setSelection(0, 0);

            // Show the Soft Keyboard unless a hardware keyboard is exposed.
            final int hardKeyboardHidden = getResources().getConfiguration().hardKeyboardHidden;
            // The soft keyboard is requested unless a hardware keyboard is exposed, which covers
            // both the hidden and the undefined configuration values.
            if (hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
                final InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.showSoftInput(mFileName, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // An absent selection mode counts as create mode.
        final int mode = getIntent().getIntExtra(FileDialogIntentExtra.SELECTION_MODE, FileSelectionMode.MODE_CREATE);
        this.formatFilter = getIntent().getStringArrayExtra(FileDialogIntentExtra.FORMAT_FILTER);
        this.canSelectDir = getIntent().getBooleanExtra(FileDialogIntentExtra.CAN_SELECT_DIRECTORY, false);
        this.canSelectFile = getIntent().getBooleanExtra(FileDialogIntentExtra.CAN_SELECT_FILE, false);
        this.canCreateDirectory = getIntent().getBooleanExtra(FileDialogIntentExtra.CAN_CREATE_DIRECTORY, false);

        // Open mode only disables the new-file button; the other switches come from separate extras.
        if (mode == FileSelectionMode.MODE_OPEN) {
            newDirButton.setEnabled(false);
        }

        layoutSelect = findViewById(R.id.fdLinearLayoutSelect);
        layoutCreate = findViewById(R.id.fdLinearLayoutCreate);
        // Starts hidden; the new-file button shows it and the cancel button or the back key hides
        // it again.
        layoutCreate.setVisibility(View.GONE);

        Button cancelButton = findViewById(R.id.fdButtonCancel);
        // Cancel reuses setSelectVisible, which also hides the keyboard and the select button.
        cancelButton.setOnClickListener(this::setSelectVisible);

        Button createButton = findViewById(R.id.fdButtonCreate);
        // An empty name is ignored; otherwise the name is joined to the current folder, so "/a"
        // and "scan.tif" give "/a/scan.tif", stored on the launch intent and returned as
        // RESULT_OK.
        createButton.setOnClickListener(view -> {
            if (mFileName.getText().length() > 0) {
                getIntent().putExtra(FileDialogIntentExtra.RESULT_PATH, currentPath + "/" + mFileName.getText());
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        // The virtual file system must exist before getDir runs, because the root listing and the
        // parent rules read its volumes.
        final StorageVolumeInfo[] volumes = StorageUtil.getStorageVolumes(this);
        this.virtualFileSystem = new VirtualFileSystem(volumes);

        // Set 'currentPath' to starting folder.
        String strPath;
        // On recreation the saved currentPath wins over the intent's start path. Both use the same
        // START_PATH key.
        if (null != savedInstanceState) {
            strPath = savedInstanceState.getString(FileDialogIntentExtra.START_PATH);
        }
        else {
            strPath = getIntent().getStringExtra(FileDialogIntentExtra.START_PATH);
        }

        // Neither a saved nor a passed start path falls back to the root listing.
        if (null == strPath) {
            strPath = HOME;
        }
        // getDir calls setPath again with the path it really shows, which is the root if the
        // requested folder cannot be listed.
        this.setPath(strPath);
        this.getDir(strPath);

        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);

        // The stack is rebuilt from scratch here: a new launch pushes the start path, while
        // recreation restores the saved entries.
        pathStack = new ArrayList<>();
        if (savedInstanceState == null) {
            // When the first path is added we know we aren't calling the parent path
            pushPathToStack(strPath);
            updateEnabledItemTypes(false);
        }
        else {
            // The action mode is restarted before the enabled item types are recomputed, so the
            // adapter gets the restricted type set when the mode was open.
            final boolean actionModeEnabled = savedInstanceState.getBoolean(STATE_ACTION_MODE_VISIBLE, false);
            if (actionModeEnabled)
                startActionMode();
            interstitialAdShown = savedInstanceState.getBoolean(STATE_INTERSTITIAL_AD_SHOWN, false);
            selectButtonClicked = savedInstanceState.getBoolean(STATE_SELECT_BUTTON_CLICKED, false);
            final String[] paths = savedInstanceState.getStringArray(STATE_PATH_STACK);
            if (paths != null) {
                pathStack.addAll(Arrays.asList(paths));
            }
            updateEnabledItemTypes(actionModeEnabled);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the action mode title and menu and the select button after a restart, since
        // checked rows may have been restored by the list.
        this.updateActionBarContent();
        updateSelectButtonEnabled();

        // Shows the loaded interstitial once, the first time the activity resumes after a select
        // click the handler accepted.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (selectButtonClicked && !interstitialAdShown) {
                interstitialAd.show();
                interstitialAdShown = true;
            }
        }
    }

    /**
     * Stores the handler in a static field, so it outlives this activity and is seen by every
     * later instance until replaced.
     */
    public static void setFileDialogEventHandler(final IFileDialogEventHandler eventHandler) {
        fileDialogEventHandler = eventHandler;
    }

    public static IFileDialogEventHandler getFileDialogEventHandler() { return fileDialogEventHandler; }

    /**
     * Must be set before the activity is created, otherwise no interstitial is built for that
     * instance.
     */
    public static void setAdRequestFactory(IAdRequestFactory adRequestFactory) {
        mAdRequestFactory = adRequestFactory;
    }

    public static void setAdsAnalyticsClient(IAdsAnalyticsClient adsAnalyticsClient) {
        mAdsAnalyticsClient = adsAnalyticsClient;
    }

    public static IAdsAnalyticsClient getAdsAnalyticsClient() {
        return mAdsAnalyticsClient;
    }

    public static IAdRequestFactory getAdRequestFactory() {
        return mAdRequestFactory;
    }

    /**
     * Sets the interstitial ad listener used by this activity.
     * @param fullscreenAdListener the listener attached to the interstitial ad
     */
    public static void setInterstitialAdListener(AdListener fullscreenAdListener) {
        // Attached in onCreate only if set before that point; a listener set later does not reach
        // an ad already created.
        mInterstitialAdListener = fullscreenAdListener;
    }

    public static AdListener getInterstitialAdListener() {
        return mInterstitialAdListener;
    }

    /**
     * Saves the action mode state, the current path, the path stack and the ad state.
     * @param savedInstanceState A Bundle object to store the activity's state in
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The current path is stored under the start-path key that onCreate reads back on
        // recreation.
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean(STATE_ACTION_MODE_VISIBLE, actionMode != null);
            savedInstanceState.putString(FileDialogIntentExtra.START_PATH, this.currentPath);
            if (pathStack != null) {
                // The stack list is copied into an array so that it fits the bundle's String array
                // type.
                String[] paths = new String[pathStack.size()];
                pathStack.toArray(paths);
                savedInstanceState.putStringArray(STATE_PATH_STACK, paths);
            }

            savedInstanceState.putBoolean(STATE_INTERSTITIAL_AD_SHOWN, interstitialAdShown);
            savedInstanceState.putBoolean(STATE_SELECT_BUTTON_CLICKED, selectButtonClicked);
        }
    }
    //endregion

    /**
     * @param targetPath Path you wish to set as current path and
     *                   display files and directories for.
     */
    private void getDir(final String targetPath) {
        // Are we going UP the directory tree. In this case we need to remember from which folder we came in
        // the current path so that we can position the list on that item
        // Example: we are in /root/folder1 and we want to go UP in /root so we want the list to be positioned on folder1
        boolean positionOnItem = targetPath.length() < currentPath.length();

        // Get the position of the item we are leaving in order to eventually position the list on that item
        final String reference = this.parentPath;
        // The position is read before getDirImpl overwrites parentPath. Going from "/a/b" up to
        // "/a", parentPath is "/a", and lastPositions holds the row of "b" that was clicked while
        // "/a" was shown.
        Integer lastPosition = this.lastPositions.get(reference);

        // Refresh the content for the new path
        this.getDirImpl(targetPath);

        // The saved row is applied only when moving up, judged by the target path being shorter
        // than the current path.
        if (lastPosition != null && positionOnItem)
            this.listView.setSelection(lastPosition);
    }

    /**
     * This method can be used to avoid saving the path on the stack. Used when the method is invoked on initial creation
     * @param strPath path of the folder we want to show
     */
    private void getDirImpl(final String strPath) {
        // Both collections are rebuilt together because list position i in the adapter must match
        // paths entry i for the click handler.
        this.currentPath = strPath;

        paths = new ArrayList<>();
        this.list = new ArrayList<>();

        File file = new File(this.currentPath);
        File[] files;
        // The root is never read from disk; a null file array routes it to the volume listing
        // below.
        if (Path.equals(HOME, strPath)) {
            files = null;
        }
        else {
            files = file.listFiles();
        }
        // A folder that cannot be listed, because it is missing or unreadable, also falls back to
        // the root, and currentPath is corrected to match.
        if (null == files) {
            this.currentPath = HOME;
            file = new File(this.currentPath);
            files = new File[0];
        }

        // Sort alphabetically
        Arrays.sort(files, new FileComparator());

        // Shows the path actually displayed, after any fallback to the root.
        this.setPath(this.currentPath);

        if (this.currentPath.equals(HOME) == false) {
            // Outside the root the first two rows are always home and parent folder, and each gets
            // a matching paths entry.
            this.addItem(HOME, getString(R.string.home), R.drawable.ic_home, ItemType.HOME, null);
            this.paths.add(HOME);

            // The parent row has a null item path, so getSelectedItems never reports it even if it
            // is checked.
            this.addItem(null, getString(R.string.parent_folder_label), R.drawable.ic_parent_folder, ItemType.PARENT_FOLDER, R.string.filedialog_item_parent_folder_icon_description);
            // From a volume root the parent is the root listing instead of the real parent
            // directory.
            if (this.virtualFileSystem.isVolumePath(this.currentPath)) {
                this.paths.add(HOME);
                this.parentPath = HOME;
            }
            else {
                this.paths.add(file.getParent());
                this.parentPath = file.getParent();
            }
        }
        else {
            // Here we are at root folder i.e. '/'
            // So we want to create a list of the mounted volumes
            int imgId;
            // At the root each volume becomes a row, with the internal storage icon for the
            // primary volume and the removable storage icon for the others.
            StorageVolumeInfo[] volumes = this.virtualFileSystem.getVolumes();
            for (StorageVolumeInfo volumeInfo : volumes) {
                final String description = volumeInfo.getDescription();
                final String path = volumeInfo.getPath();
                imgId = (volumeInfo.isPrimary() ? R.drawable.ic_internal_storage : R.drawable.ic_sdcard);
                this.paths.add(path);
                this.addItem(path, description, imgId, ItemType.VOLUME, R.string.filedialog_item_volume_icon_description);
            }
        }

        // Each name is a key in two maps with the same case-ignoring order, so dirsMap and
        // dirsPathMap, and filesMap and filesPathMap, yield values in matching order.
        TreeMap<String, String> dirsMap = new TreeMap<>(new StringIgnoreCaseComparator());
        TreeMap<String, String> dirsPathMap = new TreeMap<>(new StringIgnoreCaseComparator());
        TreeMap<String, String> filesMap = new TreeMap<>(new StringIgnoreCaseComparator());
        TreeMap<String, String> filesPathMap = new TreeMap<>(new StringIgnoreCaseComparator());
        for (File child : files) {
            if (child.isDirectory()) {
                String dirName = child.getName();
                dirsMap.put(dirName, dirName);
                dirsPathMap.put(dirName, child.getPath());
            }
            else {
                // Determine whether we need to show the file or not in the list
                String fileNameFull = child.getName();
                // Matching ignores case on both sides: "Scan.TIFF" passes the filter ".tiff",
                // while "photo.jpg" is left out.
                String fileName = fileNameFull.toLowerCase();

                // Filter, we only show the files which end with one of the filter extensions
                if (null != this.formatFilter) {
                    boolean contains = false;
                    for (String name : this.formatFilter) {
                        if (fileName.endsWith(name.toLowerCase())) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {
                        filesMap.put(fileNameFull, fileNameFull);
                        filesPathMap.put(fileNameFull, child.getPath());
                    }
                }
                else {
                    filesMap.put(fileNameFull, fileNameFull);
                    filesPathMap.put(fileNameFull, child.getPath());
                }
            }
        }

        // Add dirs then files
        paths.addAll(dirsPathMap.tailMap("").values());
        // Folders are appended before files, giving paths the same order as the rows added below;
        // tailMap("") takes every entry because the empty string sorts first.
        paths.addAll(filesPathMap.tailMap("").values());

        // The adapter is built on the same list object that the loops below keep filling, and
        // notifyDataSetChanged then publishes the complete rows.
        this.fileAdapter = new FileDialogAdapter(this, list);

        // The new adapter must receive the enabled item types again, since the setting lives on
        // the adapter instance.
        updateEnabledItemTypes(isActionMode());

        int imageId;
        for (String dir : dirsMap.tailMap("").values()) {
            String path = dirsPathMap.get(dir);
            imageId = R.drawable.ic_folder;
            this.addItem(path, dir, imageId, ItemType.FOLDER, R.string.filedialog_item_folder_icon_description);
        }

        for (String fileName : filesMap.tailMap("").values()) {
            String path = filesPathMap.get(fileName);
            // Files get an icon by extension, while folders all share the folder icon.
            imageId = this.getItemImageId(path);
            this.addItem(path, fileName, imageId, ItemType.FILE, R.string.filedialog_item_file_icon_description);
        }

        this.fileAdapter.notifyDataSetChanged();

        // Setting a new adapter clears any scroll position, which getDir restores afterwards when
        // moving up.
        this.listView.setAdapter(this.fileAdapter);
    }

    //region UI functions
    /**
     * Set the path of the current view in UI.
     * @param path The path which is set as CharSequence object
     */
    private void setPath(CharSequence path) {
        // The scrolling movement method lets a long path scroll inside the view instead of being
        // cut off.
        TextView textPath = findViewById(R.id.textViewPath);
        textPath.setMovementMethod(new ScrollingMovementMethod());
        textPath.setText(path);
    }

    /**
     * Set image id of a known file or image format
     * @param path the path of the resource (file name)
     * @return resource id of the image
     */
    private int getItemImageId(final String path) {
        int imageId;
        if (null != path) {
            // The extension is lower-cased and compared with its dot, so ".TIF" and ".Tiff" both
            // get the image icon.
            String extension = Path.getExtension(path).toLowerCase();
            if (".tif".equals(extension) ||
                ".tiff".equals(extension)) {
                imageId = R.drawable.ic_image_file;
            } else {
                imageId = R.drawable.ic_generic_file;
            }
        }
        else {
            imageId = R.drawable.ic_generic_file;
        }
        return imageId;
    }

    /**
     * Add an item to the list
     * @param path the path of the resource
     * @param name the name of the item
     * @param imageId the ID of the icon (tells what type of content it is
     * @param type the {@link ItemType} of the item
     */
    private void addItem(String path, String name, int imageId, int type, @StringRes Integer descriptionResId) {
        // The description resource is optional; rows added with null carry no accessibility text.
        String description = null;
        if (descriptionResId != null) {
            description = getString(descriptionResId);
        }
        list.add(new FileDialogListItem(name, path, imageId, type, description));
    }
    //endregion

    //region Menu handling
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_file_dialog_main, menu);

        // The create-folder entry stays in the menu but is hidden unless the launch extras allowed
        // it.
        MenuItem item = menu.findItem(R.id.menuItemCreateFolder);
        item.setVisible(this.canCreateDirectory);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (null != menuItem) {
            int id = menuItem.getItemId();
            if (R.id.menuItemCreateFolder == id) {
                this.showCreateFolderDialog();
                return true;
            }
            else if (android.R.id.home == id) {
                // The up arrow cancels the dialog instead of moving to the parent folder.
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
    //endregion

    //region events

    @Override
    public void onMessageDialogButtonClick(String dialogTag, DialogFragment fragment, DialogResult result) {
        // Create new folder
        if (MESSAGE_DIALOG_TAG_CREATE_FOLDER.equals(dialogTag)) {
            // Only the OK answer acts; cancelling any of the three dialogs does nothing.
            if (DialogResult.OK == result) {
                // The create and rename dialogs are text-entry fragments, so the cast is tied to
                // the tags they were shown with.
                final EditTextDialogFragment dlg = (EditTextDialogFragment) fragment;
                createFolder(dlg.getText());
            }
        }
        else if (MESSAGE_DIALOG_TAG_RENAME.equals(dialogTag)) {
            if (DialogResult.OK == result) {
                EditTextDialogFragment dlg = (EditTextDialogFragment) fragment;
                renameSelectedItem(dlg.getText());
            }
        }
        else if (MESSAGE_DIALOG_TAG_DELETE.equals(dialogTag)) {
            if (DialogResult.OK == result) {
                // The selection is read when OK is pressed, not when the dialog opened.
                deleteItems(getSelectedItems());
            }
        }
    }

    /**
     * Click handler for the list items
     * @param parent the ListView
     * @param view the clicked item view
     * @param position the position clicked
     * @param id the row id of the clicked item
     */
    protected void onListItemClick(final ListView parent, final View view, final int position, long id) {
        // In the action mode the list toggles the checked row itself, so only the title and menu
        // need refreshing.
        if (isActionMode()) {
            onListItemSelectionChanged();
        }
        else {
            // Row position indexes paths directly, which relies on paths and list staying aligned.
            String pathToSelect = this.paths.get(position);
            final File file = new File(pathToSelect);
            // Any ordinary click first closes the create bar and hides the select button; the
            // branches below may show it again.
            this.setSelectVisible(view);

            if (file.isDirectory()) {
                this.setSelectButtonEnabled(false);

                // The root row is followed even though "/" itself may report it is not readable.
                if (file.canRead() || HOME.equals(pathToSelect)) {
                    // Added so we can determine where we came from
                    lastPositions.put(this.currentPath, position);

                    // Refresh the view
                    final String s = this.paths.get(position);
                    // The path stack changes before getDir, so the stack matches the folder that
                    // is shown next.
                    int itemType = this.list.get(position).getType();
                    // The type decides how pathStack changes: home clears it, parent pops one entry,
                    // and folder and volume push the target. Files never reach this switch.
                    switch (itemType) {
                        case ItemType.HOME:
                            // Selected Root folder so we need to clear the path stack
                            // Otherwise going Up will not behave correctly
                            clearPathStack();
                            break;

                        case ItemType.PARENT_FOLDER:
                            // Remove the current folder from the list since we are now going UP
                            // so the current becomes a parent
                            this.popPathFromStack();
                            break;

                        case ItemType.VOLUME:
                            // Down into the volume
                            this.pushPathToStack(s);
                            break;

                        case ItemType.FOLDER:
                            // Add the current path to the list since we are going down the
                            // path hierarchy (going down the tree)
                            this.pushPathToStack(s);
                            break;
                    }

                    getDir(s);

                    // The new folder becomes the candidate choice right away when folders may be
                    // selected.
                    if (this.canSelectDir) {
                        view.setSelected(true);
                        this.setSelectButtonEnabled(true);
                    }
                }
                else {
                    // An unreadable folder leaves the view and the stack unchanged and only shows
                    // a warning with an empty OK action.
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.ic_warning)
                            .setTitle("[" + file.getName() + "] " + getText(R.string.cant_read_folder))
                            .setPositiveButton("OK", (dialog, which) -> {

                            })
                            .show();
                }
            }
            else {
                // A file can be chosen only when files are allowed; any other row clears the
                // checked state so no stale choice remains.
                if (file.isFile() && this.canSelectFile && !isActionMode()) {
                    view.setSelected(true);
                    this.setSelectButtonEnabled(true);
                } else {
                    clearSelection();
                }
            }
        }
    }

    protected boolean onListItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Home, parent and volume rows return false, so the long press does not start the action
        // mode for them.
        int type = list.get(i).getType();
        // only directories and files can start the action mode
        if (!isActionMode() && (ItemType.FOLDER == type || ItemType.FILE == type)) {
            if (startActionMode()) {
                // The row is checked after the mode starts because only then is the list in
                // multiple choice mode.
                listView.setItemChecked(i, true);
                onListItemSelectionChanged();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key first closes the create bar; otherwise it navigates and returns true, or
        // falls through so the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setSelectButtonEnabled(false);
            if (this.layoutCreate.getVisibility() == View.VISIBLE) {
                this.layoutCreate.setVisibility(View.GONE);
                this.layoutSelect.setVisibility(View.VISIBLE);
            }
            else if (getResources().getBoolean(R.bool.file_dialog_back_stack))
            {
                // With the back stack resource on, back returns to the previous entry of the
                // stack; when the stack holds one entry or none, pop returns null and the default
                // back handling runs.
                String path = popPathFromStack();
                if (path == null)
                    return super.onKeyDown(keyCode, event);
                getDir(path);
            } else if (currentPath.equals(HOME) || !getResources().getBoolean(R.bool.parent_folder_on_back))
            {
                // Without the back stack, back moves to parentPath unless the root is shown or the
                // resource turns this off.
                return super.onKeyDown(keyCode, event);
            }
            else
                getDir(parentPath);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //endregion

    /**
     * Called when the selection in the list has changed
     */
    protected void onListItemSelectionChanged() {
        this.updateActionBarContent();
    }

    private void openFile(final String path) {
        Intent intent = new Intent();
        // The intent has no action and carries only a file URI and the TIFF MIME type.
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/tiff");
        startActivityForResult(intent, 0);
    }

    private void updateActionBarContent() {
        if (this.isActionMode()) {
            final int checkedCount = getSelectedCount();
            // Two checked rows give "2 selected", with delete shown and open and rename hidden.
            final String title = String.format(Locale.getDefault(), "%d selected", checkedCount);

            actionMode.setTitle(title);

            final boolean anythingSelected = checkedCount > 0;
            final boolean oneItemSelected = 1 == checkedCount;

            boolean isFileSelected = false;
            if (oneItemSelected) {
                SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
                if (checkedItemPositions != null) {
                    // With one checked row the first true entry is the checked position, since the
                    // sparse array may also hold unchecked ones.
                    int i = checkedItemPositions.indexOfValue(true);
                    if (i >= 0) {
                        int key = checkedItemPositions.keyAt(i);
                        FileDialogListItem tag = list.get(key);
                        if (tag != null) {
                            if (ItemType.FILE == tag.getType())
                                isFileSelected = true;
                        }
                    }
                }
            }

            Menu themedMenu = actionMode.getMenu();

            // Open file
            MenuItem openItem = themedMenu.findItem(R.id.menuItemOpenFile);
            // Open is offered only when the single checked row is a file; rename accepts
            // any single row and delete accepts one or more.
            openItem.setVisible(isFileSelected);

            // Rename one item
            MenuItem renameItem = themedMenu.findItem(R.id.menuItemRenameFile);
            // Rename needs exactly one checked row with a path, which is the count
            // getSelectedCount reports.
            renameItem.setVisible(oneItemSelected);

            // Delete item = allow delete when there is at least one item selected
            MenuItem deleteItem = themedMenu.findItem(R.id.menuItemDeleteFile);
            deleteItem.setVisible(anythingSelected);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean startActionMode() {
        // Returns false when a mode is already running, which lets onListItemLongClick skip
        // checking the row again.
        if (actionMode != null)
            return false;

        ActionMode actionMode = startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                MenuInflater menuInflater = actionMode.getMenuInflater();
                // Inflate menu items.
                menuInflater.inflate(R.menu.menu_file_dialog_item, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returns false because the menu is never changed here; updateActionBarContent
                // sets item visibility directly.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                if (actionMode != null) {
                    // Open and rename act only when exactly one path is checked, but each command
                    // is still consumed by returning true.
                    String[] selected = getSelectedItems();
                    String selectedPath = null;
                    if (1 == selected.length)
                        selectedPath = selected[0];
                    if (R.id.menuItemOpenFile == menuItem.getItemId()) {
                        if (selectedPath != null)
                            openFile(selectedPath);
                        return true;
                    }
                    if (R.id.menuItemRenameFile == menuItem.getItemId()) {
                        if (selectedPath != null)
                            showRenameDialog();
                        return true;
                    }
                    if (R.id.menuItemDeleteFile == menuItem.getItemId()) {
                        showDeleteDialog();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // Ending the mode switches the list back to single choice and unchecks every row.
                setActionMode(null);
                clearSelection();
            }
        });

        // The field is set after the platform call returns, and setActionMode then applies the
        // choice mode and button state.
        setActionMode(actionMode);

        return true;
    }

    private void showCreateFolderDialog() {
        // The dialog starts with no text and is tagged so onMessageDialogButtonClick can route its
        // answer to createFolder.
        EditTextDialogFragment dialogFragment = EditTextDialogFragment.create(
                getString(R.string.new_folder_dialog_title),
                getString(R.string.new_folder_dialog_message),
                null,
                MessageDialogButtons.OK_CANCEL, true, MESSAGE_DIALOG_TAG_CREATE_FOLDER);

        dialogFragment.show(getSupportFragmentManager(), MESSAGE_DIALOG_TAG_CREATE_FOLDER);
    }

    private boolean createFolder(final String folderName) {
        // A blank or whitespace-only name is rejected, but a non-blank name is used untrimmed in
        // the path.
        if (folderName != null && !folderName.trim().equals("")) {
            String fullPath = this.currentPath + File.separator + folderName;
            final File newFile = new File(fullPath, "");

            // An existing folder of that name stops creation with a message instead of calling
            // mkdirs.
            if (Directory.exists(fullPath)) {
                MessageDialogFragment.create(
                        getString(R.string.new_folder_already_exists_title),
                        String.format(getString(R.string.new_folder_already_exists_message), folderName),
                        MessageDialogButtons.OK, false).show(getSupportFragmentManager(), null);
                return false;
            }
            // mkdirs returns false if the folder could not be made, and a failure message is shown
            // in that case.
            boolean created = newFile.mkdirs();
            if (created) {
                // The current folder is reloaded so the new folder appears in its sorted place.
                getDir(this.currentPath);
                String text = String.format(getString(R.string.new_folder_created_toast), folderName);
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                return true;
            } else {
                MessageDialogFragment.create(
                        getString(R.string.new_folder_cant_create_title),
                        String.format(getString(R.string.new_folder_cant_create_message), folderName),
                        MessageDialogButtons.OK, false).show(getSupportFragmentManager(), null);
                return false;
            }
        } else {
            MessageDialogFragment.create("Folder Not Specified",
                        "Folder name was not specified.",
                        MessageDialogButtons.OK, false).show(getSupportFragmentManager(), null);
            return false;
        }
    }

    private void showRenameDialog() {
        final String[] selectedFiles = getSelectedItems();
        // The dialog opens only for exactly one checked path and is prefilled with its current
        // name.
        if (null != selectedFiles && 1 == selectedFiles.length) {
            String dialogTitle = getString(R.string.file_dialog_rename_title);
            String dialogMsg = getString(R.string.file_dialog_rename_message);
            final String filePath = selectedFiles[0];
            File file = new File(filePath);
            final String fileName = file.getName();
            EditTextDialogFragment dialogFragment = EditTextDialogFragment.create(
                    dialogTitle,
                    dialogMsg,
                    fileName,
                    MessageDialogButtons.OK_CANCEL, true, MESSAGE_DIALOG_TAG_RENAME);

            dialogFragment.show(getSupportFragmentManager(), MESSAGE_DIALOG_TAG_RENAME);
        }
    }

    private boolean renameSelectedItem(final String newFileName) {
        // The new name is used as given, relative to the parent of the checked item, so the item
        // stays in the same folder.
        if (newFileName != null && !newFileName.trim().equals("")) {
            final String[] selectedFiles = getSelectedItems();
            if (null != selectedFiles && 1 == selectedFiles.length) {
                final String filePath = selectedFiles[0];
                File sourceFile = new File(filePath);
                String fileName = sourceFile.getName();
                String newFilePath = sourceFile.getParent();
                File newFile = new File(newFilePath, newFileName);

                // An unchanged name is reported with a toast and nothing is renamed.
                if (fileName.equals(newFileName)) {
                    Toast.makeText(getApplicationContext(), R.string.file_dialog_the_same_name_toast, Toast.LENGTH_LONG)
                            .show();
                    return false;
                }

                // An existing target is never overwritten; the message depends on whether the name
                // is taken by a file or a folder.
                if (newFile.exists()) {
                    String msg;
                    if (newFile.isFile()) {
                        msg = String.format(getString(R.string.file_dialog_cant_rename_file_message), newFileName);
                        MessageDialogFragment.create(getString(R.string.file_dialog_cant_rename_file_title), msg,
                                MessageDialogButtons.OK, false).show(getSupportFragmentManager(), null);
                    }
                    else if (newFile.isDirectory()) {
                        msg = String.format(getString(R.string.file_dialog_cant_rename_folder_message), newFileName);
                        MessageDialogFragment.create(getString(R.string.file_dialog_cant_rename_folder_title), msg,
                                MessageDialogButtons.OK, false).show(getSupportFragmentManager(), null);
                    }
                    return false;
                }

                String text;
                boolean renamed = sourceFile.renameTo(newFile);
                if (renamed) {
                    // On success the checks are cleared and the action mode ends before the folder
                    // is reloaded, so no stale positions stay checked against the new rows.
                    clearSelection();
                    if (actionMode != null)
                        actionMode.finish();
                    getDir(currentPath);
                    updateEnabledItemTypes(false);
                    text = null;
                    if (newFile.isFile()) {
                        text = getString(R.string.file_dialog_file_renamed_toast);
                    }
                    else if (newFile.isDirectory()) {
                        text = getString(R.string.file_dialog_file_renamed_toast);
                    }
                    if (text != null) {
                        text = String.format(text, fileName, newFileName);
                        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            }
            return false;
        } else {
            MessageDialogFragment.create("Empty New Name",
                    "New name must be non-empty.",
                    MessageDialogButtons.OK, false).show(getSupportFragmentManager(), null);
            return false;
        }
    }

    private boolean showDeleteDialog() {
        final String[] selectedItems = getSelectedItems();
        if (selectedItems != null && selectedItems.length > 0) {
            String dlgTitle = getString(R.string.file_dialog_delete_title);
            String message = null;

            // Several items get a count message; a single one is named and worded as a file or a
            // folder.
            if (selectedItems.length > 1)
                message = String.format(getString(R.string.file_dialog_delete_items_message), selectedItems.length);
            else if (1 == selectedItems.length) {
                final String path = selectedItems[0];
                File file = new File(path);
                String fileName = file.getName();

                if (file.isFile()) {
                    message = String.format(getString(R.string.file_dialog_delete_1_file_message), fileName);
                }
                else if (file.isDirectory()) {
                    message = String.format(getString(R.string.file_dialog_delete_1_folder_message), fileName);
                }
            }
            // A single entry that is neither a file nor a folder yields no message, so no dialog
            // is shown and false is returned.
            if (message != null) {
                MessageDialogFragment.create(dlgTitle, message,
                        MessageDialogButtons.OK_CANCEL, true, MESSAGE_DIALOG_TAG_DELETE)
                        .show(getSupportFragmentManager(), MESSAGE_DIALOG_TAG_DELETE);
                return true;
            }
        }
        return false;
    }

    private int deleteItems(final String[] filePaths) {
        ArrayList<String> deletedPaths = new ArrayList<>();
        if (filePaths != null) {
            for (String filePath : filePaths) {
                File file = new File(filePath);
                // Files and folders are removed differently, and only successful removals are
                // recorded.
                if (file.isFile()) {
                    boolean deleted = file.delete();
                    if (deleted) {
                        deletedPaths.add(filePath);
                    }
                }
                else if (file.isDirectory()) {
                    boolean deleted = Directory.delete(filePath, true);
                    if (deleted) {
                        deletedPaths.add(filePath);
                    }
                }
            }
        }

        // The checks are cleared and the mode ended before reloading, because the reloaded rows
        // would not match the old positions.
        clearSelection();
        if (actionMode != null)
            actionMode.finish();
        getDir(currentPath);
        updateEnabledItemTypes(false);

        // Only the paths that were actually removed are reported.
        String text;
        // One success names the full path, several give a count, and zero shows no toast.
        if (1 == deletedPaths.size()) {
            text = String.format("'%s' successfully deleted.", deletedPaths.get(0));
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }

        else if (deletedPaths.size() > 1) {
            text = String.format(Locale.US, "%d items successfully deleted.", deletedPaths.size());
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
        // Returns the number removed, which can be lower than the number requested.
        return deletedPaths.size();
    }

    private void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;

        boolean isActionMode = actionMode != null;
        updateEnabledItemTypes(isActionMode);
        // The action mode needs multiple choice for checking rows; normal browsing uses single
        // choice.
        listView.setChoiceMode(isActionMode ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        btnSelect.setVisibility(isActionMode ? View.GONE : View.VISIBLE);
    }

    /**
     * A bit mask for the adapter: every type outside the action mode, and only folders, files and
     * volumes inside it, which excludes the home and parent rows.
     */
    private void updateEnabledItemTypes(boolean isActionMode) {
        // all item types outside the action mode; only directories, files and volumes in it
        final int enabledItemTypes = !isActionMode ? ItemType.ALL : ItemType.FOLDER | ItemType.FILE | ItemType.VOLUME;
        // Requires fileAdapter to exist, which holds once getDirImpl has run.
        fileAdapter.setEnabledItemTypes(enabledItemTypes);
    }

    private boolean isActionMode() {
        return actionMode != null;
    }

    private void setCreateVisible(){
        this.layoutCreate.setVisibility(View.VISIBLE);
        this.layoutSelect.setVisibility(View.GONE);
        this.setSelectButtonEnabled(false);
    }

    private void setSelectVisible(View v) {
        this.layoutCreate.setVisibility(View.GONE);
        this.layoutSelect.setVisibility(View.VISIBLE);
        // Hides the soft keyboard that the new-file button may have opened.
        this.inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        this.setSelectButtonEnabled(false);
    }

    private void updateSelectButtonEnabled() {
        int selectedCount = getSelectedCount();
        // With no single checked row the button shows only when folders may be chosen; one checked
        // row shows it only when that path is a file.
        boolean isEnabled = this.canSelectDir;
        if (1 == selectedCount) {
            String path = getSelectedItems()[0];
            File file = new File(path);
            isEnabled = file.isFile();
        }
        this.setSelectButtonEnabled(isEnabled);
    }

    private void clearSelection() {
        ListView listView = this.listView;
        final int count = listView.getCount();
        // Every row is unchecked one by one, which covers rows currently scrolled out of view.
        for (int i = 0; i < count; ++i) {
            listView.setItemChecked(i, false);
        }
    }

    private String[] getSelectedItems() {
        final ArrayList<String> result = new ArrayList<>();

        // The sparse array can keep entries whose value is false after rows are unchecked, so each
        // value is tested before use.
        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        if (checkedItemPositions != null) {
            for (int i = 0; i < checkedItemPositions.size(); ++i) {
                boolean checked = checkedItemPositions.valueAt(i);
                if (checked) {
                    final int key = checkedItemPositions.keyAt(i);
                    final FileDialogListItem item = list.get(key);

                    if (item != null) {
                        final String path = item.getPath();
                        // Rows without a path, such as the parent row, are skipped; the result
                        // length is what getSelectedCount reports.
                        if (path != null) {
                            result.add(path);
                        }
                    }
                }
            }
        }
        return result.toArray(new String[0]);
    }

    private void setSelectButtonEnabled(final boolean isEnabled) {
        Button selectButton = this.btnSelect;
        if (selectButton != null) {
            // INVISIBLE keeps the button's space in the layout, so the bar does not shift when it
            // appears.
            selectButton.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private int getSelectedCount() {
        return getSelectedItems().length;
    }

    //region filePath stack
    /**
     * @param selectedDir Add selectedDir to path stack
     */
    private void pushPathToStack(final String selectedDir) {
        // Creates the list if it is missing and appends the folder as the new top.
        if (pathStack == null)
            pathStack = new ArrayList<>();
        pathStack.add(selectedDir);
    }

    /**
     * Removes the top entry and returns the one below it, or null if none remains: for ["/a",
     * "/a/b"] it drops "/a/b" and returns "/a".
     */
    private String popPathFromStack() {
        String selectedDir = null;
        if (pathStack != null) {
            int nStackSize = pathStack.size();
            if (nStackSize > 0) {
                pathStack.remove(nStackSize - 1);
                // nStackSize is the size before removal, so index nStackSize - 2 is the new top
                // entry.
                if (nStackSize > 1)
                    selectedDir = pathStack.get(nStackSize - 2);
            }
        }
        return selectedDir;
    }

    /**
     * Used when the home row is chosen, so later back presses start from an empty stack.
     */
    private void clearPathStack() {
        if (pathStack != null) {
            pathStack.clear();
        }
    }
    //endregion
}

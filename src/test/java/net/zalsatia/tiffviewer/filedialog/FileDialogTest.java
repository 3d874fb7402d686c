/*
 * Exercises FileDialog as an activity over a small tree made in Robolectric's external storage
 * before each test: two folders, one with a subfolder, two TIFF files and a PNG. The tests browse
 * the volume list and folders, walk back with the back key, and create folders and new-file names.
 * They also use the long-click selection mode to open, rename and delete, and check the result
 * intent and the state kept across recreation. Helpers reach the list and dialogs through views,
 * fragment tags and, for the action mode, a private field.
 */
package net.zalsatia.tiffviewer.filedialog;

import static net.zalsatia.tiffviewer.ViewerTestSupport.clickRow;
import static net.zalsatia.tiffviewer.ViewerTestSupport.idle;
import static net.zalsatia.tiffviewer.ViewerTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.text.StringIgnoreCaseComparator;
import net.zalsatia.tiffviewer.viewer.ViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {
    private File root;

    @Before
    public void makeTree() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // mkdirs and createNewFile return false when the entry already exists, so each assertion
        // also checks that the tree starts fresh.
        assertTrue(new File(root, "b dir/inner").mkdirs());
        assertTrue(new File(root, "A dir").mkdirs());
        for (String name : Arrays.asList("z.TIF", "a.tiff", "m.png")) {
            assertTrue(new File(root, name).createNewFile());
        }
    }

    private static Intent intent(boolean canSelectDirectory) {
        // This builds create mode with the TIFF filter; the folder-creation extra is added
        // afterwards, on the built intent.
        return new FileDialogIntentBuilder()
                .setSelectionMode(FileSelectionMode.MODE_CREATE)
                .setCanSelectDirectory(canSelectDirectory)
                .setFormatFilter(FileDialog.TIFF_FILE_EXTENSIONS)
                .build(RuntimeEnvironment.getApplication())
                .putExtra(FileDialogIntentExtra.CAN_CREATE_DIRECTORY, true);
    }

    private static FileDialog open(Intent intent) {
        // setup brings the dialog to resumed, so rows can be read at once.
        return Robolectric.buildActivity(FileDialog.class, intent).setup().get();
    }

    private static ListView list(FileDialog dialog) {
        return dialog.findViewById(R.id.listViewFileList);
    }

    private static void longClickRow(FileDialog dialog, String label) {
        // Unlike clickRow, this does not check that the label exists, and it calls the long-click
        // listener directly rather than going through the view.
        int i = rows(dialog).indexOf(label);
        ListView list = list(dialog);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    private static String shownPath(FileDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textViewPath)).getText().toString();
    }

    private static void back(FileDialog dialog) {
        // Both halves of a press are sent, as a hardware key gives them.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static ActionMode actionMode(FileDialog dialog) throws Exception {
        // Read by reflection, since the dialog keeps its action mode in a private field.
        Field field = FileDialog.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(dialog);
    }

    private static void answerTextDialog(FileDialog dialog, String tag, String text) {
        // Text prompts are found by their fragment tag, such as "CreateFolder" or "Rename"; the
        // answer is typed into the shared text field and confirmed with the positive button.
        DialogFragment fragment = (DialogFragment) dialog.getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) fragment.getDialog().findViewById(R.id.editTextDialogText)).setText(text);
        ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The message of the message dialog shown last, with no tag. */
    private static String lastMessage(FileDialog dialog) {
        List<Fragment> fragments = dialog.getSupportFragmentManager().getFragments();
        // Relies on the message dialog being the newest fragment in the manager's list.
        DialogFragment fragment = (DialogFragment) fragments.get(fragments.size() - 1);
        return ((TextView) fragment.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void browsesVolumesAndFoldersWithTheFormatFilter() {
        FileDialog dialog = open(intent(false));
        // At the top level only the volume list shows.
        assertEquals(Arrays.asList("Internal storage"), rows(dialog));

        clickRow(dialog, "Internal storage");
        assertEquals(root.getPath(), shownPath(dialog));
        // Inside a folder, "Home" and ".." lead the list, folders come before files, and names
        // sort ignoring case. m.png is hidden by the TIFF filter.
        assertEquals(Arrays.asList("Home", "..", "A dir", "b dir", "a.tiff", "z.TIF"), rows(dialog));

        clickRow(dialog, "b dir");
        assertEquals(Arrays.asList("Home", "..", "inner"), rows(dialog));
        clickRow(dialog, "..");
        assertEquals(root.getPath(), shownPath(dialog));
        // ".." from the storage root returns to the volume list.
        clickRow(dialog, "..");
        assertEquals(Arrays.asList("Internal storage"), rows(dialog));

        clickRow(dialog, "Internal storage");
        clickRow(dialog, "Home");
        // The Home row shows FileDialog.HOME as its path.
        assertEquals(FileDialog.HOME, shownPath(dialog));
    }

    @Test
    public void backClosesTheCreatePanelThenWalksBackTheVisitedFolders() {
        FileDialog dialog = open(intent(false));
        clickRow(dialog, "Internal storage");
        clickRow(dialog, "b dir");
        clickRow(dialog, "inner");
        dialog.findViewById(R.id.fdButtonNew).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fdLinearLayoutCreate).getVisibility());

        // The first back only hides the create panel and keeps the folder.
        back(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.fdLinearLayoutCreate).getVisibility());
        assertEquals(new File(root, "b dir/inner").getPath(), shownPath(dialog));
        back(dialog);
        assertEquals(new File(root, "b dir").getPath(), shownPath(dialog));
        back(dialog);
        assertEquals(root.getPath(), shownPath(dialog));
        back(dialog);
        // Before the storage root comes the level whose path is FileDialog.HOME; one more back
        // finishes with RESULT_CANCELED.
        assertEquals(FileDialog.HOME, shownPath(dialog));
        assertFalse(dialog.isFinishing());
        back(dialog);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }

    @Test
    public void createsFoldersAndRefusesAnExistingName() {
        FileDialog dialog = open(intent(false));
        clickRow(dialog, "Internal storage");
        shadowOf(dialog).clickMenuItem(R.id.menuItemCreateFolder);
        idle();
        DialogFragment create = (DialogFragment) dialog.getSupportFragmentManager().findFragmentByTag("CreateFolder");
        int inputType = ((EditText) create.getDialog().findViewById(R.id.editTextDialogText)).getInputType();
        // The folder name prompt takes plain text input.
        assertEquals(InputType.TYPE_CLASS_TEXT, inputType & InputType.TYPE_MASK_CLASS);
        answerTextDialog(dialog, "CreateFolder", "scans");
        assertTrue(new File(root, "scans").isDirectory());
        assertEquals("Folder 'scans' created.", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(dialog).contains("scans"));

        shadowOf(dialog).clickMenuItem(R.id.menuItemCreateFolder);
        idle();
        answerTextDialog(dialog, "CreateFolder", "A dir");
        // A name already in use is reported in a message dialog rather than a toast.
        assertEquals("Folder 'A dir' already exists.", lastMessage(dialog));
    }

    @Test
    public void theNewFilePanelReturnsTheFolderAndName() {
        FileDialog dialog = open(intent(false));
        clickRow(dialog, "Internal storage");
        dialog.findViewById(R.id.fdButtonNew).performClick();
        EditText name = dialog.findViewById(R.id.fdEditTextFile);
        assertEquals(".tif", name.getText().toString());

        name.setText("");
        // An empty name keeps the dialog open.
        dialog.findViewById(R.id.fdButtonCreate).performClick();
        assertFalse(dialog.isFinishing());

        name.setText("page.tif");
        dialog.findViewById(R.id.fdButtonCreate).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The result is the shown folder joined with the typed name, even though page.tif does not
        // exist.
        assertEquals(root.getPath() + "/page.tif",
                shadowOf(dialog).getResultIntent().getStringExtra(FileDialogIntentExtra.RESULT_PATH));
    }

    @Test
    public void selectionModeOpensRenamesAndDeletes() throws Exception {
        FileDialog dialog = open(intent(false));
        clickRow(dialog, "Internal storage");
        longClickRow(dialog, "a.tiff");
        // A long click starts the selection's action mode, which offers open, rename and delete
        // for a file.
        ActionMode mode = actionMode(dialog);
        assertNotNull(mode);
        assertTrue(mode.getMenu().findItem(R.id.menuItemOpenFile).isVisible());
        assertTrue(mode.getMenu().findItem(R.id.menuItemRenameFile).isVisible());
        assertTrue(mode.getMenu().findItem(R.id.menuItemDeleteFile).isVisible());

        mode.getMenu().performIdentifierAction(R.id.menuItemOpenFile, 0);
        Intent open = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(root, "a.tiff")), open.getData());
        assertEquals("image/tiff", open.getType());
        List<ResolveInfo> viewers = dialog.getPackageManager().queryIntentActivities(open.setAction(Intent.ACTION_VIEW), 0);
        // The opening intent carries a file uri and the TIFF type. With ACTION_VIEW, the app's own
        // ViewerActivity is the first match.
        assertEquals(ViewerActivity.class.getName(), viewers.get(0).activityInfo.name);

        mode.getMenu().performIdentifierAction(R.id.menuItemRenameFile, 0);
        idle();
        answerTextDialog(dialog, "Rename", "a.tiff");
        // Renaming to the same name only shows a toast.
        assertEquals("The name is the same.", ShadowToast.getTextOfLatestToast());
        mode.getMenu().performIdentifierAction(R.id.menuItemRenameFile, 0);
        idle();
        answerTextDialog(dialog, "Rename", "renamed.tif");
        assertTrue(new File(root, "renamed.tif").isFile());
        assertEquals("'a.tiff' renamed to 'renamed.tif'.", ShadowToast.getTextOfLatestToast());

        longClickRow(dialog, "A dir");
        // Long-clicking a folder selects it for renaming; a name already used by another folder is
        // refused in a message dialog.
        actionMode(dialog).getMenu().performIdentifierAction(R.id.menuItemRenameFile, 0);
        idle();
        answerTextDialog(dialog, "Rename", "b dir");
        assertEquals("A folder named 'b dir' already exists.", lastMessage(dialog));

        // With the action mode open, a plain click adds z.TIF to the selection, so the delete
        // below removes both the empty A dir and z.TIF.
        clickRow(dialog, "z.TIF");
        actionMode(dialog).getMenu().performIdentifierAction(R.id.menuItemDeleteFile, 0);
        idle();
        DialogFragment confirm = (DialogFragment) dialog.getSupportFragmentManager().findFragmentByTag("Delete");
        ((android.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(root, "A dir").exists());
        assertFalse(new File(root, "z.TIF").exists());
        // Deleting more than one item gives a count in the toast.
        assertEquals("2 items successfully deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDeleteToastCountsOnlyWhatWasRemoved() throws Exception {
        FileDialog dialog = open(intent(false));
        clickRow(dialog, "Internal storage");
        longClickRow(dialog, "a.tiff");
        clickRow(dialog, "z.TIF");
        actionMode(dialog).getMenu().performIdentifierAction(R.id.menuItemDeleteFile, 0);
        idle();
        // Another app removes z.TIF while the confirmation is open.
        assertTrue(new File(root, "z.TIF").delete());
        DialogFragment confirm = (DialogFragment) dialog.getSupportFragmentManager().findFragmentByTag("Delete");
        ((android.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only a.tiff was removed, and a single deletion is named by its full path rather than
        // counted.
        assertEquals("'" + new File(root, "a.tiff").getPath() + "' successfully deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void namesSortIgnoringCaseWithNullFirst() {
        String[] names = {"b", null, "A"};
        Arrays.sort(names, new StringIgnoreCaseComparator());
        // null sorts before every name, and "A" comes before "b" because case is ignored.
        assertEquals(Arrays.asList(null, "A", "b"), Arrays.asList(names));
    }

    @Test
    public void selectReportsTheFileOrTheShownFolderAndStateSurvivesRecreation() throws Exception {
        // A fresh FileDialogEventHandler is set through the static setter before the dialog opens.
        FileDialog.setFileDialogEventHandler(new FileDialogEventHandler());
        FileDialog dialog = open(intent(false));
        clickRow(dialog, "Internal storage");
        clickRow(dialog, "a.tiff");
        dialog.findViewById(R.id.btnSelect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // With a file row clicked, Select returns that file's path.
        assertEquals(new File(root, "a.tiff").getPath(),
                shadowOf(dialog).getResultIntent().getStringExtra(FileDialogIntentExtra.RESULT_PATH));

        dialog = open(intent(true));
        clickRow(dialog, "Internal storage");
        clickRow(dialog, "b dir");
        dialog.findViewById(R.id.btnSelect).performClick();
        // When folders may be selected and no file is picked, Select returns the folder being
        // shown.
        assertEquals(new File(root, "b dir").getPath(),
                shadowOf(dialog).getResultIntent().getStringExtra(FileDialogIntentExtra.RESULT_PATH));

        ActivityController<FileDialog> controller = Robolectric.buildActivity(FileDialog.class, intent(false)).setup();
        clickRow(controller.get(), "Internal storage");
        clickRow(controller.get(), "b dir");
        longClickRow(controller.get(), "inner");
        controller.recreate();
        idle();
        FileDialog recreated = controller.get();
        // Recreation keeps the shown folder and the open action mode.
        assertEquals(new File(root, "b dir").getPath(), shownPath(recreated));
        assertNotNull(actionMode(recreated));
        actionMode(recreated).finish();
        back(recreated);
        // Back still leads to the storage root, so the visited-folder history survived recreation
        // too.
        assertEquals(root.getPath(), shownPath(recreated));
    }
}

/*
 * Shows a dialog holding an EditText, an optional title and message, and one or two buttons chosen
 * by MessageDialogButtons. It reports button clicks and cancels together with the fragment's tag.
 * create stores every setting in the fragment arguments and also copies it into the fields at
 * once. On re-creation, onCreateDialog copies the settings back from the saved state, which
 * onSaveInstanceState fills with the field values and the current text. Click and cancel listeners
 * are wired only when autoAttachToParentActivity is true and the activity seen in onAttach
 * implements those interfaces.
 */
package net.zalsatia.tiffviewer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.view.model.DialogResult;
import net.zalsatia.tiffviewer.view.model.OnMessageDialogButtonClickListener;
import net.zalsatia.tiffviewer.view.model.OnMessageDialogCancelListener;

public class EditTextDialogFragment extends DialogFragment {

    protected static final String STATE_TITLE = "title";
    protected static final String STATE_MESSAGE = "message";

    protected static final String STATE_TEXT = "text";

    protected static final String STATE_BUTTONS = "buttons";
    protected static final String STATE_AUTO_ATTACH = "autoAttachToParentActivity";
    protected static final String STATE_TAG = "tag";
    protected static final String STATE_INPUT_TYPE = "inputType";

    /**
     * This is set in onCreateDialog and is null before that, so getText returns null until the
     * dialog is built.
     */
    private EditText editText;
    private String title;
    private String message;
    /**
     * Chooses which buttons show, their labels, and the DialogResult each button reports.
     */
    private MessageDialogButtons buttons;
    private boolean autoAttachToParentActivity;
    /**
     * Captured in onAttach and later used in onCreateDialog as the only source of listeners.
     */
    private Activity attachedActivity;
    private String tag;
    private OnMessageDialogButtonClickListener onClickListener;
    private OnMessageDialogCancelListener onCancelListener;
    /**
     * This field copy is what onSaveInstanceState writes; onCreateDialog works with its own local
     * value.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

    public EditTextDialogFragment() {
        //required empty public constructor
    }

    /**
     * Writes every setting to the arguments for re-creation and also copies them straight into the
     * fields, because restoreLocalArguments otherwise runs only from saved state. buttons must be
     * non-null, since its name() is stored.
     */
    public static EditTextDialogFragment create(String title,
                                                String message,
                                                String text,
                                                MessageDialogButtons buttons,
                                                boolean autoAttachToParentActivity,
                                                String tag,
                                                int inputType) {
        EditTextDialogFragment fragment = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putString(STATE_TITLE, title);
        args.putString(STATE_MESSAGE, message);
        args.putString(STATE_TEXT, text);
        args.putInt(STATE_INPUT_TYPE, inputType);
        args.putString(STATE_BUTTONS, buttons.name());
        args.putBoolean(STATE_AUTO_ATTACH, autoAttachToParentActivity);
        args.putString(STATE_TAG, tag);
        fragment.setArguments(args);
        fragment.restoreLocalArguments(args);
        return fragment;
    }

    /**
     * Same as the full create, using the default input type: plain text without suggestions.
     */
    public static EditTextDialogFragment create(String title,
                                                String message,
                                                String text,
                                                MessageDialogButtons buttons,
                                                boolean autoAttachToParentActivity,
                                                String tag) {
        return EditTextDialogFragment.create(title, message, text, buttons, autoAttachToParentActivity, tag, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Passes a null tag, so listeners receive null as this dialog's tag.
     */
    public static EditTextDialogFragment create(String title, String message, String text, MessageDialogButtons buttons, boolean autoAttachToParentActivity) {
        return create(title, message, text, buttons, autoAttachToParentActivity, null);
    }

    /**
     * Returns the live text of the field, or null if onCreateDialog has not yet inflated it.
     */
    public String getText() {
        return editText!=null ? this.editText.getText().toString() : null;
    }

    /**
     * Does nothing before the view exists.
     */
    protected void setText(String text) {
        if (editText!=null)
            editText.setText(text);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The layout is inflated with a null parent because the AlertDialog adopts it through
        // setView.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.edit_text_dialog, null);
        this.editText = layout.findViewById(R.id.editTextDialogText);
        editText.requestFocus();

        // The arguments give the initial text and input type; saved state, when present, overrides
        // both.
        String text = null;
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

        Bundle arguments = getArguments();
        if (arguments!=null) {
            text = arguments.getString(STATE_TEXT);
            // The default input type stays when the key is absent.
            inputType = arguments.getInt(STATE_INPUT_TYPE, inputType);
        }

        // On re-creation this is the text the user had typed, because onSaveInstanceState stores
        // getText().
        if (savedInstanceState!=null) {
            text = savedInstanceState.getString(STATE_TEXT);
            inputType = savedInstanceState.getInt(STATE_INPUT_TYPE);
        }

        // A null text leaves the field as inflated.
        if (text!=null)
            editText.setText(text);

        editText.setInputType(inputType);

        // Selecting all lets the first keystroke replace the whole preset text.
        editText.selectAll();

        builder.setView(layout);

        // The fields must be restored before the listener wiring, title, message and buttons below
        // read them.
        if (savedInstanceState!=null) {
            restoreLocalArguments(savedInstanceState);
        }

        // Listeners are assigned only here, so with auto attach off, no click or cancel is
        // reported.
        if (autoAttachToParentActivity && attachedActivity!=null) {
            if (attachedActivity instanceof OnMessageDialogButtonClickListener) {
                onClickListener = (OnMessageDialogButtonClickListener)attachedActivity;
            }
            if (attachedActivity instanceof  OnMessageDialogCancelListener) {
                onCancelListener = (OnMessageDialogCancelListener) attachedActivity;
            }
        }

        if (title!=null) {
            builder.setTitle(title);
        }
        if (message!=null) {
            builder.setMessage(message);
        }

        // OK, OK_CANCEL and YES_NO all get a positive button. The result is computed at click time
        // and sent with the tag and this fragment, so the listener can tell dialogs apart and read
        // the text through the fragment.
        if (hasPositiveButton()) {
            builder.setPositiveButton(getPositiveButtonLabel(), (dialog, id) -> {
                DialogResult result = getPositiveButtonDialogResult();
                if (onClickListener!=null) {
                    onClickListener.onMessageDialogButtonClick(tag, this, result);
                }
            });
        }
        // Only OK_CANCEL and YES_NO add a negative button, so the null label for OK is never
        // requested.
        if (hasNegativeButton()) {
            builder.setNegativeButton(getNegativeButtonLabel(), (dialog, id) -> {
                DialogResult result = getNegativeButtonDialogResult();
                if (onClickListener!=null) {
                    onClickListener.onMessageDialogButtonClick(tag, this, result);
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        // The activity is stored for onCreateDialog, which uses it to decide whether to wire the
        // listeners.
        attachedActivity = getActivity();
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cancel listener runs before the framework's own cancel handling. A back press or an
        // outside touch reports the tag and this fragment, with no DialogResult.
        if(onCancelListener != null) {
            onCancelListener.onMessageDialogCancel(tag,this);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the fields, plus the live text from getText, under the same keys as the arguments,
        // so restoreLocalArguments and onCreateDialog read either bundle the same way.
        outState.putString(STATE_TITLE, title);
        outState.putString(STATE_MESSAGE, message);
        outState.putString(STATE_TEXT, getText());
        outState.putInt(STATE_INPUT_TYPE, inputType);
        outState.putString(STATE_BUTTONS, buttons.name());
        outState.putBoolean(STATE_AUTO_ATTACH, autoAttachToParentActivity);
        outState.putString(STATE_TAG, tag);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only keys that are present overwrite fields; the others keep their current values. buttons
     * is parsed back from its enum name with valueOf.
     */
    private void restoreLocalArguments(Bundle source) {
        if (source.containsKey(STATE_TITLE)) {
            title = (String)source.get(STATE_TITLE);
        }
        if (source.containsKey(STATE_MESSAGE)) {
            message = (String)source.get(STATE_MESSAGE);
        }
        if (source.containsKey(STATE_INPUT_TYPE)) {
            inputType = source.getInt(STATE_INPUT_TYPE);
        }
        if (source.containsKey(STATE_BUTTONS)) {
            buttons = MessageDialogButtons.valueOf((String)source.get(STATE_BUTTONS));
        }
        if (source.containsKey(STATE_AUTO_ATTACH)) {
            autoAttachToParentActivity = source.getBoolean(STATE_AUTO_ATTACH);
        }
        if (source.containsKey(STATE_TAG)) {
            tag = (String)source.get(STATE_TAG);
        }
    }

    /**
     * True for every MessageDialogButtons value; only a null buttons gives false.
     */
    private boolean hasPositiveButton() {
        return MessageDialogButtons.OK == buttons ||
               MessageDialogButtons.YES_NO == buttons ||
               MessageDialogButtons.OK_CANCEL == buttons;
    }

    private boolean hasNegativeButton() {
        return MessageDialogButtons.YES_NO == buttons ||
               MessageDialogButtons.OK_CANCEL == buttons;
    }

    /**
     * The default case falls through to the OK label. Labels come from the activity's string
     * resources, so the fragment must be attached.
     */
    private String getPositiveButtonLabel() {
        Activity activity = getActivity();
        switch (buttons) {
            default:
            case OK:
                return activity.getString(R.string.button_label_ok);
            case OK_CANCEL:
                return activity.getString(R.string.button_label_ok);
            case YES_NO:
                return activity.getString(R.string.button_label_yes);
        }
    }

    /**
     * For OK this yields null, but hasNegativeButton keeps that case from being asked.
     */
    private String getNegativeButtonLabel() {
        Activity activity = getActivity();
        switch (buttons) {
            default:
            case OK:
                return null;
            case OK_CANCEL:
                return activity.getString(R.string.button_label_cancel);
            case YES_NO:
                return activity.getString(R.string.button_label_no);
        }
    }

    /**
     * Maps the positive button to a result: OK and OK_CANCEL give OK, and YES_NO gives YES.
     */
    private DialogResult getPositiveButtonDialogResult() {
        switch (buttons) {
            default:
                return DialogResult.NONE;
            case OK:
                return DialogResult.OK;
            case OK_CANCEL:
                return DialogResult.OK;
            case YES_NO:
                return DialogResult.YES;
        }
    }

    /**
     * OK_CANCEL gives CANCEL and YES_NO gives NO; OK never reaches here because it has no negative
     * button.
     */
    private DialogResult getNegativeButtonDialogResult() {
        switch (buttons) {
            default:
                return DialogResult.NONE;
            case OK:
                return DialogResult.NONE;
            case OK_CANCEL:
                return DialogResult.CANCEL;
            case YES_NO:
                return DialogResult.NO;
        }
    }
}

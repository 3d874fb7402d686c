/*
 * Shows a text-only dialog with an optional title and message and one or two buttons chosen by
 * MessageDialogButtons. Clicks are reported as a DialogResult, and cancels are reported
 * separately; both carry the fragment's tag. create puts every setting into the arguments and
 * copies it into the fields at once. onSaveInstanceState writes the fields back under the same
 * keys, and onCreateDialog restores them from saved state before building. Listeners come from the
 * setters or, when autoAttachToParentActivity is true, from the activity seen in onAttach.
 */
package net.zalsatia.tiffviewer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.view.model.DialogResult;
import net.zalsatia.tiffviewer.view.model.OnMessageDialogButtonClickListener;
import net.zalsatia.tiffviewer.view.model.OnMessageDialogCancelListener;

public class MessageDialogFragment extends DialogFragment {

    private static final String STATE_TITLE = "title";
    private static final String STATE_MESSAGE = "message";
    private static final String STATE_BUTTONS = "buttons";
    private static final String STATE_AUTO_ATTACH = "autoAttachToParentActivity";
    private static final String STATE_TAG = "tag";

    private String title;
    private String message;
    private MessageDialogButtons buttons;
    private boolean autoAttachToParentActivity;
    private Activity attachedActivity;
    private String tag;
    private OnMessageDialogButtonClickListener onClickListener;
    private OnMessageDialogCancelListener onCancelListener;

    public MessageDialogFragment() {
        //required empty public constructor
    }

    /**
     * Uses a null tag.
     */
    public static MessageDialogFragment create(String title, String message, MessageDialogButtons buttons, boolean autoAttachToParentActivity) {
        return create(title, message, buttons, autoAttachToParentActivity, null);
    }

    /**
     * buttons must be non-null, since its name() is stored. The fields are filled immediately, so
     * the first onCreateDialog has them without any saved state.
     */
    public static MessageDialogFragment create(String title, String message, MessageDialogButtons buttons, boolean autoAttachToParentActivity, String tag) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(STATE_TITLE, title);
        args.putString(STATE_MESSAGE, message);
        args.putString(STATE_BUTTONS, buttons.name());
        args.putBoolean(STATE_AUTO_ATTACH, autoAttachToParentActivity);
        args.putString(STATE_TAG, tag);
        fragment.setArguments(args);
        fragment.restoreLocalArguments(args);
        return fragment;
    }

    /**
     * Resolves the title and message resource ids through the context before delegating. A null
     * context is rejected with a NullPointerException that carries a message.
     */
    public static MessageDialogFragment create(Context context, int title, int message, MessageDialogButtons buttons, boolean autoAttachToParentActivity, String tag) {
        if (context == null)
            throw new NullPointerException("Argument 'context' must be not null.");
        return create(context.getString(title), context.getString(message), buttons, autoAttachToParentActivity, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Restoring first matters because the listener wiring, title, message and buttons below
        // all read the fields.
        if (savedInstanceState != null) {
            restoreLocalArguments(savedInstanceState);
        }

        // The activity replaces a setter-supplied listener only for the interfaces it implements;
        // with auto attach off, the setter values stay.
        if (autoAttachToParentActivity && attachedActivity != null) {
            if (attachedActivity instanceof OnMessageDialogButtonClickListener) {
                onClickListener = (OnMessageDialogButtonClickListener) attachedActivity;
            }
            if (attachedActivity instanceof OnMessageDialogCancelListener) {
                onCancelListener = (OnMessageDialogCancelListener) attachedActivity;
            }
        }

        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }

        // The result is computed at click time from the current buttons value and sent with the
        // tag, so one listener can serve several dialogs.
        if (hasPositiveButton()) {
            builder.setPositiveButton(getPositiveButtonLabel(), (dialogInterface, id) -> {
                DialogResult result = getPositiveButtonDialogResult();
                if (onClickListener != null) {
                    onClickListener.onMessageDialogButtonClick(tag, this, result);
                }
            });
        }
        // OK gets no negative button.
        if (hasNegativeButton()) {
            builder.setNegativeButton(getNegativeButtonLabel(), (dialogInterface, id) -> {
                DialogResult result = getNegativeButtonDialogResult();
                if (onClickListener != null) {
                    onClickListener.onMessageDialogButtonClick(tag, this, result);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        // Stored for the auto attach check in onCreateDialog.
        attachedActivity = getActivity();
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel from a back press or an outside touch is reported separately from button clicks
        // and carries no DialogResult.
        if (onCancelListener != null) {
            onCancelListener.onMessageDialogCancel(tag, this);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the settings under the argument keys so restoreLocalArguments reads both bundles
        // the same way; the listeners are not saved.
        outState.putString(STATE_TITLE, title);
        outState.putString(STATE_MESSAGE, message);
        outState.putString(STATE_BUTTONS, buttons.name());
        outState.putBoolean(STATE_AUTO_ATTACH, autoAttachToParentActivity);
        outState.putString(STATE_TAG, tag);
        super.onSaveInstanceState(outState);
    }

    /**
     * The listener lives only in this field, so a re-created fragment gets it again only through
     * auto attach or another call to this setter.
     */
    public void setOnMessageDialogButtonClick(OnMessageDialogButtonClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnMessageDialogCancelListener(OnMessageDialogCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Only keys that are present overwrite fields; buttons is parsed back from its enum name with
     * valueOf.
     */
    private void restoreLocalArguments(Bundle source) {
        if (source.containsKey(STATE_TITLE)) {
            title = (String) source.get(STATE_TITLE);
        }
        if (source.containsKey(STATE_MESSAGE)) {
            message = (String) source.get(STATE_MESSAGE);
        }
        if (source.containsKey(STATE_BUTTONS)) {
            buttons = MessageDialogButtons.valueOf((String) source.get(STATE_BUTTONS));
        }
        if (source.containsKey(STATE_AUTO_ATTACH)) {
            autoAttachToParentActivity = source.getBoolean(STATE_AUTO_ATTACH);
        }
        if (source.containsKey(STATE_TAG)) {
            tag = (String) source.get(STATE_TAG);
        }
    }

    /**
     * True for every enum value; false only when buttons is null.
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
     * The default case falls through to the OK label. Resources are read from the activity, which
     * must be attached.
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
     * Returns null when no activity is attached or for OK; OK is never asked, because
     * hasNegativeButton excludes it.
     */
    private String getNegativeButtonLabel() {
        Activity activity = getActivity();
        if (activity != null) {
            switch (buttons) {
                case OK:
                    return null;
                case OK_CANCEL:
                    return activity.getString(R.string.button_label_cancel);
                case YES_NO:
                    return activity.getString(R.string.button_label_no);
            }
        }
        return null;
    }

    /**
     * OK and OK_CANCEL map to OK, and YES_NO maps to YES.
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
     * OK_CANCEL maps to CANCEL and YES_NO to NO; the OK and default branches return NONE.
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

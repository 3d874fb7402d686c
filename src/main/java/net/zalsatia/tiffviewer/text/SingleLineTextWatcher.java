package net.zalsatia.tiffviewer.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an edit field on one line by removing every line break typed or pasted into it.
 */
public class SingleLineTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (c == '\n' || c == '\r') {
                s.delete(i, i + 1);
            }
        }
    }
}

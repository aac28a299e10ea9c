/*
 * Wires form widgets. One watcher keeps a button's enabled state in step with a set of fields;
 * another keeps a delete icon's visibility in step with one field's focus and text. Both install
 * their listeners and then run their check once, so the starting state is right before any typing.
 */
package com.branefen.sdk.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ViewUtil {
    /** The button is enabled only while every field has text. */
    public static void bindButtonEnable(final Button button, final EditText[] fields) {
        // One watcher is shared by all fields and rechecks every one of them, so a change in any
        // field recomputes the whole state.
        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean filled = true;
                for (EditText field : fields) {
                    filled &= field.getText().length() > 0;
                }
                button.setEnabled(filled);
            }
        };
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
        // The check ignores its Editable argument, which is why null can be passed here; an empty
        // array leaves the button enabled.
        watcher.afterTextChanged(null);
    }

    /** The delete icon shows while the field has focus and text, and clears the field. */
    public static void bindFocusVisible(final EditText field, final View deleteIcon) {
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                deleteIcon.setVisibility(field.hasFocus() && field.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        };
        field.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
        // setOnFocusChangeListener replaces any focus listener the field already had.
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                update.run();
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which then hides the icon.
                field.setText("");
            }
        });
        update.run();
    }

    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}

/*
 * Base DialogFragment that shows itself on the activity SDKManager keeps and sets itself as its
 * dialog's key listener each time it starts, so subclasses supply onKey.
 */
package com.branefen.sdk.common.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;

import com.branefen.sdk.common.sdk.SDKManager;

/**
 * A dialog over the game's activity; its key events go to the subclass's onKey.
 */
public abstract class BaseBlurDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    /** Shows the dialog on the activity the SDK was started with. */
    public void customShow() {
        Activity activity = SDKManager.getContext();
        // The simple class name is the fragment tag, so each subclass gets its own tag.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setOnKeyListener(this);
    }
}

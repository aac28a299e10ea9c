/*
 * Inflates x_dialog_tip through ReflectResource, fills tv_tip with the given text, and hands each
 * button's click to the listener along with this dialog.
 */
package com.branefen.sdk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.doraemon.apkreflect.ReflectResource;
import com.branefen.sdk.callback.OnMultiClickListener;

/**
 * A question with cancel and confirm.
 */
public class TipDiaglogView extends Dialog {
    public interface IDialogViewListener {
        void onCancel(TipDiaglogView dialog);

        void onConfirm(TipDiaglogView dialog);
    }

    /**
     * The listener is called without a null check, so it must be given.
     */
    public TipDiaglogView(Context context, String tip, final IDialogViewListener listener) {
        super(context);
        ReflectResource resource = ReflectResource.getInstance(context);
        View content = resource.getLayoutView("x_dialog_tip");
        setContentView(content);
        ((TextView) resource.getWidgetView(content, "tv_tip")).setText(tip);
        resource.getWidgetView(content, "btn_cancel").setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog never dismisses itself; each listener method receives it, so the
                // caller decides whether to close it.
                listener.onCancel(TipDiaglogView.this);
            }
        });
        resource.getWidgetView(content, "btn_confirm").setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                listener.onConfirm(TipDiaglogView.this);
            }
        });
    }
}

/*
 * Shows a blurred confirmation dialog for leaving the game. Its layout and both buttons are looked
 * up by resource name at runtime through ReflectResource. The exit button reports the exit through
 * SDKCallBackUtil and then closes the dialog. The back button and the hardware Back key only close
 * it. Callers go through show, which builds an instance with newInstance and displays it with the
 * base class's customShow.
 */
package com.branefen.sdk.exit;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.doraemon.apkreflect.ReflectResource;
import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.base.BaseBlurDialog;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.SDKManager;
import com.branefen.sdk.common.utils.LogUtil;

public class ExitDialog extends BaseBlurDialog {
    private Context context;
    private Button btnExit, btnBack;
    private View contentView;
    private static Pair<Integer, Long> pageCache = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the SDK context instead of the supplied inflater, and contentView
        // must be set before the two widget lookups below, which search inside it.
        contentView = ReflectResource.getInstance(SDKManager.getContext()).getLayoutView("x_activity_exit");
        btnExit = (Button) ReflectResource.getInstance(SDKManager.getContext()).getWidgetView(contentView, "btn_exit");
        btnBack = (Button) ReflectResource.getInstance(SDKManager.getContext()).getWidgetView(contentView, "btn_back");
        btnExit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The exit callback fires before dismiss, so the listener is told of the exit
                // while the dialog is still attached.
                SDKCallBackUtil.onGameExitSuccess(null);
                dismiss();
                LogUtil.d("结束--->" + UserManager.getInstance().getUserCache());
            }
        });
        btnBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void show(Context context) {
        final ExitDialog mDialog = ExitDialog.newInstance();
        mDialog.customShow();
    }

    /**
     * The key code is checked regardless of the event's action, so dismiss runs for each Back
     * event received. Returning false leaves every event unconsumed for other handlers.
     */
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * The arguments bundle is empty; it is attached only so the fragment carries a non-null
     * arguments object.
     */
    public static ExitDialog newInstance() {
        Bundle args = new Bundle();

        ExitDialog fragment = new ExitDialog();
        fragment.setArguments(args);
        return fragment;
    }


}

/*
 * Shows a full-screen form with two password fields on x_fragment_password, retitled and with new
 * hints for setting a first password. ViewUtil.bindButtonEnable controls when confirm is enabled,
 * and confirm sends both trimmed fields to submit, which subclasses override to change what is
 * posted. Both paths share passwordListener, which owns the loading dialog created for the request
 * and closes it on either outcome.
 */
package com.branefen.sdk.user.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CommonTitleBar;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 设置密码: a new password, typed twice, for an account that has none.
 */
public class SetPasswordDirectView extends IViewWrapper {
    private int type;
    protected CommonTitleBar titleBar;
    protected EditText edtFirst;
    protected EditText edtSecond;

    public SetPasswordDirectView(Context context, int type) {
        super(context);
        // Assigned after super(), so initView cannot read it; only submit uses it later.
        this.type = type;
    }

    @Override
    public String getLayoutName() {
        return "x_fragment_password";
    }

    @Override
    public void initView() {
        maxLayout();
        titleBar = (CommonTitleBar) findViewByName("title_bar");
        edtFirst = (EditText) findViewByName("edt_first");
        edtSecond = (EditText) findViewByName("edt_second");
        Button btnConfirm = (Button) findViewByName("btn_confirm");
        titleBar.setTitle(getString("title_set_pwd"));
        edtFirst.setHint(getString("xf_hint_new_pwd"));
        edtSecond.setHint(getString("xf_hint_new_pwd_again"));
        titleBar.setLeftOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        ViewUtil.bindButtonEnable(btnConfirm, new EditText[]{edtFirst, edtSecond});
        btnConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submit(edtFirst.getText().toString().trim(), edtSecond.getText().toString().trim());
            }
        });
    }

    protected void submit(String password, String again) {
        // A mismatch, such as secret1 against secret2, stops here with a toast and no request is
        // sent.
        if (!password.equals(again)) {
            showToast(getString("xf_tip_pwd_not_same"));
            return;
        }
        // type goes to the server exactly as it was given at construction.
        UserNetwork.getInstance().setPassword(password, type, passwordListener(showLoading(getString("xf_tip_request"))));
    }

    /** Dismisses the loading dialog; on success the cached user has a password, and the center goes home. */
    protected GameSDKListener passwordListener(final LoadingDialog loadingDialog) {
        return new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                loadingDialog.dismiss();
                // Updated before goHome, so the first view, shown again, reads an account that now
                // has a password.
                AccountInfoView.getUserCache().setPasswordStatus(1);
                showToast(message);
                goHome();
            }

            // On failure the form stays open with its input, so the user can correct it and send
            // again.
            @Override
            public void onFail(String message, int code) {
                loadingDialog.dismiss();
                showToast(message);
            }
        };
    }
}

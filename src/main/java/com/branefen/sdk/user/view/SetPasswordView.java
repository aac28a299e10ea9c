/*
 * Reuses the parent's form and success handling, but relabels the fields as old and new password
 * and posts a change instead of a set.
 */
package com.branefen.sdk.user.view;

import android.content.Context;

import com.branefen.sdk.user.network.UserNetwork;

/**
 * 修改密码: the old password and a new one.
 */
public class SetPasswordView extends SetPasswordDirectView {
    public SetPasswordView(Context context) {
        super(context, 0);
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(getString("xf_tip_change_pass"));
        edtFirst.setHint(getString("xf_hint_old_pwd"));
        edtSecond.setHint(getString("xf_hint_new_pwd"));
    }

    @Override
    protected void submit(String oldPassword, String newPassword) {
        // There is no equality check because the two fields hold different passwords, and the type
        // 0 given to super is never sent.
        UserNetwork.getInstance().changePassword(oldPassword, newPassword,
                passwordListener(showLoading(getString("xf_tip_request"))));
    }
}

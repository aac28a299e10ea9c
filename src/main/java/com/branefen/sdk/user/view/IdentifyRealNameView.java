/*
 * Lets the user submit a real name and ID number for verification, or shows an already verified
 * identity as read-only. initView wires the form and then calls updateViewForBind, which reads
 * AccountInfoView's cached user. A successful submission marks both UserManager's saved user and
 * that cache as verified, then returns home.
 */
package com.branefen.sdk.user.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CommonTitleBar;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 实名认证
 *
 */
public class IdentifyRealNameView extends IViewWrapper {

    private CommonTitleBar titleBar;
    private LinearLayout lyName;
    private LinearLayout lyId;
    private EditText edtName;
    private EditText edtId;
    private Button btnConfirm;

    public IdentifyRealNameView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        maxLayout();
        edtName = (EditText) findViewByName("edt_realname");
        edtId = (EditText) findViewByName("edt_idnumber");
        btnConfirm = (Button) findViewByName("btn_confirm");
        lyId = (LinearLayout) findViewByName("ly_id");
        lyName = (LinearLayout) findViewByName("ly_name");
        findViewByName("rl_sfz").setEnabled(false);
        titleBar = (CommonTitleBar) findViewByName("title_bar");
        titleBar.setTitle(getString("real_name"));
        titleBar.setLeftOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        ViewUtil.bindButtonEnable(btnConfirm, new EditText[]{edtName, edtId});
        ViewUtil.bindFocusVisible(edtName, findViewByName("iv_delete_name"));
        ViewUtil.bindFocusVisible(edtId, findViewByName("iv_delete_id"));
        btnConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                realName();
            }
        });

        // This runs last so that the fields and button it locks have already been found.
        updateViewForBind();
    }

    @Override
    public String getLayoutName() {
        return "x_fragment_realname";
    }

    /**
     * 实名认证
     */
    private void realName() {
        final String name = edtName.getText().toString().trim();
        final String id = edtId.getText().toString().trim();
        // Length is counted after trimming. Example: a 1-character name fails, a 10-character name
        // passes and an 11-character name fails.
        if (name.length() < 2 || name.length() > 10) {
            showToast(getString("xf_tip_name_error"));
            return;
        } else if (!CheckUtil.is18ByteIdCard(id)) {
            showToast(getString("xf_tip_idcard_error"));
            return;
        } else {
            final LoadingDialog loadingDialog = showLoading(getString("xf_tip_request"));
            NetWorkManager.getInstance().setTag("realname");
            UserNetwork.getInstance().realName(id, name,
                    new GameSDKListener() {
                        @Override
                        public void onSuc(JSONObject succ, String message) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            /**
                             * 替换SAVE的USER
                             */
                            XUser user = UserManager.getInstance().getUser();
                            user.setIdcard_status(1);
                            UserManager.getInstance().saveUser(user);
                            XUser userCache = AccountInfoView.getUserCache();
                            userCache.setIdcard_status(1);
                            userCache.setIdcard_info(new XUser.IdentityInfo(name, id));
                            showToast(message);
                            goHome();
                        }

                        @Override
                        public void onFail(String message, int code) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            showToast(message);
                        }
                    });
        }

    }

    /**
     * This acts only when the cached user is already verified: it fills the form from the stored
     * identity info, disables every input and hides the confirm button. An unverified user keeps
     * the empty, editable form.
     */
    private void updateViewForBind() {
        XUser user = AccountInfoView.getUserCache();
        if (user.isRealName()) {
            XUser.IdentityInfo identity_info = user.getIdCardInfo();
            // Without identity info the fields stay empty but are still locked.
            if (identity_info != null) {
                edtName.setText(identity_info.getReal_name());
                edtId.setText(identity_info.getCard_no());
            }
            lyName.setEnabled(false);
            lyId.setEnabled(false);
            edtId.setEnabled(false);
            edtName.setEnabled(false);
            btnConfirm.setVisibility(View.GONE);
        }

    }
}

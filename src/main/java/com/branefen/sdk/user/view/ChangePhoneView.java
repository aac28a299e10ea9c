/*
 * Second step of changing the bound phone: it requests an SMS code for a new number and submits it
 * through changePhone with 2. On success it updates the phone on AccountInfoView's cached user and
 * on the stored user through UserManager.changePhone, then returns home.
 */
package com.branefen.sdk.user.view;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 获取验证码修改手机
 *
 */
public class ChangePhoneView extends PhoneCodeView {
    public ChangePhoneView(Context context, String phone) {
        super(context, phone);
        tvTip.setText(getString("xf_hit_input_phone3"));
        titleBar.setTitle(getString("xf_tip_change_phone"));
        btnConfirm.setText(getString("text_confirm"));
    }

    @Override
    protected void getCode(String phone) {
        // No format check comes before this request, unlike BindPhoneView. The typed number goes
        // to getPhoneCodeBind as it is.
        final LoadingDialog loadingDialog = showLoading(null);
        UserNetwork.getInstance().getPhoneCodeBind(phone,
                new GameSDKListener() {
                    @Override
                    public void onSuc(JSONObject succ, String message) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        btnSendCode.startTimer();
                        showToast(message);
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

    @Override
    protected void confirmPhone(final String phone, String code) {
        final LoadingDialog loadingDialog = showLoading(null);
        UserNetwork.getInstance().changePhone(phone, code, 2,
                new GameSDKListener() {
                    @Override
                    public void onSuc(JSONObject succ, String message) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        XUser userCache = AccountInfoView.getUserCache();
                        // The old number has to be read before setPhone overwrites it, because
                        // UserManager.changePhone needs both the old and the new number.
                        String oldphone = userCache.getPhone();
                        userCache.setPhone(phone);
                        /**
                         * 替换SAVE的USER
                         */
                        UserManager.getInstance().changePhone(oldphone, phone);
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

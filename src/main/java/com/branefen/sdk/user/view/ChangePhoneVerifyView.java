/*
 * First step of changing the bound phone: the user proves control of the current number with an
 * SMS code. The number field is locked to the phone passed in, and the code request uses
 * getPhoneCodeInLogin, which takes no number. Confirming calls changePhone with 1, and on success
 * opens ChangePhoneView so a new number can be entered.
 */
package com.branefen.sdk.user.view;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 验证原手机号
 *
 */
public class ChangePhoneVerifyView extends PhoneCodeView {
    public ChangePhoneVerifyView(Context context, String phone) {
        super(context, phone);
        tvTip.setText(getString("xf_hit_input_phone2"));
        titleBar.setTitle(getString("xf_tip_change_phone"));
        btnConfirm.setText(getString("next"));
        // The current phone from AccountInfoView is shown but cannot be edited.
        setPhoneEnable(false);
    }

    @Override
    protected void getCode(String phone) {
        final LoadingDialog loadingDialog = showLoading(null);
        UserNetwork.getInstance().getPhoneCodeInLogin(
                new GameSDKListener() {
                    @Override
                    public void onSuc(JSONObject succ, String message) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The countdown starts only after a successful code request.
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
        // This step sends 1 to changePhone, while ChangePhoneView sends 2 for the same call.
        UserNetwork.getInstance().changePhone(phone, code,
                1,
                new GameSDKListener() {
                    @Override
                    public void onSuc(JSONObject succ, String message) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        showToast(message);
                        // The next step opens with an empty phone so the new number is typed in.
                        // finish() is not called on this view here.
                        startView(new ChangePhoneView(getContext(), ""));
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

/*
 * Binds a phone number to the signed-in account with an SMS code, using PhoneCodeView's fields and
 * its getCode and confirmPhone hooks. getCode checks the number format, asks for a code and starts
 * the resend timer on success. confirmPhone checks the format again, submits the number and code,
 * and on success writes the phone into AccountInfoView's cached user. The isNeedToRealName flag,
 * given by the caller, decides whether success goes on to real-name verification or returns home.
 */
package com.branefen.sdk.user.view;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 绑定手机
 *
 */
public class BindPhoneView extends PhoneCodeView {
    /**
     * True when binding is the first of two steps, followed by real-name verification. It also
     * makes the confirm button read "next".
     */
    private boolean isNeedToRealName = false;

    public BindPhoneView(Context context, String phone, boolean isNeedToRealName) {
        super(context, phone);
        this.isNeedToRealName = isNeedToRealName;
        // tvTip, titleBar and btnConfirm are used right after super, so the base constructor must
        // already have created them.
        tvTip.setText(getString("xf_hit_input_phone"));
        titleBar.setTitle(getString("bind_phone"));
        btnConfirm.setText(isNeedToRealName ? getString("next") : getString("text_confirm"));
    }

    @Override
    protected void getCode(String phone) {
        if (!CheckUtil.isPhoneNumber(phone)) {
            showToast(getString("xf_tip_input_right_phone"));
            return;
        } else {
            final LoadingDialog loadingDialog = showLoading(null);
            UserNetwork.getInstance().getPhoneCode(phone,
                    new GameSDKListener() {
                        @Override
                        public void onSuc(JSONObject succ, String message) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The resend countdown starts only after the server accepts the
                            // request, so a failed request does not start it.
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

    }

    @Override
    protected void confirmPhone(final String phone, String code) {
        if (!CheckUtil.isPhoneNumber(phone)) {
            showToast(getString("xf_tip_input_right_phone"));
            return;
        } else {
            NetWorkManager.getInstance().setTag("bind_phone");
            final LoadingDialog loadingDialog = showLoading(null);
            UserNetwork.getInstance().bindPhone(phone, code,
                    new GameSDKListener() {
                        @Override
                        public void onSuc(JSONObject succ, String message) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Only the phone field of the shared cached user changes here. The
                            // object comes from AccountInfoView's cache and is used without a null
                            // check.
                            XUser userCache = AccountInfoView.getUserCache();
                            userCache.setPhone(phone);
                            showToast(message);
                            // In the two-step case the verification view is opened and finish() is
                            // then called on this view. In the one-step case the flow goes home.
                            if (isNeedToRealName) {
                                startView(new IdentifyRealNameView(getContext()));
                                finish();
                            } else {
                                goHome();
                            }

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

}

/*
 * Shows the signed-in account's details and sends the user to the password, phone and real-name
 * screens. Each time the view starts it fetches the user from the network, stores the result in a
 * static cache that the phone and real-name views also read and change, and fills the labels and
 * badge from it. The action handlers read that cache and show a data-error toast while it is null,
 * so they go on only once it has been filled. A message listener, registered in the constructor
 * and removed in onViewDestroy, clears the cache and returns home when a login, logout or
 * switch-login message arrives.
 */
package com.branefen.sdk.user.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.doraemon.apkreflect.ReflectResource;
import com.branefen.sdk.api.XSDK;
import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.callback.SDKMessageListener;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.TextUtil;
import com.branefen.sdk.common.utils.TrackEventUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 账户信息
 *
 */
public class AccountInfoView extends IViewWrapper {
    private TextView tvTitlePhone;
    private TextView tvUserName;
    private TextView tvPhone;
    private TextView tvRealName;
    private ImageView ivIdentify;
    private ImageView ivIsIdentify;
    private LoadingDialog loadingDialog;
    /**
     * Static, so it outlives this view instance and is shared with BindPhoneView, ChangePhoneView
     * and IdentifyRealNameView, which update single fields on it after their own requests succeed.
     * In this class it is set after a successful fetch and cleared to null by the message
     * listener.
     */
    private static XUser userCache;

    /**
     * Each of the three account-change messages makes the cached user stale, so the view goes home
     * and drops the cache. Any other status falls through the switch and is ignored.
     */
    private SDKMessageListener sdkMessageListener = new SDKMessageListener() {

        @Override
        public void handMessage(int status, Object object) {
            switch (status) {
                case SDKCallBackUtil.MSG_LOGIN:
                case SDKCallBackUtil.MSG_LOGOUT:
                case SDKCallBackUtil.MSG_SWITCH_LOGIN:
                    goHome();
                    setUserCache(null);
                    break;
            }
        }
    };

    public AccountInfoView(Context context) {
        super(context);
        // The listener is added once per instance and removed again in onViewDestroy.
        SDKCallBackUtil.registerMessageListener(sdkMessageListener);
    }

    @Override
    public void onViewCreate() {
        super.onViewCreate();
    }


    /**
     * The phone and real-name views call this and use the result without a null check, so they
     * expect a user to be cached before they open.
     */
    public static XUser getUserCache() {
        return userCache;
    }

    public static void setUserCache(XUser userCache) {
        AccountInfoView.userCache = userCache;
    }

    @Override
    public void onViewStart() {
        super.onViewStart();
        // This runs on every start, not just on creation, so the labels are reloaded from the
        // server each time the view is started again.
        updateUserInfo();
    }

    @Override
    public String getLayoutName() {
        return "fragment_account_info";
    }

    @Override
    public void initView() {
        tvUserName = (TextView) findViewByName("tv_user_name");
        tvPhone = (TextView) findViewByName("tv_phone");
        tvRealName = (TextView) findViewByName("tv_real_name");
        tvTitlePhone = (TextView) findViewByName("tv_title_phone");
        ivIdentify = (ImageView) findViewByName("iv_banner_indentify");
        ivIsIdentify = (ImageView) findViewByName("iv_is_identify");
        // Click targets are found by resource name, so these strings must match ids in the
        // fragment_account_info layout.
        setOnClickListener("btn_logout", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                changeAccount();
            }
        });
        setOnClickListener("lly_change_pass", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                changePassword();
            }
        });
        setOnClickListener("lly_relname", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                realName();
            }
        });
        setOnClickListener("lly_bind_phone", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                bindPhone();
            }
        });
        setOnClickListener("iv_banner_indentify", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                identify();
            }
        });


    }

    /**
     * 切换账号
     */
    private void changeAccount() {
        // Until updateUserInfo has cached a user, this action and the password, phone and
        // real-name actions stop here with a toast.
        if (userCache == null) {
            showToast(getString("xf_tip_data_error"));
            return;
        } else {
            showDialog("xf_tip_switch",
                    new TipDiaglogView.IDialogViewListener() {
                        @Override
                        public void onCancel(TipDiaglogView dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(TipDiaglogView dialog) {
                            // The dialog is dismissed first. Then, only if the host activity is
                            // still alive, the cancel-login event is tracked with code 11, the
                            // activity is finished and XSDK logs out with that activity.
                            dialog.dismiss();
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                TrackEventUtil
                                        .trackCancelLogin(11);
                                activity.finish();
                                XSDK.Logout(activity);
                            }
                        }
                    });
        }

    }

    /**
     * 修改密码
     */
    private void changePassword() {
        if (userCache == null) {
            showToast(getString("xf_tip_data_error"));
            return;
        } else {
            XUser user = userCache;
            // A password status of 0 opens the direct set-password view, constructed with 1, and
            // any other status opens SetPasswordView. setUserInfo titles the row "change" only for
            // status 1, so a status of 2 would open SetPasswordView under the set-password title.
            if (user.getPasswordStatus() == 0) {
                startView(new SetPasswordDirectView(getContext(), 1));
            } else {
                startView(new SetPasswordView(getContext()));
            }
        }


    }

    /**
     * 实名认证
     */
    private void realName() {
        if (userCache == null) {
            showToast(getString("xf_tip_data_error"));
            return;
        } else {
            startView(new IdentifyRealNameView(getContext()));
        }

    }

    /**
     * 账户信息
     */
    private void updateUserInfo() {
        if (loadingDialog == null) {
            loadingDialog = showLoading(null);
        }
        UserNetwork.getInstance().getUserInfo(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The response JSON is mapped straight onto XUser. When UserManager holds a user,
                // the star token is copied from it rather than taken from the response.
                XUser user = succ.toJavaObject(XUser.class);
                XUser olduser = UserManager.getInstance().getUser();
                if (olduser != null) {
                    user.setStarToken(olduser.getStarToken());
                }
                // The cache is set before the labels are filled, so the action handlers and the
                // screen use the same fresh user.
                setUserCache(user);
                setUserInfo(user);
            }

            @Override
            public void onFail(String message, int code) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showToast(message);
                // On failure the stored user is shown when there is one, but userCache keeps
                // whatever it held before, including null.
                XUser user = UserManager.getInstance().getUser();
                if (user != null) {
                    setUserInfo(user);
                }
            }
        });

    }


    /**
     * 绑定手机
     */
    private void bindPhone() {
        if (userCache == null) {
            showToast(getString("xf_tip_data_error"));
            return;
        }
        XUser user = userCache;
        if (user != null) {
            String phone = user.getPhone();
            // If a phone is on file, the flow starts by verifying the current number. Otherwise
            // BindPhoneView opens with that empty or null phone and with no follow-on real-name
            // step.
            if (!TextUtils.isEmpty(phone)) {
                startView(new ChangePhoneVerifyView(getContext(), phone));
            } else {
                startView(new BindPhoneView(getContext(), phone, false));
            }
        }
    }

    /**
     * 认证实名认证
     */
    private void identify() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onViewStop() {
        super.onViewStop();
        // If a fetch is still running when the view stops, this hides its loading dialog. The
        // callback's own dismiss call still runs later.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        SDKCallBackUtil.unRegisterMessageListener(sdkMessageListener);
    }

    private void setUserInfo(XUser user) {
        // The badge and its click target depend on two flags: the phone is bound when it is
        // non-empty, and the account is verified when isRealName is true. Example: no phone and
        // not verified shows the banner, which opens BindPhoneView with true. A phone but not
        // verified shows the banner, which opens IdentifyRealNameView. Both done hides the banner
        // and shows the verified icon.
        boolean isBindPhone = false;
        if (!TextUtils.isEmpty(user.getPhone())) {
            isBindPhone = true;
        }
        boolean isRealName = user.isRealName();
        if (isRealName && isBindPhone) {
            //手机，身份证都完成了
            ivIdentify.setVisibility(View.GONE);
            ivIsIdentify.setBackgroundResource(ReflectResource.getInstance(getContext()).getDrawableId("ucenter_ic_identidy"));
        } else if (!isBindPhone) {
            ivIdentify.setVisibility(View.VISIBLE);
            ivIdentify.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // !isRealName tells the bind view whether to go on to real-name verification
                    // after the phone is bound.
                    startView(new BindPhoneView(getContext(), user.getPhone(), !isRealName));
                }
            });
            ivIsIdentify.setBackgroundResource(ReflectResource.getInstance(getContext()).getDrawableId("ucenter_ic_not_identidy"));
        } else if (!isRealName) {
            ivIdentify.setVisibility(View.VISIBLE);
            ivIdentify.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    startView(new IdentifyRealNameView(getContext()));
                }
            });
            ivIsIdentify.setBackgroundResource(ReflectResource.getInstance(getContext()).getDrawableId("ucenter_ic_not_identidy"));
        }
        tvUserName.setText(user.getUserName());
        tvPhone.setSelected(isBindPhone);
        // A bound number is shown masked by TextUtil.hidePhoneText, and an unbound one shows the
        // bind prompt instead.
        tvPhone.setText(isBindPhone ? TextUtil.hidePhoneText(user.getPhone()) : getString("xf_tip_bind_phone"));
        tvRealName.setSelected(isRealName);
        tvRealName.setText(isRealName ? getString("xf_tip_real_name") : "");
        TextView tvTitleBindPhone = (TextView) findViewByName("tv_title_bind_phone");
        tvTitleBindPhone.setText(isBindPhone ? getString("xf_tip_change_phone") : getString("bind_phone"));
        // Only a password status of 1 shows the change-password title. Every other value shows set
        // password.
        tvTitlePhone.setText(user.getPasswordStatus() == 1 ? getString("xf_tip_change_pass") : getString("title_set_pwd"));
    }

}

/*
 * Builds a full-screen form with a phone field and a code field on x_fragment_phone_code, and
 * leaves two decisions to subclasses. getCode receives the trimmed number when send-code is
 * pressed, and confirmPhone receives the trimmed number and code on confirm. Confirm's enabled
 * state is tied to both fields through ViewUtil.bindButtonEnable, and the title bar's left button
 * closes the screen. Subclasses can retitle through the protected widgets, lock the number with
 * setPhoneEnable, and start the send button's countdown once a code has gone out.
 */
package com.branefen.sdk.user.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CommonTitleBar;

/**
 * A phone number, a code sent to it and a confirm button; subclasses say where the code comes
 * from and what confirming does.
 */
public abstract class PhoneCodeView extends IViewWrapper {
    protected TextView tvTip;
    protected CommonTitleBar titleBar;
    protected Button btnConfirm;
    protected CodeButton btnSendCode;
    private EditText edtPhone;
    private EditText edtCode;

    public PhoneCodeView(Context context, String phone) {
        super(context);
        // Set after super() because edtPhone only exists once initView has run inside it.
        edtPhone.setText(phone);
    }

    @Override
    public String getLayoutName() {
        return "x_fragment_phone_code";
    }

    @Override
    public void initView() {
        maxLayout();
        tvTip = (TextView) findViewByName("tv_tip");
        titleBar = (CommonTitleBar) findViewByName("title_bar");
        edtPhone = (EditText) findViewByName("edt_phone");
        edtCode = (EditText) findViewByName("edt_code");
        btnConfirm = (Button) findViewByName("btn_confirm");
        btnSendCode = (CodeButton) findViewByName("btn_send_code");
        titleBar.setLeftOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        ViewUtil.bindButtonEnable(btnConfirm, new EditText[]{edtPhone, edtCode});
        btnSendCode.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The number is trimmed here, so subclasses never see surrounding spaces; checking
                // that it is valid is left to them.
                getCode(edtPhone.getText().toString().trim());
            }
        });
        btnConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                confirmPhone(edtPhone.getText().toString().trim(), edtCode.getText().toString().trim());
            }
        });
    }

    protected void setPhoneEnable(boolean enable) {
        edtPhone.setEnabled(enable);
    }

    protected abstract void getCode(String phone);

    protected abstract void confirmPhone(String phone, String code);

    /**
     * The send-code button: after a code was sent it counts down a minute before it can be
     * pressed again.
     */
    public static class CodeButton extends Button {
        private static final int WAIT_SECONDS = 60;

        public CodeButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void startTimer() {
            // The label is kept so it can come back after the countdown has replaced it with
            // seconds.
            final CharSequence label = getText();
            setEnabled(false);
            new CountDownTimer(WAIT_SECONDS * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction; for example, 59400 ms left shows as
                    // 59s.
                    setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    setText(label);
                    // In this code the button is re-enabled only here, so it stays off for the
                    // full 60 seconds.
                    setEnabled(true);
                }
            }.start();
        }
    }
}

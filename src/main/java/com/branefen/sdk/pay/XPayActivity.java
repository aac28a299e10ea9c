/*
 * Runs the checkout screen for one purchase described by the "payInfo" map passed in the starting
 * intent. onCreate shows the product name and price, sets up networking, listens for the logout
 * broadcast and fetches the available pay ways. The user picks a way, and its list position is
 * cached for next time. Confirming reduces the chosen way to its first child, and uniformOrder
 * then places a server order. The child's type decides what follows: a web page loaded in
 * WXPayWebView and checked on the next onResume, an Alipay PayTask run on a worker thread whose
 * result comes back through mHandler, or success reported at once. Outcomes go to SDKCallBackUtil
 * and TrackEventUtil, and the activity finishes.
 */
package com.branefen.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.doraemon.apkreflect.ReflectResource;
import com.doraemon.util.AppExistUtils;
import com.branefen.sdk.callback.OnMultiClickListener;
import com.branefen.sdk.common.base.ActivityBase;
import com.branefen.sdk.common.callback.BaseAnimationListener;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CacheUtils;
import com.branefen.sdk.common.utils.LogUtil;
import com.branefen.sdk.common.utils.TextUtil;
import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.utils.TrackEventUtil;
import com.branefen.sdk.common.views.CommonTitleBar;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.pay.adapter.PayWaysAdapter;
import com.branefen.sdk.pay.bean.PayResult;
import com.branefen.sdk.pay.bean.PayWay;
import com.branefen.sdk.pay.network.PayNetwork;
import com.branefen.sdk.pay.views.WXPayWebView;
import com.branefen.sdk.pay.views.WrapContentListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class XPayActivity extends ActivityBase {

    private View contentView;
    /**
     * Index into the pay-way list of the current selection; written by initPayWaysData and item
     * clicks, read by the confirm button.
     */
    private int checkPosition = 0;
    /**
     * Parsed from the product_price string and shown divided by 100, so "600" displays as 6.0;
     * also passed unchanged to trackStartPayEvent.
     */
    private float mPrice = 0;
    private Button btnToPay;
    /**
     * Filled from order_id when an order is created; used by payment tracking and by checkWxOrder
     * to query the result.
     */
    private String order_no = "";
    private CommonTitleBar titleBar;
    private LinearLayout layoutRootPayways;
    private WrapContentListView listView;
    private LogoutBroadcastReceiver logoutBroadcastReceiver;
    private View rootWxPayLoading;
    private ImageView ivWxLoading;
    private String wxPayUrl = "";
    private String referer = "";
    private WXPayWebView mWXPayWebView;
    private PayWaysAdapter adapter;
    private HashMap<String, Object> mPayInfo;
    private TextView tvTitle, tvPrice;
    /**
     * Set once wxPay starts the web-page payment; onResume consumes it to trigger a single result
     * check.
     */
    private boolean isToPay = false;
    private String orderInfo = "";
    /**
     * Set on the Alipay worker thread before payV2 runs; handPayResult acts only while it is true
     * and clears it, so each result is handled once.
     */
    private boolean isPaying = false;
    private static final int SDK_PAY_FLAG = 1;
    private PayResult result = null;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.i("xsdk", "apli pay get  result");
                    // msg.obj is the map returned by PayTask.payV2 in toAliPay, the only sender of
                    // SDK_PAY_FLAG.
                    result = new PayResult((Map<String, String>) msg.obj);
                    handPayResult();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name; initViews searches this contentView, so it must be set
        // first.
        contentView = ReflectResource.getInstance(this).getLayoutView("x_activity_pay");
        setContentView(contentView);
        // The extra must exist and hold product_name, product_price as a String, game_player_id,
        // game_server_id and product_id; initViews and uniformOrder read these without null
        // checks.
        mPayInfo = (HashMap<String, Object>) getIntent().getSerializableExtra("payInfo");
        initViews();
        // The network manager is initialised here, before getPayWays sends the first request.
        NetWorkManager.getInstance().init(getApplicationContext());//在此网络初始化
        registerLogoutBroadcastReceiver(this);
        getPayWays();
    }

    private void initViews() {
        layoutRootPayways = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "layout_root_payways");
        titleBar = (CommonTitleBar) ReflectResource.getInstance(this).getWidgetView(contentView, "title_bar");
        btnToPay = (Button) ReflectResource.getInstance(this).getWidgetView(contentView, "btn_confirm_pay");
        tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "tv_trade_name");
        tvPrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "tv_money");
        listView = (WrapContentListView) ReflectResource.getInstance(this).getWidgetView(contentView, "recyclerView");

        String desc = (String) mPayInfo.get("product_name");
        String amount = (String) mPayInfo.get("product_price");
        // Throws if product_price is missing or not numeric, since the value goes straight into
        // Float.parseFloat.
        mPrice = Float.parseFloat(amount);

        tvTitle.setText(desc);
        tvPrice.setText("" + mPrice / 100);

        titleBar.setTitle(TextUtil.getStringByName("xf_pay"));
        titleBar.setLeftIconClose();
        titleBar.setLeftOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closing from the title bar finishes without calling SDKCallBackUtil, so no pay
                // result is reported for a closed screen.
                cancelPay();
            }
        });
    }

    private void cancelPay() {
        finish();
    }


    /**
     * Creates the receiver lazily and registers it for "xf.logout"; onDestroy undoes this through
     * unregisterListenerBroadcastReceiver.
     */
    private void registerLogoutBroadcastReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xf.logout");
        if (logoutBroadcastReceiver == null) {
            logoutBroadcastReceiver = new LogoutBroadcastReceiver();
        }
        activity.registerReceiver(logoutBroadcastReceiver, intentFilter);
    }

    public void unregisterListenerBroadcastReceiver(Activity activity) {
        if (logoutBroadcastReceiver != null) {
            activity.unregisterReceiver(logoutBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterListenerBroadcastReceiver(this);
        // Pending PayNetwork requests are cancelled with the activity, and the web view exists
        // only if wxPay created it.
        PayNetwork.getInstance().cancelAllRequest();
        if (mWXPayWebView != null) {
            mWXPayWebView.removeAllViews();
            mWXPayWebView.destroy();
        }
        super.onDestroy();
    }

    private void getPayWays() {
        final LoadingDialog loadingDialog = new LoadingDialog(getApplicationContext());
        loadingDialog.show(this, TextUtil.getStringByName("xf_paying"));
        PayNetwork.getInstance().getPayWays(this, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                loadingDialog.dismiss();
                // The "list" field of the response is parsed by fastjson into PayWay objects.
                List<PayWay> list = JSON.parseArray(succ.getString("list"), PayWay.class);
                initPayWaysData(list);

            }

            @Override
            public void onFail(String message, int code) {
                if (code == 2001) {
                    ToastUtil.showToastAndFinish(XPayActivity.this, message);
                } else {
                    ToastUtil.showToastAndFinish(XPayActivity.this, message);
                }
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initPayWaysData(final List<PayWay> paywayList) {
        // On an empty or null list the pay-ways layout stays hidden (it is made visible only at
        // the end) and the confirm button gets no listener.
        if (paywayList == null || paywayList.size() == 0) {
            ToastUtil.showToast(this, TextUtil.getStringByName("xf_data_ex"));
            return;
        }
        adapter = new PayWaysAdapter(this, paywayList);
        // The cached index is reset when it no longer fits: a saved 3 with two ways returned
        // becomes 0.
        int payWay = getPayWay();
        if (payWay >= paywayList.size()) {
            payWay = 0;
        }
        adapter.setSelectItem(payWay);
        checkPosition = payWay;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                checkPosition = position;
            }
        });
        btnToPay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The selection is saved on every confirm, before any checks below, so the next
                // visit preselects it even if this attempt is rejected.
                PayWay checkPayWay = paywayList.get(checkPosition);
                savePayWay(checkPosition);
                // The type-3 branch needs the app checked by isWeixinAvilible to be installed, and
                // a first child with a non-zero type; other children are ignored.
                if (checkPayWay.getType() == 3) {// 处理微信支付
                    if (!(AppExistUtils.isWeixinAvilible(XPayActivity.this))) {
                        ToastUtil.showToast(XPayActivity.this, TextUtil.getStringByName("xf_no_wx_tip"));
                    } else {
                        List<PayWay> subPayways = checkPayWay.getChild();
                        PayWay payWay = subPayways == null || subPayways.isEmpty() ? null : subPayways.get(0);
                        // A missing first child, or one with type 0, is rejected as an invalid pay type.
                        if (payWay == null || payWay.getType() == 0) {
                            ToastUtil.showToast(XPayActivity.this, TextUtil.getStringByName("xf_pay_type_ex"));
                        } else {
                            uniformOrder(payWay);
                        }
                    }
                } else if (checkPayWay.getType() == 2) {// 处理支付宝支付
                    List<PayWay> subPayways = checkPayWay.getChild();
                    if (subPayways == null || subPayways.size() == 0) {
                        ToastUtil.showToast(XPayActivity.this, TextUtil.getStringByName("xf_pay_no_exists"));
                    } else if (subPayways.size() == 1) {//只有一种
                        PayWay payWay = subPayways.get(0);
                        if (payWay.getType() == 1004) {
                            uniformOrder(payWay);
                        } else {
                            ToastUtil.showToast(XPayActivity.this, TextUtil.getStringByName("xf_pay_type_ex"));
                        }
                    } else {
                        PayWay nativePay = subPayways.get(0);
                        if (nativePay.getType() == 1004) {
                            uniformOrder(nativePay);
                        } else {
                            ToastUtil.showToast(XPayActivity.this, TextUtil.getStringByName("xf_pay_type_ex"));
                        }
                    }
                } else if (checkPayWay.getType() == 380) {
                    List<PayWay> subPayways = checkPayWay.getChild();
                    if (subPayways == null || subPayways.isEmpty()) {
                        ToastUtil.showToast(XPayActivity.this, TextUtil.getStringByName("xf_pay_no_exists"));
                    } else {
                        PayWay way = subPayways.get(0);
                        if (way != null && way.getType() == 1) {
                            uniformOrder(way);
                        }
                    }
                } else {
                    ToastUtil.showToast(XPayActivity.this, TextUtil.getStringByName("xf_pay_type_ex"));
                }
            }
        });
        layoutRootPayways.setVisibility(View.VISIBLE);
    }

    private void savePayWay(int checkPosition) {
        CacheUtils.putCacheInteger("payway", checkPosition);
    }

    private int getPayWay() {
        return CacheUtils.getCacheInteger("payway", 0);
    }

    private void uniformOrder(PayWay mPayWay) {
        // toString fails if any of these keys is missing from payInfo; the start-order event is
        // tracked before the request is sent.
        String roleID = mPayInfo.get("game_player_id").toString();
        String serverID = mPayInfo.get("game_server_id").toString();
        String productID = mPayInfo.get("product_id").toString();
        TrackEventUtil.trackStartOrderEvent(roleID, serverID, productID);
        final LoadingDialog loadingDialog = new LoadingDialog(getApplicationContext());
        loadingDialog.show(this, TextUtil.getStringByName("xf_tip_request"));
        NetWorkManager.getInstance().setTag("uniformOrder");
        // The server receives the child's type, not the top-level way's, and the same type selects
        // the branch below.
        PayNetwork.getInstance().uniformOrder(this, mPayInfo, mPayWay.getType(), new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                loadingDialog.dismiss();
                if (succ == null) {
                    String str = TextUtil.getStringByName("xf_order_ex");
                    ToastUtil.showToast(XPayActivity.this, str);
                    TrackEventUtil.trackOrderFailResultEvent();
                } else {
                    if (!succ.containsKey("params")) {
                        ToastUtil.showToast(XPayActivity.this, TextUtil.getStringByName("xf_pay_info_ex"));
                        TrackEventUtil.trackOrderFailResultEvent();
                    } else {
                        JSONObject params = succ.getJSONObject("params");
                        // Child types 1008, 1004/1003 and 1 each have a branch; for any other type
                        // the order succeeds but only the loading dialog is dismissed.
                        if (mPayWay.getType() == 1008) {
                            wxPayUrl = params.getString("url");
                            referer = params.getString("referer");
                            order_no = succ.getString("order_id");
                            // The pay-ways panel is hidden before handing off to the payment page.
                            layoutRootPayways.setVisibility(View.INVISIBLE);
                            TrackEventUtil.trackOrderSuccessResultEvent(order_no);
                            wxPay(wxPayUrl, referer);
                        } else if (mPayWay.getType() == 1004 || mPayWay.getType() == 1003) {//支付宝
                            String pstr = params.getString("pstr");
                            order_no = succ.getString("order_id");
                            if (TextUtils.isEmpty(pstr)) {
                                String str = TextUtil.getStringByName("xf_pay_info_ex");
                                ToastUtil.showToast(XPayActivity.this, str);
                                TrackEventUtil.trackOrderFailResultEvent();
                            } else {
                                layoutRootPayways.setVisibility(View.INVISIBLE);
                                TrackEventUtil.trackOrderSuccessResultEvent(order_no);
                                toAliPay(pstr);
                            }
                        } else if (mPayWay.getType() == 1) {
                            // An org.json object is built for onPaySuccess, separate from the
                            // fastjson response, holding only the server's message; put declares
                            // the checked JSONException.
                            org.json.JSONObject jsonObject = new org.json.JSONObject();
                            try {
                                jsonObject.put("message", message);
                                String orderid = succ.getString("order_id");
                                TrackEventUtil.trackOrderSuccessResultEvent(orderid);
                                SDKCallBackUtil.onPaySuccess(jsonObject);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }

            @Override
            public void onFail(String message, int code) {
                ToastUtil.showToast(XPayActivity.this, message);
                TrackEventUtil.trackOrderFailResultEvent();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * payV2 blocks until the payment finishes, so it runs on a new thread and hands its result map
     * to mHandler instead of touching the UI.
     */
    private void toAliPay(final String orderInfo) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                isPaying = true;
                PayTask alipay = new PayTask(XPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                String version = alipay.getVersion();
                LogUtil.e("allipay sdk version:" + version);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // The first tracking argument is 2 in this flow and 1 in wxPay, matching the first
        // argument of trackPayResultEvent in each flow.
        TrackEventUtil.trackStartPayEvent(2, mPrice, order_no);
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Every status, whether success, cancel or failure, clears result and finishes the activity
     * after one callback and one tracking event.
     */
    private void handPayResult() {
        Log.i("xsdk", isPaying + "--" + result);
        if (isPaying && result != null) {
            isPaying = false;
            Log.i("xsdk", "apli pay hand  result");
            String resultStatus = result.getResultStatus();
            // resultStatus 为"9000"代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                SDKCallBackUtil.onPaySuccess(null);
                // The second tracking argument is 1 for success, 2 for cancel and 0 for other
                // failures, the same scheme checkWxOrder uses plus 3 for a failed query.
                TrackEventUtil.trackPayResultEvent(2, 1);
            } else {
                // "6001"按支付取消处理，其余按支付失败处理
                if (TextUtils.equals(resultStatus, "6001")) {
                    SDKCallBackUtil.onPayFail(TextUtil.getStringByName("xf_pay_cancel"));
                    TrackEventUtil.trackPayResultEvent(2, 2);
                } else {
                    SDKCallBackUtil.onPayFail(TextUtil.getStringByName("xf_pay_fail"));
                    TrackEventUtil.trackPayResultEvent(2, 0);
                }
            }
            result = null;
            finish();
        }
    }

    private void wxPay(String wxPayUrl, String referer) {
        TrackEventUtil.trackStartPayEvent(1, mPrice, order_no);
        // The loading overlay is looked up lazily, only when this flow starts.
        rootWxPayLoading = ReflectResource.getInstance(this).getWidgetView(contentView, "include_wx_pay_loading");
        ivWxLoading = (ImageView) ReflectResource.getInstance(this).getWidgetView(rootWxPayLoading, "iv_h_loading");
        rootWxPayLoading.setVisibility(View.VISIBLE);
        // Rotates the spinner about its own centre, one full turn per 1000 ms, repeating until
        // cleared.
        RotateAnimation animation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setInterpolator(new LinearInterpolator());//不停顿
        animation.setAnimationListener(new BaseAnimationListener());
        ivWxLoading.startAnimation(animation);
        mWXPayWebView = new WXPayWebView(this);
        mWXPayWebView.toLoadUrlBringHeaders(wxPayUrl, referer);
        // Marks the payment as started so the return to this activity in onResume triggers
        // checkWxOrder.
        isToPay = true;
        mWXPayWebView.setLoadCallBack(new WXPayWebView.LoadCallBack() {
            @Override
            public void onSucc() {
                ivWxLoading.clearAnimation();
                rootWxPayLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFail() {
                ivWxLoading.clearAnimation();
                rootWxPayLoading.setVisibility(View.GONE);
                // A failed page load hides the spinner and ends the screen with a message, without
                // a pay callback.
                ToastUtil.showToastAndFinish(XPayActivity.this, TextUtil.getStringByName("xf_open_fail"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("wx pay onResume()");
        // The first resume after onCreate only sets noFirstResume. After wxPay, leaving the screen
        // and returning runs checkWxOrder once, then isToPay is cleared so later resumes skip it.
        if (noFirstResume && isToPay) {
            checkWxOrder();
            isToPay = false;
        }
        noFirstResume = true;
    }

    private boolean noFirstResume = false;

    private void checkWxOrder() {
        final LoadingDialog loadingDialog = new LoadingDialog(getApplicationContext());
        loadingDialog.show(this, "支付结果确认中");
        PayNetwork.getInstance().checkOrderResult(order_no, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                loadingDialog.dismiss();
                // With no pay_status, the dialog is dismissed and the activity stays open with no
                // callback sent.
                if (succ == null || !succ.containsKey("pay_status")) {

                } else {
                    // Only pay_status 1 counts as success; any other value is reported as a
                    // failure and the activity finishes.
                    int result = succ.getInteger("pay_status");
                    if (result == 1) {
                        SDKCallBackUtil.onPaySuccess(null);
                        TrackEventUtil.trackPayResultEvent(1, 1);
                        finish();
                    } else {
                        TrackEventUtil.trackPayResultEvent(1, 0);
                        SDKCallBackUtil.onPayFail(TextUtil.getStringByName("xf_pay_fail"));
                        finish();
                    }
                }
            }

            @Override
            public void onFail(String message, int code) {
                loadingDialog.dismiss();
                // A failed query shows the message, reports failure and is tracked with result
                // code 3.
                ToastUtil.showToastAndFinish(XPayActivity.this, message);
                SDKCallBackUtil.onPayFail(TextUtil.getStringByName("xf_pay_fail"));
                TrackEventUtil.trackPayResultEvent(1, 3);
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Receives the "xf.logout" broadcast registered in onCreate; it logs the event and reads the
     * "result" extra, taking no action for either value.
     */
    class LogoutBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("xfsdk", "pay page logout");
            String result = intent.getStringExtra("result");
            //结果信息
            if (TextUtils.equals(result, "success")) {
            } else if (TextUtils.equals(result, "fail")) {
            }

        }
    }

}

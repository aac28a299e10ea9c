// Stand-in for the Alipay billing SDK: no payment is made, every payment answers unpaid (4000)
// unless a test's own call to setResultStatus sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "stand-in billing, order " + orderInfo);
        resultStatus = "4000";
        return result;
    }

    public String getVersion() {
        // Gives a fixed string here, unlike Alipay's PayTask, whose getVersion reports the real
        // SDK version.
        return "stand-in";
    }
}

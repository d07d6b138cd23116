// Stand-in for the Alipay SDK (billing, not rebuilt: the served SDK calls Alipay's hosts): every payment
// answers "cancelled" (resultStatus 6001), so nothing is ever paid. Only tests may change nextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The resultStatus payV2 answers; 6001 = cancelled by the user. Only tests may set it. */
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(nextResultStatus) ? "用户取消" : "");
        return result;
    }
}

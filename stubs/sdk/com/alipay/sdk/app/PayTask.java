package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service; not served by any registry). It
 * always answers unpaid, as when the user leaves the payment; only a test's own call to
 * answerPaidForTest makes it answer paid.
 */
public class PayTask {
    private static boolean sPaidForTest;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /**
     * Returns at once and opens no payment page, unlike Alipay's payV2, which waits for the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaidForTest ? "9000" : "6001");
        result.put("memo", sPaidForTest ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}

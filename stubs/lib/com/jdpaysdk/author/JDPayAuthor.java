// Stand-in for the JD pay SDK (billing, not served): every payment answers "cancelled", handed to the
// activity's onActivityResult with result code 1024 and extra "jdpay_Result" as the SDK does, so nothing is
// ever paid. Only tests may change nextPayStatus.
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class JDPayAuthor {

    /** The payStatus author answers; only tests may set it. */
    public static String nextPayStatus = "JDP_PAY_CANCEL";

    public void author(final Activity activity, String orderId, String merchant, String appId, String signData) {
        final Intent data = new Intent();
        data.putExtra("jdpay_Result", "{\"payStatus\":\"" + nextPayStatus + "\"}");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 1024, 1024, data);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}

// Stand-in for the UMeng SDK (push, a service, not rebuilt): there is no push service here, so registering
// does nothing and the callback is never called.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
    }
}

// Stand-in for the UMeng SDK (push, a service, not rebuilt): only its log tag is used.
package com.umeng.message;

public class UmengDownloadResourceService {
    public static final String TAG = "UmengDownloadResourceService";
}

// Stand-in for the Umeng SDK's debug helper (com.umeng.commonsdk.debug.UMLogUtils), which cannot be had here.
// There is no Umeng log service to link to, so the url is given back as it is.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}

// Stand-in for the OpenIM sample UserProfileSampleHelper: no profile callback is needed without an IM server.
package com.taobao.openimui.sample;

public class UserProfileSampleHelper {
    public static void initProfileCallback() {
    }
}

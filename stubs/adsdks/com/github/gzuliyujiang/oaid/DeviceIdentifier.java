// Stand-in for the gzuliyujiang Android_CN_OAID library's registration (third-party OAID library, not in this project).
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}

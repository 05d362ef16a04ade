// Stand-in for QuickSDK's generic callback (third-party sign-in/billing SDK, not in this project).
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... obj);

    void onFailed(Object... obj);
}

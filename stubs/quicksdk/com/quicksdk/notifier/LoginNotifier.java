// Stand-in for QuickSDK's login result notifier (third-party sign-in/billing SDK, not in this project).
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);

    void onCancel();
}

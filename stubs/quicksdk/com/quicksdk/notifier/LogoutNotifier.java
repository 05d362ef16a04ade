// Stand-in for QuickSDK's logout result notifier (third-party sign-in/billing SDK, not in this project).
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

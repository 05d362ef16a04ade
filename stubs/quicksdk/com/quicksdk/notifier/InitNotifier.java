// Stand-in for QuickSDK's init result notifier (third-party sign-in/billing SDK, not in this project).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

// Stand-in for QuickSDK's exit result notifier (third-party sign-in/billing SDK, not in this project).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

// Stand-in for the SW SDK's result callback (third-party sign-in/billing SDK, not in this project).
package com.alrerix.sdk.callback;

import com.alrerix.sdk.entity.SWError;

public interface SWCallback<T> {
    void onSuccess(T data);

    void onFail(SWError error);
}

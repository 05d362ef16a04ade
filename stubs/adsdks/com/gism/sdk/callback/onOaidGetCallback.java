// Stand-in for the UC (Gism) attribution SDK's OAID callback (third-party attribution SDK, not in this project).
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}

// Stand-in for the Toutiao (Ocean Engine) AppLog SDK's OAID observer (third-party attribution SDK, not in this project).
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}

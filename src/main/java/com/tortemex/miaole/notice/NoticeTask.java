package com.tortemex.miaole.notice;

import android.app.Activity;

import com.tortemex.miaole.network.BaseRequest;

/**
 * 公告接口: only the shared base params are sent.
 */
public class NoticeTask extends BaseRequest {

    public NoticeTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getApiPath() {
        return getUrl().concat("ct=info&ac=notice");
    }
}

/*
 * Opens a QQ chat with customer service. It requests service info, reads the qq field from the
 * JSON reply, and launches an mqqwpa URI with ACTION_VIEW. The request is started from the UI
 * thread. A null activity returns without doing anything, and an empty reply, a missing qq value
 * or a failed request each end in a toast instead of a chat.
 */
package com.tortemex.miaole.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.miaole.callback3.ResultCallback;
import com.tortemex.miaole.customerservice.CustomerServiceRequest;
import com.tortemex.miaole.http2.ApiRequest;
import com.tortemex.miaole.util.Logger;
import com.tortemex.miaole.util.ToastUtils;

import org.json.JSONObject;

public class SupportHelper {
    public static void contactService(final Activity context) {
        if (context ==null)return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApiRequest.request(new CustomerServiceRequest(context), new ResultCallback<String>() {
                    @Override
                    public void onPositive(String result) {
                        // This covers both a null and an empty reply.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showToast(context, "暂无客服信息");
                            return;
                        }
                        Logger.logDebug("客服接口返回信息 ==》 " + result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // optString returns an empty string when the key is absent, so a reply
                            // without qq reaches the not-configured toast below.
                            String qq=jsonObject.optString("qq");
                            if (TextUtils.isEmpty(qq)) {
                                ToastUtils.showToast(context, "暂无配置客服QQ");
                                return;
                            }

                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq; //uin是发送过去的qq号码
                            // If no installed app handles this scheme, startActivity throws and
                            // the catch shows the install-QQ toast. A malformed JSON reply also
                            // ends in that toast.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(context, "清先安装手机QQ");
                        }
                    }

                    @Override
                    public void onNegative(Bundle err) {
                        // A null error Bundle produces no feedback at all.
                        if (err != null) {
                            ToastUtils.showToast(context, err.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });
    }
}

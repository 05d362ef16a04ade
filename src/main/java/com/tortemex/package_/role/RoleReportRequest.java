/*
 * Reports a role event to one of three role endpoints, chosen by the role's report type. It sends
 * the player id and the role's id, name, level, server id and name, and VIP level.
 */
package com.tortemex.package_.role;

import android.app.Activity;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.clogic.out.JiuLiRole;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.package_.activation.SessionManager;
import com.tortemex.package_.network.BaseRequest;
import com.tortemex.package_.network.RequestParams;

public class RoleReportRequest extends BaseRequest {
    public final int reportType;
    public final JiuLiRole role;

    public RoleReportRequest(Activity activity, JiuLiRole role) {
        super(activity);
        this.role = role;
        // The report type is read once here, so role must be non-null when constructed.
        // getRequestUrl uses this captured value.
        this.reportType = role.getReportType();
    }

    @Override
    public String getRequestUrl() {
        // Example: reportType 3 gives the base URL followed by "ct=role&ac=level". Any value other
        // than 1, 2 or 3 appends nothing and returns the bare base URL.
        String url = baseUrl();
        // 1: create, 2: login, 3: level up
        if (reportType == 1) {
            url = url.concat("ct=role&ac=create");
        } else if (reportType == 2) {
            url = url.concat("ct=role&ac=login");
        } else if (reportType == 3) {
            url = url.concat("ct=role&ac=level");
        }
        return url;
    }

    @Override
    public RequestParams buildRequestParams() {
        RequestParams params = super.buildRequestParams();
        JiuLiUser jiuLiUser = SessionManager.getInstance().getCurrentUser();
        String userId = SharedPreferenceHelper.getUserId(mContext);
        // The player id falls back from the session user to the stored id, as in the real-name
        // requests.
        params.addParams("rid", jiuLiUser != null ? jiuLiUser.getUserId() : userId);
        params.addParams("roleid", role.getRoleId());
        params.addParams("rolename", role.getRoleName());
        params.addParams("rolelevel", role.getLevel());
        params.addParams("serverid", role.getServerId());
        params.addParams("servername", role.getServerName());
        params.addParams("viplevel", role.getVip());
        return params;
    }
}

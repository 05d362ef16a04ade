/*
 * Reports a game role event. It chooses the endpoint from the role's report type and sends the
 * role and server details plus a player id.
 */
package com.tortemex.miaole.role;

import android.app.Activity;

import com.tortemex.clogic.out.JiuLiRole;
import com.tortemex.clogic.out.JiuLiUser;
import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.network.BaseRequest;
import com.tortemex.miaole.network.ParamMap;

public class RoleReportTask extends BaseRequest {
    private final int reportType;
    private final JiuLiRole role;

    public RoleReportTask(Activity context, JiuLiRole role) {
        super(context);
        this.role = role;
        // Read once at construction, so a later change to the role's type does not change the
        // endpoint.
        reportType = role.getReportType();
    }

    @Override
    public String getApiPath() {
        String url = getUrl();
        // Type 1 is create, 2 is login and 3 is level; any other value returns the bare base URL
        // with no ct or ac.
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
    protected ParamMap buildParams() {
        ParamMap paramMap = super.buildParams();
        JiuLiUser user = SdkState.getCurrentUserOrder().getUser();
        String guestId = CacheUtil.getGuestId(context);
        // Uses the current user's id, or the cached guest id when no user is set.
        String userId = user != null ? user.getUserId() : guestId;
        // The role fields come from the JiuLiRole passed in, and rid carries the id chosen above.
        paramMap.putIfNotEmpty("rid", userId);
        paramMap.putIfNotEmpty("roleid", role.getRoleId());
        paramMap.putIfNotEmpty("rolename", role.getRoleName());
        paramMap.putIfNotEmpty("rolelevel", role.getLevel());
        paramMap.putIfNotEmpty("serverid", role.getServerId());
        paramMap.putIfNotEmpty("servername", role.getServerName());
        paramMap.putIfNotEmpty("viplevel", role.getVip());
        return paramMap;
    }
}

/*
 * Network request that reports a point name and three orientation readings to the logsTimePoint
 * action of the message endpoint. It also sends the cached rid and, when present, the current
 * role's identity and server fields, adding these keys to whatever the base request's parameters
 * already hold.
 */
package com.tortemex.miaole.sensor;

import android.content.Context;

import com.tortemex.miaole.common.CacheUtil;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.network.ParamMap;
import com.tortemex.sdk.entity.JiuLiRoleEntity;

public class SensorPointRequest extends com.tortemex.miaole.network.BaseRequest {

    /**
     * SensorPollingHelper passes azimuth, pitch and roll in degrees as text, which are sent here
     * as heading, tilt and roll.
     */
    public SensorPointRequest( Context context, String point, String sensorheading, String sensortilt, String sensorroll) {
        super(context);
        this.point = point;
        this.heading = sensorheading;
        this.tilt = sensortilt;
        this.roll = sensorroll;
    }

    @Override
    public String getApiPath() {

        return getUrl().concat("ct=message&ac=logsTimePoint");

    }

    private final String point;

    private final String heading;

    private final String tilt;

    private final String roll;

    @Override
    protected ParamMap buildParams() {

        ParamMap paramMap = super.buildParams();

        paramMap.putIfNotEmpty("rid", CacheUtil.getRid(context));
        paramMap.putIfNotEmpty("point", point);

        paramMap.putIfNotEmpty("sensorheading", heading);
        paramMap.putIfNotEmpty("sensortilt", tilt);
        paramMap.putIfNotEmpty("sensorroll", roll);

        // Role fields are added only when the current order has a role entity; otherwise the map
        // holds just the base parameters, rid, point and sensor values.
        final JiuLiRoleEntity role = SdkState.getCurrentUserOrder().getRoleEntity();

        if (role != null) {
            paramMap.putIfNotEmpty("roleid", role.getRoleId());
            paramMap.putIfNotEmpty("rolename", role.getRoleName());
            paramMap.putIfNotEmpty("rolelevel", role.getRoleLevel());
            paramMap.putIfNotEmpty("serverid", role.getServerId());
            paramMap.putIfNotEmpty("servername", role.getServerName());
            paramMap.putIfNotEmpty("viplevel", role.getVipLevel());
        }
        return paramMap;
    }

}

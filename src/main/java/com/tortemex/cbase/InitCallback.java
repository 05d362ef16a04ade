/*
 * Receives the profile result for the two-step rebateInit flow and rebuilds it as the public
 * RebateInit before handing it to the caller's callback. The owning HidInitCallback supplies both
 * the SDK, whose getError turns a failed ApiResult into a JiuLiError, and the callback. A null
 * callback makes both outcomes no-ops. The conversion matches the one in JLRebateSdk.rebateInit's
 * direct branch.
 */
package com.tortemex.cbase;

import com.tortemex.clogic.out.v6.RebateInit;
import com.tortemex.miaole.model.RebateInit2;
import com.tortemex.miaole.listener.ResultListener;
import com.tortemex.miaole.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

class InitCallback implements ResultListener<RebateInit2> {
    final HidInitCallback owner;

    InitCallback(HidInitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(ApiResult apiResult) {
        if (owner.userCallback != null) {
            // getError also covers a null apiResult, so the caller always gets an error object.
            owner.userCallback.onFail(owner.sdk.getError(apiResult));
        }
    }

    @Override
    public void onSuccess(RebateInit2 info2) {
        RebateInit info = new RebateInit();
        info.setContent(info2.getContent());
        List<RebateInit.RebateType> rebateTypeList = new ArrayList<>();
        List<RebateInit2.RebateType> typeList = info2.getRebateTypeList();
        // Each source type becomes a new RebateInit.RebateType with the same five fields, in the
        // same order. An empty source list gives an empty result list, not null.
        for (int j = 0, typeListSize = typeList.size(); j < typeListSize; j++) {
            RebateInit2.RebateType rebateType = typeList.get(j);
            RebateInit.RebateType rebateTypeResult = new RebateInit.RebateType();
            rebateTypeResult.setTypeid(rebateType.getTypeId());
            rebateTypeResult.setTypename(rebateType.getTypeName());
            rebateTypeResult.setTypesort(rebateType.getTypeSort());
            rebateTypeResult.setStore(rebateType.getStore());
            rebateTypeResult.setTypetype(rebateType.getTypeType());
            rebateTypeList.add(rebateTypeResult);
        }
        info.setRebateTypeList(rebateTypeList);
        info.setContent(info2.getContent());
        if (owner.userCallback != null) {
            owner.userCallback.onSuccess(info);
        }
    }
}

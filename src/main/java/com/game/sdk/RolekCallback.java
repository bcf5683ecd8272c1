package com.game.sdk;

import com.game.sdk.domain.NetCallBack;

/**
 * 上报角色结果回调
 */
public interface RolekCallback extends NetCallBack {
}

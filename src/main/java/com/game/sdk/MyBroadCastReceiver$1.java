package com.game.sdk;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.Logger;

/**
 * Listener for heartbeat results; both outcomes are only logged, and the ResultCode is not
 * inspected.
 */
class MyBroadCastReceiver$1 implements InitResultListener {
    /**
     * Holds the receiver that created it; this listener never reads it.
     */
    private MyBroadCastReceiver receiver;

    MyBroadCastReceiver$1(MyBroadCastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onInitFail(ResultCode code) {
        Logger.msg("定时服务发送请求失败");
    }

    @Override
    public void onInitSuccess(ResultCode code) {
        Logger.msg("定时服务发送请求成功");
    }
}

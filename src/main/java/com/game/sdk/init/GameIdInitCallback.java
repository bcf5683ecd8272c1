/*
 * Listener for the lookup started by InitManager.loadGameIds. On success it copies gameid and
 * catalogid from the result into YTAppService, and a null result changes nothing. On failure it
 * sets both to empty strings.
 */
package com.game.sdk.init;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ResultCode;

final class GameIdInitCallback implements InitResultListener {
    GameIdInitCallback() {}

    @Override
    public final void onInitSuccess(ResultCode result) {
        if (result != null) {
            YTAppService.appGameId = result.gameid;
            YTAppService.appCatalogId = result.catalogid;
        }
    }

    @Override
    public final void onInitFail(ResultCode result) {
        YTAppService.appGameId = "";
        YTAppService.appCatalogId = "";
    }
}

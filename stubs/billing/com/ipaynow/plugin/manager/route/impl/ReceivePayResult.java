/* Stand-in for the ipaynow payment SDK's result callback (see IpaynowPlugin). */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams responseParams);
}

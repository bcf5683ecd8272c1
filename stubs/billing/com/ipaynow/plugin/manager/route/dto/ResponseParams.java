/* Stand-in for the ipaynow payment SDK's result (see IpaynowPlugin). */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String respMsg;
    public String errorCode;
}

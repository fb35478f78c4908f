package com.lorrera.utils;

import com.lorrera.context.UserService;

import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Builds the xUtils request for an API url: every given value plus the session token of the
 * logged-in user. xUtils sends the values in the query string for GET and in the body for POST.
 */
public class SignUtil {

    /**
     * Null values are left out.
     */
    public static RequestParams getRealParams(String url, Map<String, ?> params) {
        RequestParams requestParams = getRealRequestWithNoParams(url);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return requestParams;
    }

    /**
     * Only the token, and only while logged in.
     */
    public static RequestParams getRealRequestWithNoParams(String url) {
        RequestParams requestParams = new RequestParams(url);
        UserService userService = UserService.getInstance();
        if (userService.isLogin()) {
            requestParams.addBodyParameter("token", userService.getUserData().token);
        }
        return requestParams;
    }
}

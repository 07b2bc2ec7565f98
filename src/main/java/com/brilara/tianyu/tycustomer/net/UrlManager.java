/*
 * Builds request addresses. HTTP addresses are BaseUrl plus a relative path, and the chat
 * WebSocket address is a ws base plus the logged-in user's token.
 */
package com.brilara.tianyu.tycustomer.net;

import com.brilara.tianyu.tycustomer.db.UserProvider;
import com.brilara.tianyu.tycustomer.db.entity.UserEntity;

public class UrlManager {

    /**
     * Read once, when the class loads, from the tycustomer.base.url system property, with the
     * built-in default used if the property is unset.
     */
    public static final String BaseUrl = System.getProperty("tycustomer.base.url", "http://api.clinic-app.example/");

    public static String getUrl(String childUrl){
        return BaseUrl+ childUrl;
    }

    /**
     * Queries the user table on each call. With no logged-in user the id parameter is left empty,
     * so the address ends in 'register?id='.
     */
    public static String getWebSocketUrl(){
        StringBuffer websocketBuffer = new StringBuffer();
        websocketBuffer.append(System.getProperty("tycustomer.ws.url", "ws://api.clinic-app.example:8000/")).append("chat/register?id=");
        UserProvider mUserProvider = new UserProvider();
        UserEntity loginUser = mUserProvider.getLoginUser();
        websocketBuffer.append(loginUser == null ? "" : loginUser.getToken());

        return websocketBuffer.toString() ;
    }
}

/*
 * Holds the server address as constants: BASEURL joins the host with the port in HOST, and each
 * endpoint constant appends a fixed suffix to BASEURL.
 */
package com.brarino.axiba.network;

public class AppNetConfig {

    public final static String HOST = ":8080";

    public final static String BASEURL = "http://api.media-share.example" + HOST;

    public final static String INDEX = BASEURL + "请求的参数1";

    public final static String LOGIN = BASEURL + "请求的参数2";

    public final static String PRODUCT = BASEURL + "请求的参数3";

}

/*
 * Provides two connectivity checks. hasNetwork asks ConnectivityManager whether an active network
 * is connected, without sending traffic. isNetworkOnline runs a three-packet ping of a fixed host
 * and blocks the calling thread until the ping exits.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import java.io.IOException;

public class NetworkUtils {

    public static final String TAG = "NetworkUtils";

    /**
     * 判断是否已连接互联网
     *
     * @return true 可以使用网络 False 不可用
     */
    public static boolean hasNetwork(Context context) {
        // 是否连接上
        try {
            // Any exception here, such as a missing permission or a null service, yields false.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            boolean connected = ni != null && ni.isConnected();
            Logger.info(TAG, "hasNetwork = " + ((ni != null && ni.isConnected())));
            return connected;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 网络是否连接上
     */
    public static boolean isNetworkOnline() {
        boolean status = true;
        Process process = null;

        try {

            process = Runtime.getRuntime().exec("ping -c 3 www.baidu.com");
            // True only when ping exits with status 0; a failure to start the process or an
            // interruption gives false.
            status = (process.waitFor() == 0);
            Logger.info(TAG, "isNetworkOnline = " + status);

        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            status = false;
        } finally {
            // Ends the ping if the wait was interrupted, and closes the process's streams.
            if (process != null) process.destroy();
        }

        return status;
    }
}

/*
 * Checks network state through ConnectivityManager; isNetworkAvailable also shows a toast when no
 * network is connected.
 */
package com.dalbelix.ncewords.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class NetworkUtil{
    public static boolean isNetworkAvailable(Context context){
        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 去进行判断网络是否连接
        boolean result = false;
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable here, unlike isWifiConnected,
        // which accepts connecting.
        if(info != null && info.isConnected()){
            result = true;
        }else{
            Toast.makeText(context.getApplicationContext(), "当前网络不可用，请检查网络连接", 1500).show();
        }
        return result;
    }

    public static boolean isWifiConnected(Context context){
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        android.net.NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Shows no toast, unlike isNetworkAvailable.
        return info.isConnectedOrConnecting();

    }
}

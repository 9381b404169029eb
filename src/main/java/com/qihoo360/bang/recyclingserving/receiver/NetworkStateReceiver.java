/*
 * A single shared receiver turns each connectivity-change broadcast into onConnected or
 * onDisconnected calls on a list of observers, and ignores broadcasts with any other action.
 * register and unregister attach the singleton to a context and detach it. Observers are added and
 * removed separately from registration, so they stay in the list across register and unregister
 * cycles. An Activity passed to either call is swapped for its application context, so a
 * registration made from an Activity outlives it until unregister runs.
 */
package com.qihoo360.bang.recyclingserving.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * <p>监听网络状态的广播器
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateObserver {
        void onConnected(NetworkInfo networkInfo);
        void onDisconnected();
    }

    private NetworkStateReceiver() {}

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        public static final NetworkStateReceiver INSTANCE = new NetworkStateReceiver();
    }

    public static NetworkStateReceiver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ArrayList<NetworkStateObserver> observers;

    /**
     * 添加网络状态的观察者，不再需要时调用removeObserver
     */
    public void addObserver(NetworkStateObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        // removeObserver takes out only the first matching entry, so an observer added twice stays
        // notified once after one removal.
        observers.add(observer);
    }

    public void removeObserver(NetworkStateObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A null active network (no default network) or one that is not yet connected both
            // count as disconnected.
            if (info != null && info.isConnected()) {
                notifyConnected(info);
            } else {
                notifyDisconnected();
            }
        }
    }

    private void notifyConnected(NetworkInfo info) {
        // The list is created by the first addObserver. While it is null, both notify methods do
        // nothing.
        if (observers != null) {
            for (NetworkStateObserver o : observers) {
                o.onConnected(info);
            }
        }
    }

    private void notifyDisconnected() {
        if (observers != null) {
            for (NetworkStateObserver o : observers) {
                o.onDisconnected();
            }
        }
    }

    /**
     * 注册广播器，记得在onDestroy的时候调用unregister()
     * @param context context
     */
    public void register(Context context) {
        if (context != null) {
            // Both register and unregister make the same swap, so they act on the same context
            // object.
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(NetworkStateReceiver.getInstance(), filter);
        }
    }

    /**
     * 取消注册广播器
     * @param context context
     */
    public void unregister(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            // The platform throws IllegalArgumentException when the receiver is not currently
            // registered on this context.
            context.unregisterReceiver(NetworkStateReceiver.getInstance());
        }
    }
}

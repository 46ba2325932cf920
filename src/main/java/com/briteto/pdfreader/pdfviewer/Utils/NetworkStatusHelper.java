/*
 * Publishes Available while at least one network has passed a live connection probe, and
 * Unavailable otherwise. While observed, it registers for internet-capable networks and runs the
 * probes on a single-thread executor. A probe opens a socket through that particular network, and
 * success adds the network's handle to a set. Losing a network, or its internet capability,
 * removes the handle. announceStatus posts a value only when the result differs. Becoming inactive
 * unregisters the callback, shuts the executor down, clears the set and announces Unavailable.
 */
package com.briteto.pdfreader.pdfviewer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkStatusHelper extends LiveData<NetworkStatusHelper.NetworkStatus> {

    private final ConnectivityManager connectivityManager;
    /**
     * Handles of probed networks, guarded by this object's monitor. An empty set means
     * Unavailable.
     */
    private final Set<Long> validNetworkConnections = new HashSet<>();
    private ExecutorService executor;
    private ConnectivityManager.NetworkCallback connectivityManagerCallback;

    public NetworkStatusHelper(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns false before any value has been posted, since getValue is then null. postValue
     * delivers later, so the result can briefly lag the set.
     */
    public boolean isAvailable() {
        return getValue() == NetworkStatus.Available;
    }

    /**
     * Uses postValue because callers run on the network callback and executor threads, not the
     * main thread.
     */
    synchronized void announceStatus() {
        NetworkStatus newValue = validNetworkConnections.isEmpty() ? NetworkStatus.Unavailable : NetworkStatus.Available;
        if (getValue() != newValue) {
            postValue(newValue);
        }
    }

    private ConnectivityManager.NetworkCallback getConnectivityManagerCallback() {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);

                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                // Null capabilities count as no internet, so no probe runs.
                boolean hasNetworkCapabilities = (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));

                if (hasNetworkCapabilities) {
                    determineInternetAccess(network);
                }

            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);

                removeNetwork(network);
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);

                // This can fire many times for one network. Each time it probes again, and the set
                // ignores duplicate handles.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    determineInternetAccess(network);
                } else
                    removeNetwork(network);
            }
        };
    }

    private synchronized void removeNetwork(Network network) {
        validNetworkConnections.remove(network.getNetworkHandle());
        announceStatus();
    }

    private synchronized void addNetwork(Network network) {
        validNetworkConnections.add(network.getNetworkHandle());
        announceStatus();
    }

    private void determineInternetAccess(Network network) {
        // Keeps the executor it submitted to, so the shutdown check refers to that executor even
        // after onInactive sets the field to null. A failed probe only skips the add; it does not
        // remove an earlier success.
        ExecutorService current = executor;
        current.submit(() -> {
            try {
                // The socket comes from this network's factory, so the probe tests that network
                // rather than the default one.
                Socket socket = network.getSocketFactory().createSocket();
                socket.connect(new InetSocketAddress("8.8.8.8", 53));
                socket.close();
                // Checking shutdown under the same lock that onInactive holds keeps a probe
                // finishing late from re-adding a handle after the set has been cleared.
                synchronized (NetworkStatusHelper.this) {
                    if (!current.isShutdown()) {
                        addNetwork(network);
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    protected void onActive() {
        super.onActive();
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        // The executor must exist before registering, because callbacks can arrive right away and
        // submit probes to it.
        executor = Executors.newSingleThreadExecutor();

        connectivityManagerCallback = getConnectivityManagerCallback();
        connectivityManager.registerNetworkCallback(networkRequest, connectivityManagerCallback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Checks already submitted still run after shutdown, but their results are dropped. The
        // set is cleared, so no handles carry over to the next active period.
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback);
        connectivityManagerCallback = null;
        synchronized (this) {
            executor.shutdown();
            validNetworkConnections.clear();
            announceStatus();
        }
        executor = null;
    }

    public enum NetworkStatus {
        Available, Unavailable
    }
}

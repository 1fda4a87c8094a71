package network;

/**
 * Told by NetworkStateReceiver when the device gets connected (with the connection's type) or
 * loses its connection.
 */
public interface NetworkStateListener {
    void onConnected(NetworkType type);

    void onDisconnected();
}

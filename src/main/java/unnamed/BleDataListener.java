package unnamed;

/**
 * What a BLE link reports to its screen: packets from a device (the step lamps) and a write that
 * got no answer after its retries (the racket). A listener overrides what it uses.
 */
public interface BleDataListener {

    default void onDataReceived(String mac, String name, byte[] data) {
    }

    /** The write failed: the screen stops waiting (e.g. ends its refresh). */
    default void resetRefreshState() {
    }
}

package unnamed;

/**
 * A screen part that MainActivity keeps told about the device (MainActivity.setDeviceListener).
 */
public interface HardwareListener {
}

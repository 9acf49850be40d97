/*
 * Extends HardwareListener with callbacks for incoming packets, hardware version text, connection
 * changes, resets and per-day detail progress.
 */
package unnamed;

public interface DeviceListener extends HardwareListener {
    void onPacket(byte[] packet);
    void onHardwareVersion(String version);
    //准备数据传输
    void onRefreshStart();
    //数据传输完成
    void onBatteryChecked();
    //学习状态开关
    void onConnectionChanged(boolean connected);
    //标志位置零
    void onReset();
    void onDetailProgress(int dayIndex, int count);
}

package unnamed;

public interface DeviceListener extends HardwareListener {
    void onData(byte[] data);
    void onText(String result);
    //准备数据传输
    void onStarted();
    //数据传输完成
    void onStopped();
    //学习状态开关
    void onStateChanged(boolean isLearn);
    //标志位置零
    void onReset();
    void onProgress(int startNum, int allNum);
}

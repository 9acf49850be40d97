package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.Data;
import com.zalriro.actofit.beans.DetailDataBean;
import com.zalriro.actofit.beans.SportMainBean;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.MainTable;

import org.apache.http.client.CookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device frames: 0x5F 0x60, the command bytes, zero padding, and a last byte that is the sum of all
 * the bytes before it. Numbers in frames are unsigned big-endian (high byte first). Also holds the
 * HTTP session of the signed-in user.
 */
public class ByteUtils {

    /** Session cookies of the signed-in user, handed to every request. */
    public static CookieStore cookieStore;
    public static String userId;
    public static String sessionId;
    public static String accountId;

    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{6,15}$");

    /** Same rule as PacketUtils: the sum of the bytes, modulo 256. */
    public static byte checksum(byte[] data) {
        return PacketUtils.checksum(data);
    }

    /** True when the last byte is the checksum of all the bytes before it. */
    public static boolean verifyChecksum(byte[] frame) {
        if (frame == null || frame.length < 2) {
            return false;
        }
        byte[] body = new byte[frame.length - 1];
        System.arraycopy(frame, 0, body, 0, body.length);
        return checksum(body) == frame[frame.length - 1];
    }

    /** A command frame of the given length: 5F 60, the commands, zeros, the checksum last. */
    public static byte[] buildCommand(byte[] commands, int length) {
        byte[] frame = new byte[length];
        frame[0] = 0x5F;
        frame[1] = 0x60;
        System.arraycopy(commands, 0, frame, 2, commands.length);
        frame[length - 1] = checksum(frame);
        return frame;
    }

    public static byte[] buildCommand(byte command, byte value) {
        return buildCommand(new byte[]{command, value}, 20);
    }

    public static int readUInt16(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int readInt16(byte high, byte low) {
        return (short) readUInt16(high, low);
    }

    public static long readUInt32(byte b0, byte b1, byte b2, byte b3) {
        return ((long) readUInt16(b0, b1) << 16) | readUInt16(b2, b3);
    }

    /** The bytes as one unsigned big-endian number. */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The 8 bits of a flag byte, most significant first: [7] is bit 0. */
    public static byte[] toBits(byte b) {
        byte[] bits = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bits[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return bits;
    }

    /** The low 32 bits of the value as 4 big-endian bytes (a time in seconds, as the time sync sends it). */
    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[4];
        for (int i = 3; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static void logBytes(byte[] bytes) {
        if (bytes != null) {
            Log.d("ByteUtils", toHexString(bytes));
        }
    }

    /** Called for each live packet; nothing reads them back, so nothing is kept. */
    public static void processPacket(byte[] packet) {
    }

    public static void clearCache() {
    }

    /**
     * The day's totals as uploaded in "DailyTotal" (the fields of SportMainBeansNew.maindata); date
     * is the SportDate. Built through Gson, so the bean takes the fields it declares; no row gives null.
     */
    public static SportMainBean toSportMainBean(MainTable table) {
        if (table == null) {
            return null;
        }
        JsonObject amount = new JsonObject();
        amount.addProperty("SmashTimes", table.SmashTimes);
        amount.addProperty("ParryTimes", table.ParryTimes);
        amount.addProperty("PickTimes", table.PickTimes);
        amount.addProperty("EmptyTimes", table.EmptyTimes);
        amount.addProperty("HighFarTimes", table.HighFarTimes);
        amount.addProperty("DriveTimes", table.DriveTimes);
        amount.addProperty("CutTimes", table.CutTimes);
        JsonObject data = new JsonObject();
        data.addProperty("SportDate", table.SportDate);
        data.addProperty("BattingTimes", table.TotalTimes);
        data.addProperty("CarolineTotal", table.CarolineTotal);
        data.addProperty("MaxSpeed", table.MaxSpeed);
        data.addProperty("SmashSpeed", table.SmashSpeed);
        data.addProperty("Session", table.Session);
        data.addProperty("SportDuration", table.SportDuration);
        data.add("SportTypeAmount", amount);
        JsonObject bean = new JsonObject();
        bean.addProperty("date", table.SportDate);
        bean.add("data", data);
        return new Gson().fromJson(bean, SportMainBean.class);
    }

    public static DetailDataBean buildDetailData(List<DetialTable> tables, String date) {
        DetailDataBean bean = new DetailDataBean();
        bean.Date = date;
        bean.Data = new ArrayList<Data>();
        for (DetialTable table : tables) {
            Data item = new Data();
            item.Time = table.Time;
            item.Speed = table.Speed;
            item.Radian = table.Radian;
            item.Force = table.Force;
            item.Subscript = table.Subscript;
            item.Type = table.Type;
            item.isSweet = table.isSweet;
            item.zhengFan = table.zhengFan;
            item.shangXia = table.shangXia;
            item.isEmpty = table.isEmpty;
            bean.Data.add(item);
        }
        return bean;
    }

    /** Draws the view, at its laid-out size, into a new bitmap. */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file with the text (UTF-8), creating its folders. */
    public static void writeFile(String content, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("ByteUtils", "writeFile " + path, e);
        }
    }

    /** Turns \\uXXXX escapes in a server answer into the characters, for logging and matching. */
    public static String unescapeUnicode(String json) {
        if (json == null) {
            return null;
        }
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(json);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            char c = (char) Integer.parseInt(m.group(1), 16);
            // quotes, backslashes and control characters stay escaped so that the JSON stays valid
            boolean keep = c < 0x20 || c == '"' || c == '\\';
            m.appendReplacement(sb, Matcher.quoteReplacement(keep ? m.group() : String.valueOf(c)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** 0 no network, 1 Wi-Fi, 2 another (mobile) network. */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** A mainland (11 digits) or international number, optionally with a leading +. */
    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isFastClick(long ms) {
        return ClickThrottle.isThrottled(ms);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}

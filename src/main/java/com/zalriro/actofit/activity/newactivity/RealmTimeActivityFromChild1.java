/*
 * Shows each racket swing live: BLE notification packets arrive through onBleBroadcast, go to a
 * main-thread handler, and are parsed by their third byte into swing summaries (numbers, stroke
 * image, spoken speed) and per-point curve samples. The flags dataReady, recording and
 * retransmitting decide which packets are accepted. A 0x23 reply arms dataReady, a 0xB2 summary
 * starts recording, and 0xB3 frames fill SwingData. A 0x24 end frame then either requests missing
 * points or draws the chart, saves it to a file and uploads it. Each summary is also sent as JSON
 * over UDP when an address and port are set, and commands go back to the device as 20-byte frames
 * ending in a checksum.
 */
package com.zalriro.actofit.activity.newactivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.MyUnity;
import com.zalriro.actofit.adapter.LineChartViewPagerAdapter;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.LineDataBean;
import com.zalriro.actofit.model.BatTableTwo;
import com.zalriro.actofit.model.UnTrainTable;
import com.zalriro.actofit.views.CountView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ActivityNavigator;
import unnamed.AppConstants;
import de.greenrobot.event.EventBus;
import unnamed.BleBroadcastHelper;
import unnamed.BleScanner;
import unnamed.ByteCodec;
import unnamed.ByteUtils;
import unnamed.ChartStyler;
import unnamed.DebugLog;
import unnamed.EventMessage;
import unnamed.ImageFader;
import unnamed.LanguageRequestParams;
import unnamed.PrefsStore;
import unnamed.ResourceUtil;
import unnamed.SoundHelper;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils2;

/**
 * Listens to BLE broadcasts, its own buttons and sound completion. All packet parsing runs on the
 * handler built in createHandler, which onCreate sets up before onResume registers for broadcasts.
 */
public class RealmTimeActivityFromChild1 extends Activity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener, BleBroadcastHelper.BleBroadcastListener {
	public static String TAG = "Realtime_child1Activity";

	private LineChartViewPagerAdapter chartAdapter;
	private Gson gson;
	private int practiceType;
	private int battingPointIndex;
	private String courseId;
	private Button unityButton;
	ImageButton backButton;
	ImageButton deviceButton;
	ImageButton soundButton;
	public ImageView centerImage;
	TextView typeText;
	CountView speedView, powerView, degView;
	protected int pointState;
	UnTrainTable unTrainTable;
	public MediaPlayer soundPlayer;
	private CombinedChart chart;
	private Handler handler;
	private ViewPager viewPager;
	private int totalPoints;
	private boolean soundFinished = false;
	protected int soundIndex = 0;
	private String speedText = "";
	/**
	 * Curve of the swing being recorded. A 0x23 reply with status 0 clears it, and 0xB3 frames
	 * refill it.
	 */
	SwingData swingData = new SwingData();
	/**
	 * Indexes of curve points not yet received. They are collected when the end frame arrives and
	 * sent together in one retransmit request.
	 */
	ArrayList<Byte> pendingBytes = new ArrayList<>();
	/**
	 * True from a 0xB2 summary until the curve is finished. Appended 0xB3 frames are stored only
	 * while it is set.
	 */
	private boolean recording = false;
	/**
	 * Set when a retransmit is requested. While set, 0xB3 frames are inserted at their own index
	 * instead of appended.
	 */
	protected boolean retransmitting = false;
	/**
	 * Armed by a 0x23 reply with status 0. Without it, a 0xB2 summary is rejected with a toast.
	 */
	private boolean dataReady = false;
	private int counter = 0;
	/**
	 * Set when the 3D screen is opened and cleared in onResume. While set, incoming data packets
	 * are dropped.
	 */
	private boolean resumedFromUnity = false;
	/**
	 * Bound to local port 8092 in onCreate. It stays null if binding fails, and then sendUdp sends
	 * nothing.
	 */
	DatagramSocket socket = null;
	private String swingType = "";
	/**
	 * Counts the summaries handled since creation and goes out as the No field of each UDP record.
	 */
	private int swingNumber = 0;
	/**
	 * Posted by scanLeDevice to end a scan after its delay. It posts message 110 when the scan
	 * found no device.
	 */
	Runnable stopScanRunnable = new Runnable() {
		@Override
		@TargetApi(18)
		public void run() {
			BluetoothAdapter.getDefaultAdapter().stopLeScan(BleScanner.scanCallback);
			if (BleScanner.deviceList.isEmpty()) {
				handler.sendEmptyMessage(110);
			}
		}
	};

	/**
	 * Turns chart entries into their value strings, e.g. values 12 and 3.5 give "12.0" and "3.5".
	 * Both the file and the upload use this form.
	 */
	private ArrayList<String> toValueStrings(ArrayList<Entry> entries) {
		ArrayList<String> values = new ArrayList<>();
		for (int i = 0; i < entries.size(); i++) {
			values.add(String.valueOf(entries.get(i).getVal()));
		}
		return values;
	}

	private void showSentToast() {
		Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
	}

	// 通过UDP发送本次挥拍数据
	private void sendUdp(final int speed, final int deg, final int strength) {
		// Runs on its own thread because a datagram send is blocking network I/O, which Android
		// rejects on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userName = PrefsStore.getString(RealmTimeActivityFromChild1.this, "currentUsername");
				String icon = PrefsStore.getString(RealmTimeActivityFromChild1.this, "currentIcon");
				String userId = PrefsStore.getString(RealmTimeActivityFromChild1.this, "myselfid");
				String nickName = userName == null ? "" : userName;
				String iconText = icon == null ? "" : icon;
				String userIdText = userId == null ? "" : userId;
				Date date = new Date();
				// Builds the JSON by hand with every value as a quoted string, e.g. speed 150
				// becomes "Speed":"150". User fields missing from preferences go out as empty
				// strings.
				byte[] bytes = ("{\"UserID\":\"" + userIdText + "\",\"Icon\":\"" + iconText + "\",\"NickName\":\"" + nickName
						+ "\",\"Speed\":\"" + speed + "\",\"Deg\":\"" + deg + "\",\"Strength\":\"" + strength + "\",\"timestamp\":\""
						+ date.getTime() + "\",\"SwingType\":\"" + swingType + "\",\"No\":\""
						+ swingNumber + "\"}").getBytes();
				InetAddress address = null;
				try {
					address = InetAddress.getByName(MyApplication.ipAddress);
				} catch (UnknownHostException e) {
					System.out.println("Cannot open findhost!");
				}
				// Targets MyApplication.ipAddress and MyApplication.port. The port must be decimal
				// text, or parseInt throws on this thread.
				DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address,
						Integer.parseInt(MyApplication.port));
				try {
					if (socket != null) {
						socket.send(packet);
					}
				} catch (IOException e) {}
			}
		}).start();
	}

	/**
	 * Writes the curve to a local file named from the time, device, course and hit index. It then
	 * uploads the curve whether or not the file was written.
	 */
	private void saveSwingData(SwingData data) {
		// Seconds since the epoch, shared by the file name and the upload so both records carry
		// the same time.
		String createTime = Long.toString(System.currentTimeMillis() / 1000L);
		// Speed list and force list joined by an underscore, e.g. speeds 12 and 15 with force 3
		// give ["12.0","15.0"]_["3.0"].
		String content = gson.toJson(toValueStrings(data.speeds)) + "_" + gson.toJson(toValueStrings(data.forces));
		if (content != null) {
			try {
				if (MyApplication.getInstance().commandSender != null) {
					// URL-encoded so characters in the device name or course id cannot split the
					// path.
					String fileName = URLEncoder.encode(createTime + "_" + MyApplication.getInstance().commandSender.deviceName
							+ "_" + courseId + "_" + battingPointIndex, "utf8");
					ByteUtils.writeFile(content, AppConstants.LINE_DATA_PATH + fileName);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		uploadLinePoints(createTime, data);
	}

	/**
	 * Posts a one-element JSON list of LineDataBean as form field LinePointInfo, reusing the
	 * shared cookie store. The reply, success or failure, is only logged.
	 */
	private void uploadLinePoints(String createTime, SwingData data) {
		HttpUtils utils = new HttpUtils();
		LanguageRequestParams params = new LanguageRequestParams();
		LineDataBean bean = new LineDataBean();
		bean.BattingPointIndex = Integer.toString(battingPointIndex);
		bean.CreateTime = createTime;
		bean.PointTotal = bean.new PointTotal();
		bean.PointTotal.speed = toValueStrings(data.speeds);
		bean.PointTotal.force = toValueStrings(data.forces);
		bean.DeviceName = MyApplication.getInstance().commandSender.deviceName;
		bean.Type = Integer.toString(practiceType);
		ArrayList<LineDataBean> list = new ArrayList<>();
		list.add(bean);
		params.addBodyParameter("LinePointInfo", gson.toJson(list));
		utils.configCookieStore(ByteUtils.cookieStore);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/PracticeController/addPracticeLinePoint",
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				LogUtils.i(e.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				LogUtils.i(info.result);
			}
		});
	}

	@TargetApi(18)
	private void scanLeDevice(boolean enable, long delay) {
		if (BleScanner.isAvailable()) {
			if (enable) {
				handler.removeCallbacks(stopScanRunnable);
				handler.postDelayed(stopScanRunnable, delay);
				BleScanner.deviceList.clear();
				BluetoothAdapter.getDefaultAdapter().startLeScan(BleScanner.scanCallback);
			} else {
				BluetoothAdapter.getDefaultAdapter().stopLeScan(BleScanner.scanCallback);
			}
			// Makes the options menu rebuild for the new scan state.
			invalidateOptionsMenu();
		}
	}

	/**
	 * Builds the label as type, grip and hand. A zero bits[5] picks the reale_time_zhengshou text,
	 * otherwise reale_time_nozhengshou1. A zero bits[4] picks up_hand, otherwise down_hand.
	 */
	private void showSwingType(byte[] bits, String typeName) {
		if (bits[5] == 0) {
			if (bits[4] == 0) {
				typeText.setText(typeName + "-" + ResourceUtil.getString(getApplicationContext(), R.string.reale_time_zhengshou) + "-"
						+ ResourceUtil.getString(getApplicationContext(), R.string.up_hand));
			} else {
				typeText.setText(typeName + "-" + ResourceUtil.getString(getApplicationContext(), R.string.reale_time_zhengshou) + "-"
						+ ResourceUtil.getString(getApplicationContext(), R.string.down_hand));
			}
		} else if (bits[4] == 0) {
			typeText.setText(typeName + "-" + ResourceUtil.getString(getApplicationContext(), R.string.reale_time_nozhengshou1) + "-"
					+ ResourceUtil.getString(getApplicationContext(), R.string.up_hand));
		} else {
			typeText.setText(typeName + "-" + ResourceUtil.getString(getApplicationContext(), R.string.reale_time_nozhengshou1) + "-"
					+ ResourceUtil.getString(getApplicationContext(), R.string.down_hand));
		}
	}

	private void bindClicks() {
		backButton.setOnClickListener(this);
		deviceButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
	}

	private void createHandler() {
		// Everything here runs on the main thread, so all parsing state is read and written from
		// one thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==100){
					showSentToast();
				}
				if (msg.what == 8) {// 播放MP3
					// Plays one queued sound per completion. After the last one it resets the
					// index and marks the run finished, and the Chinese voice adds sound 12 as a
					// closing clip.
					if (MyApplication.getInstance().useChineseName) {
						if (soundIndex < SoundHelper.sounds.size()) {
							SoundHelper.play(soundPlayer,SoundHelper.sounds.get(soundIndex));
							soundIndex++;
						} else {
							soundIndex = 0;
							soundFinished = true;
							SoundHelper.play(soundPlayer, 12);
						}
					} else {
						if (soundIndex < SoundHelper.sounds.size()) {
							SoundHelper.play(soundPlayer, SoundHelper.sounds.get(soundIndex));
							soundIndex++;
						} else {
							soundIndex = 0;
							soundFinished = true;
						}
					}
				}

				// Messages 8 and 100 carry no object, so bytes is null and parsing is skipped.
				// Only packets from onBleBroadcast, always longer than 3 bytes, reach the checks
				// below.
				byte[] bytes = (byte[]) msg.obj;
				if (bytes != null) {
					ByteUtils.logBytes(bytes);

					// 0xB0 and 0xB1 replies are only logged and checksum-tested here.
					if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60
							&& bytes[2] == (byte) 0xB0) {
						if (ByteUtils.verifyChecksum(bytes) == true) {
						}
					}

					if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60
							&& bytes[2] == (byte) 0xB1) {
						if (ByteUtils.verifyChecksum(bytes) == true) {
						}
					}
					
					// A 0x23 reply stops any recording. With status byte 0 it also empties the
					// curve and arms dataReady for the next summary.
					if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60
							&& bytes[2] == (byte) 0x23) {
						dataReady = false;
						recording = false;
						LogUtils.i("球拍返回结束指令，0 成功");
						if (bytes[3] == 0) {
							LogUtils.i("球拍返回结束指令，0 成功");
							swingData.labels.clear();
							swingData.speeds.clear();
							swingData.forces.clear();
							dataReady = true;
							retransmitting = false;
						}
					}

					// A 0xB2 summary is accepted only after the 0x23 reply. Otherwise the user
					// sees a toast.
					if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60
							&& bytes[2] == (byte) 0xB2) {
						if (dataReady) {
							handleSwingData(bytes);
						} else {
							ToastUtils2.show(getApplicationContext(),getString(R.string.nonet), Toast.LENGTH_SHORT);
						}
					}

					// Curve frame: byte 17 is the point index, bytes 9-10 the speed, and bytes
					// 11-12 the force divided by 10 (e.g. raw 250 gives 25).
					if (bytes.length == 20 && bytes[0] == (byte) 0x5F
							&& bytes[1] == (byte) 0x60 && bytes[2] == (byte) 0xB3) {
						if (ByteUtils.verifyChecksum(bytes) == true) {
							LogUtils.w("球拍返回运动曲线，从第0条开始，一拍内有多少组数据就返回多少组");
							// While recording, points are appended in arrival order. The index
							// serves as both the label and the entry x-index.
							if (recording && !retransmitting) {
								swingData.labels.add(Integer
										.toString(((int) bytes[17])));
								swingData.speeds
										.add(new Entry(ByteUtils.readInt16(bytes[9], bytes[10]),
												((int) bytes[17])));
								swingData.forces
										.add(new Entry(ByteUtils.readInt16(bytes[11], bytes[12]) / 10,
												((int) bytes[17])));
							}
							// During a retransmit, each resent point is inserted at its own index
							// so the lists stay in point order.
							if (retransmitting) {
								if (swingData.labels.size() >= Integer.valueOf(bytes[17]) - 1) {
									swingData.labels
											.add(Integer.valueOf(bytes[17]),Integer.toString(Integer.valueOf(bytes[17])));
								}
								if (swingData.speeds.size() >= Integer.valueOf(bytes[17]) - 1) {
									swingData.speeds.add(Integer.valueOf(bytes[17]),
											new Entry(ByteUtils.readInt16(bytes[9], bytes[10]), Integer
													.valueOf(bytes[17])));
								}
								if (swingData.forces.size() >= Integer.valueOf(bytes[17]) - 1) {
									swingData.forces.add(Integer.valueOf(bytes[17]),
											new Entry(ByteUtils.readInt16(bytes[11], bytes[12])/10,Integer
											.valueOf(bytes[17])));
								}
							}

						}
					}

					// End frame, handled only while recording. Status 0 starts the completeness
					// check.
					if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60
							&& bytes[2] == (byte) 0x24 && recording) {
						if (bytes[3] == 0) {// 返回0 表示完包
							pendingBytes.clear();
							// Checks labels 0 to totalPoints-2. E.g. with totalPoints 5 and labels
							// 0, 1 and 3 received, index 2 is queued.
							for (int i = 0; i < totalPoints-1; i++) {
								if (!swingData.labels.contains(Integer.toString(i))) {
									pendingBytes.add(ByteCodec.intToBytes(i)[1]);
								}
							}
							// Missing points trigger one retransmit request. The curve is finished
							// only when a later end frame finds nothing missing.
							if (pendingBytes.size() > 0) {
								retransmitting = true;
								sendRetransmit(pendingBytes);
							} else {// 没有缺包，上传数据
								LogUtils.i("上传完数据");
								viewPager.setCurrentItem(0, true);
								if (swingData.labels.size() >= 0 && swingData.speeds.size() >= 0 && swingData.forces.size() >= 0) {
									LogUtils.w("==========画图===========");
									DebugLog.log(TAG,
											swingData.labels.size() + "=="
													+ swingData.speeds.size() + "=="
													+ swingData.forces.size());
									// Keeps the hit index within the number of points before the
									// chart uses it.
									if (battingPointIndex > swingData.labels.size()) {
										battingPointIndex = swingData.labels.size();
									}
									chartAdapter.setData(swingData.labels,swingData.speeds,swingData.forces,battingPointIndex);
									saveSwingData(swingData);
								} else {
									LogUtils.w("==========未画图===========");
								}
								// With all three flags cleared, later frames are ignored until the
								// next 0x23 reply.
								dataReady = false;
								recording = false;
								retransmitting = false;
							}
						}

					}
				}
			}
		};
	}

	// 请求球拍重发缺失的曲线包
	private void sendRetransmit(ArrayList<Byte> missing) {
		int i = 0;
		// More than 14 indexes do not fit in bytes 5-18, so the request is only logged and not
		// sent.
		if (missing.size() > 14) {
			LogUtils.i("漏包超过14");
		} else {
			// Checksum input is built separately from the same first 19 bytes. E.g. missing
			// indexes 2 and 5 give 5F 60 B3 01, the count byte from ByteCodec.intToBytes, then 02,
			// 05 and zeros.
			byte[] header = new byte[19];
			header[0] = (byte) 0x5F;
			header[1] = (byte) 0x60;
			header[2] = (byte) 0xB3;
			header[3] = 1;
			header[4] = ByteCodec.intToBytes(missing.size())[1];
			for (int j = 0; j < missing.size(); j++) {
				header[j + 5] = missing.get(j).byteValue();
			}
			byte[] bytes = new byte[20];
			bytes[0] = (byte) 0x5F;
			bytes[1] = (byte) 0x60;
			bytes[2] = (byte) 0xB3;
			bytes[3] = 1;
			bytes[4] = ByteCodec.intToBytes(missing.size())[1];
			for (; i < missing.size(); i++) {
				bytes[i + 5] = missing.get(i).byteValue();
			}
			// Byte 19 carries the checksum, the same layout the query frames use.
			bytes[19] = ByteUtils.checksum(header);
			ByteUtils.logBytes(bytes);
			sendBytes(bytes);
		}
	}

	/**
	 * Starts a recording from a summary frame. Byte 17 gives the expected point count, bytes 4-9
	 * the speed, power and angle, byte 14 the grip and hand bits, and byte 3 the stroke type.
	 */
	private void handleSwingData(byte[] bytes) {
		new BatTableTwo();
		// Whatever byte 18 holds, recording starts with totalPoints from byte 17 and the hit index
		// at -1.
		if (bytes[18] != 0) {
			recording = true;
			totalPoints = ByteUtils.toInt(new byte[]{bytes[17]});
			battingPointIndex = -1;
			DebugLog.log(TAG, "bitPoint==" + battingPointIndex);
			pointState = 1;
		} else if (bytes[18] == 0) {
			recording = true;
			totalPoints = ByteUtils.toInt(new byte[]{bytes[17]});
			battingPointIndex = -1;
			DebugLog.log(TAG, "bitPoint==" + battingPointIndex);
			pointState = 1;
		}
		int speed = ByteUtils.readUInt16(bytes[4], bytes[5]);
		int power = ByteUtils.readUInt16(bytes[6], bytes[7]);
		int deg = ByteUtils.readUInt16(bytes[8], bytes[9]);
		byte[] bits = ByteUtils.toBits(bytes[14]);
		DebugLog.log("booleanArray", "booleanArray----------------" + (int) bits[5] + "==" + (int) bits[6]);
		// Power is shown divided by 10, e.g. raw 1234 shows 123. The same value goes over UDP as
		// Strength.
		powerView.showNumber(power / 10);
		speedView.showNumber(speed);
		degView.showNumber(deg);
		if (MyApplication.isEnabled) {
			soundFinished = false;
			// Scales by 270/300 and back in float, then truncates, e.g. speed 150 gives 135.0,
			// then 150.0, spoken as "150".
			speedText = Integer.toString((int) (speed * 270.0F / 300.0F * 300.0F / 270.0F));
			soundIndex = 0;
			if (MyApplication.getInstance().useChineseName) {
				// Queues the spoken digits and then plays an opening sound. onCompletion feeds the
				// rest of the queue through message 8.
				SoundHelper.queueChineseSpeed(speedText);
				SoundHelper.play(soundPlayer, 13);
			} else {
				SoundHelper.queueDefaultSpeed(speedText);
				SoundHelper.play(soundPlayer, 0);
			}
		}
		// Reads byte 3 as unsigned, e.g. 0x07 gives 7, and 0xFF gives 255, which falls to the
		// default case.
		switch (Integer.parseInt(String.format("%02X", Byte.valueOf(bytes[3])), 16)) {
		case 4:
			swingType = ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_kill);
			ImageFader.setImage(centerImage, R.drawable.koushanew, this);
			showOverheadSwingType(bits, ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_kill));
			break;
		case 5:
			swingType = ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_block);
			ImageFader.setImage(centerImage, R.drawable.pingdangnew, this);
			showSwingType(bits, ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_block));
			break;
		case 6:
			swingType = ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_lift);
			ImageFader.setImage(centerImage, R.drawable.tiaoqiunew, this);
			showSwingType(bits, ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_lift));
			break;
		case 7:
			swingType = ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_clear);
			ImageFader.setImage(centerImage, R.drawable.gaoyuannew, this);
			showOverheadSwingType(bits, ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_clear));
			break;
		case 8:
			swingType = ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_flat_drive);
			ImageFader.setImage(centerImage, R.drawable.pingchounew, this);
			showSwingType(bits, ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_flat_drive));
			break;
		case 9:
			swingType = "Slice";
			ImageFader.setImage(centerImage, R.drawable.cuoqiunew, this);
			showSwingType(bits, ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_chop));
			break;
		default:
			ImageFader.setImage(centerImage, R.drawable.shishikonghui, this);
			showSwingType(bits, ResourceUtil.getString(getApplicationContext(), R.string.frag_sportmain_kong));
			break;
		}
		// Counts every accepted summary, including unrecognised stroke types.
		swingNumber++;
		// UDP is sent only when both address and port are set. sendUdp further requires the socket
		// from onCreate.
		if (MyApplication.ipAddress != null && MyApplication.port != null) {
			sendUdp(speed, deg, power / 10);
		}
	}

	/**
	 * Overhead strokes use only bits[5] for the grip text and always show up_hand.
	 */
	private void showOverheadSwingType(byte[] bits, String typeName) {
		if (bits[5] == 0) {
			typeText.setText(typeName + "-" + ResourceUtil.getString(getApplicationContext(), R.string.reale_time_zhengshou) + "-"
					+ ResourceUtil.getString(getApplicationContext(), R.string.up_hand));
		} else {
			typeText.setText(typeName + "-" + ResourceUtil.getString(getApplicationContext(), R.string.reale_time_nozhengshou1) + "-"
					+ ResourceUtil.getString(getApplicationContext(), R.string.up_hand));
		}
	}

	private void showConnected() {
		// Also records the state in MainActivity.connected, which onResume reads to restore the
		// icon.
		MainActivity.connected = true;
		deviceButton.setBackgroundResource(R.drawable.device_controller_selector);
		deviceButton.clearAnimation();
	}

	private void showDisconnected() {
		MainActivity.connected = false;
		deviceButton.setBackgroundResource(R.drawable.device_controller);
		// The blinking animation runs until showConnected clears it.
		deviceButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha));
	}

	private void initViews() {
		unityButton = (Button) findViewById(R.id.dunity);
		backButton = (ImageButton) findViewById(R.id.imb_backarrow);
		deviceButton = (ImageButton) findViewById(R.id.realTime_device);
		soundButton = (ImageButton) findViewById(R.id.realTime_sound);
		chart = (CombinedChart) findViewById(R.id.chart_report);
		viewPager = (ViewPager) findViewById(R.id.linechartpager);
		chartAdapter = new LineChartViewPagerAdapter(getApplicationContext());
		viewPager.setAdapter(chartAdapter);
		viewPager.setCurrentItem(0);

		centerImage = (ImageView) findViewById(R.id.imagecenter);

		typeText = (TextView) findViewById(R.id.tv_type);
		speedView = (CountView) findViewById(R.id.ctv_speed);
		powerView = (CountView) findViewById(R.id.ctv_power);
		degView = (CountView) findViewById(R.id.ctv_deg);
		if (MyApplication.getInstance().isIndonesia) {
			soundButton.setVisibility(View.INVISIBLE);
		}

		ChartStyler.apply(chart, this);
		if (MyApplication.isEnabled == false) {
			soundButton.setBackgroundResource(R.drawable.sound_close);
		} else {
			soundButton.setBackgroundResource(R.drawable.sound_open);
		}

		soundPlayer = new MediaPlayer();
		// The completion listener is set only when a voice set is prepared, so the spoken-speed
		// chain runs only in those cases.
		if (MyApplication.getInstance().useChineseName) {
			SoundHelper.prepareChinese();
			soundPlayer.setOnCompletionListener(this);
		} else {
			if (!MyApplication.getInstance().isIndonesia) {
				SoundHelper.prepareDefault();
				soundPlayer.setOnCompletionListener(this);
			}
		}

		speedView.setTypeface(MyApplication.getInstance().textTypeface);
		powerView.setTypeface(MyApplication.getInstance().textTypeface);
		degView.setTypeface(MyApplication.getInstance().textTypeface);
		
		// Opening the 3D screen sets resumedFromUnity, so packets are dropped until this screen
		// resumes.
		unityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), MyUnity.class);
				intent.putExtra("isRealtime", true);
				intent.putExtra("show", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				resumedFromUnity = true;
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Once the queue has finished, the closing clip's completion ends the chain instead of
		// posting again.
		if (soundFinished == true) {

		} else {
			handler.sendEmptyMessage(8);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_realtime_child1);

		gson = new Gson();
		unTrainTable = new UnTrainTable();

		PushAgent.getInstance(this).onAppStart();
		StatusBarUtils.setStatusBar(true, false, this, R.color.daohanglan);

		initViews();
		bindClicks();
		createHandler();

		BleScanner.init(this);
		BleScanner.start(this);

		// Reports RESULT_OK to the caller whichever way this screen closes.
		this.setResult(RESULT_OK);

		try {
			// Fixed local port 8092. If binding fails, the exception is only printed and socket
			// stays null.
			socket = new DatagramSocket(8092);
		} catch (SocketException e) {
			System.out.println("Cannot open port!");
		}
	}

	@Override
	public void onDestroy() {
		if (MyApplication.getInstance().isIndonesia == false) {
			soundPlayer.release();
			SoundHelper.sounds.clear();
		}
		// Marks the real-time screen closed for other code and releases the UDP port.
		MyApplication.getInstance().realTimeClosed = true;
		if (socket != null) {
			socket.close();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the 0xB1 query before finishing, as the back arrow does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendQueryB1();
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen for broadcasts on every resume and sends the 0xB0 query. Without a
		// sender, nothing is registered.
		if (MyApplication.getInstance().commandSender != null) {
			MyApplication.getInstance().commandSender.setBroadcastListener(this);
			sendQueryB0();
		}
		if (MainActivity.connected == false) {
			showDisconnected();
		} else {
			showConnected();
		}
		// Clearing this re-enables packet handling after returning from the 3D screen.
		resumedFromUnity = false;
	}

	/**
	 * While needScan is set, each focus change restarts a 15 s scan. The flag is cleared after
	 * 16 s, just after the first scan's timer fires.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (MyApplication.getInstance().needScan) {
			scanLeDevice(MyApplication.getInstance().needScan, 15000L);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyApplication.getInstance().needScan = false;
				}
			}, 16000L);
		}
	}

	// 最后一字节为前19字节的校验和
	private void sendQueryB0() {
		byte[] bytes = new byte[] { (byte) 0x5F, (byte) 0x60, (byte) 0xB0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// The checksum input repeats the first 19 bytes as their own array rather than reading
		// from bytes.
		bytes[19] = ByteUtils.checksum(new byte[] { (byte) 0x5F, (byte) 0x60, (byte) 0xB0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		sendBytes(bytes);
	}

	private void sendQueryB1() {
		byte[] bytes = new byte[] { (byte) 0x5F, (byte) 0x60, (byte) 0xB1, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		bytes[19] = ByteUtils.checksum(new byte[] { (byte) 0x5F, (byte) 0x60, (byte) 0xB1, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		sendBytes(bytes);
	}

	/**
	 * Every command goes through the shared sender to the write characteristic. With no sender, a
	 * toast is shown instead of sending.
	 */
	public void sendBytes(byte[] bytes) {
		if (MyApplication.getInstance().commandSender != null) {
			MyApplication
					.getInstance()
					.commandSender
					.write(AppConstants.writeService,AppConstants.writeCharacteristic, bytes);
		} else {
			Toast.makeText(this,ResourceUtil.getString(getApplicationContext(), R.string.CheckMotionActivity_text1),Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitActivity();
	}

	@Override
	public void onClick(View v) {
		// The back arrow sends 0xB1, finishes and posts the exit event. The sound button toggles
		// the app-wide MyApplication.isEnabled and stops any playing speech when turning it off.
		switch (v.getId()) {
		case R.id.imb_backarrow:
			sendQueryB1();
			finish();
			exitActivity();
			break;
		case R.id.realTime_device:
			ActivityNavigator.openDeviceController(this);
			break;

		case R.id.realTime_sound:
			if (MyApplication.isEnabled) {
				resetSound();
				MyApplication.isEnabled = false;
				soundButton.setBackgroundResource(R.drawable.sound_close);
			} else {
				MyApplication.isEnabled = true;
				soundButton.setBackgroundResource(R.drawable.sound_open);
			}
			break;
		default:
			break;
		}
	}

	private void exitActivity() {
		// Sets the fade transition, then posts EventMessage with 1 and 49 for other EventBus
		// subscribers.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		EventBus.getDefault().post(new EventMessage("", 1, 49));
	}

	private void resetSound() {
		// Ends with reset(), which leaves the player idle. Prepare errors are printed and ignored.
		soundPlayer.stop();

		try {
			soundPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		soundPlayer.seekTo(0);
		soundPlayer.reset();
	}

	@Override
	public void onBleBroadcast(Context context, Intent intent, String s, String s1) {
		// Data from the notify characteristic goes to the handler. Disconnect and service
		// discovery broadcasts update the device icon.
		final String action = intent.getAction();
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
			if (intent.getStringExtra("com.rfstar.kevin.service.characteristic").contains(AppConstants.dataCharacteristic)) {
				final byte[] bytes = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				// Frames of 3 bytes or fewer are dropped, so the handler's header checks can read
				// bytes 0-3.
				if (bytes.length > 3) {
					if (resumedFromUnity == false) {
						Message msg = Message.obtain();
						msg.obj = bytes;
						handler.sendMessage(msg);
					}
				}
			}
		} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
			showDisconnected();
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			showConnected();
			Toast.makeText(this, ResourceUtil.getString(getApplicationContext(), R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();
			// After discovery, notifications are enabled and the 0xB0 query is sent one second
			// later on the work handler.
			if (MyApplication.getInstance().commandSender != null) {
				MyApplication.getInstance().commandSender.enableNotification(AppConstants.notifyService, AppConstants.notifyCharacteristic,true);
			}
			MyApplication.getInstance().getWorkHandler().postDelayed(new Runnable(){
				@Override
				public void run() {
					sendQueryB0();
				}
			}, 1000);
		}
	}

	// 一拍的曲线数据：序号、速度、力量
	class SwingData {
		/**
		 * Parallel lists where index i of each normally holds curve point i. The completeness
		 * check searches the label strings.
		 */
		private ArrayList<String> labels = new ArrayList<>();
		private ArrayList<Entry> speeds = new ArrayList<>();
		private ArrayList<Entry> forces = new ArrayList<>();

		private SwingData() {}
	}

}

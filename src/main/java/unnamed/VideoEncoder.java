/*
 * Encodes a list of NV21 frames of the configured size into one H.264 track of an MP4 file at
 * path, in a single blocking call. encode feeds one converted frame into each free input buffer
 * and then an end-of-stream marker, while it drains encoded output into a MediaMuxer. The muxer
 * starts only after the codec reports its output format. nv21ToNv12 reorders the chroma bytes to
 * match the colour format set on the codec. Failures are logged and rethrown as
 * IllegalStateException, and the codec and muxer are released either way.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Encodes camera preview frames (NV21) into an H.264 MP4 file with MediaCodec and MediaMuxer.
 */
public class VideoEncoder {

	private static final String TAG = "VideoEncoder";

	/**
	 * Each dequeue waits at most 10000 µs, which is 10 ms; this also sets the pace of the idle
	 * count below.
	 */
	private static final long TIMEOUT_US = 10000;

	private final int width;

	private final int height;

	private final int frameRate;

	private final String path;

	public VideoEncoder(int width, int height, int frameRate, String path) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		this.path = path;
	}

	public void encode(List<byte[]> frames) {
		MediaCodec codec = null;
		MediaMuxer muxer = null;
		try {
			MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			// The bit rate is four times the pixel count: 640x480 gives 640*480*4 = 1,228,800
			// bits/s.
			format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
			codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();
			muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			// Stays -1 until the output format arrives; sample writes and the final stop are
			// skipped while it is negative.
			int track = -1;
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int next = 0;
			boolean inputDone = false;
			boolean outputDone = false;
			int idle = 0;
			while (!outputDone) {
				if (!inputDone) {
					int in = codec.dequeueInputBuffer(TIMEOUT_US);
					if (in >= 0) {
						// The timestamp in microseconds comes from the frame index: frame 3 at 30
						// fps is 3*1000000/30 = 100000. The end-of-stream buffer gets the slot
						// after the last frame.
						long time = next * 1000000L / frameRate;
						if (next < frames.size()) {
							byte[] frame = nv21ToNv12(frames.get(next++));
							ByteBuffer buffer = codec.getInputBuffer(in);
							buffer.clear();
							buffer.put(frame, 0, Math.min(frame.length, buffer.remaining()));
							codec.queueInputBuffer(in, 0, frame.length, time, 0);
						} else {
							codec.queueInputBuffer(in, 0, 0, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputDone = true;
						}
					}
				}
				int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
				if (out == MediaCodec.INFO_TRY_AGAIN_LATER && inputDone) {
					// Gives up on a codec that never ends the stream, after about a second.
					outputDone = ++idle > 100;
				} else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// The muxer needs the track format before it can start, and this status
					// arrives before any encoded buffer.
					track = muxer.addTrack(codec.getOutputFormat());
					muxer.start();
				} else if (out >= 0) {
					// Config buffers are skipped because their data already travels in the track
					// format added above.
					if (track >= 0 && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
						muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
					}
					outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
					// Each dequeued output buffer goes back to the codec, whether it was written
					// or not.
					codec.releaseOutputBuffer(out, false);
				}
			}
			if (track >= 0) {
				muxer.stop();
			}
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "encoding " + path + " failed: " + e);
			throw new IllegalStateException("encoding " + path + " failed", e);
		} finally {
			if (codec != null) {
				codec.release();
			}
			if (muxer != null) {
				muxer.release();
			}
		}
	}

	/** NV21 keeps V before U in the chroma plane; the encoder wants U first. */
	private byte[] nv21ToNv12(byte[] nv21) {
		byte[] nv12 = nv21.clone();
		// Starts after the luma plane, which is width*height bytes, and swaps each byte pair. For
		// a 4x2 frame the chroma starts at index 8.
		for (int i = width * height; i + 1 < nv21.length; i += 2) {
			nv12[i] = nv21[i + 1];
			nv12[i + 1] = nv21[i];
		}
		return nv12;
	}
}

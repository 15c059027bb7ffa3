/*
 * Records short voice clips from the microphone into AMR-NB files and plays cached clips back.
 * startRecord creates a MediaRecorder writing to a new cache file, shows a level dialog and starts
 * a polling thread. Every 200 ms that thread adds 0.2 s to the elapsed time, samples the peak
 * amplitude and posts a redraw to mAnimationHandle. stopRecord, or reaching MAX_RECORD_TIME, makes
 * the thread post COMMAND_STOP_RECORD, whose handler finishes the session: a too-short clip gets a
 * warning toast, a kept clip goes to OnRecordCompleteListener, and a discarded one is deleted.
 * Playback uses one static MediaPlayer shared by every instance, so each startPlay call stops the
 * previous clip.
 */
package com.evlenix.papertape.android.activity.chat.voice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.ACache;
import com.evlenix.papertape.android.util.AudioManagerUtils;
import com.evlenix.papertape.android.util.FileUtils;
import com.evlenix.papertape.android.util.MyLogUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder {

	// 录音采样率
	private static int SAMPLE_RATE_IN_HZ = 8000;
	private MediaRecorder mMediaRecorder;

	// 录音最短时间限制
	private static final int MIN_RECORD_TIME = 1;

	// 录音最长时间限制
	private static final int MAX_RECORD_TIME = 60;

	private OnRecordCompleteListener mRecordCompleteListener;

	// 录音状态
	private static final int RECORD_STATE_NONE = 0;
	private static final int RECORD_STATE_RECORDING = 1;
	private static final int RECORD_STATE_COMPLETED = 2;

	// 内部使用的消息
	private static final int COMMAND_STOP_RECORD = 0;
	private static final int COMMAND_UPDATE_AMPLITUDE = 1;

	/**
	 * RECORDING is set by startRecord and COMPLETED only by the COMMAND_STOP_RECORD handler; that
	 * change is what ends the polling loop.
	 */
	private int mRecordState = RECORD_STATE_NONE;

	// 已录音时长(秒)
	private float mRecordTime = 0;

	// 录音显示动画的Dialog
	private Dialog mDialog;

	// 当前录音音量(振幅)
	private double mVoiceValue = 0.0;

	// 动画显示相关控件
	private ImageView mIvAnimation;
	private TextView mTvPrompt;

	// 停止录音标志
	private AtomicBoolean mStopRecording = new AtomicBoolean(false);

	private Context mContext;
	/**
	 * Overwritten by each startRecord, so a session must be completed before a new one begins.
	 */
	private String mVoicePath;
	/**
	 * At completion, true hands the file to the listener and false deletes it.
	 */
	private boolean mKeepRecord = false;

	// 播放器实例
	private static MediaPlayer mMediaPlayer;
	/**
	 * Only the thread stored here keeps looping; a replaced thread sees the mismatch and exits.
	 */
	private Thread mThreadAnimation;

	public AudioRecorder(Context context) {
		mContext = context;
	}

	public void setOnRecordCompleteListener(OnRecordCompleteListener recordCompleteListener) {
		mRecordCompleteListener = recordCompleteListener;
	}

	/**
	 * 显示录音对话框
	 */
	private void showVoiceDialog() {
		// The dialog and its views are built once and reused; each new showing resets the prompt,
		// clearing a cancel prompt left from an earlier session.
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.VoiceDialogStyle);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mDialog.setContentView(R.layout.dialog_recording);
			mIvAnimation = (ImageView) mDialog.findViewById(R.id.dialog_recording_iv_animation);
			mTvPrompt = (TextView) mDialog.findViewById(R.id.dialog_recording_tv_prompt);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
			updatePrompt(false);
		}
	}

	/**
	 * 根据是否取消来更新对话框文案
	 * @param isCancelling
	 */
	public void updatePrompt(boolean isCancelling) {
		// Does nothing while the dialog is hidden, for example after stopRecord has dismissed it.
		if (mDialog != null && mDialog.isShowing()) {
			if (isCancelling) {
				mTvPrompt.setText("松开手指，取消发送");
			} else {
				mTvPrompt.setText("手指上滑，取消发送");
			}
		}
	}

	/**
	 * 隐藏对话框
	 */
	public void dismissVoiceDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 根据音量更新动画图片
	 */
	private void showDialogAnimation(double voiceValue) {
		MyLogUtils.i("Voice", "update animation picture voicevalue:" + voiceValue);
		// getMaxAmplitude gives 0 to 32767. A value exactly on a boundary (200, 400 … 28000)
		// falls into the higher band.
		if (voiceValue < 200.0) {
			mIvAnimation.setImageResource(R.drawable.record_animate_01);
		} else if (voiceValue >= 200.0 && voiceValue < 400) {
			mIvAnimation.setImageResource(R.drawable.record_animate_02);
		} else if (voiceValue >= 400.0 && voiceValue < 800) {
			mIvAnimation.setImageResource(R.drawable.record_animate_03);
		} else if (voiceValue >= 800.0 && voiceValue < 1600) {
			mIvAnimation.setImageResource(R.drawable.record_animate_04);
		} else if (voiceValue >= 1600.0 && voiceValue < 3200) {
			mIvAnimation.setImageResource(R.drawable.record_animate_05);
		} else if (voiceValue >= 3200.0 && voiceValue < 5000) {
			mIvAnimation.setImageResource(R.drawable.record_animate_06);
		} else if (voiceValue >= 5000.0 && voiceValue < 7000) {
			mIvAnimation.setImageResource(R.drawable.record_animate_07);
		} else if (voiceValue >= 7000.0 && voiceValue < 10000.0) {
			mIvAnimation.setImageResource(R.drawable.record_animate_08);
		} else if (voiceValue >= 10000.0 && voiceValue < 14000.0) {
			mIvAnimation.setImageResource(R.drawable.record_animate_09);
		} else if (voiceValue >= 14000.0 && voiceValue < 17000.0) {
			mIvAnimation.setImageResource(R.drawable.record_animate_10);
		} else if (voiceValue >= 17000.0 && voiceValue < 20000.0) {
			mIvAnimation.setImageResource(R.drawable.record_animate_11);
		} else if (voiceValue >= 20000.0 && voiceValue < 24000.0) {
			mIvAnimation.setImageResource(R.drawable.record_animate_12);
		} else if (voiceValue >= 24000.0 && voiceValue < 28000.0) {
			mIvAnimation.setImageResource(R.drawable.record_animate_13);
		} else if (voiceValue >= 28000.0) {
			mIvAnimation.setImageResource(R.drawable.record_animate_14);
		}
	}

	/**
	 * 显示录音太短提示
	 */
	private void showWarnToast() {
		// Uses a custom view instead of makeText; setPadding takes pixels and setTextSize(14) is
		// in sp.
		Toast toast = new Toast(mContext);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);

		// 图片
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.record_voice_to_short);

		// 文字
		TextView mTv = new TextView(mContext);
		mTv.setText("时间太短, 录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);

		linearLayout.addView(imageView);
		linearLayout.addView(mTv);

		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);

		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private String getAmrPath() {
		File voicePath = StorageUtils.getCacheDirectory(BaseApplication.getInstance(), true);
		// Names the file by the current time in milliseconds.
		return voicePath.getPath() + File.separator + System.currentTimeMillis() + ".amr";
	}

	/**
	 * 开始录音, 返回是否成功开始录音
	 */
	public boolean startRecord(Context context) {
		boolean startRecordResult = false;
		try {
			// Returns false without touching any state when external storage is not mounted.
			if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				Toast.makeText(context, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return startRecordResult;
			} else {
				// A stopped session that the handler has not completed yet is completed here first,
				// while mVoicePath still names its file.
				if (mRecordState == RECORD_STATE_RECORDING && mStopRecording.get()) {
					// Queued stop commands are removed and the handler runs synchronously on this
					// thread, so the later queued copy does not run.
					mAnimationHandle.removeMessages(COMMAND_STOP_RECORD);
					mAnimationHandle.handleMessage(mAnimationHandle.obtainMessage(COMMAND_STOP_RECORD));
				}

				mVoicePath = getAmrPath();
				File file = new File(mVoicePath);
				File dir = file.getParentFile();
				// A directory that cannot be created becomes an IOException and goes through the
				// discard path below.
				if (!dir.exists() && !dir.mkdirs()) {
					throw new IOException("Path to file could not be created:" + mVoicePath);
				}

				// Releases any recorder still held from an earlier session before a new one is
				// created.
				stopMediaRecorder();

				mStopRecording.set(false);
				// Reaching the time limit keeps the recording unless stopRecord says otherwise.
				mKeepRecord = true;

				Log.i("Voice", "Start Record!");
				// Set before prepare and start; if a failure happens before the animation thread
				// starts, the state stays RECORDING with the stop flag raised, and the next
				// startRecord completes that session first.
				mRecordState = RECORD_STATE_RECORDING;
				// MediaRecorder requires this order: source, output format, encoder, then the
				// other settings, prepare and start; out of order it throws IllegalStateException.
				mMediaRecorder = new MediaRecorder();
				mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

				mMediaRecorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
				mMediaRecorder.setOutputFile(mVoicePath);
				mMediaRecorder.prepare();
				mMediaRecorder.start();

				// 开始动画线程
				startAnimationThread();

				startRecordResult = true;
			}
		} catch (IllegalStateException e) {
			Log.i("Voice", "Start Record Exception:" + e.getMessage());
			e.printStackTrace();
			// Discards the session and releases any recorder created so far; the method still
			// returns false.
			stopRecord(false);
		} catch (IOException e) {
			Log.i("Voice", "Start Record Exception:" + e.getMessage());
			e.printStackTrace();
			stopRecord(false);
		} catch (Exception e) {
			e.printStackTrace();
			stopRecord(false);
		}
		return startRecordResult;
	}

	/**
	 * 停止录音
	 */
	public synchronized void stopRecord(boolean keepSave) {
		// Only records keepSave, raises the stop flag and releases the recorder; the toast,
		// callback or delete happens later when the animation thread posts COMMAND_STOP_RECORD,
		// whose own stopMediaRecorder call then finds nothing to stop.
		Log.i("Voice", "Stop Record!");
		mKeepRecord = keepSave;
		mStopRecording.set(true);
		// Zeroed so an update still queued draws the lowest level frame.
		mVoiceValue = 0.0;
		// The interrupt does not end the polling loop, which runs until the stop command is
		// handled; this call chiefly dismisses the dialog.
		stopAnimationThread();
		stopMediaRecorder();
	}

	private void stopMediaRecorder() {
		if (mMediaRecorder != null) {
			try {
				// stop throws a RuntimeException when no valid audio was captured, for example
				// right after start; it is swallowed so release still runs.
				mMediaRecorder.stop();
			} catch (Exception e) {
			} finally {
				// 即使stop失败也要释放录音器
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
	}

	/**
	 * 播放录音
	 * @param voiceUrl 语音在缓存中的key
	 * @param listener 播放完成或出错的回调
	 */
	public synchronized static void startPlay(String voiceUrl, final OnAudioPlayingListener listener) {
		Log.i("audiomanager", "start play url:" + voiceUrl);
		// Later calls stop any playing clip and reset the player to idle so a new data source can
		// be set.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
		}

		// Must be set before prepare: the music stream plays through the loudspeaker, the
		// voice-call stream through the earpiece, following the app-wide speaker setting.
		if (AudioManagerUtils.getInstance().isSpeakerOpen()) {
			// 扬声器播放
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			// 听筒播放
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}

		FileInputStream inputStream = null;
		try {
			// voiceUrl is a cache key; a lookup or read that throws reaches the catches below and
			// reports onAudioError.
			File voiceFile = ACache.get(BaseApplication.getInstance()).getAsFile(voiceUrl);
	        // When the file is missing, this reports an error to the listener and returns.
	        if (!voiceFile.exists()) {
				if (listener != null) {
					listener.onAudioError();
				}
				return;
			}

			inputStream = new FileInputStream(voiceFile);
			// MediaPlayer lets the caller close the descriptor once setDataSource returns, which
			// is why the stream is closed in finally.
			mMediaPlayer.setDataSource(inputStream.getFD());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			// Replaced on each call, so only the latest caller's listener is notified.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onAudioCompleted();
					}
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();

			if (listener != null) {
				listener.onAudioError();
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();

			if (listener != null) {
				listener.onAudioError();
			}

		} catch (Exception e) {
			e.printStackTrace();

			if (listener != null) {
				listener.onAudioError();
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Errors from stop or reset, such as calling it in an invalid state, are ignored, and the
	 * player is kept for reuse.
	 */
	public static void stopPlay() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
				mMediaPlayer.reset();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 
	 * 功能描述：获取音频振幅的大小
	 * 
	 * @return double
	 */
	public double getAmplitude() {
		// Copied into a local because another thread may null mMediaRecorder between the check and
		// the call; a released recorder throws and 0 is returned. The value is the peak since the
		// previous call, so each tick reports the loudest sample of the last 200 ms.
		MediaRecorder recorder = mMediaRecorder;
		if (recorder != null) {
			try {
				return recorder.getMaxAmplitude();
			} catch (Exception e) {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * messages and their UI work run there; that thread must have a Looper, normally the main
	 * thread.
	 */
	private Handler mAnimationHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMAND_STOP_RECORD:
				// The loop posts a stop command every 200 ms until it sees this state change, so
				// only the first one does any work.
				if (mRecordState == RECORD_STATE_RECORDING) {
					mRecordState = RECORD_STATE_COMPLETED;
					Log.i("Voice", "stoping record");
					stopMediaRecorder();

					// Example: a release after four ticks leaves about 0.8 s, so the toast shows
					// and no callback fires.
					if (mRecordTime <= MIN_RECORD_TIME) {
						// 提示语音太短
						showWarnToast();
					} else {
						if (mKeepRecord) {
							// 完成录音
							if (mRecordCompleteListener != null) {
								// The bytes serve only the null check and the logged size; the
								// listener receives the time and path.
								byte[] voiceByte = FileUtils.File2Bytes(mVoicePath);
								if (voiceByte != null) {
									Log.i("Voice", "语音长度：" + voiceByte.length / 1024 + "k, 时长:" + mRecordTime + "秒");
									mRecordCompleteListener.onRecordCompleted(mRecordTime, mVoicePath);
								}
							}
						} else {
							try {
								File voiceFile = new File(mVoicePath);
								if (voiceFile.exists()) {
									voiceFile.delete();
								}
							} catch (Exception ex) {
							}
						}
					}
				}
				break;
			case COMMAND_UPDATE_AMPLITUDE:
				// 更新动画
				showDialogAnimation(mVoiceValue);
				break;
			}
		}

	};

	/**
	 * 开始动画
	 */
	private void startAnimationThread() {
		Log.i("Voice", "startAnimationThread");
		// 显示声音框
		showVoiceDialog();
		// An older live thread also exits on its next check, because mThreadAnimation now points
		// to the new thread.
		if (mThreadAnimation != null && mThreadAnimation.isAlive()) {
			mThreadAnimation.interrupt();
		}
		Log.i("Voice", "startAnimationThread thread starting");
		mThreadAnimation = new Thread(mRunnableAnimation);
		mThreadAnimation.start();
		Log.i("Voice", "startAnimationThread thread started");
	}

	/**
	 * 停止动画
	 */
	private void stopAnimationThread() {
		if (mThreadAnimation != null && mThreadAnimation.isAlive()) {
			try {
				mThreadAnimation.interrupt();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		dismissVoiceDialog();
	}

	private Runnable mRunnableAnimation = new Runnable() {
		@Override
		public void run() {
			try {
				// Reset here rather than in startRecord, so until this thread runs the field still
				// holds the previous session's time.
				mRecordTime = 0;
				// Runs until the handler moves mRecordState out of RECORDING. SystemClock.sleep
				// ignores interrupts, so interrupting this thread does not end the loop; the loop
				// ends through that state change or when a newer thread replaces this one.
				while (mRecordState == RECORD_STATE_RECORDING && mThreadAnimation == Thread.currentThread()) {
					// Both exits keep posting COMMAND_STOP_RECORD until the handler changes the
					// state; at the 60 s limit mKeepRecord is still true unless stopRecord was
					// called, so the clip is reported.
					if (mRecordTime >= MAX_RECORD_TIME || mStopRecording.get()) {
						Log.i("Voice", "RunnableAnimation send stop record command");
						mAnimationHandle.sendEmptyMessage(COMMAND_STOP_RECORD);
						SystemClock.sleep(200);
					} else {
						mRecordTime += 0.2;
						if (mRecordState == RECORD_STATE_RECORDING) {
							// Written before the message is posted so the handler draws this
							// sample.
							mVoiceValue = getAmplitude();
							Log.i("Voice", "Amplitude:" + String.valueOf(mVoiceValue));
							mAnimationHandle.sendEmptyMessage(COMMAND_UPDATE_AMPLITUDE);
						}
						SystemClock.sleep(200);
					}
				}
			} catch (Exception e) {
				Log.i("Voice", "RunnableAnimation exception:" + e.getMessage());
				e.printStackTrace();
			}
		}
	};

	public interface OnAudioPlayingListener {

		/**
		 * Fires only when a clip plays to its end; a clip cut off by stopPlay or another startPlay
		 * does not report it.
		 */
		void onAudioCompleted();

		void onAudioError();
	}

	public interface OnRecordCompleteListener {
		/**
		 * time is the counted seconds, above MIN_RECORD_TIME; this class does not delete the file
		 * at path afterwards.
		 */
		void onRecordCompleted(float time, String path);
	}
}

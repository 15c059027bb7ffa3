/*
 * Holds one process-wide AudioManager wrapper, created on the first getInstance call from the
 * application context, plus a flag recording whether the speaker is meant to be on. openSpeaker
 * and closeSpeaker update that flag every time, but change the system audio mode and speakerphone
 * only when byTouch is true or no wired headset is plugged in. initModeInCall instead reads the
 * flag back from the system after switching to in-call mode.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.media.AudioManager;

import com.evlenix.papertape.android.BaseApplication;

public class AudioManagerUtils {
	private static AudioManagerUtils mAudioManagerUtils;
	private boolean mIsSpeakerOpen;
	private AudioManager mAudioManager;

	private AudioManagerUtils() {
		mAudioManager = (AudioManager) BaseApplication.getInstance()
				.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public static AudioManagerUtils getInstance() {
		if (mAudioManagerUtils == null) {
			mAudioManagerUtils = new AudioManagerUtils();
		}
		return mAudioManagerUtils;
	}

	/**
	 * Sets only the stored flag; the system speakerphone state is left untouched.
	 */
	public void setSpeakerOpen(boolean isSpeakerOpen) {
		this.mIsSpeakerOpen = isSpeakerOpen;
	}

	public boolean isSpeakerOpen() {
		return this.mIsSpeakerOpen;
	}

	public AudioManager getAudioManager() {
		return this.mAudioManager;
	}

	public void setMode(int mode) {
		mAudioManager.setMode(mode);
	}

	/**
	 * 通话开始时初始化扬声器状态
	 */
	public void initModeInCall() {
		mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		if (mAudioManager.isSpeakerphoneOn()) {
			mIsSpeakerOpen = true;
		} else {
			mIsSpeakerOpen = false;
		}
	}

	/**
	 * 释放扬声器设备
	 */
	public void resetSpeaker() {
		resetSpeaker(false);
	}

	/**
	 * Returns the mode to normal unless a wired headset is plugged in and the call did not come
	 * from a touch.
	 */
	public void resetSpeaker(boolean byTouch) {
		if (byTouch || !mAudioManager.isWiredHeadsetOn()) {
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	/**
	 * 打开扬声器
	 */
	public void openSpeaker() {
		openSpeaker(false);
	}

	public void openSpeaker(boolean byTouch) {
		mIsSpeakerOpen = true;
		// 如果手机有线耳机在使用时不去设置，以免影响听筒状态
		if (byTouch || !mAudioManager.isWiredHeadsetOn()) {
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			mAudioManager.setSpeakerphoneOn(true);
		}
	}

	/**
	 * 关闭扬声器
	 */
	public void closeSpeaker() {
		closeSpeaker(false);
	}

	/**
	 * Turns the speakerphone off before switching to in-call mode, the reverse of openSpeaker's
	 * order.
	 */
	public void closeSpeaker(boolean byTouch) {
		mIsSpeakerOpen = false;
		// 如果手机有线耳机在使用时不去设置，以免影响听筒状态
		if (byTouch || !mAudioManager.isWiredHeadsetOn()) {
			mAudioManager.setSpeakerphoneOn(false);
			mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}
}

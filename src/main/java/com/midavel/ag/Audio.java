package com.midavel.ag;

import com.midavel.ag.audio.AudioDevice;
import com.midavel.ag.audio.AudioRecorder;
import com.midavel.ag.audio.Music;
import com.midavel.ag.audio.Sound;
import com.midavel.ag.files.FileHandle;

/**
 * An interface to create {@link AudioDevice}, {@link AudioRecorder},
 * {@link Sound} and {@link Music} instances.
 */
public interface Audio {
	/**
	 * Creates a new {@link AudioDevice}. Audio devices support mono and stereo
	 * playback. Use this method if you want to write PCM data to the audio
	 * hardware.
	 * 
	 * @param samplingRate
	 *            the sampling rate in Hertz
	 * @param isMono
	 *            whether the audio device is in mono or stereo mode.
	 * @return the AudioDevice
	 */
	public AudioDevice newAudioDevice(int samplingRate, boolean isMono);

	/**
	 * Creates a new {@link AudioRecorder}.
	 * 
	 * @param samplingRate
	 *            the sampling rate in Hertz
	 * @param isMono
	 *            whether the audio device is in mono or stereo mode.
	 * @return the AudioRecorder
	 */
	public AudioRecorder newAudioRecoder(int samplingRate, boolean isMono);

	/**
	 * Creates a new {@link Sound} instance. Use this to load very short audio
	 * effects. Use {@link #newAudioDevice(int, boolean)} to write a stream of
	 * PCM data directly to the audio device.
	 * 
	 * @param file
	 *            the FileHandle to the sound file
	 * @return the Sound instance.
	 */
	public Sound newSound(FileHandle file);

	/**
	 * Creates a new {@link Music} instance.
	 * 
	 * @param file
	 *            The FileHandle
	 * @return The new Music instance.
	 */
	public Music newMusic(FileHandle file);
}

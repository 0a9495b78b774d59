package com.midavel.ag.backends.android;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;

import com.midavel.ag.Audio;
import com.midavel.ag.Files.FileType;
import com.midavel.ag.audio.AudioDevice;
import com.midavel.ag.audio.AudioRecorder;
import com.midavel.ag.audio.Music;
import com.midavel.ag.audio.Sound;
import com.midavel.ag.files.FileHandle;
import com.midavel.ag.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * {@link Audio} on Android: sounds in a shared SoundPool, music on a MediaPlayer, PCM output on an
 * AudioTrack and recording on an AudioRecord.
 */
public class AndroidAudio implements Audio {
	/**
	 * At most 16 sounds play at once; beyond that SoundPool stops a playing stream to start a new
	 * one.
	 */
	private static final int MAX_STREAMS = 16;

	private final SoundPool soundPool;
	private final AssetManager assets;
	private final File cacheDir;

	AndroidAudio(Activity activity) {
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		assets = activity.getAssets();
		cacheDir = activity.getCacheDir();
		// The volume keys then change the volume the game plays at.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public AudioDevice newAudioDevice(int samplingRate, boolean isMono) {
		return new AndroidAudioDevice(samplingRate, isMono);
	}

	@Override
	public AudioRecorder newAudioRecoder(int samplingRate, boolean isMono) {
		return new AndroidAudioRecorder(samplingRate, isMono);
	}

	/**
	 * Internal files load from the asset's file descriptor; an asset stored compressed has none and
	 * loads from a copy in the cache folder instead.
	 */
	@Override
	public Sound newSound(FileHandle file) {
		final AssetFileDescriptor fd = assetFd(file);
		if (fd != null) {
			try {
				// The pool reads the descriptor during load, so closing it in the finally is done
				// only after that.
				return new AndroidSound(soundPool, soundPool.load(fd, 1));
			} finally {
				closeQuietly(fd);
			}
		}
		// Each load of a non-asset sound writes a fresh copy into the cache folder, over any
		// earlier one.
		return new AndroidSound(soundPool, soundPool.load(localFile(file).getPath(), 1));
	}

	@Override
	public Music newMusic(FileHandle file) {
		// Created before the try, so any failure below can release it.
		final MediaPlayer player = new MediaPlayer();
		try {
			final AssetFileDescriptor fd = assetFd(file);
			if (fd != null) {
				try {
					// The descriptor covers the whole packed file; the offset and length pick out
					// this asset.
					player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				} finally {
					closeQuietly(fd);
				}
			} else {
				player.setDataSource(localFile(file).getPath());
			}
			// Prepared synchronously, so the returned music can play at once.
			player.prepare();
			return new AndroidMusic(player);
		} catch (Exception e) {
			// Released so a failed load holds no player.
			player.release();
			throw new GdxRuntimeException("Error loading music: " + file.path() + " (" + file.type() + ")", e);
		}
	}

	/**
	 * The descriptor of an Internal file's asset, or null for other files and for an asset stored
	 * compressed, which has none.
	 */
	private AssetFileDescriptor assetFd(FileHandle file) {
		// Classpath, External and Absolute files have no asset descriptor.
		if (file.type() != FileType.Internal) {
			return null;
		}
		try {
			return assets.openFd(file.path());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The pool and the player keep their own copy of the descriptor, so a failing close of ours
	 * (Robolectric cannot close one on Java 17 without --add-opens java.base/java.io) loses nothing.
	 */
	private static void closeQuietly(AssetFileDescriptor fd) {
		try {
			fd.close();
		} catch (IOException e) {
		} catch (RuntimeException e) {
		}
	}

	/**
	 * A file on disk with the content of the given one: External and Absolute files as they are,
	 * Internal and Classpath files copied into the cache folder.
	 */
	private File localFile(FileHandle file) {
		// These already lie on disk and are used in place, without a copy.
		if (file.type() == FileType.External || file.type() == FileType.Absolute) {
			return file.file();
		}
		// Keyed by type and path. For example, Internal "sfx/hit.ogg" becomes
		// cacheDir/audio/Internal/sfx/hit.ogg.
		final File copy = new File(cacheDir, "audio/" + file.type() + "/" + file.path());
		// Creates the nested folders a path like "sfx/hit.ogg" needs.
		copy.getParentFile().mkdirs();
		// Opened before the try. If read throws, there is no stream to close.
		final InputStream in = file.read();
		try {
			// Truncates an existing copy, so an earlier load's bytes do not remain.
			final OutputStream out = new FileOutputStream(copy);
			try {
				final byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error copying file: " + file.path() + " (" + file.type() + ")", e);
		} finally {
			try {
				// The copy is already complete, so a failure to close the source is ignored.
				in.close();
			} catch (IOException e) {
			}
		}
		return copy;
	}

	/**
	 * A sound loaded into the pool, played at the same volume on both sides.
	 */
	private static class AndroidSound implements Sound {
		private final SoundPool soundPool;
		private final int soundId;

		AndroidSound(SoundPool soundPool, int soundId) {
			this.soundPool = soundPool;
			this.soundId = soundId;
		}

		@Override
		public void play(float volume) {
			// Priority 1, loop 0 for a single play, rate 1 for normal speed.
			soundPool.play(soundId, volume, volume, 1, 0, 1);
		}

		@Override
		public void dispose() {
			// Frees the sample in the shared pool. The sound cannot be played after this.
			soundPool.unload(soundId);
		}
	}

	/**
	 * A prepared MediaPlayer.
	 */
	private static class AndroidMusic implements Music {
		private final MediaPlayer player;

		AndroidMusic(MediaPlayer player) {
			this.player = player;
		}

		@Override
		public void dispose() {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
	}

	/**
	 * A streaming 16-bit AudioTrack, started and ready for PCM data.
	 */
	private static class AndroidAudioDevice implements AudioDevice {
		private final AudioTrack track;

		AndroidAudioDevice(int samplingRate, boolean isMono) {
			final int channels = isMono ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
			// The smallest buffer the platform accepts for this rate, channel layout and 16-bit
			// samples.
			final int bufferSize = AudioTrack.getMinBufferSize(samplingRate, channels,
					AudioFormat.ENCODING_PCM_16BIT);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate, channels,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
			// Started at once, so written samples sound without a separate start.
			track.play();
		}

		@Override
		public void dispose() {
			track.stop();
			track.release();
		}
	}

	/**
	 * A 16-bit AudioRecord on the microphone, recording from creation.
	 */
	private static class AndroidAudioRecorder implements AudioRecorder {
		private final AudioRecord recorder;

		AndroidAudioRecorder(int samplingRate, boolean isMono) {
			final int channels = isMono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
			final int bufferSize = AudioRecord.getMinBufferSize(samplingRate, channels,
					AudioFormat.ENCODING_PCM_16BIT);
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, samplingRate, channels,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			// A failed AudioRecord reports a state other than initialized instead of throwing. It
			// is released so it does not hold the microphone.
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				recorder.release();
				throw new GdxRuntimeException("Unable to initialize the audio recorder");
			}
			recorder.startRecording();
		}

		@Override
		public void dispose() {
			recorder.stop();
			recorder.release();
		}
	}
}

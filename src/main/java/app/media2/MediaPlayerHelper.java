/*
 * Static helpers that build MediaPlayer instances from a raw resource or a URI string and route
 * them to the music stream. They also wrap start, pause and stop-and-release so that exceptions
 * are printed instead of thrown. The create methods set the data source but do not prepare the
 * player, so the caller must prepare it before start.
 */
package app.media2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.RawRes;

import java.io.IOException;

public class MediaPlayerHelper {

	/**
	 * A null player is ignored. Stop comes before release because a released player accepts no
	 * further calls.
	 */
	public static void stopAndRelease(MediaPlayer mp) {
		if (null != mp) {
			try {
				mp.stop();
				mp.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * There is no null check here, so a null player throws NullPointerException, which the catch
	 * prints.
	 */
	public static void pause(MediaPlayer mp) {
		try {
			mp.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void start(MediaPlayer mp) {
		try {
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static MediaPlayer createFromResource(Context context, @RawRes int soundRId)
			throws IOException {
		AssetFileDescriptor assetFd = context.getResources().openRawResourceFd(soundRId);
		// When no descriptor comes back, this returns null instead of a player, so callers must
		// check the result.
		if (null == assetFd) {
			return null;
		}

		MediaPlayer mp = new MediaPlayer();
		// A raw resource lies inside the package file, so the offset and length limit the player
		// to that resource's bytes.
		mp.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		return mp;
	}

	public static MediaPlayer createFromUri(Context context, String uri) throws IOException {
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(context, Uri.parse(uri));
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		return mp;
	}

	public static void setListeners(MediaPlayer mp, MediaPlayer.OnPreparedListener onPreparedListener,
			MediaPlayer.OnErrorListener onErrorListener, MediaPlayer.OnCompletionListener onCompletionListener) {
		mp.setOnPreparedListener(onPreparedListener);

		mp.setOnErrorListener(onErrorListener);

		mp.setOnCompletionListener(onCompletionListener);

	}

}

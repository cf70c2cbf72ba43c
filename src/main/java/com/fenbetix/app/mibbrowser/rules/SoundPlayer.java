package com.fenbetix.app.mibbrowser.rules;

import com.fenbetix.util.Logger2;

import java.awt.Toolkit;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Plays the trap alert sound.
 */
public class SoundPlayer {

	/**
	 * Only the static method is used; the private constructor prevents instances.
	 */
	private SoundPlayer() {
	}

	/**
	 * Plays a sound file (WAV, AU or AIFF) without waiting for its end; null or an unplayable
	 * file gives the system beep.
	 */
	public static void playSound(String fileName) {
		// A blank name beeps without trying to open a file.
		if (fileName == null || fileName.trim().length() == 0) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new File(fileName.trim()));
			final Clip clip = AudioSystem.getClip();
			// Closing the clip on STOP frees its audio line once playback ends. The listener is
			// added before start, so a short sound cannot stop before it is in place.
			clip.addLineListener(new LineListener() {
				public void update(LineEvent event) {
					if (event.getType() == LineEvent.Type.STOP) clip.close();
				}
			});
			clip.open(in);
			clip.start();
		} catch (Exception e) {
			// A missing file, an unsupported format or no free line are all logged, and the beep
			// is played instead.
			Logger2.error("Can't play " + fileName, e);
			Toolkit.getDefaultToolkit().beep();
		}
	}
}

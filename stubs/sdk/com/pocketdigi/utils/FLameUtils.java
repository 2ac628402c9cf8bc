// Stand-in for the FLameUtils LAME wrapper (not on any registry): hands the encoding on to jump3r (de.sciss:jump3r).
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {
	private int channels;
	private int sampleRate;
	private int bitRate;

	public FLameUtils(int channels, int sampleRate, int bitRate) {
		this.channels = channels;
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
	}

	// raw 檔是 DataOutputStream.writeShort 寫的 16-bit PCM, 所以是 big-endian
	public void raw2mp3(String rawPath, String mp3Path) {
		AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, true);
		LameEncoder encoder = new LameEncoder(format, bitRate,
				channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_AUTO,
				LameEncoder.QUALITY_MIDDLE, false);
		byte[] pcm = new byte[encoder.getPCMBufferSize()];
		byte[] mp3 = new byte[encoder.getMP3BufferSize()];
		try {
			FileInputStream in = new FileInputStream(rawPath);
			FileOutputStream out = new FileOutputStream(mp3Path);
			int read;
			while ((read = in.read(pcm)) > 0) {
				out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
			}
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			encoder.close();
		}
	}
}

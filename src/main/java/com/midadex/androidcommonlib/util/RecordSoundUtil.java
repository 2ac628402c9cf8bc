package com.midadex.androidcommonlib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.ArrayList;

/*
 *    
 *  使用 InputStream 去讀取使用麥克風錄製的 .raw(PCM) 檔  
 */
public class RecordSoundUtil implements Runnable {
    private static final String TAG = "RecordSoundUtil";
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 16 kHz mono 16-bit PCM; raw2mp3 must use the same rate and channel count or the MP3 plays at
     * the wrong speed.
     */
    private static final int RECORDER_SAMPLERATE = 16000;
    public ArrayList<String> pauseFiles = new ArrayList<String>();   // pause 列表
    short[] mBuffer;
    AudioRecord mRecorder = null;
    Context context;
    Thread recordThread;   //錄音執行緒
    /**
     * These paths are static, so the most recently created instance sets them for every instance.
     */
    public static String tempFile, tempMp3File, tempPauseFile;
    /**
     * Counts pauses; segment n after a pause is written to temp_n.raw, while the first segment
     * goes to temp.raw.
     */
    public int pauseTime = 0;

    boolean isRecording = false;
    /**
     * Set by pauseRecorder and cleared by resumeRecorder; resume does nothing unless it is true.
     */
    public boolean isPause = false;  //pause 介面與錄音錄製介面的Boolean,同一時間只能有一個true
    
    
    public RecordSoundUtil(Context context) {
        this.context = context;
        tempFile = "/data/data/" + context.getPackageName() + "/temp.raw";  //儲存temp.raw 的路徑
        tempMp3File = "/data/data/" + context.getPackageName() + "/temp.mp3"; //儲存temp.mp3 的路徑
        tempPauseFile = "/data/data/" + context.getPackageName() + "/temp_";  //儲存temp_ 的路徑
        pauseTime = 0;
        initRecorder();        //初始化錄音API
        recordThread = new Thread(this); //初始化執行緒 
    }


    /*
     *  將temp raw file 轉換成 temp mp3 ,儲存在 data file 下
     */
    public void raw2mp3() {
        // The arguments match the recorder: 1 channel, 16000 Hz, with an MP3 bitrate of 96 kbps.
        FLameUtils lameUtils = new FLameUtils(1, 16000, 96); //new FLameUtils(nChannels, samplerate, bitrate)
        lameUtils.raw2mp3(tempFile, tempMp3File);
    }

    /*
     *  執行開始錄音的動作
     */
    public void startRecorder() {
        if (mRecorder != null) {
            // Must be true before the writer thread starts, or its loop exits at once.
            isRecording = true;
            mRecorder.startRecording();
            startBufferedWrite(new File(tempFile)); //將錄音 PCM data in 到 temp 
        }
    }

    public void stopRecorder() {
        if (mRecorder != null) {
            isRecording = false;
            mRecorder.stop();
           
        }
    }

    public void releaseRecorder() {
        if (mRecorder != null) {
            isRecording = false;
            mRecorder.release();
           
        }
    }

    /*
     *  pause recorder ,做停止錄音的動作,但不是 stop Recorder ,增加 pause Time 
     */
    public void pauseRecorder() {
        // Stopping ends the writer loop, which flushes and closes the current segment file.
        if (mRecorder != null) {
            isRecording = false;
            mRecorder.stop();
            isPause = true;
            pauseTime++;
        }
    }

    /*
     *  在 pause 的介面後 resume record
     */
    public void resumeRecorder() {
        if (mRecorder != null && isPause) {
            isPause = false;
            // Adds the file name for the segment that starts now; run() picks the same name
            // because pauseTime has already been increased.
            pauseFiles.add(tempPauseFile + pauseTime + ".raw"); //加到 pause list
            isRecording = true;
            mRecorder.startRecording();
            startBufferedWrite(new File(tempFile));
        }
    }

    /*
     *  audioRecorder 初始化方法
     * 
     */
    public void initRecorder() {
        int bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
                RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING); //the buffersize to support a certain hardware settings on the buffer size 
        // getMinBufferSize gives bytes, but the array holds shorts, so each read can fetch up to
        // twice that many bytes.
        mBuffer = new short[bufferSize]; //buffer data
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING,
                bufferSize);  //初始化 AudioRecord ,並設置audiosource 為MIC ,如果有設置降噪狀況 , 則執行降噪處理
        // Applies noise suppression only when the device supports it.
        noiceReduce();
    }

    /*
     *  降噪方法處理 
     */
    @SuppressLint("NewApi")
    public void noiceReduce() {  
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor.create(mRecorder
                    .getAudioSessionId());
        }
    }

    
    /*
     *  開始執行緒
     */
    private void startBufferedWrite(File file) {
        // a thread can only be started once, so each recording segment gets a new one
        if (recordThread.getState() != Thread.State.NEW) {
            recordThread = new Thread(this);
        }
        recordThread.start();
    }

    /*
     *   取得目前錄音的 pause 狀態 
     */
    public boolean isPause() {
        return isPause;
    }

    @Override
    public void run() {
        DataOutputStream output = null;
        try {
            if (pauseTime == 0) { //如果沒有pause則開啟temp file output 
                output = new DataOutputStream((new BufferedOutputStream(
                        new FileOutputStream(tempFile))));
            } else {              //如果有 pause , 則需要開啟 pause temp 檔用的
                output = new DataOutputStream(
                        (new BufferedOutputStream(
                                new FileOutputStream(tempPauseFile + pauseTime + ".raw"))));
            }
            while (isRecording) { //開始執行錄音咯,寫入 AudioRecord 的 mBuffer ,並寫入 output 到指定檔案
                // read can return a negative error code; the loop then writes nothing and reads
                // again.
                int readSize = mRecorder.read(mBuffer, 0, mBuffer.length);
                for (int i = 0; i < readSize; i++) {
                    output.writeShort(mBuffer[i]);
                }
            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (output != null) { //判斷檔案output 有沒有開啟 , 有則將output buffer flush 到 file 後,再結束,儲存到檔案
                try {
                    output.flush();
                } catch (IOException e) {
                    Log.e(TAG, "IO error : " + e.getMessage());
                } finally {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log.e(TAG, "IO error : " + e.getMessage());
                    }
                }
            }
        }
    }

    /*
     *   合併 Pause 的 raw into temp.raw  
     */
    public void mergePauseFile() {
        // Adds each recorded pause segment onto the end of temp.raw, one at a time.
        if (pauseTime != 0) {
            for (int i = 0; i < pauseFiles.size(); i++) {
                try {
                    FileInputStream fistream1 = new FileInputStream(tempFile); // fistream1 放temp.raw input
                    FileInputStream fistream2 = new FileInputStream(
                            pauseFiles.get(i));  // fistream2 放 temp個pause .raw input

                    SequenceInputStream sis = new SequenceInputStream(
                            fistream1, fistream2); //合併兩個input 進SequenceInputStream

                    // Writes to a separate file first, so temp.raw is not truncated while
                    // fistream1 is still reading it; the result then replaces temp.raw.
                    FileOutputStream fostream = new FileOutputStream(tempFile + ".merge"); //將 input 到連續型的stream 新建後 ,output 到 tempFile
                    int temp;
                    while ((temp = sis.read()) != -1) { //如果 sis 不為空 ,則將output write 進 fostream ,並結束空值後 update temp  
                        fostream.write(temp);
                    }
                    fostream.close();  //close 所有的stream
                    sis.close();
                    fistream1.close();
                    fistream2.close();
                    if (!new File(tempFile + ".merge").renameTo(new File(tempFile))) {
                        Log.e(TAG, "rename error : " + tempFile);
                    }
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "file not found error:" + e.toString());
                } catch (IOException e) {
                    Log.e(TAG, "IO error : " + e.toString());
                }
            }
        }

    }
}

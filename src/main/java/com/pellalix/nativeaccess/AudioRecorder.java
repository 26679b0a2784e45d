/*
 * Records microphone audio to a single AMR-NB file in the external cache directory and plays audio
 * files back, using one static MediaRecorder and one static MediaPlayer. A non-null mediaRecorder
 * means a recording is in progress: start creates it, and stop stops, releases and clears it,
 * returning the file path. Playback works the same way with mediaPlayer, which playRecord replaces
 * and stopPlayRecord releases.
 */
package com.pellalix.nativeaccess;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public final class AudioRecorder {


    public static boolean start()
    {
        return doStart();
    }

    private static MediaPlayer mediaPlayer = null;

    private static MediaRecorder mediaRecorder;

    /**
     * When a recorder already exists this returns false without touching it, so a second start
     * while recording has no effect.
     */
    private static boolean doStart(){
        boolean flag = true;
        if(mediaRecorder == null){
            // The file name is appended with no separator, so externalCacheDir is expected to end
            // in one; stop rebuilds this same path and must stay in step with it.
            String fileDir = FileUtil.externalCacheDir();
            if (!FileUtil.isDirectoryExist(fileDir))
            {
                FileUtil.addDirectory(fileDir);
            }
            //设置录音的保存路径和音频格式
            String filePath = fileDir + "record.amr";
            //初始化录音程序，创建新的录音程序，并设置录音时的音量来源
            mediaRecorder = new MediaRecorder();
            //设置音频源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置输出格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            //设置输出文件
            mediaRecorder.setOutputFile(filePath);
            //设置音频编码
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The setters above follow the order MediaRecorder requires: audio source before
            // output format, then file and encoder before prepare. On failure the recorder is
            // released and nulled so a later start can try again.
            try {
                //准备开始录音
                mediaRecorder.prepare();
                //开始录
                mediaRecorder.start();
            } catch (Exception e) {
                Log.e("AudioRecorder", e.getMessage());
                mediaRecorder.release();
                mediaRecorder = null;
                flag = false;
            }
        }else {
            flag = false;
        }
        return flag;
    }

    /**
     * 播放录音
     */
    public static boolean playRecord(String path){

        boolean bResult = false;

        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();

        // Only IOException is caught; the new player then stays in mediaPlayer until the next
        // playRecord or stopPlayRecord releases it.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(false);
            bResult = true;
        } catch (IOException ex) {
            Log.e("PlayRecord", "播放失败");
        }

        return bResult;
    }

    public static void stopPlayRecord()
    {
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static String stop()
    {
        String filePath = "";
        // With nothing recording, or when stop fails (no data recorded yet), this returns an empty
        // string, not a path; the recorder is released either way.
        if(mediaRecorder != null){
            try {
                mediaRecorder.stop();  //将录音功能关闭
                filePath =  FileUtil.externalCacheDir() + "record.amr";
            } catch (RuntimeException e) {
                Log.e("AudioRecorder", "stop failed: " + e.getMessage());
            }
            mediaRecorder.release();  //将申请的资源释放
            mediaRecorder = null;
        }
        return filePath;
    }

}

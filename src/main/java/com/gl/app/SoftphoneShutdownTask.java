/*
 * Tears down a call, then reports any softphone log file. In order, it restores the media
 * configuration, unmutes the microphone, stops the pre-180 ring player and hangs up. It destroys
 * the softphone unless the stored "spinitsucc" value is 0. If activity.saveFile exists, the file
 * is read, deleted and sent through KcCoreService.ReportConfig under "softphone_error". An
 * exception in the outer steps is printed and stops the remaining steps.
 */
package com.gl.app;

import com.gl.softphone.AudioPlayer;
import com.gl.softphone.IncallActivity;
import com.gl.softphone.SoftManager;
import com.gl.softphone.SystemMediaConfig;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

// 释放通话相关资源，并上报软电话错误日志
public class SoftphoneShutdownTask implements Runnable {
    final IncallActivity activity;

    public SoftphoneShutdownTask(IncallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            SystemMediaConfig.restoreMediaConfig(activity.mAudioManager);
            SoftManager.getInstance().sm_muteMic(false);

            AudioPlayer.getInstance().stopRingBefore180Player();

            SoftManager.getInstance().sm_handupCall();
            // The default of 1 means the softphone is destroyed when the value was never stored.
            int spinitsucc = KcUserConfig.getDataInt(activity.mContext,
                    "spinitsucc", 1);
            if (spinitsucc != 0) {
                SoftManager.getInstance().sm_spDestroy();
            }

            // 读取日志文件
            if (activity.saveFile.exists()) {
                // Starts empty so that data has a defined value before the read.
                String data = "";
                try {
                    InputStream inputStream = new FileInputStream(activity.saveFile);
                    if (inputStream != null) {
                        InputStreamReader inputStreamReader = new InputStreamReader(
                                inputStream);
                        BufferedReader bufferedReader = new BufferedReader(
                                inputStreamReader);
                        String receiveString = "";
                        StringBuilder stringBuilder = new StringBuilder();

                        while ((receiveString = bufferedReader.readLine()) != null) {
                            // A newline follows every line, so lines "a" and "b" become "a\nb\n".
                            stringBuilder.append(receiveString + "\n");
                        }

                        data = stringBuilder.toString();

                        // 关闭流
                        if (inputStream != null) {
                            // The file is deleted only after the whole file has been read and the
                            // stream closed.
                            inputStream.close();
                        }

                        // 删除文件
                        activity.saveFile.delete();
                    }
                } catch (Exception e) {
                    // 读取失败时不上报
                    return;
                } finally {
                    // The reference is cleared on both success and failure, so this file is read
                    // at most once through the activity.
                    if (activity.saveFile != null) {
                        activity.saveFile = null;
                    }
                }

                // 日志上报
                KcCoreService.ReportConfig(data, "softphone_error", activity.mContext);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

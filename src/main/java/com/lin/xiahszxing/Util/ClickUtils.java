/*
 * Gives touch feedback through short vibrations and bundled sound clips. Vibrators and
 * MediaPlayers live in static fields. Each is created lazily from the Context of the first call
 * that needs it and reused by later calls, so each player keeps one instance across the process.
 * Every method catches and prints any exception, so feedback failures never reach the caller.
 */
package com.lin.xiahszxing.Util;

import android.app.Service;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.lin.xiahszxing.R;

public class ClickUtils {
    private static MediaPlayer mediaPlayer; //播放音效
    private static MediaPlayer mediaPlayerVoice; //播放音响
    private static MediaPlayer mediaPlayerShake; //摇一摇声音
    private static Vibrator vibrator;  //触发手机震动
    private static Vibrator vibratorLong;  //长震
    /**
     * 显示音效和震动
     */
    public static void showClick(Context context) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(80);

            // MediaPlayer.create returns null on failure; start then throws into the catch, and
            // since the field stays null the next call tries to create it again.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context, R.raw.pointsound);
            }
            mediaPlayer.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示音响和震动
     */
    public static void showVoice(Context context) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(80);

            // showVoice and onlyVice share mediaPlayerVoice, which is separate from showClick's
            // mediaPlayer, though all three load the same pointsound clip.
            if (mediaPlayerVoice == null) {
                mediaPlayerVoice = MediaPlayer.create(context, R.raw.pointsound);
            }
            mediaPlayerVoice.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示震动
     */
    public static void Click(Context context) {
       try {
           if (vibrator == null) {
               vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
           }
           // A 50 ms pulse, shorter than the 80 ms used with sound and longer than onlyVibrate's
           // 20 ms.
           vibrator.vibrate(50);

       }catch (Exception e){
           e.printStackTrace();
       }

    }


    /**
     * 显示音效
     */
    public static void onlyVice(Context context) {
       try  {
           if (mediaPlayerVoice == null) {
               mediaPlayerVoice = MediaPlayer.create(context, R.raw.pointsound);
           }
           mediaPlayerVoice.start();
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * 显示震动
     */
    public static void onlyVibrate(Context context) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(20);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示震动
     */
    public static void onlyVibrate(Context context,int time) {
        try {
            // Uses its own vibratorLong field, so the caller-chosen duration in milliseconds goes
            // through a separate Vibrator reference from the other methods.
            if (vibratorLong == null) {
                vibratorLong = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            vibratorLong.vibrate(time);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示震动
     */
    public static void longVibrate(Context context) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            long[] pattern = {500, 300, 500, 300}; // 两个500表示“关”多久，两个300表示“开”多久
            // With repeat index -1 the pattern plays once: 500 off, 300 on, 500 off, 300 on, about
            // 1.6 seconds in all.
            vibrator.vibrate(pattern, -1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 摇一摇声音
     */
    public static void shakeVoice(Context context) {
        try {
            if (mediaPlayerShake == null) {
                // The yao clip gets its own player, so it plays independently of the pointsound
                // players.
                mediaPlayerShake = MediaPlayer.create(context, R.raw.yao);
            }
            mediaPlayerShake.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

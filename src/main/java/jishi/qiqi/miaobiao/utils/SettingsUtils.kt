/*
 * Reads and writes the sound, vibration and volume settings in the same "app_settings" preferences
 * file and acts on two of them: a short vibration gated by the vibration flag, and an alarm-sound
 * preview gated by the sound flag. When nothing has been saved, vibration and sound are on and the
 * volume is 80. The stored volume percentage is only saved and logged here; getCurrentSystemVolume
 * separately reads the alarm stream level. The only state besides preferences is previewRingtone,
 * which this object keeps so that a later preview can stop the earlier one.
 */
package jishi.qiqi.miaobiao.utils

import android.content.Context
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log

object SettingsUtils {

    private const val TAG = "SettingsUtils"
    
    // SharedPreferences keys
    const val KEY_VIBRATION = "vibration"
    const val KEY_SOUND_EFFECTS = "sound_effects"
    const val KEY_VOLUME = "volume"

    /** The last preview started, which the next preview stops. */
    private var previewRingtone: Ringtone? = null
    
    /**
     * 检查震动是否开启
     */
    fun isVibrationEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_VIBRATION, true)
    }
    
    /**
     * 检查声音效果是否开启
     */
    fun isSoundEffectsEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_SOUND_EFFECTS, true)
    }
    
    /**
     * 获取音量设置（0-100）
     */
    fun getVolumeSetting(context: Context): Int {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // Values are stored exactly as passed by saveVolumeSetting and saveSettings, so keeping
        // them in 0–100 is up to callers.
        return prefs.getInt(KEY_VOLUME, 80) // 默认80%
    }
    
    /**
     * 根据设置震动设备
     */
    fun vibrateIfEnabled(context: Context, duration: Long = 20) {
        if (isVibrationEnabled(context)) {
            // On API 31 and above the vibrator comes from VibratorManager; older devices use the
            // deprecated VIBRATOR_SERVICE.
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            
            // duration is in milliseconds, so the default gives a 20 ms tap.
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
    
    /**
     * 记录音量设置（不调整系统音量）
     */
    fun applyVolumeSetting(context: Context) {
        val volume = getVolumeSetting(context)
        // Only the stored value is read and logged; system volume is left unchanged.
        Log.d(TAG, "音量设置已保存: $volume%")
    }
    
    /**
     * 保存用户手动调整的音量（不修改系统音量）
     */
    fun saveVolumeSetting(context: Context, volumePercentage: Int) {
        // 保存设置
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        prefs.edit().putInt(KEY_VOLUME, volumePercentage).apply()
        
        Log.d(TAG, "用户通过APP调整音量为: $volumePercentage%")
    }
    
    /**
     * 获取当前系统音量（百分比）
     */
    fun getCurrentSystemVolume(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
        // Multiplying before dividing keeps small ratios from truncating to 0; for example, level
        // 5 of max 7 gives 500 / 7 = 71.
        return (currentVolume * 100) / maxVolume
    }
    
    /**
     * 播放示例音效预览
     * @param context 上下文
     * @param ringtoneUri 要播放的音效URI，如果为null则播放默认闹钟音效
     * @param stopPrevious 是否停止之前正在播放的音效
     * @return 当前播放的音效名称
     */
    fun playRingtonePreview(context: Context, ringtoneUri: Uri? = null, stopPrevious: Boolean = true): String {
        // When sound is off, a status text is returned and no preview is started or stopped.
        if (!isSoundEffectsEnabled(context)) {
            return "声音效果已禁用"
        }
        
        // A null URI falls back to the system's default alarm sound.
        val uri = ringtoneUri ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        val ringtone = RingtoneManager.getRingtone(context, uri)
        
        if (stopPrevious) {
            // The earlier preview is stopped before its reference is overwritten below, which is
            // what keeps only one preview playing.
            previewRingtone?.stop()
        }
        
        previewRingtone = ringtone
        ringtone.play()
        // 完全返回系统提供的音效名称
        return ringtone.getTitle(context) ?: "未知铃声"
    }
    
    /**
     * 保存设置
     */
    fun saveSettings(context: Context, soundEffects: Boolean, vibration: Boolean, volume: Int) {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // All three values go through one editor, so they are committed together rather than as
        // separate writes.
        prefs.edit()
            .putBoolean(KEY_SOUND_EFFECTS, soundEffects)
            .putBoolean(KEY_VIBRATION, vibration)
            .putInt(KEY_VOLUME, volume)
            .apply()
        
        Log.d(TAG, "应用设置已保存：音效=$soundEffects, 振动=$vibration, 音量=$volume%")
    }
}

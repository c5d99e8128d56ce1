/*
 * Builds the settings screen and keeps it in step with stored preferences and the device: dark
 * mode, color theme, sound effects, alarm volume, vibration, language, and links to two info
 * pages. onViewCreated reads saved values from the PREFS_NAME preferences file to set switches and
 * highlights, then attaches listeners that save each change, directly or through SettingsUtils,
 * ThemeUtils and LanguageUtils, and give sound, vibration or toast feedback. Theme and dark-mode
 * changes end by recreating the host activity after a short delay. The volume bar and the system
 * alarm stream update each other: dragging sets the stream, and a content observer, registered in
 * setupSoundSettings and removed in onDestroyView, pulls system changes back into the bar.
 */
package jishi.qiqi.miaobiao.ui.settings

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.databinding.FragmentSettingsBinding
import jishi.qiqi.miaobiao.utils.LanguageUtils
import jishi.qiqi.miaobiao.utils.SettingsUtils
import jishi.qiqi.miaobiao.utils.ThemeUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {

    /**
     * Holds the view binding; it is non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Non-null accessor; reading it while _binding is null throws NullPointerException, so
     * callbacks that outlive the view must not reach it.
     */
    private val binding get() = _binding!!

    // 设置常量
    private val PREFS_NAME = "app_settings"
    private val KEY_DARK_MODE = "dark_mode"
    private val KEY_THEME = "theme"
    private val KEY_SOUND_EFFECTS = "sound_effects"
    private val KEY_VOLUME = "volume"
    private val KEY_VIBRATION = "vibration"
    private val KEY_LANGUAGE = "language"

    // 当前选中的主题视图
    private var selectedThemeView: View? = null

    // 振动器
    private val vibrator by lazy {
        // Resolved on first access through requireContext, so that first access has to happen
        // while the fragment is attached.
        requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    // 音量变化监听器
    private val volumeContentObserver = object : ContentObserver(Handler()) {
        // Registered for all of Settings.System with descendants, so it runs on any system setting
        // change, not only volume; each run re-reads the alarm stream and rewrites both the bar
        // and the stored percentage. activity?.let skips the work once the fragment is detached.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // 当系统音量变化时更新UI
            activity?.let {
                val audioManager = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                updateVolumeFromSystem(audioManager)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化设置项
        setupAppearanceSettings()
        // Besides wiring the sound controls, this call registers the volume observer that
        // onDestroyView later removes.
        setupSoundSettings()
        setupAboutSection()
        setupLanguageSettings() // 设置语言相关功能

        // 设置当前显示的标题为国际化字符串
        binding.tvSettingsTitle.text = getString(R.string.title_settings)
    }

    private fun setupAppearanceSettings() {
        // Every method here opens the same file by PREFS_NAME.
        val sharedPreferences = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // 深色模式设置
        val isDarkMode = sharedPreferences.getBoolean(KEY_DARK_MODE, false)
        // The stored state is set before the listener is attached, so this initial assignment
        // cannot trigger a save and an activity recreate.
        binding.switchDarkMode.isChecked = isDarkMode

        // 设置深色模式开关监听
        binding.switchDarkMode.setOnCheckedChangeListener { _, isChecked ->
            // 保存设置
            saveAndApplyDarkMode(isChecked)
        }

        // 主题设置
        val currentTheme = sharedPreferences.getString(KEY_THEME, "orange") ?: "orange"
        // Highlights the saved theme's tile; an unknown stored name falls back to the orange tile,
        // the same fallback used for the description text.
        setupThemeSelection(currentTheme)

        // 设置主题点击监听
        binding.themeBlack.setOnClickListener { view ->
            selectTheme("black", view)
        }
        // 为主题添加内容描述，增强无障碍
        binding.themeBlack.contentDescription = getString(R.string.theme_black) + " - " + getString(R.string.theme_primary_color)

        binding.themeWhite.setOnClickListener { view ->
            selectTheme("white", view)
        }
        // Each tile's spoken label joins the theme name and a shared suffix, since the tiles
        // themselves carry no text.
        binding.themeWhite.contentDescription = getString(R.string.theme_white) + " - " + getString(R.string.theme_primary_color)

        binding.themeOrange.setOnClickListener { view ->
            selectTheme("orange", view)
        }
        binding.themeOrange.contentDescription = getString(R.string.theme_orange) + " - " + getString(R.string.theme_primary_color)

        binding.themeTeal.setOnClickListener { view ->
            selectTheme("teal", view)
        }
        binding.themeTeal.contentDescription = getString(R.string.theme_teal) + " - " + getString(R.string.theme_primary_color)

        // 更新主题描述文本
        updateThemeDescription(currentTheme)
    }

    /**
     * Maps a theme name to its localized description, inserting the theme's display name; any name
     * other than black, white or teal gets the orange text.
     */
    private fun updateThemeDescription(themeName: String) {
        val descriptionText = when (themeName) {
            "black" -> getString(R.string.theme_black_desc, getString(R.string.theme_black))
            "white" -> getString(R.string.theme_white_desc, getString(R.string.theme_white))
            "teal" -> getString(R.string.theme_teal_desc, getString(R.string.theme_teal))
            else -> getString(R.string.theme_orange_desc, getString(R.string.theme_orange))
        }

        // 在UI中显示描述文本
        binding.tvThemeDescription?.text = descriptionText
    }

    /**
     * Moves the highlight to the tile for currentTheme; calling it again with a new name clears
     * the previous tile, so only one tile looks selected at a time.
     */
    private fun setupThemeSelection(currentTheme: String) {
        // 清除之前的所有选中状态
        selectedThemeView?.apply {
            // On the first call selectedThemeView is still null and this reset is skipped.
            setPadding(0, 0, 0, 0) // 重置padding为0
            elevation = 0f // 重置elevation为0
        }

        // 根据主题设置当前选中的视图
        val themeView = when (currentTheme) {
            "black" -> binding.themeBlack
            "white" -> binding.themeWhite
            "teal" -> binding.themeTeal
            else -> binding.themeOrange // 默认橙色
        }

        // 应用选中状态样式
        themeView.apply {
            elevation = 4f
            // setPadding takes raw pixels, so the highlight inset is four pixels regardless of
            // screen density.
            setPadding(4, 4, 4, 4)
        }

        // 存储当前选中的主题视图
        selectedThemeView = themeView

        // 更新主题描述信息
        updateThemeDescription(currentTheme)
    }

    /**
     * 选择并应用新主题
     * @param themeName 主题名称（"orange", "black", "white", "teal"）
     * @param view 被点击的主题视图
     */
    private fun selectTheme(themeName: String, view: View) {
        // 保存主题设置
        ThemeUtils.saveTheme(requireContext(), themeName)

        // 更新当前选中的主题视图
        setupThemeSelection(themeName)

        // 应用主题
        val activity = requireActivity()
        // Applies the theme to the running activity; the screen is rebuilt with it by the recreate
        // below.
        ThemeUtils.applyTheme(activity, themeName)

        // 播放轻量级音效反馈
        val sharedPreferences = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Both feedback gates read the file directly and default to true, the same defaults
        // setupSoundSettings uses for its switches.
        if (sharedPreferences.getBoolean(KEY_SOUND_EFFECTS, true)) {
            val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK)
        }

        // 振动反馈
        if (sharedPreferences.getBoolean(KEY_VIBRATION, true)) {
            // Asks for a 20 ms vibration.
            SettingsUtils.vibrateIfEnabled(requireContext(), 20) // 短振动反馈，表示选择成功
        }

        // 显示主题更新提示
        Toast.makeText(
            requireContext(),
            getString(R.string.theme_updated),
            Toast.LENGTH_SHORT
        ).show()

        // 短暂延迟后重新创建Activity
        lifecycleScope.launch {
            // The recreate waits 300 ms in the fragment's lifecycleScope, so the sound, vibration
            // and toast above are issued first; if the fragment is destroyed during the wait the
            // coroutine is cancelled and no recreate happens.
            delay(300)
            requireActivity().recreate()
        }
    }

    /**
     * 应用指定的主题
     * @param themeName 主题名称（"orange", "black", "white", "teal"）
     */
    private fun applyTheme(themeName: String) {
        val activity = requireActivity()
        ThemeUtils.applyTheme(activity, themeName)
    }

    /**
     * 保存并应用深色模式设置
     *
     * @param enable 是否启用深色模式
     */
    private fun saveAndApplyDarkMode(enable: Boolean) {
        // 保存设置
        val sharedPreferences = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // later read sees the new value.
        sharedPreferences.edit().putBoolean(KEY_DARK_MODE, enable).apply()

        // 应用深色模式
        AppCompatDelegate.setDefaultNightMode(
            if (enable) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )

        // 使用延迟后重新创建Activity以应用深色模式
        lifecycleScope.launch {
            // Because delay suspends, the toast below is shown before this recreate runs 200 ms
            // later.
            delay(200)
            requireActivity().recreate()
        }

        // 显示反馈信息
        val message = if (enable) getString(R.string.dark_mode_enabled) else getString(R.string.dark_mode_disabled)
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Loads the sound, volume and vibration controls from preferences and the alarm stream, then
     * attaches listeners that persist and give feedback.
     */
    private fun setupSoundSettings() {
        val sharedPreferences = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // 音效开关设置
        val isSoundEnabled = sharedPreferences.getBoolean(KEY_SOUND_EFFECTS, true)
        // Set before the listener is attached, so loading the saved state does not save again or
        // show a toast.
        binding.switchSoundEffects.isChecked = isSoundEnabled

        // 设置音效开关监听
        binding.switchSoundEffects.setOnCheckedChangeListener { _, isChecked ->
            // 使用SettingsUtils保存设置
            val currentVolume = SettingsUtils.getCurrentSystemVolume(requireContext())
            // Each toggle rewrites all three sound values together: sound from the switch,
            // vibration from the file, volume read from the system.
            SettingsUtils.saveSettings(requireContext(), isChecked,
                sharedPreferences.getBoolean(KEY_VIBRATION, true), currentVolume)
            audioManager.isSpeakerphoneOn = isChecked

            // 播放测试音效让用户感受变化
            if (isChecked) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK)

                // 显示反馈
                val message = getString(R.string.sound_effects_enabled)
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            } else {
                // 显示反馈
                val message = getString(R.string.sound_effects_disabled)
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }

        // 获取系统当前音量级别
        updateVolumeFromSystem(audioManager)

        // 设置音量调节监听
        binding.seekBarVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags reach the system; the progress writes done by
                // updateVolumeFromSystem report fromUser false, so they do not set the stream
                // again.
                if (fromUser) {
                    // 直接调整系统闹钟音量
                    setSystemVolume(progress)

                    // 添加微弱振动反馈，提升调节体验
                    if (progress % 10 == 0) { // 每10%振动一次，避免过于频繁
                        // Fires on exact multiples of 10 only; dragging from 37 to 52 vibrates
                        // twice, at 40 and at 50, and a fast drag that skips those values does not
                        // vibrate.
                        SettingsUtils.vibrateIfEnabled(requireContext(), 10)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // 开始调节时的操作，可以不做动作
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 停止调节时，提供短振动反馈
                SettingsUtils.vibrateIfEnabled(requireContext(), 20)

                // 显示当前音量
                val message = getString(R.string.volume_set_to, binding.seekBarVolume.progress)
                // Shows the bar's percentage, which can differ from the stream level actually set
                // after rounding.
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        })

        // 在初始化后注册系统音量变化监听
        registerVolumeChangeObserver()

        // 振动开关设置
        val isVibrationEnabled = sharedPreferences.getBoolean(KEY_VIBRATION, true)
        // Same order as the other switches: state first, listener after.
        binding.switchVibration.isChecked = isVibrationEnabled

        // 设置振动开关监听
        binding.switchVibration.setOnCheckedChangeListener { _, isChecked ->
            // 使用SettingsUtils保存设置
            val currentVolume = SettingsUtils.getCurrentSystemVolume(requireContext())
            SettingsUtils.saveSettings(requireContext(),
                sharedPreferences.getBoolean(KEY_SOUND_EFFECTS, true), isChecked, currentVolume)

            // 提供反馈
            if (isChecked) {
                // 短暂延迟后振动
                lifecycleScope.launch {
                    // The confirming 50 ms vibration and toast run after a 200 ms pause in
                    // lifecycleScope, so leaving the screen during the pause cancels both.
                    delay(200)
                    SettingsUtils.vibrateIfEnabled(requireContext(), 50)

                    // 显示反馈
                    val message = getString(R.string.vibration_enabled)
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            } else {
                // 显示反馈
                val message = getString(R.string.vibration_disabled)
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 设置系统闹钟音量
     *
     * @param volumePercentage 音量百分比(0-100)
     */
    private fun setSystemVolume(volumePercentage: Int) {
        // Converts a bar percentage to an alarm stream index and sets it with no flags, so no
        // system volume panel or sound is shown.
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        // Integer division rounds down: with a maximum of 7, 50% gives 350 / 100 = 3, 0% gives 0
        // and 100% gives 7.
        val newVolume = (volumePercentage * maxVolume / 100)
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, newVolume, 0)

        // 使用SettingsUtils保存音量设置
        SettingsUtils.saveVolumeSetting(requireContext(), volumePercentage)
    }

    /**
     * 从系统获取当前音量并更新UI
     *
     * @param audioManager AudioManager实例
     */
    private fun updateVolumeFromSystem(audioManager: AudioManager) {
        // Inverse of setSystemVolume, also rounding down: index 3 of 7 gives 300 / 7 = 42, so a
        // bar dragged to 50 reads 42 once it is refreshed from the system.
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
        val volumePercentage = (currentVolume * 100 / maxVolume)
        binding.seekBarVolume.progress = volumePercentage

        // 保存音量设置到SharedPreferences，保持与系统音量同步
        val sharedPreferences = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Stores the percentage derived from the system, overwriting whatever value the bar last
        // saved.
        sharedPreferences.edit().putInt(KEY_VOLUME, volumePercentage).apply()
    }

    /**
     * 注册音量变化监听
     */
    private fun registerVolumeChangeObserver() {
        // 通过ContentResolver监听系统设置变化以获知音量变化
        activity?.contentResolver?.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            volumeContentObserver
        )
    }

    /**
     * 注销音量变化监听
     */
    private fun unregisterVolumeChangeObserver() {
        // Removes the observer added by registerVolumeChangeObserver.
        activity?.contentResolver?.unregisterContentObserver(volumeContentObserver)
    }

    /**
     * The observer is removed before _binding is cleared, since its onChange writes to the seek
     * bar through binding.
     */
    override fun onDestroyView() {
        // 取消注册音量变化监听
        unregisterVolumeChangeObserver()
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped to release the view
        // hierarchy.
        _binding = null
    }

    /**
     * Each row opens an activity by explicit class, with no data passed in the intent.
     */
    private fun setupAboutSection() {
        // 设置隐私政策点击事件
        binding.layoutPrivacyPolicy.setOnClickListener {
            val intent = Intent(requireContext(), PrivacyPolicyActivity::class.java)
            startActivity(intent)
        }

        // 设置关于我们点击事件
        binding.layoutAboutUs.setOnClickListener {
            val intent = Intent(requireContext(), AboutUsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 设置语言相关的UI和功能
     */
    private fun setupLanguageSettings() {
        // 设置点击事件
        binding.layoutLanguage.setOnClickListener {
            showLanguageSelectionDialog()
        }

        // 更新当前语言显示
        val currentLanguage = LanguageUtils.getSavedLanguageCode(requireContext())
        // Saved codes other than the three listed show the system-default label, the same label as
        // the dialog's fourth entry.
        val languageName = when (currentLanguage) {
            "zh_CN" -> "简体中文"
            "zh_TW" -> "繁體中文"
            "en" -> "English"
            else -> getString(R.string.system_default)
        }
        binding.tvCurrentLanguage.text = languageName
    }

    /**
     * 显示语言选择对话框
     */
    private fun showLanguageSelectionDialog() {
        // languages and languageCodes are parallel arrays: the chosen index picks the label and
        // the code at the same position, so both must keep the same order and length.
        val languages = arrayOf(
            "简体中文",
            "繁體中文",
            "English",
            getString(R.string.system_default)
        )
        val languageCodes = arrayOf(
            "zh_CN",
            "zh_TW",
            "en",
            ""
        )

        // 获取当前语言代码
        val currentLanguage = LanguageUtils.getSavedLanguageCode(requireContext())
        // indexOf gives -1 when the saved code is not in the list, and the dialog then opens with
        // no item checked.
        val selectedIndex = languageCodes.indexOf(currentLanguage)

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.language))
            .setSingleChoiceItems(languages, selectedIndex) { dialog, which ->
                val languageCode = languageCodes[which]

                // 更新UI显示
                binding.tvCurrentLanguage.text = languages[which]
                // The label is updated and the dialog dismissed before the toast and the language
                // change, which receives the host activity.
                dialog.dismiss()

                // 显示提示信息
                Toast.makeText(
                    requireContext(),
                    getString(R.string.language_changed),
                    Toast.LENGTH_SHORT
                ).show()

                // 应用语言变更
                requireActivity().run {
                    // Inside run, this is the activity, so the utility gets the activity rather
                    // than the fragment's context.
                    LanguageUtils.changeLanguage(this, languageCode)
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }
}

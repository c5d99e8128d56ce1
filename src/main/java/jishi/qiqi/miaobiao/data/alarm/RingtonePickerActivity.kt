/*
 * Lets the user choose an alarm sound, preview it and return it. The sound can be the system
 * default alarm, one picked in the system ringtone picker, or an audio file opened through the
 * document picker. The choice lives in selectedRingtoneUri and selectedRingtoneName: each source
 * updates both and then refreshes the label. Input and output use the same two extras, so the
 * caller passes in a URI string and name, and Confirm sends back the current pair with RESULT_OK.
 * Only one MediaPlayer exists at a time. stopPreview releases it before a new preview, on confirm,
 * on up navigation and on destroy.
 */
package jishi.qiqi.miaobiao.data.alarm

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.databinding.ActivityRingtonePickerBinding
import jishi.qiqi.miaobiao.utils.LanguageUtils

/**
 * 铃声选择器Activity
 */
class RingtonePickerActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "RingtonePickerActivity"
        const val EXTRA_SELECTED_RINGTONE_URI = "selected_ringtone_uri"
        const val EXTRA_SELECTED_RINGTONE_NAME = "selected_ringtone_name"
    }

    private lateinit var binding: ActivityRingtonePickerBinding
    /**
     * Starts as the default alarm URI, which is what Confirm returns if the user changes nothing.
     */
    private var selectedRingtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
    private var selectedRingtoneName: String = ""
    /**
     * Non-null only from the start of a preview until stopPreview releases it.
     */
    private var mediaPlayer: MediaPlayer? = null

    // 打开本地音乐文件的ActivityResultLauncher
    private val openLocalMusicLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let {
            // A null uri means the user cancelled the document picker, and the selection stays as
            // it was. If taking the persistable grant throws, the assignments below never run, so
            // the earlier selection is kept.
            try {
                // The read grant is kept, so the alarm can still play the file after this screen
                // is gone.
                contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // 获取文件名用于显示
                selectedRingtoneUri = it
                // Used when neither a display name nor a path can be found.
                selectedRingtoneName = getFileNameFromUri(it) ?: "本地音乐"
                updateSelectedRingtoneInfo()
            } catch (e: Exception) {
                Log.e(TAG, "获取本地音乐失败", e)
                Toast.makeText(this, "无法使用所选音乐", Toast.LENGTH_SHORT).show()
            }
        }
    }

        // 打开系统铃声选择器的ActivityResultLauncher
    private val openSystemRingtoneLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Both a cancelled picker and a null picked URI leave the selection unchanged; a null
            // URI is what the picker reports for silence.
            val uri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (uri != null) {
                selectedRingtoneUri = uri
                // 获取系统铃声名称
                val ringtone = RingtoneManager.getRingtone(this, uri)
                // The title comes from the Ringtone object for the picked URI, with a fixed
                // fallback if getTitle gives null.
                selectedRingtoneName = ringtone.getTitle(this) ?: "系统铃声"
                updateSelectedRingtoneInfo()
            }
        }
    }

    /**
     * This activity's resources come from the context returned by LanguageUtils.applyLanguage, set
     * before any string is loaded.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.applyLanguage(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageUtils.applyLanguageToActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 应用保存的语言设置
        LanguageUtils.applyLanguageToActivity(this)

        binding = ActivityRingtonePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置工具栏
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // 获取传入的铃声信息
        val initialUriString = intent.getStringExtra(EXTRA_SELECTED_RINGTONE_URI)
        val initialNameString = intent.getStringExtra(EXTRA_SELECTED_RINGTONE_NAME)

        // 设置初始铃声名称
        selectedRingtoneName = getString(R.string.default_ringtone)

        // 尝试解析初始铃声URI和名称，如果存在
        initialUriString?.takeIf { it.isNotEmpty() }?.let { uriStr ->
            try {
                // A parse failure only logs the error and keeps the default URI and name already
                // set.
                selectedRingtoneUri = Uri.parse(uriStr)
                selectedRingtoneName = initialNameString ?: getString(R.string.custom_ringtone)

                // 根据URI判断类型并选中相应的RadioButton
                if (initialNameString == getString(R.string.default_ringtone)) {
                    binding.rbDefaultRingtone.isChecked = true
                } else if (uriStr.startsWith("content://media/")) {
                    // 媒体库URI视为系统铃声
                    binding.rbSystemRingtone.isChecked = true
                } else {
                    // 其他URI视为本地音乐
                    binding.rbLocalMusic.isChecked = true
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to parse initial ringtone URI: $uriStr", e)
            }
        } ?: run {
            // 如果没有提供初始URI，则默认选中默认铃声选项
            binding.rbDefaultRingtone.isChecked = true
        }

        // 更新UI显示当前铃声名称
        updateSelectedRingtoneInfo()

        // 设置监听器
        setupListeners()
    }

    /**
     * Default updates the selection at once; Local and System change it only when their picker
     * returns a usable result.
     */
    private fun setupListeners() {
        binding.rgRingtoneOptions.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.rbDefaultRingtone.id -> {
                    selectedRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                    selectedRingtoneName = getString(R.string.default_ringtone)
                    updateSelectedRingtoneInfo()
                }
                binding.rbLocalMusic.id -> {
                    openLocalMusicLauncher.launch(arrayOf("audio/*"))
                }
                binding.rbSystemRingtone.id -> {
                    val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                        putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM)
                        putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.select_alarm_ringtone))
                        // Passing the current URI lets the system picker show it as selected, and
                        // SHOW_DEFAULT adds a default entry to the list.
                        putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectedRingtoneUri)
                        putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                    }
                    openSystemRingtoneLauncher.launch(intent)
                }
            }
        }

        binding.btnPreview.setOnClickListener {
            previewRingtone()
        }

        binding.btnConfirm.setOnClickListener {
            // 停止预览
            stopPreview()

            // 返回结果
            val resultIntent = Intent().apply {
                // The URI goes back as a string, the same form onCreate reads, so a result can be
                // passed back in later as input.
                putExtra(EXTRA_SELECTED_RINGTONE_URI, selectedRingtoneUri.toString())
                putExtra(EXTRA_SELECTED_RINGTONE_NAME, selectedRingtoneName)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun updateSelectedRingtoneInfo() {
        binding.tvSelectedRingtone.text = getString(R.string.selected_ringtone_format, selectedRingtoneName)
    }

    /**
     * For content URIs it reads OpenableColumns.DISPLAY_NAME from the first row. Otherwise, or if
     * that column is missing, it falls back to the last path segment: a path "/music/song.mp3"
     * gives "song.mp3". It returns null only when there is neither a name nor a path.
     */
    private fun getFileNameFromUri(uri: Uri): String? {
        var name: String? = null

        // 尝试从内容解析器获取文件名
        if (uri.scheme == "content") {
            val cursor = contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val nameIndex = it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    if (nameIndex != -1) {
                        name = it.getString(nameIndex)
                    }
                }
            }
        }

        // 如果未能获取到文件名，尝试从路径中获取
        if (name == null) {
            val path = uri.path
            // With no '/' in the path, lastIndexOf gives -1, and the +1 makes substring return the
            // whole path.
            name = path?.substring(path.lastIndexOf('/') + 1)
        }

        return name
    }

    private fun previewRingtone() {
        // Releasing any earlier player first means repeated taps restart playback with a single
        // player instead of stacking several.
        stopPreview()  // 先停止之前的预览

        try {
            // prepareAsync keeps preparation off the UI thread, so playback and the toast wait for
            // onPrepared.
            // Assigned before setup, so a player whose setup throws is released in the catch.
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setDataSource(this@RingtonePickerActivity, selectedRingtoneUri)
                setOnPreparedListener {
                    start()
                    Toast.makeText(this@RingtonePickerActivity, getString(R.string.now_playing, selectedRingtoneName), Toast.LENGTH_SHORT).show()
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            Log.e(TAG, "预览铃声失败", e)
            stopPreview()
            Toast.makeText(this, getString(R.string.ringtone_preview_failed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing when no player exists. stop runs only while playing, but release always runs,
     * and clearing the field makes later calls no-ops.
     */
    private fun stopPreview() {
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        mediaPlayer = null
    }

    /**
     * Up finishes without setResult, so the caller receives RESULT_CANCELED and keeps its previous
     * ringtone.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                stopPreview()
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Covers exits that skip Confirm and Up, such as the back button, so playback does not
     * continue after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPreview()
    }
}

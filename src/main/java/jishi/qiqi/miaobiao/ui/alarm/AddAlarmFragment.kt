/*
 * Builds the screen for creating an alarm and keeps its views in step with AddAlarmViewModel,
 * which owns every editable value: hour (1 to 12), minute, AM/PM, repeat days, ringtone name and
 * URI, snooze minutes and vibration. On view creation the current values are drawn once, then
 * click handlers write changes into the view model, and the collectors in observeViewModel redraw
 * views whenever those values change. The ringtone comes back from RingtonePickerActivity through
 * an activity-result launcher, and snooze length from a dialog. Saving hands navigation to a
 * callback passed to saveAlarm.
 */
package jishi.qiqi.miaobiao.ui.alarm

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.ads.QqAd
import jishi.qiqi.miaobiao.data.alarm.RingtonePickerActivity
import jishi.qiqi.miaobiao.databinding.FragmentAddAlarmBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AddAlarmFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding uses !!, so reading it outside
     * that window throws.
     */
    private var _binding: FragmentAddAlarmBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment by viewModels(), so the values outlive view recreation while the
     * fragment exists.
     */
    private val viewModel: AddAlarmViewModel by viewModels()
    /**
     * Keys 0 to 6 with 0 as Sunday, filled in setupDayButtons; until then updateDaySelectionUI has
     * nothing to loop over.
     */
    private val dayCards = mutableMapOf<Int, CardView>()

    // 使用Activity Result API注册为铃声选择器
    private val ringtoneLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Reached only on RESULT_OK, so a cancelled picker leaves the current ringtone
            // untouched.
            val data = result.data
            val newRingtoneUri = data?.getStringExtra(RingtonePickerActivity.EXTRA_SELECTED_RINGTONE_URI)
            val newRingtoneName = data?.getStringExtra(RingtonePickerActivity.EXTRA_SELECTED_RINGTONE_NAME)

            // Both extras are required, so the stored URI and name are only ever replaced
            // together.
            if (newRingtoneUri != null && newRingtoneName != null) {
                viewModel.setRingtoneUri(newRingtoneUri)
                viewModel.setRingtone(newRingtoneName)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentAddAlarmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化时间显示
        updateTimeValues(viewModel.hour.value, viewModel.minute.value)

        // 设置上下午单选按钮
        setupRadioGroup()

        // 设置星期选择按钮
        setupDayButtons()

        // 设置铃声选择
        setupRingtonePicker()

        // 设置贪睡选择
        setupSnoozePicker()

        // 设置震动开关
        setupVibrationSwitch()

        // 设置按钮点击事件
        binding.btnCancel.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.tvOk.setOnClickListener {
            // Leaving the screen happens inside the callback, so it depends on whether and when
            // saveAlarm invokes it.
            viewModel.saveAlarm {
                findNavController().navigateUp()
            }
        }

        binding.btnBack.setOnClickListener {
            findNavController().navigateUp()
        }

        // 设置时间选择点击事件
        binding.hourValueContainer.setOnClickListener{
            // 点击时小时在1到12之间循环
            val newHour = if (viewModel.hour.value < 12) viewModel.hour.value + 1 else 1
            // Wraps 12 back to 1, so hour never becomes 0 here; for example 5 becomes 6 and 12
            // becomes 1.
            viewModel.setHour(newHour)
            // The hour collector in observeViewModel redraws with the same values as well.
            updateTimeValues(newHour, viewModel.minute.value)
        }

        // Only counts upward and wraps 59 to 0 without changing the hour.
        binding.minuteValueContainer.setOnClickListener {
            // 点击时增加分钟
            val newMinute = if (viewModel.minute.value >= 59) 0 else viewModel.minute.value + 1
            viewModel.setMinute(newMinute)
            updateTimeValues(viewModel.hour.value, newMinute)
        }
        // Loads a banner ad into bannerAlarm using the host activity.
        QqAd().getBanner(requireActivity(), binding.bannerAlarm).loadAD()

        // 监听ViewModel变化
        observeViewModel()
    }

    /**
     * 更新时间显示，包括上下小时和分钟
     * @param hour 当前小时
     * @param minute 当前分钟
     */
    fun updateTimeValues(hour: Int, minute: Int) {
        // 计算上下小时和分钟
        val prevHour = if (hour > 1) hour - 1 else 12
        // Neighbours wrap around: hour 1 gives 12 and 2, hour 12 gives 11 and 1; minute 0 gives 59
        // and 1, minute 59 gives 58 and 0.
        val nextHour = if (hour < 12) hour + 1 else 1
        val prevMinute = if (minute > 0) minute - 1 else 59
        val nextMinute = if (minute < 59) minute + 1 else 0

        // 设置小时显示
        binding.tvHourValue.text = "$hour"

        // 直接查找并更新小时文本
        val tvPrevHour = binding.hourValueContainer.findViewById<TextView>(R.id.tvPrevHour)
        // findViewById searches inside the container; ?. skips the update if the layout lacks that
        // view.
        tvPrevHour?.text = "$prevHour"

        val tvNextHour = binding.hourValueContainer.findViewById<TextView>(R.id.tvNextHour)
        tvNextHour?.text = "$nextHour"

        // 设置分钟显示（带前导零）
        binding.tvMinuteValue.text = "%02d".format(minute)

        // 直接查找并更新分钟文本
        val tvPrevMinute = binding.minuteValueContainer.findViewById<TextView>(R.id.tvPrevMinute)
        // %02d pads to two digits, so 7 shows as "07".
        tvPrevMinute?.text = "%02d".format(prevMinute)

        val tvNextMinute = binding.minuteValueContainer.findViewById<TextView>(R.id.tvNextMinute)
        tvNextMinute?.text = "%02d".format(nextMinute)
    }

    private fun setupRadioGroup() {
        // Sets the initial check and colours from isAM before the click listeners exist.
        if (viewModel.isAM.value) {
            binding.radioAM.isChecked = true
            // 根据当前选择设置文本颜色
            binding.radioAM.setTextColor(resources.getColor(R.color.colorPrimary, null))
            binding.radioPM.setTextColor(resources.getColor(R.color.mediumGray, null))
        } else {
            binding.radioPM.isChecked = true
            // 根据当前选择设置文本颜色
            binding.radioPM.setTextColor(resources.getColor(R.color.colorPrimary, null))
            binding.radioAM.setTextColor(resources.getColor(R.color.mediumGray, null))
        }

        // 直接处理按钮点击事件
        binding.radioAM.setOnClickListener {
            // Both buttons are set explicitly instead of relying on a RadioGroup; the isAM
            // collector then applies the same state again.
            binding.radioAM.isChecked = true
            binding.radioPM.isChecked = false
            binding.radioAM.setTextColor(resources.getColor(R.color.colorPrimary, null))
            binding.radioPM.setTextColor(resources.getColor(R.color.mediumGray, null))
            viewModel.setAM(true)
        }

        binding.radioPM.setOnClickListener {
            binding.radioAM.isChecked = false
            binding.radioPM.isChecked = true
            binding.radioPM.setTextColor(resources.getColor(R.color.colorPrimary, null))
            binding.radioAM.setTextColor(resources.getColor(R.color.mediumGray, null))
            viewModel.setAM(false)
        }
    }


    /**
     * 设置星期选择按钮 - 使用CardView点击
     */
    private fun setupDayButtons() {
        // 映射CardView（从Sunday开始）
        dayCards[0] = binding.chipSun
        // Index order must match the day numbers stored in repeatDays, starting with Sunday at 0.
        dayCards[1] = binding.chipMon
        dayCards[2] = binding.chipTue
        dayCards[3] = binding.chipWed
        dayCards[4] = binding.chipThu
        dayCards[5] = binding.chipFri
        dayCards[6] = binding.chipSat

        // 为每一天设置点击监听器
        for ((day, card) in dayCards) {
            // Each listener captures its own day index and card from the loop.
            card.setOnClickListener {
                toggleDaySelection(day, card)
            }
        }

        // 根据当前ViewModel状态更新UI
        updateDaySelectionUI()
    }

    /**
     * 切换单个天的选择状态并更新UI
     * @param day 天数索引（0=Sunday，1=Monday等）
     * @param card 对应的CardView
     */
    private fun toggleDaySelection(day: Int, card: CardView) {
        // Membership is read before toggling because it decides which colours apply; after the
        // toggle the test would be inverted.
        if (viewModel.repeatDays.value.contains(day)) {
            viewModel.toggleRepeatDay(day)
            // 取消选择状态 - 白色背景和深灰色文字
            card.setCardBackgroundColor(resources.getColor(R.color.white, null))
            // If the card has no android.R.id.text1 child, only its background changes.
            card.findViewById<TextView>(android.R.id.text1)?.setTextColor(
                resources.getColor(R.color.darkGray, null))
        } else {
            viewModel.toggleRepeatDay(day)
            // 选择状态 - 主题色背景和白色文字
            card.setCardBackgroundColor(resources.getColor(R.color.colorPrimary, null))
            card.findViewById<TextView>(android.R.id.text1)?.setTextColor(
                resources.getColor(R.color.white, null))
        }
    }

    /**
     * 更新所有CardView的选择状态UI
     */
    private fun updateDaySelectionUI() {
        // Rereads the whole set and repaints every card, so it also corrects any card coloured
        // directly by toggleDaySelection.
        val selectedDays = viewModel.repeatDays.value

        for ((day, card) in dayCards) {
            if (selectedDays.contains(day)) {
                // 选择状态 - 主题色背景和白色文字
                card.setCardBackgroundColor(resources.getColor(R.color.colorPrimary, null))
                card.findViewById<TextView>(android.R.id.text1)?.setTextColor(
                    resources.getColor(R.color.white, null))
            } else {
                // 未选择状态 - 白色背景和深灰色文字
                card.setCardBackgroundColor(resources.getColor(R.color.white, null))
                card.findViewById<TextView>(android.R.id.text1)?.setTextColor(
                    resources.getColor(R.color.darkGray, null))
            }
        }
    }

    /**
     * 设置铃声选择器 - 使用Activity跳转
     */
    private fun setupRingtonePicker() {
        // Initial label; the ringtone collector keeps it current afterwards.
        binding.tvSelectedRingtone.text = viewModel.ringtone.value

        binding.btnRingtonePicker.setOnClickListener {
            // 启动铃声选择Activity
            val intent = Intent(requireContext(), RingtonePickerActivity::class.java)
            // Sends the current URI and name under the same keys the launcher callback reads them
            // back from.
            intent.putExtra(RingtonePickerActivity.EXTRA_SELECTED_RINGTONE_URI, viewModel.ringtoneUri.value)
            intent.putExtra(RingtonePickerActivity.EXTRA_SELECTED_RINGTONE_NAME, viewModel.ringtone.value)
            ringtoneLauncher.launch(intent)
        }
    }

    /**
     * 设置贪睡时间选择器 - 使用自定义弹窗
     */
    private fun setupSnoozePicker() {
        binding.btnSnoozePicker.setOnClickListener {
            // 显示自定义贪睡选择弹窗
            showSnoozePickerDialog()
        }
    }

    /**
     * 显示自定义贪睡选择弹窗
     */
    private fun showSnoozePickerDialog() {
        // A new dialog is built on each click and is not kept by the fragment.
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_snooze_picker)

        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Width is 90 percent of the screen, for example 1080 px gives 972 px.
        window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val radioGroup = dialog.findViewById<RadioGroup>(R.id.rgSnoozeOptions)
        val btnConfirm = dialog.findViewById<Button>(R.id.btnConfirm)

        // 设置当前选择的选项
        val currentTime = viewModel.snoozeTime.value
        // Maps stored minutes to a radio id; a value outside the list, such as 20, preselects 5
        // minutes.
        radioGroup.check(
            when (currentTime) {
                5 -> R.id.rb5min
                10 -> R.id.rb10min
                15 -> R.id.rb15min
                30 -> R.id.rb30min
                60 -> R.id.rb1hour
                180 -> R.id.rb3hours
                else -> R.id.rb5min // 默认选择5分钟
            }
        )

        // 确认按钮点击事件
        btnConfirm.setOnClickListener {
            // Reverse of the mapping above; no selection (-1) or an unknown id falls back to 5.
            val selectedRadioButtonId = radioGroup.checkedRadioButtonId
            val snoozeTime = when (selectedRadioButtonId) {
                R.id.rb5min -> 5
                R.id.rb10min -> 10
                R.id.rb15min -> 15
                R.id.rb30min -> 30
                R.id.rb1hour -> 60
                R.id.rb3hours -> 180
                else -> 5
            }

            // Only Confirm writes the value; closing the dialog any other way keeps the old one.
            viewModel.setSnoozeTime(snoozeTime)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 设置震动开关
     */
    private fun setupVibrationSwitch() {
        // Set before the listener is attached, so the initial value does not call setVibrate.
        binding.switchVibration.isChecked = viewModel.vibrate.value
        binding.switchVibration.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setVibrate(isChecked)
        }
    }

    /**
     * 观察ViewModel状态变化
     */
    private fun observeViewModel() {
        // 观察小时和分钟状态变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Each flow gets its own coroutine because collectLatest suspends for as long as the
            // flow is collected; viewLifecycleOwner's scope cancels them when the view is
            // destroyed, so binding is non-null while they run.
            viewModel.hour.collectLatest { hour ->
                updateTimeValues(hour, viewModel.minute.value)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Combines the new minute with the hour's current value.
            viewModel.minute.collectLatest { minute ->
                updateTimeValues(viewModel.hour.value, minute)
            }
        }

        // 观察上下午状态
        viewLifecycleOwner.lifecycleScope.launch {
            // Repeats the colouring from setupRadioGroup so that changes from any source reach the
            // buttons.
            viewModel.isAM.collectLatest { isAM ->
                if (isAM) {
                    binding.radioAM.isChecked = true
                    binding.radioPM.isChecked = false
                    binding.radioAM.setTextColor(resources.getColor(R.color.colorPrimary, null))
                    binding.radioPM.setTextColor(resources.getColor(R.color.mediumGray, null))
                } else {
                    binding.radioAM.isChecked = false
                    binding.radioPM.isChecked = true
                    binding.radioPM.setTextColor(resources.getColor(R.color.colorPrimary, null))
                    binding.radioAM.setTextColor(resources.getColor(R.color.mediumGray, null))
                }
            }
        }

        // 观察重复天状态变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Ignores the emitted set and lets updateDaySelectionUI read repeatDays.value itself.
            viewModel.repeatDays.collectLatest {
                updateDaySelectionUI()
            }
        }

        // 观察铃声状态变化
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.ringtone.collectLatest {
                binding.tvSelectedRingtone.text = it
            }
        }

        // 观察贪睡时间变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Values outside the list show in minutes, for example 20 gives "20 分钟".
            viewModel.snoozeTime.collectLatest { time ->
                binding.tvSnoozeValue.text = when (time) {
                    5 -> "5 分钟"
                    10 -> "10 分钟"
                    15 -> "15 分钟"
                    30 -> "30 分钟"
                    60 -> "1 小时"
                    180 -> "3 小时"
                    else -> "$time 分钟"
                }
            }
        }

        // 观察震动设置变化
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.vibrate.collectLatest {
                // setChecked notifies the change listener only when the state actually changes, so
                // a matching value does not call setVibrate again.
                binding.switchVibration.isChecked = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // hierarchy.
        _binding = null
    }
}

/*
 * Shows a countdown timer screen where three number pickers choose hours, minutes and seconds, and
 * round and rectangular start buttons plus a reset button drive TimerViewModel. Picker changes and
 * button taps go to the view model, and its flows are collected while the view is started and
 * written back into the pickers, the time text, the circular progress and the final-countdown
 * number. TimerState picks button labels, colours and whether the pickers are enabled.
 * updateButtonState swaps between the round and the rectangular start button depending on whether
 * any picker is above zero. All view access goes through _binding, which exists only between
 * onCreateView and onDestroyView.
 */
package jishi.qiqi.miaobiao.ui.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.ads.QqAd
import jishi.qiqi.miaobiao.data.model.TimerState
import jishi.qiqi.miaobiao.databinding.FragmentTimerBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TimerFragment : Fragment() {

    private var _binding: FragmentTimerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that runs later, such as
     * a delayed post, must read _binding instead.
     */
    private val binding get() = _binding!!

    private val viewModel: TimerViewModel by viewModels()
    /**
     * Both animations are assigned in onViewCreated before observeViewModel is called, because its
     * collectors start them.
     */
    private lateinit var blinkAnimation: Animation
    private lateinit var scaleAnimation: Animation

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTimerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 加载动画
        blinkAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.blink)
        scaleAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_up)

        // 设置 NumberPicker
        setupTimePickers()

        // 观察 ViewModel 状态
        observeViewModel()

        // 设置按钮行为
        setupControlButtons()

        // 初始化广告
        QqAd().getBanner(requireActivity(), binding.bannerTimer).loadAD()
    }

    /**
     * Limits each picker to its clock range and wraps past the ends, so scrolling up from 59
     * minutes lands on 0. setupControlButtons later sets new value listeners on these same
     * pickers, and because a NumberPicker keeps a single listener, those later ones are the ones
     * that run.
     */
    private fun setupTimePickers() {
        // 小时选择器 (0-23)
        binding.pickerHours.apply {
            minValue = 0
            maxValue = 23
            wrapSelectorWheel = true
            setOnValueChangedListener { _, _, newVal ->
                viewModel.setHours(newVal)
            }
        }

        // 分钟选择器 (0-59)
        binding.pickerMinutes.apply {
            minValue = 0
            maxValue = 59
            wrapSelectorWheel = true
            setOnValueChangedListener { _, _, newVal ->
                viewModel.setMinutes(newVal)
            }
        }

        // 秒选择器 (0-59)
        binding.pickerSeconds.apply {
            minValue = 0
            maxValue = 59
            wrapSelectorWheel = true
            setOnValueChangedListener { _, _, newVal ->
                viewModel.setSeconds(newVal)
            }
        }
    }

    private fun observeViewModel() {
        // repeatOnLifecycle starts the collectors when the view reaches STARTED and cancels them
        // when it stops, so binding is only touched while the view exists. Each flow gets its own
        // child launch because collecting one flow suspends and would hold back the rest.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 观察剩余时间
                launch {
                    viewModel.remainingTime.collectLatest { timeMillis ->
                        binding.tvTimerTime.text = viewModel.formatTime(timeMillis)
                    }
                }

                // 观察进度
                launch {
                    viewModel.progress.collectLatest { progress ->
                        binding.progressCircular.setProgress(progress)
                    }
                }

                // 观察小时
                launch {
                    viewModel.hours.collectLatest { hours ->
                        binding.pickerHours.value = hours
                        // Setting value from code does not fire the picker's change listener, so
                        // this write-back does not loop into setHours. The start button choice is
                        // refreshed because the picker value it reads has just changed.
                        updateButtonState()
                    }
                }

                // 观察分钟
                launch {
                    viewModel.minutes.collectLatest { minutes ->
                        binding.pickerMinutes.value = minutes
                        updateButtonState()
                    }
                }

                // 观察秒
                launch {
                    viewModel.seconds.collectLatest { seconds ->
                        binding.pickerSeconds.value = seconds
                        updateButtonState()
                    }
                }

                // 观察状态
                launch {
                    viewModel.state.collectLatest { state ->
                        updateUIForState(state)
                    }
                }

                // 观察最后倒计时状态
                launch {
                    viewModel.isFinalCountdown.collectLatest { isFinal ->
                        updateFinalCountdownUI(isFinal)
                    }
                }

                // 观察倒计时数字
                launch {
                    viewModel.countdownNumber.collectLatest { number ->
                        if (number > 0) {
                            // Zero and negative numbers leave the last shown digit in place rather
                            // than showing 0.
                            binding.tvCountdownNumber.text = number.toString()
                        }
                    }
                }

                // 观察数字动画
                launch {
                    viewModel.animateNumber.collectLatest { animate ->
                        if (animate) {
                            // Only true triggers the scale effect; a false emission does nothing
                            // and leaves a running animation alone.
                            animateCountdownNumber()
                        }
                    }
                }
            }
        }
    }

    private fun updateFinalCountdownUI(isFinalCountdown: Boolean) {
        // INVISIBLE keeps the time text's layout space, while GONE on the big number when not
        // final removes it from layout entirely.
        if (isFinalCountdown) {
            // 显示大字倒计时，隐藏小时间
            binding.tvTimerTime.visibility = View.INVISIBLE
            binding.tvCountdownNumber.visibility = View.VISIBLE

            // 开始闪烁动画
            if (binding.progressCircular.animation == null ||
                !binding.progressCircular.animation.hasStarted()) {
                // The check keeps repeated true emissions from restarting the blink from its first
                // frame while it is already playing.
                binding.progressCircular.startAnimation(blinkAnimation)
            }
        } else {
            // 恢复正常显示
            binding.tvTimerTime.visibility = View.VISIBLE
            binding.tvCountdownNumber.visibility = View.GONE

            // 停止闪烁动画
            binding.progressCircular.clearAnimation()
        }
    }

    private fun animateCountdownNumber() {
        try {
            // Any exception from starting the scale animation is swallowed, so a failed effect
            // does not end the collector that called it.
            binding.tvCountdownNumber.startAnimation(scaleAnimation)
        } catch (e: Exception) {
            // 动画播放失败，忽略
        }
    }

    private fun updateUIForState(state: TimerState) {
        // Running and Paused set the round button visible and the rectangular one gone themselves,
        // because updateButtonState skips those states. Idle and Finished hand that choice to
        // updateButtonState, which reads the pickers.
        when (state) {
            is TimerState.Idle -> {
                binding.tvStartPauseCircle.text = getString(R.string.start)
                binding.btnStartPauseCircle.setCardBackgroundColor(
                    resources.getColor(R.color.colorPrimary, null)
                )
                // 如果时间不为0，显示重置按钮
                binding.btnReset.visibility = if (state.initialTime > 0) View.VISIBLE else View.INVISIBLE
                setNumberPickersEnabled(true)

                // 停止所有动画
                binding.progressCircular.clearAnimation()
                binding.tvCountdownNumber.clearAnimation()
                binding.tvCountdownNumber.visibility = View.GONE
                binding.tvTimerTime.visibility = View.VISIBLE

                // 检查时间是否为0，决定显示哪个按钮
                updateButtonState()
            }
            is TimerState.Running -> {
                binding.tvStartPauseCircle.text = getString(R.string.pause)
                binding.btnStartPauseCircle.setCardBackgroundColor(
                    resources.getColor(R.color.orange, null)
                )
                binding.btnReset.visibility = View.VISIBLE
                // Pickers are disabled while running or paused, so the duration cannot be edited
                // mid-countdown.
                setNumberPickersEnabled(false)
                binding.btnStartPauseCircle.visibility = View.VISIBLE
                binding.btnStartPauseRect.visibility = View.GONE
            }
            is TimerState.Paused -> {
                binding.tvStartPauseCircle.text = getString(R.string.resume)
                binding.btnStartPauseCircle.setCardBackgroundColor(
                    resources.getColor(R.color.colorPrimary, null)
                )
                binding.btnReset.visibility = View.VISIBLE
                setNumberPickersEnabled(false)
                // 停止闪烁
                binding.progressCircular.clearAnimation()
                binding.btnStartPauseCircle.visibility = View.VISIBLE
                binding.btnStartPauseRect.visibility = View.GONE
            }
            is TimerState.Finished -> {
                binding.tvStartPauseCircle.text = getString(R.string.start)
                binding.btnStartPauseCircle.setCardBackgroundColor(
                    resources.getColor(R.color.colorPrimary, null)
                )
                // 计时结束后也显示重置按钮
                binding.btnReset.visibility = View.VISIBLE
                setNumberPickersEnabled(true)

                // 停止闪烁和动画
                binding.progressCircular.clearAnimation()
                binding.tvCountdownNumber.clearAnimation()
                binding.tvCountdownNumber.visibility = View.GONE
                binding.tvTimerTime.visibility = View.VISIBLE

                // 检查时间是否为0，决定显示哪个按钮
                updateButtonState()
            }
        }
    }

    private fun setNumberPickersEnabled(enabled: Boolean) {
        binding.pickerHours.isEnabled = enabled
        binding.pickerMinutes.isEnabled = enabled
        binding.pickerSeconds.isEnabled = enabled
    }

    private fun setupControlButtons() {
        // 开始/暂停按钮（圆形）
        binding.btnStartPauseCircle.setOnClickListener {
            // Reads the state at tap time rather than the last collected one. Paused, Idle and
            // Finished all call start(), so the same call is used to continue from Paused.
            when (viewModel.state.value) {
                is TimerState.Running -> viewModel.pause()
                is TimerState.Paused,
                is TimerState.Idle,
                is TimerState.Finished -> viewModel.start()
            }
        }

        // 开始按钮（矩形）：未选择时长时提示用户
        binding.btnStartPauseRect.setOnClickListener {
            // Checks the picker values, not the view model, so the decision matches what the
            // pickers show.
            if (hasDurationSet()) {
                viewModel.start()
            } else {
                // 提示用户需要先选择时长
                binding.tvStartPauseRect.text = getString(R.string.please_select_timer_duration)
                // With no duration the button turns orange and, 300 ms later, light gray; the text
                // is set to the same prompt both times.
                binding.btnStartPauseRect.setCardBackgroundColor(
                    resources.getColor(R.color.orange, null)
                )
                // 延迟恢复颜色
                binding.btnStartPauseRect.postDelayed({
                    // The view may be gone by now; its binding is then null and there is
                    // nothing left to restore.
                    val binding = _binding ?: return@postDelayed
                    binding.btnStartPauseRect.setCardBackgroundColor(
                        resources.getColor(R.color.lightGray, null)
                    )
                    // 恢复原始提示文本
                    binding.tvStartPauseRect.text = getString(R.string.please_select_timer_duration)
                }, 300)
            }
        }

        // 重置按钮
        binding.btnReset.setOnClickListener {
            viewModel.reset()
        }

        // 监听时间变化，更新按钮状态
        binding.pickerHours.setOnValueChangedListener { _, _, newVal ->
            viewModel.setHours(newVal)
            // Besides forwarding the value, these listeners swap the start buttons at once instead
            // of waiting for the matching flow to be collected.
            updateButtonState()
        }

        binding.pickerMinutes.setOnValueChangedListener { _, _, newVal ->
            viewModel.setMinutes(newVal)
            updateButtonState()
        }

        binding.pickerSeconds.setOnValueChangedListener { _, _, newVal ->
            viewModel.setSeconds(newVal)
            updateButtonState()
        }

        // 初始化时更新按钮状态
        updateButtonState()
    }

    /**
     * 检查是否设置了时长
     */
    private fun hasDurationSet(): Boolean {
        val hours = binding.pickerHours.value
        val minutes = binding.pickerMinutes.value
        val seconds = binding.pickerSeconds.value
        // A single nonzero picker is enough: 0 h 0 min 5 s gives true, and only 0/0/0 gives false.
        return hours > 0 || minutes > 0 || seconds > 0
    }

    /**
     * 更新按钮状态：根据时间是否为0决定显示哪个按钮
     */
    private fun updateButtonState() {
        // Example: Idle with pickers at 0/1/0 shows the round button and hides the rectangle, and
        // moving minutes back to 0 shows the rectangle with the select-duration prompt. While
        // Running or Paused nothing changes, so picker collectors firing during a countdown cannot
        // hide the pause button.
        val hasDuration = hasDurationSet()

        // 获取当前状态
        val currentState = viewModel.state.value

        // 只有在非运行状态下才更新按钮显示
        if (currentState !is TimerState.Running && currentState !is TimerState.Paused) {
            if (hasDuration) {
                // 有时长，显示圆形按钮，隐藏矩形按钮
                binding.btnStartPauseCircle.visibility = View.VISIBLE
                binding.btnStartPauseRect.visibility = View.GONE
                binding.tvStartPauseRect.text = getString(R.string.start)
            } else {
                // 没有时长，显示矩形按钮，隐藏圆形按钮
                binding.btnStartPauseCircle.visibility = View.GONE
                binding.btnStartPauseRect.visibility = View.VISIBLE
                // 矩形按钮的文本为"请选择计时时长"
                binding.tvStartPauseRect.text = getString(R.string.please_select_timer_duration)
            }
        }
    }

    override fun onDestroyView() {
        // 清除动画
        try {
            // Animations are cleared while the binding still exists. _binding is then nulled after
            // super, so later reads of binding throw and delayed posts see null.
            binding.progressCircular.clearAnimation()
            binding.tvCountdownNumber.clearAnimation()
        } catch (e: Exception) {
            // 忽略
        }
        super.onDestroyView()
        _binding = null
    }
}

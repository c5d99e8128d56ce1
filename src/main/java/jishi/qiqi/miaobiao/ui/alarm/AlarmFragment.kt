/*
 * Shows the saved alarms in a list and a ring that animates how much of the current day has
 * passed. The view model's alarms flow is collected for the view's lifetime and fed to
 * AlarmAdapter. Toggle and delete taps go back to the view model by alarm id. A main-thread
 * Handler reruns updateTimeProgress once a minute, and the showRemaining flag, flipped by tapping
 * the info text, chooses between a percent and the time left until midnight.
 */
package jishi.qiqi.miaobiao.ui.alarm

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.databinding.FragmentAlarmBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AlarmFragment : Fragment() {

    private var _binding: FragmentAlarmBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window, so
     * delayed callbacks use _binding? instead.
     */
    private val binding get() = _binding!!

    private val viewModel: AlarmViewModel by viewModels()
    private lateinit var alarmAdapter: AlarmAdapter
    private val handler = Handler(Looper.getMainLooper())
    private var showRemaining = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAlarmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()

        binding.addAlarmButton.setOnClickListener {
            findNavController().navigate(R.id.action_alarm_to_add_alarm)
        }

        observeAlarms()
        viewModel.refreshAlarms()

        updateTimeProgress()

        // 自动刷新时间（每分钟刷新一次）
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The runnable re-posts itself only while the fragment is attached, so the minute
                // loop ends once it is removed; onDestroyView also clears any pending post.
                if (isAdded && !isDetached && !isRemoving) {
                    updateTimeProgress()
                    handler.postDelayed(this, 60 * 1000)
                }
            }
        }, 0)

        // 切换文字模式（点击后切换）
        binding.textToggleInfo.setOnClickListener {
            showRemaining = !showRemaining
            updateTimeProgress()
        }
    }

    private fun setupRecyclerView() {
        alarmAdapter = AlarmAdapter(
            onAlarmToggle = { alarm, isEnabled ->
                viewModel.toggleAlarmEnabled(alarm.id, isEnabled)
            },
            onAlarmDelete = { alarm ->
                viewModel.deleteAlarm(alarm.id)
            }
        )


        binding.rvAlarms.apply {
            adapter = alarmAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun observeAlarms() {
        // Runs in the view lifecycle scope, so collection stops with the view and never feeds an
        // adapter whose view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.alarms.collectLatest { alarms ->
                alarmAdapter.submitList(alarms)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen so changes made while away show up; on first
        // display this repeats the call in onViewCreated.
        viewModel.refreshAlarms()
    }

    /**
     * 更新当前进度圆环和时间文字
     */
    private fun updateTimeProgress() {
        // The handler and the tap listener can both fire when no view exists, so return early
        // then.
        if (_binding == null || !isAdded) return
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // 进度比例
        val totalMinutes = hour * 60 + minute
        // Fraction of the day elapsed, for example 18:00 gives 1080 / 1440 = 0.75.
        val progressFloat = totalMinutes / 1440f

        // 动画设置
        val animator = ValueAnimator.ofFloat(0f, progressFloat).apply {
            // Each call starts again from zero, so the ring replays from empty every minute and on
            // every tap.
            duration = 800
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                _binding?.progressView?.setProgress(it.animatedValue as Float)
            }
        }
        animator.start()

        // 更新时间文字
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        val timeText = formatter.format(calendar.time)
        _binding?.textTime?.text = timeText

        // 根据时间更换图标
        val iconRes = if (hour in 6..18) {
            // Hours 6 to 18 inclusive use the sunrise icon, so 18:59 still shows it and 19:00
            // switches to the moon.
            R.drawable.ic_sunrise
        } else {
            R.drawable.ic_moon
        }
        _binding?.iconTime?.setImageResource(iconRes)

        // 提示文字
        if (showRemaining) {
            // For example at 18:00, 1440 - 1080 = 360 minutes, shown as 6 hours 0 minutes; at
            // 00:00 it shows 24 hours 0 minutes.
            val minutesLeft = 24 * 60 - totalMinutes
            val hoursLeft = minutesLeft / 60
            val minsLeft = minutesLeft % 60
            _binding?.textToggleInfo?.text = "距离午夜还有 ${hoursLeft}小时 ${minsLeft}分钟"
        } else {
            // toInt truncates, so 0.759 is shown as 75%.
            val percent = (progressFloat * 100).toInt()
            _binding?.textToggleInfo?.text = "今日已过 $percent%"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

}

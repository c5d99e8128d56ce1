/*
 * Shows a stopwatch screen whose display and buttons are driven by StopwatchViewModel. The view
 * binding lives from onCreateView until onDestroyView. While the view is at least STARTED,
 * onViewCreated's collectors copy the ViewModel's time strings, state and lap list into the views.
 * Button clicks read the current state value and call the ViewModel's start, pause, reset or lap
 * actions. The state collector then restyles the buttons.
 */
package jishi.qiqi.miaobiao.ui.stopwatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.data.model.StopwatchState
import jishi.qiqi.miaobiao.databinding.FragmentStopwatchBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 计时界面Fragment
 */
class StopwatchFragment : Fragment() {
    
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var _binding: FragmentStopwatchBinding? = null
    /**
     * Throws a NullPointerException if used outside that window, for example from a callback that
     * runs after onDestroyView.
     */
    private val binding get() = _binding!!
    
    /**
     * The viewModels() delegate scopes the ViewModel to this fragment, so timing state outlives
     * recreation of the view.
     */
    private val viewModel: StopwatchViewModel by viewModels()
    private lateinit var lapAdapter: LapAdapter
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStopwatchBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Must run before observeViewModel, because the laps collector calls the lateinit
        // lapAdapter and would throw if it were not yet assigned.
        setupLapRecyclerView()
        observeViewModel()
        setupControlButtons()
    }
    
    /**
     * 设置圈时列表
     */
    private fun setupLapRecyclerView() {
        // Lap times are formatted by the ViewModel, so laps and the main display use the same
        // formatting.
        lapAdapter = LapAdapter { time -> viewModel.formatTime(time) }
        binding.rvLaps.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = lapAdapter
        }
    }
    
    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view lifecycle drops below STARTED and restarts on
            // the next start, so the binding is never touched after the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 观察时间变化
                launch {
                    // Each flow is collected in its own child coroutine because a collect call
                    // suspends and would block any collectors placed after it.
                    viewModel.hours.collectLatest { hours ->
                        binding.tvHours.text = hours
                    }
                }
                
                launch {
                    viewModel.minutes.collectLatest { minutes ->
                        binding.tvMinutes.text = minutes
                    }
                }
                
                launch {
                    viewModel.seconds.collectLatest { seconds ->
                        binding.tvSeconds.text = seconds
                    }
                }
                
                launch {
                    viewModel.milliseconds.collectLatest { milliseconds ->
                        binding.tvMilliseconds.text = milliseconds
                    }
                }
                
                // 观察状态变化
                launch {
                    viewModel.state.collectLatest { state ->
                        updateButtonsForState(state)
                    }
                }
                
                // 观察圈时列表
                launch {
                    // The title is GONE for an empty list, so after a reset that empties the laps
                    // it disappears along with the rows.
                    viewModel.laps.collectLatest { laps ->
                        lapAdapter.submitList(laps)
                        
                        // 控制圈时标题的显示
                        binding.tvLapTitle.visibility = if (laps.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }
    
    /**
     * 根据状态更新按钮
     */
    private fun updateButtonsForState(state: StopwatchState) {
        // Idle hides reset and lap, Running shows both, and Paused shows only reset. INVISIBLE
        // keeps each button's layout space so the buttons do not shift.
        when (state) {
            is StopwatchState.Idle -> {
                // 空闲状态
                binding.tvStartPause.text = getString(R.string.start)
                binding.btnStartPause.setCardBackgroundColor(
                    resources.getColor(R.color.colorPrimary, null)
                )
                binding.btnReset.visibility = View.INVISIBLE
                binding.btnLap.visibility = View.INVISIBLE
            }
            is StopwatchState.Running -> {
                // 计时中
                binding.tvStartPause.text = getString(R.string.pause)
                binding.btnStartPause.setCardBackgroundColor(
                    resources.getColor(R.color.orange, null)
                )
                binding.btnReset.visibility = View.VISIBLE
                binding.btnLap.visibility = View.VISIBLE
            }
            is StopwatchState.Paused -> {
                // 暂停状态
                binding.tvStartPause.text = getString(R.string.resume)
                binding.btnStartPause.setCardBackgroundColor(
                    resources.getColor(R.color.colorPrimary, null)
                )
                binding.btnReset.visibility = View.VISIBLE
                binding.btnLap.visibility = View.INVISIBLE
            }
        }
    }
    
    /**
     * 设置控制按钮事件
     */
    private fun setupControlButtons() {
        // 开始/暂停按钮
        binding.btnStartPause.setOnClickListener {
            // Any state other than Running calls start, so the same call begins from Idle and
            // resumes from Paused.
            when (viewModel.state.value) {
                is StopwatchState.Running -> viewModel.pause()
                else -> viewModel.start()
            }
        }
        
        // 重置按钮
        binding.btnReset.setOnClickListener {
            viewModel.reset()
        }
        
        // 圈时按钮
        binding.btnLap.setOnClickListener {
            // This repeats the visibility rule, so a lap is recorded only while the state value is
            // Running.
            if (viewModel.state.value is StopwatchState.Running) {
                viewModel.lap()
                
                // 滚动到列表顶部显示最新圈时
                binding.rvLaps.post {
                    binding.rvLaps.scrollToPosition(0)
                }
            }
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no references to the destroyed views; binding
        // throws from here until the next onCreateView.
        _binding = null
    }
}

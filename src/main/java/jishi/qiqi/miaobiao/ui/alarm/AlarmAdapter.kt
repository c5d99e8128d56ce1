/*
 * Shows alarms in a RecyclerView through ListAdapter, where AlarmDiffCallback matches rows by id
 * and redraws a row when its Alarm is not equal. Each holder fills in the time, AM/PM text, switch
 * state, dimming and seven weekday markers. Switch and delete taps are passed to the constructor
 * callbacks along with the item at the holder's current position. The switch listener is cleared
 * before the checked state is set and again on recycle, so setting the state in code never
 * triggers onAlarmToggle.
 */
package jishi.qiqi.miaobiao.ui.alarm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.data.model.Alarm
import jishi.qiqi.miaobiao.databinding.ItemAlarmBinding

/**
 * 闹钟列表适配器
 * 用于显示闹钟列表
 */
class AlarmAdapter(
    private val onAlarmToggle: (Alarm, Boolean) -> Unit,
    private val onAlarmDelete: (Alarm) -> Unit
) : ListAdapter<Alarm, AlarmAdapter.AlarmViewHolder>(AlarmDiffCallback()) {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmViewHolder {
        val binding = ItemAlarmBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AlarmViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: AlarmViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
    
    // 释放资源
    override fun onViewRecycled(holder: AlarmViewHolder) {
        super.onViewRecycled(holder)
        // Clears the switch listener so a recycled row holds no callback tied to its old item.
        holder.unbind()
    }

    inner class AlarmViewHolder(private val binding: ItemAlarmBinding) : RecyclerView.ViewHolder(binding.root) {
        
        private val weekDayViews = listOf(
            binding.tvDaySunday,
            binding.tvDayMonday,
            binding.tvDayTuesday,
            binding.tvDayWednesday,
            binding.tvDayThursday,
            binding.tvDayFriday,
            binding.tvDaySaturday
        )
        
        fun bind(alarm: Alarm) {
            // 设置时间
            binding.tvAlarmTime.text = alarm.getFormattedTime()
            binding.tvAmPm.text = alarm.getAmPmString()
            
            // 设置开关状态
            binding.switchAlarm.setOnCheckedChangeListener(null)
            // The listener was cleared just above, so this assignment cannot report a toggle for
            // the item that was previously bound to this reused holder.
            binding.switchAlarm.isChecked = alarm.isEnabled
            binding.root.alpha = if (alarm.isEnabled) 1.0f else 0.5f // 关闭状态降低透明度
            binding.switchAlarm.setOnCheckedChangeListener { _, isChecked ->
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // Reads the item at the current position rather than the bound alarm, so a row
                    // that moved after binding still acts on its own alarm. The row is then dimmed
                    // to 0.5 when switched off.
                    val currentItem = getItem(position)
                    onAlarmToggle(currentItem, isChecked)
                    // 根据开关状态更新透明度
                    binding.root.alpha = if (isChecked) 1.0f else 0.5f
                }
            }
            
            // 设置删除按钮
            binding.btnDelete.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val currentItem = getItem(position)
                    onAlarmDelete(currentItem)
                }
            }
            
            // 更新重复日期UI
            updateRepeatDaysUI(alarm.repeatDays)
        }
        
        /**
         * Index 0 is Sunday through 6 Saturday, following the order of weekDayViews; values
         * outside 0..6 are ignored. For example, [1, 5] highlights Monday and Friday.
         */
        private fun updateRepeatDaysUI(repeatDays: List<Int>) {
            // 重置所有日期为禁用状态
            weekDayViews.forEach { view ->
                view.visibility = View.VISIBLE
                // Every marker is reset first because a reused holder may still show the previous
                // alarm's days.
                view.setBackgroundResource(R.drawable.day_circle_disabled_background)
            }
            
            // 启用重复日期
            repeatDays.forEach { day ->
                if (day in 0..6) {
                    weekDayViews[day].setBackgroundResource(R.drawable.day_circle_background)
                }
            }
        }
        
        fun unbind() {
            // 解除监听器，防止内存泄漏
            binding.switchAlarm.setOnCheckedChangeListener(null)
        }
    }
    
    class AlarmDiffCallback : DiffUtil.ItemCallback<Alarm>() {
        override fun areItemsTheSame(oldItem: Alarm, newItem: Alarm): Boolean {
            // The id identifies the same alarm across list updates.
            return oldItem.id == newItem.id
        }
        
        override fun areContentsTheSame(oldItem: Alarm, newItem: Alarm): Boolean {
            // Any field that differs under Alarm's equals causes the row to be rebound.
            return oldItem == newItem
        }
    }
}

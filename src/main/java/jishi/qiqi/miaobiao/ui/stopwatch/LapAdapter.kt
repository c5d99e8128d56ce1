/*
 * Shows the stopwatch laps in a RecyclerView, one ItemLapBinding row per Lap. The caller submits
 * whole lists. DiffUtil compares old and new items by id first and then by equality, so only the
 * rows that changed are rebound. The formatter passed in turns each millisecond value into text.
 */
package jishi.qiqi.miaobiao.ui.stopwatch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.data.model.Lap
import jishi.qiqi.miaobiao.databinding.ItemLapBinding

/**
 * 圈时列表适配器
 * Each row shows the lap number, the lap's own time and the total, formatted by [formatter].
 */
class LapAdapter(
    private val formatter: (Long) -> String
) : ListAdapter<Lap, LapAdapter.LapViewHolder>(LapDiffCallback()) {

    /**
     * Inflates with the RecyclerView as parent but does not attach, because RecyclerView adds the
     * row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LapViewHolder {
        val binding = ItemLapBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LapViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LapViewHolder, position: Int) {
        // Rebinds a recycled row with the lap at this position, overwriting all three texts.
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so that bind can reach the adapter's formatter.
     */
    inner class LapViewHolder(private val binding: ItemLapBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(lap: Lap) {
            // Fills the lap_number format with lap.id.
            binding.tvLapNumber.text = binding.root.context.getString(R.string.lap_number, lap.id)
            binding.tvLapTime.text = formatter(lap.lapTime)
            binding.tvTotalTime.text = formatter(lap.totalTime)
        }
    }

    class LapDiffCallback : DiffUtil.ItemCallback<Lap>() {
        /**
         * Matching by id keeps a row's identity when newer laps are added in front. An existing
         * lap is then moved, not rebound.
         */
        override fun areItemsTheSame(oldItem: Lap, newItem: Lap): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Lap, newItem: Lap): Boolean {
            // Uses Lap's equals. When it returns false, the row is rebound with the new values.
            return oldItem == newItem
        }
    }
}

/*
 * Draws a circular progress ring. Each frame paints a full background circle and then a coloured
 * arc over it, starting at the top and sweeping clockwise in proportion to the stored progress.
 * setProgress and updateColors change that state and then call invalidate, which schedules a fresh
 * onDraw.
 */
package jishi.qiqi.miaobiao.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import jishi.qiqi.miaobiao.R

/**
 * 时间进度视图
 * 显示时间进度的圆形进度条
 */
class TimeProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 15f
        color = Color.LTGRAY
    }

    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 15f
        // 从颜色资源获取进度颜色
        color = context.getColor(R.color.colorPrimary)
    }

    private val rectF = RectF()
    private var progress = 0f

    fun setProgress(value: Float) {
        // Out-of-range input is clamped rather than rejected: 1.3 draws a full 360° ring, and -0.2
        // draws no arc.
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        // A stroke is centred on its path, so half of it would fall outside a circle that touched
        // the view edges. Example: in a 200×300 view, size is 185 and the radius is 92.5, so the
        // stroke's outer edge reaches 92.5 + 7.5 = 100 and just fits.
        val size = Math.min(width, height) - backgroundPaint.strokeWidth
        val radius = size / 2
        val centerX = width / 2
        val centerY = height / 2

        rectF.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        // 绘制背景圆
        canvas.drawArc(rectF, 0f, 360f, false, backgroundPaint)

        // 绘制进度
        val sweepAngle = 360f * progress
        // -90° is the 12 o'clock position and a positive sweep runs clockwise, so a progress of
        // 0.25 fills the arc down to 3 o'clock.
        canvas.drawArc(rectF, -90f, sweepAngle, false, progressPaint)
    }

    fun updateColors(progressColor: Int, backgroundColor: Int) {
        progressPaint.color = progressColor
        backgroundPaint.color = backgroundColor
        invalidate()
    }
}

/*
 * Draws a DachshundTabLayout's selected-tab indicator as a bar along the layout's bottom edge.
 * setIntValues supplies start and end x positions. setCurrentPlayTime turns a time into a fraction
 * of the duration that places the bar's left and right edges, and draw paints the bar between
 * them.
 */
package indicators

import android.graphics.Canvas
import android.graphics.Paint
import com.kekstudio.dachshundtablayout.DachshundTabLayout
import com.kekstudio.dachshundtablayout.indicators.AnimatedIndicatorInterface

/**
 * A line under the selected tab that slides to the next one over the duration; with a zero
 * duration it jumps when the page changes.
 */
class TabIndicatorAnimator(private val tabLayout: DachshundTabLayout) : AnimatedIndicatorInterface {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var height = 0
    private var duration = AnimatedIndicatorInterface.DEFAULT_DURATION
    /**
     * The order is left start, left end, center start, center end, right start, right end. All are
     * zero until setIntValues is called.
     */
    private var values = IntArray(6)
    var left = 0f
        private set
    var right = 0f
        private set

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    override fun getDuration(): Long = duration

    override fun setSelectedTabIndicatorColor(color: Int) {
        paint.color = color
    }

    override fun setSelectedTabIndicatorHeight(height: Int) {
        this.height = height
    }

    override fun setIntValues(startXLeft: Int, endXLeft: Int, startXCenter: Int, endXCenter: Int, startXRight: Int, endXRight: Int) {
        values = intArrayOf(startXLeft, endXLeft, startXCenter, endXCenter, startXRight, endXRight)
        setCurrentPlayTime(0)
    }

    override fun setCurrentPlayTime(currentPlayTime: Long) {
        // With duration 300 and time 150 the fraction is 0.5, so a left edge moving from 0 to 200
        // sits at 100. Times past the duration clamp to 1, and a duration of 0 or less keeps the
        // fraction at 0.
        val fraction = if (duration <= 0) 0f else (currentPlayTime.toFloat() / duration).coerceIn(0f, 1f)
        left = values[0] + (values[1] - values[0]) * fraction
        right = values[4] + (values[5] - values[4]) * fraction
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(left, (tabLayout.height - height).toFloat(), right, tabLayout.height.toFloat(), paint)
    }
}

/*
 * Collects frame timing. Each tick that falls 30 to 50 seconds after reset counts as a frame.
 * After at least ten frames, the average frame time, the FPS and the running minimum and maximum
 * FPS are recomputed, and the window restarts. reset restores the starting values and takes the
 * start time from the timer.
 */
package alternativa.tanks.models.battle.battlefield

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.utils.timer

class TimeStatistics : TickFunction {
    private var startTimeInMs = 0
    private var lastCalculationTimeInMs = 0
    private var accumulatedFrames = 0
    private var _averageTimeInMs = 0f
    private var _fps = 0f
    private var _minFPS = 0f
    private var _maxFPS = 0f
    private var _totalFrames = 0
    override val tickGroup: TickGroup
        get() = TickGroup.BEFORE_PHYSICS

    val totalTime: Int
        get() = lastCalculationTimeInMs - startTimeInMs

    val averageTimeInMs: Float
        get() = _averageTimeInMs

    val fps: Float
        get() = _fps

    val maxFPS: Float
        get() = _maxFPS

    val minFPS: Float
        get() = _minFPS
    val totalFrames: Int
        get() = _totalFrames
    /**
     * For example, 1000 frames over 20000 ms gives 1000 / 20000 × 1000 = 50.
     */
    val averageFPS: Float
        /**
         * @return среднее значение FPS за все время
         */
        get() = 1000f / (lastCalculationTimeInMs - startTimeInMs) * _totalFrames

    fun reset() {
        accumulatedFrames = 0 // счетчик ациклированных кадров, использ для расчета средних значений
        _averageTimeInMs = 0f //среднее время отрисовки кадра (в мс)
        // Because both fps and the minimum start at 100, minFPS never reports above 100.
        _fps = 100f //кол-во кадров в сек
        _minFPS = 100f
        _maxFPS = 0f
        _totalFrames = 0 //кол-во нарисованных кадров
        startTimeInMs = timer
        lastCalculationTimeInMs = startTimeInMs
    }

    private fun update() {
        val now = timer
        increaseFrameCounters()
        if (shoudCalculateAverageValues(now)) {
            calculateAverageValues(now)
            updateMinMaxFPSValues()
            lastCalculationTimeInMs = now
        }
    }

    override fun tick(time: Int, deltaTime: Int) {
        // Compares tick time with a start taken from timer, so both must come from the same
        // clock.
        if (time - startTimeInMs > DELAY && time - startTimeInMs < DELAY + 20000) {
            update()
        }
    }

    private fun increaseFrameCounters() {
        _totalFrames++
        accumulatedFrames++
    }

    private fun shoudCalculateAverageValues(now: Int): Boolean {
        // If the timer has not advanced since the last averaging, the frames keep accumulating.
        return accumulatedFrames >= FRAMES_TO_AVERAGE && now > lastCalculationTimeInMs
    }

    private fun calculateAverageValues(now: Int) {
        // The division is in integers before the conversion. 165 ms over 10 frames gives 16, so
        // fps is 62.5.
        _averageTimeInMs = ((now - lastCalculationTimeInMs) / accumulatedFrames).toFloat()
        _fps = 1000 / _averageTimeInMs
        accumulatedFrames = 0
    }

    private fun updateMinMaxFPSValues() {
        _minFPS = Math.min(_minFPS, _fps)
        _maxFPS = Math.max(_maxFPS, _fps)
    }

    companion object {
        private val FRAMES_TO_AVERAGE = 10
        private val DELAY = 30000
    }

    /**
     * Placed after the property initializers, which run in declaration order, so the values reset
     * sets are not overwritten by the zero initializers.
     */
    init {
        reset()
    }
}

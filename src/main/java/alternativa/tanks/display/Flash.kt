package alternativa.tanks.display

import alternativa.utils.timer

/**
 * Visual flash effect.
 * Calculates a color offset which rises to [maxOffset] and then fades back to zero.
 */
class Flash(
        private var maxOffset: Int,
        private var flashDuration: Int,
        private var fadeDuration: Int
) {
    private var startTime: Int = 0
    /**
     * Starts as DONE, so isActive is false and the offset stays 0 until init() is called.
     */
    private var state: Int = DONE

    /**
     * @return True if effect in progress.
     */
    val isActive: Boolean
        get() = state != DONE

    /**
     * Initialize effect.
     */
    fun init() {
        startTime = timer
        state = SHOW
    }

    /**
     * Calculates flash color offset in the current moment.
     * @param currentTimeMs Current time
     * @return Flash color offset
     */
    fun getColorOffset(currentTimeMs: Int): Int {
        val colorOffset: Int
        if (state == SHOW) {
            if (currentTimeMs < startTime + flashDuration) {
                // Linear rise with integer truncation, e.g. 50 ms into a 100 ms flash at 255 gives
                // 127.
                colorOffset = maxOffset * (currentTimeMs - startTime) / flashDuration
            } else {
                colorOffset = maxOffset
                // startTime now marks the end of the fade. FADE counts down to it, e.g. start 1000
                // with 100/300 gives 1400, and at 1250 the offset is 255*150/300 = 127.
                startTime += (flashDuration + fadeDuration)
                state = FADE
            }
        } else {
            if (state == FADE) {
                if (currentTimeMs < startTime) {
                    colorOffset = maxOffset * (startTime - currentTimeMs) / fadeDuration
                } else {
                    colorOffset = 0
                    state = DONE
                }
            } else {
                colorOffset = 0
            }
        }
        return colorOffset
    }

    companion object {

        private var SHOW = 1
        private var FADE = 2
        private var DONE = 3

        /**
         * Creates instance of the Flash with default settings:
         * maximum offset = 255
         * flash duration = 100 ms
         * fade duration = 300 ms
         * @return New flash
         */
        val default: Flash
            get() = Flash(255, 100, 300)
    }
}

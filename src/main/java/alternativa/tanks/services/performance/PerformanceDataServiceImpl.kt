/*
 * Holds performance settings as plain properties that all start at zero and are changed only by
 * direct assignment. The six colour setters turn a hex string into an Int through one shared
 * parser and store it in the matching colour property.
 */
package alternativa.tanks.services.performance

class PerformanceDataServiceImpl : PerformanceDataService {
    override var qualityFPSThreshold: Float = 0f
    override var qualityRatioThreshold: Float = 0f
    override var qualityIdleTime: Float = 0f
    override var qualityTestTime: Float = 0f
    override var qualityVisualizationSpeed: Float = 0f
    override var qualityMaxAttempts: Int = 0

    override var alertFPSThreshold: Float = 0f
    override var alertFPSRatioThreshold: Float = 0f
    override var alertPingThreshold: Float = 0f
    override var alertPingRatioThreshold: Float = 0f
    override var alertMinTestTime: Float = 0f

    /**
     * Indicator thresholds and colours start at zero, like every other field here, until assigned.
     */
    override var indicatorVeryLowFPS: Int = 0
    override var indicatorVeryLowFPSColor: Int = 0
    override var indicatorLowFPS: Int = 0
    override var indicatorLowFPSColor: Int = 0
    override var indicatorHighFPS: Int = 0
    override var indicatorHighFPSColor: Int = 0
    override var indicatorLowPing: Int = 0
    override var indicatorLowPingColor: Int = 0
    override var indicatorHighPing: Int = 0
    override var indicatorHighPingColor: Int = 0
    override var indicatorVeryHighPing: Int = 0
    override var indicatorVeryHighPingColor: Int = 0

    /**
     * toInt removes every "0x" and parses the rest as base 16, so "0xFF0000" and "ff0000" both
     * give 16711680. "0xFFFFFFFF" throws NumberFormatException, because 4294967295 exceeds
     * Int.MAX_VALUE, and so does any non-hex text.
     */
    override fun setIndicatorVeryLowFPSColor(value: String) {
        indicatorVeryLowFPSColor = toInt(value)
    }

    override fun setIndicatorLowFPSColor(value: String) {
        indicatorLowFPSColor = toInt(value)
    }

    override fun setIndicatorHighFPSColor(value: String) {
        indicatorHighFPSColor = toInt(value)
    }

    override fun setIndicatorLowPingColor(value: String) {
        indicatorLowPingColor = toInt(value)
    }

    override fun setIndicatorHighPingColor(value: String) {
        indicatorHighPingColor = toInt(value)
    }

    override fun setIndicatorVeryHighPingColor(value: String) {
        indicatorVeryHighPingColor = toInt(value)
    }

    // Parses a hex colour, with or without a "0x" prefix.
    private fun toInt(value: String): Int = value.replace("0x", "").toInt(16)
}

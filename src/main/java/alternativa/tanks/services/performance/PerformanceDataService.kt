/*
 * Declares mutable numeric settings in three groups, prefixed quality, alert and indicator. Each
 * indicator level has a matching Int colour property. The six string setters let those colours
 * arrive as text and be stored in the matching Int colour property, leaving the text-to-number
 * rule to the implementation.
 */
package alternativa.tanks.services.performance

interface PerformanceDataService {
    var qualityFPSThreshold: Float
    var qualityRatioThreshold: Float
    var qualityIdleTime: Float
    var qualityTestTime: Float
    var qualityVisualizationSpeed: Float
    var qualityMaxAttempts: Int

    var alertFPSThreshold: Float
    var alertFPSRatioThreshold: Float
    var alertPingThreshold: Float
    var alertPingRatioThreshold: Float
    var alertMinTestTime: Float

    var indicatorVeryLowFPS: Int
    var indicatorVeryLowFPSColor: Int
    var indicatorLowFPS: Int
    var indicatorLowFPSColor: Int
    var indicatorHighFPS: Int
    var indicatorHighFPSColor: Int
    var indicatorLowPing: Int
    var indicatorLowPingColor: Int
    var indicatorHighPing: Int
    var indicatorHighPingColor: Int
    var indicatorVeryHighPing: Int
    var indicatorVeryHighPingColor: Int

    /**
     * Each of these takes text and assigns the Int colour property whose name follows "set".
     */
    fun setIndicatorVeryLowFPSColor(value: String)
    fun setIndicatorLowFPSColor(value: String)
    fun setIndicatorHighFPSColor(value: String)
    fun setIndicatorLowPingColor(value: String)
    fun setIndicatorHighPingColor(value: String)
    fun setIndicatorVeryHighPingColor(value: String)
}

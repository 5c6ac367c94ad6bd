/*
 * Carries the performance settings as one mutable value object: alert thresholds for frame rate
 * and ping, indicator levels each paired with a nullable color string, and quality test parameters
 * such as test time, idle time and attempt count. Nothing here checks or uses the values, and
 * toString only renders them.
 */
package projects.tanks.multiplatform.battleservice.model.performance

/**
 * Every parameter has a default, zero for numbers and null for colors, so an instance can be
 * created empty and filled field by field.
 */
class PerformanceCC(
    var alertFPSRatioThreshold: Float = 0f,
    var alertFPSThreshold: Float = 0f,
    var alertMinTestTime: Float = 0f,
    var alertPingRatioThreshold: Float = 0f,
    var alertPingThreshold: Float = 0f,
    var indicatorHighFPS: Int = 0,
    var indicatorHighFPSColor: String? = null,
    var indicatorHighPing: Int = 0,
    var indicatorHighPingColor: String? = null,
    var indicatorLowFPS: Int = 0,
    var indicatorLowFPSColor: String? = null,
    var indicatorLowPing: Int = 0,
    var indicatorLowPingColor: String? = null,
    var indicatorVeryHighPing: Int = 0,
    var indicatorVeryHighPingColor: String? = null,
    var indicatorVeryLowFPS: Int = 0,
    var indicatorVeryLowFPSColor: String? = null,
    var qualityFPSThreshold: Float = 0f,
    var qualityIdleTime: Float = 0f,
    var qualityMaxAttempts: Int = 0,
    var qualityRatioThreshold: Float = 0f,
    var qualityTestTime: Float = 0f,
    var qualityVisualizationSpeed: Float = 0f
) {

    /**
     * Appends each field as "name = value " in constructor order, so floats print like 0.0 and
     * unset colors print as null, and the text keeps a space before the closing bracket, e.g.
     * "PerformanceCC [alertFPSRatioThreshold = 0.0 ... qualityVisualizationSpeed = 0.0 ]".
     */
    override fun toString(): String {
        var res = "PerformanceCC ["
        res += "alertFPSRatioThreshold = $alertFPSRatioThreshold "
        res += "alertFPSThreshold = $alertFPSThreshold "
        res += "alertMinTestTime = $alertMinTestTime "
        res += "alertPingRatioThreshold = $alertPingRatioThreshold "
        res += "alertPingThreshold = $alertPingThreshold "
        res += "indicatorHighFPS = $indicatorHighFPS "
        res += "indicatorHighFPSColor = $indicatorHighFPSColor "
        res += "indicatorHighPing = $indicatorHighPing "
        res += "indicatorHighPingColor = $indicatorHighPingColor "
        res += "indicatorLowFPS = $indicatorLowFPS "
        res += "indicatorLowFPSColor = $indicatorLowFPSColor "
        res += "indicatorLowPing = $indicatorLowPing "
        res += "indicatorLowPingColor = $indicatorLowPingColor "
        res += "indicatorVeryHighPing = $indicatorVeryHighPing "
        res += "indicatorVeryHighPingColor = $indicatorVeryHighPingColor "
        res += "indicatorVeryLowFPS = $indicatorVeryLowFPS "
        res += "indicatorVeryLowFPSColor = $indicatorVeryLowFPSColor "
        res += "qualityFPSThreshold = $qualityFPSThreshold "
        res += "qualityIdleTime = $qualityIdleTime "
        res += "qualityMaxAttempts = $qualityMaxAttempts "
        res += "qualityRatioThreshold = $qualityRatioThreshold "
        res += "qualityTestTime = $qualityTestTime "
        res += "qualityVisualizationSpeed = $qualityVisualizationSpeed "
        res += "]"
        return res
    }
}

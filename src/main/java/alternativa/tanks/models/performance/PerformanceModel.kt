/*
 * On object load, copies the performance settings from init params into the shared
 * `PerformanceDataService`. These cover quality test timing and thresholds, FPS and ping alert
 * thresholds, and indicator levels with their colors. The service is held in the companion object,
 * so every instance writes to the same service, and the most recently loaded object's values
 * overwrite earlier ones. Nothing here resets the service afterwards.
 */
package alternativa.tanks.models.performance

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.tanks.services.performance.PerformanceDataService
import projects.tanks.multiplatform.battleservice.model.performance.PerformanceModelBase

class PerformanceModel : PerformanceModelBase(), ObjectLoadListener {
    /**
     * Runs once per object load. Values are assigned one by one, so a failure partway leaves the
     * service partly updated.
     */
    override fun objectLoaded() {
        performanceDataService.qualityFPSThreshold = this.initParam.qualityFPSThreshold
        performanceDataService.qualityRatioThreshold = this.initParam.qualityRatioThreshold
        performanceDataService.qualityIdleTime = this.initParam.qualityIdleTime
        performanceDataService.qualityTestTime = this.initParam.qualityTestTime
        performanceDataService.qualityVisualizationSpeed = this.initParam.qualityVisualizationSpeed
        performanceDataService.qualityMaxAttempts = this.initParam.qualityMaxAttempts
        performanceDataService.alertFPSThreshold = this.initParam.alertFPSThreshold
        performanceDataService.alertFPSRatioThreshold = this.initParam.alertFPSRatioThreshold
        performanceDataService.alertPingThreshold = this.initParam.alertPingThreshold
        performanceDataService.alertPingRatioThreshold = this.initParam.alertPingRatioThreshold
        performanceDataService.alertMinTestTime = this.initParam.alertMinTestTime
        performanceDataService.indicatorVeryLowFPS = this.initParam.indicatorVeryLowFPS
        // The color params are nullable. The `!!` throws if one is missing, and then every setting
        // after that point keeps its previous value.
        performanceDataService.setIndicatorVeryLowFPSColor(this.initParam.indicatorVeryLowFPSColor!!)
        performanceDataService.indicatorLowFPS = this.initParam.indicatorLowFPS
        performanceDataService.setIndicatorLowFPSColor(this.initParam.indicatorLowFPSColor!!)
        performanceDataService.indicatorHighFPS = this.initParam.indicatorHighFPS
        performanceDataService.setIndicatorHighFPSColor(this.initParam.indicatorHighFPSColor!!)
        performanceDataService.indicatorLowPing = this.initParam.indicatorLowPing
        performanceDataService.setIndicatorLowPingColor(this.initParam.indicatorLowPingColor!!)
        performanceDataService.indicatorHighPing = this.initParam.indicatorHighPing
        performanceDataService.setIndicatorHighPingColor(this.initParam.indicatorHighPingColor!!)
        performanceDataService.indicatorVeryHighPing = this.initParam.indicatorVeryHighPing
        performanceDataService.setIndicatorVeryHighPingColor(this.initParam.indicatorVeryHighPingColor!!)
    }

    companion object {
        /**
         * Declared in the companion, so all `PerformanceModel` instances share this single service
         * reference.
         */
        val performanceDataService: PerformanceDataService by ServiceDelegate(PerformanceDataService::class, null)
    }
}

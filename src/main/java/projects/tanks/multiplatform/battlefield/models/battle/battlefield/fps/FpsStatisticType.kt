/*
 * Names three FPS statistic kinds: software, hardware constraint, hardware baseline.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps

enum class FpsStatisticType {
    SOFTWARE,
    HARDWARE_CONSTRAINT,
    HARDWARE_BASELINE
}

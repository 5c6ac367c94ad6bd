/*
 * Targeting modes that switchTargetingMode reports to the server, encoded with an enum codec.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.targetingmode

enum class TargetingMode {
  NONE,
  KEYBOARD,
  MOUSE_LOOK
}

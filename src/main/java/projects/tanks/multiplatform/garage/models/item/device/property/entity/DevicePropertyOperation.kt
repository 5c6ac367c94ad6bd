/*
 * Lists the two operations a device property entity can carry.
 */
package projects.tanks.multiplatform.garage.models.item.device.property.entity

enum class DevicePropertyOperation {
  DELTA_PERCENT,
  OVERRIDE_VALUE
}

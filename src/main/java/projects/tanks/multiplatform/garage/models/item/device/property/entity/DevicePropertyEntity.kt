/*
 * Holds one device property entry: an operation, the item property it applies to and a float value
 * that starts at zero.
 */
package projects.tanks.multiplatform.garage.models.item.device.property.entity

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class DevicePropertyEntity {
  lateinit var operation: DevicePropertyOperation

  lateinit var property: ItemProperty

  var value: Float = 0.0f

  /**
   * Leaves operation and property unset, so reading either, including through toString, throws
   * until both are assigned.
   */
  constructor()

  constructor(operation: DevicePropertyOperation, property: ItemProperty, value: Float) {
    this.operation = operation
    this.property = property
    this.value = value
  }

  override fun toString(): String {
    var res = "DevicePropertyEntity ["
    res += "operation = $operation "
    res += "property = $property "
    res += "value = $value "
    res += "]"
    return res
  }
}

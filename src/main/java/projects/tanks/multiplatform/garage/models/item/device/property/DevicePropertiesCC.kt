/*
 * Data holder for a device's list of property entities, filled by the one-argument constructor or
 * by setting the properties field.
 */
package projects.tanks.multiplatform.garage.models.item.device.property

import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity

class DevicePropertiesCC() {

    /**
     * Reading this field, or calling toString, before it is assigned throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var properties: List<DevicePropertyEntity>

    constructor(properties:List<DevicePropertyEntity>):this() {
        this.properties = properties
    }

    override fun toString(): String {
        var result = "DevicePropertiesCC ["
        result += "properties = ${this.properties} "

        return "$result]"
    }
}

/*
 * Carries one flag, hasBatteries, as construction data; the no-argument constructor sets it false.
 */
package projects.tanks.multiplatform.garage.models.item.drone

class HasBatteriesNotifyCC(
public var hasBatteries: Boolean
) {
constructor() : this(false)

override fun toString(): String {
var res: String = "HasBatteriesNotifyCC ["
res += "hasBatteries = "
res += hasBatteries
res += " "
return res + "]"
}
}

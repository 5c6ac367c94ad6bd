/*
 * Plain data holder for a tank's coloring, drone, hull and weapon ids, built empty and filled
 * field by field or set all at once by the full constructor.
 */
package projects.tanks.multiplatform.battlefield.models.user.configuration

open class TankConfigurationCC() {
  /**
   * Every id stays 0 until assigned when built through the no-arg constructor.
   */
  var coloringId: Long = 0

  var droneId: Long = 0

  var hullId: Long = 0

  var weaponId: Long = 0

  constructor(
    coloringId: Long,
    droneId: Long,
    hullId: Long,
    weaponId: Long,
  ) : this() {
    this.coloringId = coloringId
    this.droneId = droneId
    this.hullId = hullId
    this.weaponId = weaponId
  }

  override fun toString(): String {
    var str = "TankConfigurationCC ["
    str += "coloringId = " + this.coloringId + " "
    str += "droneId = " + this.droneId + " "
    str += "hullId = " + this.hullId + " "
    str += "weaponId = " + this.weaponId + " "
    return str + "]"
  }
}

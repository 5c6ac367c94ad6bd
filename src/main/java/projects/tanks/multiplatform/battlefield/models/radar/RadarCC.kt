/*
 * Holds the two float ranges enterRange and exitRange, set by the two-argument constructor or
 * assigned after the empty one, which leaves both at 0.
 */
package projects.tanks.multiplatform.battlefield.models.radar

class RadarCC {
  var enterRange: Float = 0f
  var exitRange: Float = 0f

  constructor() {
  }

  constructor(
      enterRange: Float,
      exitRange: Float) {
    this.enterRange = enterRange
    this.exitRange = exitRange
  }

  override fun toString(): String {
    var result = "RadarCC ["
    result += "enterRange = ${enterRange} "
    result += "exitRange = ${exitRange} "
    result += "]"
    return result
  }
}

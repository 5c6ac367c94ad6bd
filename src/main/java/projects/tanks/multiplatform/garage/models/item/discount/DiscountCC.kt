/*
 * Holds a discount as a float with two counts in seconds, time left and time to start, all zero
 * after the no-argument constructor.
 */
package projects.tanks.multiplatform.garage.models.item.discount

class DiscountCC {
  var discount: Float = 0.0f

  var timeLeftInSeconds: Int = 0

  var timeToStartInSeconds: Int = 0

  constructor()

  constructor(discount: Float, timeLeftInSeconds: Int, timeToStartInSeconds: Int) {
    this.discount = discount
    this.timeLeftInSeconds = timeLeftInSeconds
    this.timeToStartInSeconds = timeToStartInSeconds
  }

  /**
   * Each field is followed by a space, so the text has a space before the closing bracket.
   */
  override fun toString(): String {
    var res = "DiscountCC ["
    res += "discount = $discount "
    res += "timeLeftInSeconds = $timeLeftInSeconds "
    res += "timeToStartInSeconds = $timeToStartInSeconds "
    res += "]"
    return res
  }
}

/*
 * Holds the price range settings: a flag for whether a range applies and its minimum. Without
 * arguments they default to false and 0.0.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.pricerange

public class PriceRangeCC {
  /**
   * Is price range laid
   */
  public var enabled : Boolean = false

  /**
   * Price range minimum
   */
  public var minimum : Double = 0.0

  public constructor()

  public constructor(enabled : Boolean, minimum : Double) {
    this.enabled = enabled
    this.minimum = minimum
  }

  /**
   * The output has a trailing space before the closing bracket, for example "PriceRangeCC [enabled
   * = true minimum = 5.0 ]".
   */
  public override fun toString() : String {
    var res = "PriceRangeCC ["
    res += "enabled = ${this.enabled}" + " "
    res += "minimum = ${this.minimum}" + " "
    return res + "]"
  }
}

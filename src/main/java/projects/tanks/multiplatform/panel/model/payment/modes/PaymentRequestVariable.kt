/*
 * Pairs a request variable name with its string value; the no-argument constructor leaves both
 * unset, so toString throws until they are assigned.
 */
package projects.tanks.multiplatform.panel.model.payment.modes

open class PaymentRequestVariable() {
  constructor(value: String, variable: String) : this() {
    this.value = value
    this.variable = variable
  }

  lateinit var value: String

  lateinit var variable: String

  override fun toString(): String {
    var res: String = "PaymentRequestVariable ["
    res += "value = "
    res += value
    res += " "
    res += "variable = "
    res += variable
    res += " "
    res += "]"
    return res
  }
}

/*
 * Plain data holder for one payment mode: two descriptions, an optional image, a name and an
 * integer order, with a toString that prints every field.
 */
package projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.resources.types.ImageResource

open class PayModeCC() {
  /**
   * The no-argument constructor leaves description and name unset, so reading them, including
   * through toString, throws UninitializedPropertyAccessException until they are assigned.
   */
  constructor(customManualDescription: String?, description: String, image: ImageResource?,
      name: String, order: Int) : this() {
    this.customManualDescription = customManualDescription
    this.description = description
    this.image = image
    this.name = name
    this.order = order
  }

  /**
   * Null when there is no custom manual description; toString then prints the word null.
   */
  var customManualDescription: String? = null

  lateinit var description: String

  var image: ImageResource? = null

  lateinit var name: String

  var order: Int = 0

  override fun toString(): String {
    var res: String = "PayModeCC ["
    res += "customManualDescription = "
    res += customManualDescription
    res += " "
    res += "description = "
    res += description
    res += " "
    res += "image = "
    res += image
    res += " "
    res += "name = "
    res += name
    res += " "
    res += "order = "
    res += order
    res += " "
    res += "]"
    return res
  }
}

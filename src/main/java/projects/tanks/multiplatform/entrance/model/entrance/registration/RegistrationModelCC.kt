/*
 * Carries the registration model's constructor data, which is a background image, whether email is
 * required, and the minimum and maximum password lengths. The empty constructor leaves the
 * defaults false and 0, and the full constructor sets all four fields.
 */
package projects.tanks.multiplatform.entrance.model.entrance.registration

import alternativa.resources.types.ImageResource

open class RegistrationModelCC {
  /**
   * Because this is lateinit, reading it before it is set throws, for example calling toString
   * after the empty constructor.
   */
  lateinit var bgResource: ImageResource
  var enableRequiredEmail: Boolean = false
  var maxPasswordLength: Int = 0
  var minPasswordLength: Int = 0

  constructor()

  constructor(
    bgResource: ImageResource,
    enableRequiredEmail: Boolean,
    maxPasswordLength: Int,
    minPasswordLength: Int
  ) {
    this.bgResource = bgResource
    this.enableRequiredEmail = enableRequiredEmail
    this.maxPasswordLength = maxPasswordLength
    this.minPasswordLength = minPasswordLength
  }

  override fun toString(): String {
    var result = "RegistrationModelCC ["
    result += "bgResource = ${bgResource} "
    result += "enableRequiredEmail = ${enableRequiredEmail} "
    result += "maxPasswordLength = ${maxPasswordLength} "
    result += "minPasswordLength = ${minPasswordLength} "
    result += "]"
    return result
  }
}

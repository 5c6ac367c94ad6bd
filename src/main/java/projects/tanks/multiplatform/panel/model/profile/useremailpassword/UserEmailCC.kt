/*
 * Holds the constructor data for the email and password model: the email address, whether it is
 * confirmed, and whether a password is set. It defaults to null, false and false.
 */
package projects.tanks.multiplatform.panel.model.profile.useremailpassword

open class UserEmailCC(
  email: String? = null,
  emailConfirmed: Boolean = false,
  passwordSet: Boolean = false
) {

  var email: String? = email
    set(value) {
      field = value
    }

  var emailConfirmed: Boolean = emailConfirmed
    set(value) {
      field = value
    }

  var passwordSet: Boolean = passwordSet
    set(value) {
      field = value
    }

  /**
   * The output looks like "UserEmailCC [email = a@b emailConfirmed = true passwordSet = false ]".
   * A null email prints as null.
   */
  override fun toString(): String {
    val result = StringBuilder()
    result.append("UserEmailCC [").append("email = ").append(email).append(" ").append("emailConfirmed = ").append(emailConfirmed).append(" ").append("passwordSet = ").append(passwordSet).append(" ").append("]")
    return result.toString()
  }
}

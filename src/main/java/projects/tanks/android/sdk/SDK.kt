/*
 * Contract through which the app configures platform login, billing, legal texts, user information
 * and exit handling, and then reads the configured values back through the properties.
 * Configuration is done by passing lambdas and factories, which lets an implementation store them
 * and call them later. For example, the EULA text comes from a factory and a billing manager from
 * a function that takes a BillingCallback.
 */
package projects.tanks.android.sdk

import android.graphics.drawable.Drawable

interface SDK {
  fun addActivityListener(activityListener: ActivityListener)

  fun configureLogin(loginButtonText: String, loginButtonImage: Drawable, onResumeLoginForm: () -> Unit, onUserPressLoginButton: () -> Unit, onUserLogin: () -> Unit, userTryLogout: () -> Unit)

  fun configureEntranceDescription(entranceDescription: String)

  fun configureBilling(billingFactory: (BillingCallback) -> BillingManager)

  fun login(data: String)

  fun configureEulaText(eulaTextFactory: () -> String)

  fun configurePrivacyText(privacyTextFactory: () -> String)

  fun userConfirmLogout()

  fun configureUserInformation(listener: UserInformationListener)

  /**
   * Passing null is allowed; the handler itself receives a no-argument function as its only
   * argument.
   */
  fun configureOnRequestApplicationExit(handler: ((() -> Unit) -> Unit)?)

  val entranceDescription: String?

  val loginButtonText: String

  val loginButtonImage: Drawable

  val onRequestApplicationExit: ((() -> Unit) -> Unit)?

  val eulaText: String

  val privacyText: String
}

/*
 * Singleton implementation of SDK that stores the lambdas and values supplied by the configure and
 * set methods and invokes them when the matching events arrive. Most callbacks are lateinit, so
 * each configure or set call must come before the event that uses it; otherwise Kotlin throws
 * UninitializedPropertyAccessException. An active flag gates initialisation: init and
 * onBundlesInit do nothing until setActive(true) is called. Login button presses are debounced by
 * a flag that only resumeLoginForm clears.
 */
package projects.tanks.android.sdk.impl

import android.app.Activity
import android.graphics.drawable.Drawable

import projects.tanks.android.sdk.ActivityListener
import projects.tanks.android.sdk.BillingCallback
import projects.tanks.android.sdk.BillingManager
import projects.tanks.android.sdk.SDK
import projects.tanks.android.sdk.UserInformationListener

object ChinaSDKService : SDK {

  private var isActive = false
  private lateinit var initEnterPointFunction: (Activity) -> Unit
  private lateinit var onBundlesInitFunction: () -> Unit
  private lateinit var billingManagerFactory: (BillingCallback) -> BillingManager
  private lateinit var eulaTextFactory: () -> String
  private lateinit var privacyTextFactory: () -> String
  private lateinit var onUserPressLoginButton: () -> Unit
  private lateinit var onResumeLoginForm: () -> Unit
  private lateinit var loginHandler: (data: String) -> Unit
  private lateinit var onUserLogin: () -> Unit
  /**
   * Public and assigned from outside this object; userConfirmLogout fails if it was never set.
   */
  lateinit var onUserConfirmLogout: () -> Unit
  lateinit var userTryLogout: () -> Unit
  var userInformationListener: UserInformationListener? = null
  private var requestApplicationExitHandler: (((() -> Unit) -> Unit))? = null
  /**
   * Set by the first login button press and cleared only by resumeLoginForm.
   */
  private var alreadyPressToLoginButton = false
  val activityListeners = ActivityListeners()
  override var entranceDescription: String? = null
    private set
  override lateinit var loginButtonText: String
    private set
  override lateinit var loginButtonImage: Drawable
    private set

  /**
   * Reads through to the stored handler, so it stays null until configureOnRequestApplicationExit
   * is given a non-null one.
   */
  override val onRequestApplicationExit: (((() -> Unit) -> Unit))?
    get() = requestApplicationExitHandler

  override fun addActivityListener(activityListener: ActivityListener) {
    activityListeners.listeners.add(activityListener)
  }

  override fun configureLogin(loginButtonText: String, loginButtonImage: Drawable, onResumeLoginForm: () -> Unit, onUserPressLoginButton: () -> Unit, onUserLogin: () -> Unit, userTryLogout: () -> Unit) {
    this.loginButtonText = loginButtonText
    this.loginButtonImage = loginButtonImage
    this.onUserPressLoginButton = onUserPressLoginButton
    this.onUserLogin = onUserLogin
    this.userTryLogout = userTryLogout
    this.onResumeLoginForm = onResumeLoginForm
  }

  override fun configureEntranceDescription(entranceDescription: String) {
    this.entranceDescription = entranceDescription
  }

  override fun configureBilling(billingManagerFactory: (BillingCallback) -> BillingManager) {
    this.billingManagerFactory = billingManagerFactory
  }

  /**
   * Forwards the raw data to the handler from setLoginHandler, which must already have been set.
   */
  override fun login(data: String) {
    loginHandler.invoke(data)
  }

  override fun configureEulaText(eulaTextFactory: () -> String) {
    this.eulaTextFactory = eulaTextFactory
  }

  /**
   * Calls the factory on each read, so the text reflects the factory's current output rather than
   * a cached value.
   */
  override val eulaText: String
    get() = eulaTextFactory.invoke()

  override fun configurePrivacyText(privacyTextFactory: () -> String) {
    this.privacyTextFactory = privacyTextFactory
  }

  override val privacyText: String
    get() = privacyTextFactory.invoke()

  fun setLoginHandler(loginHandler: (data: String) -> Unit) {
    this.loginHandler = loginHandler
  }

  override fun userConfirmLogout() {
    onUserConfirmLogout.invoke()
  }

  override fun configureOnRequestApplicationExit(handler: ((() -> Unit) -> Unit)?) {
    this.requestApplicationExitHandler = handler
  }

  // Repeated presses are ignored until the login form is resumed.
  fun onLoginButtonClick() {
    // For example, three presses before resumeLoginForm invoke onUserPressLoginButton only once.
    if (!alreadyPressToLoginButton) {
      alreadyPressToLoginButton = true
      onUserPressLoginButton.invoke()
    }
  }

  fun onInit(initEnterPointFunction: (Activity) -> Unit) {
    this.initEnterPointFunction = initEnterPointFunction
  }

  fun setOnBundlesInitHandler(handler: () -> Unit) {
    this.onBundlesInitFunction = handler
  }

  /**
   * Runs the entry point only while active. An inactive call is dropped rather than deferred, so a
   * later setActive(true) does not replay it.
   */
  fun init(activity: Activity) {
    if (isActive) {
      initEnterPointFunction.invoke(activity)
    }
  }

  /**
   * Asks the stored factory for a manager on every call; nothing is cached here.
   */
  fun billingManager(callback: BillingCallback): BillingManager {
    return billingManagerFactory.invoke(callback)
  }

  fun onBundlesInit() {
    if (isActive) {
      onBundlesInitFunction.invoke()
    }
  }

  fun setActive(isActive: Boolean) {
    this.isActive = isActive
  }

  fun isActive() = isActive

  override fun configureUserInformation(listener: UserInformationListener) {
    this.userInformationListener = listener
  }

  /**
   * Clears the press flag before notifying, so the next login button press is honoured again.
   */
  fun resumeLoginForm() {
    alreadyPressToLoginButton = false
    this.onResumeLoginForm.invoke()
  }
}

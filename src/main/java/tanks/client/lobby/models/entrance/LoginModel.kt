/*
 * Logs in with a password. On load it subscribes to the Login action and sends the login, password
 * and remember-me flag to the server. When the server rejects the password, the store gets a
 * WRONG_PASSWORD status, and a fresh captcha is requested if captcha is turned on for the login
 * form. The subscription ends when the object unloads.
 */
package tanks.client.lobby.models.entrance

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation
import projects.tanks.multiplatform.entrance.model.entrance.login.LoginModelBase
import tanks.client.html5.lobby.models.captcha.ICaptcha
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.LoginByPasswordStatus

class LoginModel(internal val gateway: ReduxToModelGateway<TOState>) : LoginModelBase(), ObjectLoadListener, ObjectUnloadListener {

  override fun objectLoaded() {
    gateway.subscribe(this) {
      add(LoginByPasswordAction.Login::class) {
        // The credentials come from the store's loginByPassword state, not from the action. The
        // form values must therefore be in the store before Login is dispatched.
        val loginByPassword = gateway.store.state.loginByPassword
        server.login(loginByPassword.login, loginByPassword.password, loginByPassword.rememberMe)
      }
    }
  }

  override fun objectUnloaded() {
    gateway.unsubscribe(this)
  }

  override fun wrongPassword() {
    gateway.dispatch(LoginByPasswordAction.SetStatus(LoginByPasswordStatus.WRONG_PASSWORD))
    // The status is dispatched before the captcha is refreshed. The captcha request goes through
    // the ICaptcha adapter of the current object.
    if (isCaptchaRequired()) {
      (Model.currentObject.adapt(ICaptcha::class)).getNewCaptcha(CaptchaLocation.LOGIN_FORM)
    }
  }

  /**
   * This returns true only when enableCaptchaLocations contains LOGIN_FORM. For example, if the
   * set holds only some other location, it returns false and no new captcha is requested.
   */
  private fun isCaptchaRequired(): Boolean {
    return gateway.store.state.captchaState.enableCaptchaLocations.contains(CaptchaLocation.LOGIN_FORM)
  }
}

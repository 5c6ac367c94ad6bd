/*
 * Runs captcha checks for lobby locations. On load it tells the redux store which locations need a
 * captcha. When the server asks to show one, it records the update in the store and starts a
 * SafetyNet reCAPTCHA check. It then returns the token, or "NOT AVAILABLE", through
 * server.checkCaptcha. The completion callback is posted to the "spaces" handler and restores the
 * model object that was current before the asynchronous call.
 */
package tanks.client.lobby.models.captcha

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.handler.PlatformHandler
import android.content.Context
import com.minofen.redux.model.ReduxToModelGateway
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.Task
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation
import projects.tanks.multiplatform.commons.models.captcha.CaptchaModelBase
import tanks.client.html5.lobby.models.captcha.ICaptcha
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.captcha.CaptchaAction

class CaptchaModel(private val gateway: ReduxToModelGateway<TOState>) : CaptchaModelBase(), ICaptcha, ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(CaptchaAction.SetCaptchaLocations(initParam.stateWithCaptcha))
    }

    override fun captchaFailed(state: CaptchaLocation, newCaptcha: List<Byte>) {
        server.getNewCaptcha(state)
    }

    override fun captchaCorrect(state: CaptchaLocation) {

    }

    /**
     * Dispatches the updated location to the store first, then hands off to the private overload
     * that performs the device-side verification.
     */
    override fun showCaptcha(state: CaptchaLocation, captcha: List<Byte>) {
        gateway.dispatch(CaptchaAction.CaptchaUpdated(state))
        showCaptcha(state)
    }

    override fun getNewCaptcha(location: CaptchaLocation) {
        server.getNewCaptcha(location)
    }

    private fun showCaptcha(state: CaptchaLocation) {
        val googleApi = GoogleApiAvailability.getInstance()
        // Any result other than SUCCESS goes to the not-available path, so the server still gets a
        // checkCaptcha reply for this location.
        if (googleApi.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            sendAsNotAvailable(state)
            return
        }

        // Remember the current object so the async callback can restore it
        val origObject = Model.currentObject
        // The completion listener does not handle the result itself; it reposts it to the "spaces"
        // handler with the captured object.
        SafetyNet.getClient(context).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
                .addOnCompleteListener({
                    spaceHandler.post{
                        onVerifyRecaptchaComplete(it,state,origObject)
                    }
                })
    }

    /**
     * Expects origObject to be the object that was current when verification started; it is
     * reinstated so the server calls target it, and popObject in finally runs even if checkCaptcha
     * throws.
     */
    internal fun onVerifyRecaptchaComplete(task: Task<SafetyNetApi.RecaptchaTokenResponse>,
                                                  state: CaptchaLocation,
                                                  origObject: IGameObject) {
        Model.currentObject = origObject
        try {
            val token = getToken(task)
            if (token != null) {
                server.checkCaptcha(state, token)
            } else {
                sendAsNotAvailable(state)
            }
        } finally {
            Model.popObject()
        }
    }

    /**
     * Returns null if the task failed, its result is null, or reading it throws; otherwise returns
     * tokenResult unchanged.
     */
    private fun getToken(task: Task<SafetyNetApi.RecaptchaTokenResponse>): String? {
        try {
            if (task.isSuccessful) {
                val response = task.result
                if (response != null) {
                    return response.tokenResult
                }
            }
        } catch (ignored: Throwable) {
        }
        return null
    }

    /**
     * Sends this literal string in place of a token, so each attempt still ends with exactly one
     * checkCaptcha call.
     */
    private fun sendAsNotAvailable(state: CaptchaLocation) {
        server.checkCaptcha(state, "NOT AVAILABLE")
    }


    private val context: Context by ServiceDelegate()

    internal val spaceHandler: PlatformHandler by ServiceDelegate("spaces")
}

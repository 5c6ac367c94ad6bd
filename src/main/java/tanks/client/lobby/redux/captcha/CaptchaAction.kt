/*
 * Reducer mapping two captcha actions onto CaptchaState; any other action returns the state
 * unchanged.
 */
package tanks.client.lobby.redux.captcha

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

object CaptchaAction {
	data class SetCaptchaLocations(val captchaLocations: List<CaptchaLocation>): Action
	data class CaptchaUpdated(val location: CaptchaLocation): Action

	fun reduce(action: Any, state: CaptchaState): CaptchaState =
		when (action) {
			is SetCaptchaLocations -> state.copy(
				enableCaptchaLocations = action.captchaLocations.toHashSet()
			)
			is CaptchaUpdated -> state.copy(
				enableCaptchaLocations = state.enableCaptchaLocations.toHashSet().also { it.add(action.location) }
			)
			else -> state
		}
}

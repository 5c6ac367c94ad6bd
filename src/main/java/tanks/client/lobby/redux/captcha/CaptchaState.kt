/*
 * Captcha locations currently enabled; empty until a reducer action fills it.
 */
package tanks.client.lobby.redux.captcha

import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

data class CaptchaState(
	val enableCaptchaLocations: Set<CaptchaLocation> = emptySet()
)

/*
 * Plain holder of aim assist settings, with visualisation off unless it is requested.
 */
package alternativa.tanks.battle.weapons.aimassist

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class WeaponAimAssistSettings(override val directionsCount: Int, override val angleStep: Float, override val visualise: Boolean = false) : AimAssistSettings

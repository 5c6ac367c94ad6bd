/*
 * Fixed aim-assist settings with five directions and a constant angle step, with visualisation
 * turned off.
 */
package alternativa.tanks.battle.weapons

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

object DefaultAimAssistSettings : AimAssistSettings {
    override var directionsCount: Int = 5
        private set
    override val angleStep: Float = 0.0052359877f
    override val visualise: Boolean = false
}

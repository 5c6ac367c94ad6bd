/*
 * Read-only aim assist parameters: the angle between directions, how many directions there are,
 * and whether to draw them.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.aimassist

interface AimAssistSettings {
    val angleStep: Float
    val directionsCount: Int
    val visualise: Boolean

    companion object {
        /**
         * All-zero, disabled settings for callers that need no assist.
         */
        val NO_ASSIST = object: AimAssistSettings {
            override val angleStep = 0f

            override val directionsCount = 0

            override val visualise = false

        }
    }
}

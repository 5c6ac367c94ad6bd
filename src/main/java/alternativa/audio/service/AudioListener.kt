/*
 * Holds a listener's position and facing direction, which starts along +x.
 */
package alternativa.audio.service

import alternativa.math.Vector3

class AudioListener {
	val position = Vector3()
	val orientation = Vector3(1f, 0f, 0f)
}

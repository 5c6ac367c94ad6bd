/*
 * On every tick in the AFTER_PHYSICS_1 group, this sets the audio listener from the camera,
 * passing its position and its right axis as the orientation.
 */
package alternativa.tanks.sound

import alternativa.audio.service.AudioService
import alternativa.tanks.GameCamera
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup

class SoundListenerController(private val camera: GameCamera, private val audioService: AudioService) : TickFunction {
    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    override fun tick(time: Int, deltaMillis: Int) {
        audioService.setListenerLocation(camera.position, camera.rightAxis)
    }
}

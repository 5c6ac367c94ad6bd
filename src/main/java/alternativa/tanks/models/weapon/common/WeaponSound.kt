/*
 * Supplies the audio data for the turret rotation sound.
 */
package alternativa.tanks.models.weapon.common

import alternativa.resources.audio.AudioData

interface WeaponSound {
    val turretRotationSound: AudioData
}

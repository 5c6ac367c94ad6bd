/*
 * Three sound resources, one per drone mode; the sound component creates a playable sound from
 * each one's audio data.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.resources.types.SoundResource

data class CrisisSoundData(
        val protectionModeSound: SoundResource,
        val damageModeSound: SoundResource,
        val speedModeSound: SoundResource)

/*
 * Callback that a flag base trigger calls when its zone state changes.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.physics.Body

interface FlagBaseTriggerListener {
    fun onEnterFlagBaseZone(body: Body)

    fun onLeaveFlagBaseZone(body: Body)
}

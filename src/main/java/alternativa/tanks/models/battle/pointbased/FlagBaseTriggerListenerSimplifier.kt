/*
 * Adapts a single body callback to the flag base listener: entering the zone passes the body to
 * the callback, and leaving does nothing.
 */
package alternativa.tanks.models.battle.pointbased

import alternativa.physics.Body
import alternativa.tanks.models.battle.ctf.FlagBaseTriggerListener

class FlagBaseTriggerListenerSimplifier(private val backend: (Body) -> Unit) : FlagBaseTriggerListener {

    override fun onEnterFlagBaseZone(body: Body) {
        backend(body)
    }

    override fun onLeaveFlagBaseZone(body: Body) {

    }
}

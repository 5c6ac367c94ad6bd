/*
 * Entity message carrying one flag; the companion holds shared true and false instances for reuse.
 */
package alternativa.tanks.battle.events.suicide

import alternativa.tanks.entity.EntityMessage

class SuicideEvent(val enabled: Boolean) : EntityMessage {

    companion object {
        val ENABLED = SuicideEvent(true)
        val DISABLED = SuicideEvent(false)
    }

}

/*
 * Allow-query sent before each auto shot; get reuses one cached instance, invoked with the time,
 * rather than allocating.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage

class IsAutoShotAllowedMessage : IsAllowedMessage() {
    companion object {
        private val cached: IsAutoShotAllowedMessage = IsAutoShotAllowedMessage()
        fun get(time: Int): IsAllowedMessage {
            return cached(time)
        }
    }

}

package alternativa.tanks.battle.weapons.stream.messages

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage

/**
 * Asked each tick while continuous fire goes on; any handler may stop it.
 */
class IsStillFireAllowedMessage : IsAllowedMessage()

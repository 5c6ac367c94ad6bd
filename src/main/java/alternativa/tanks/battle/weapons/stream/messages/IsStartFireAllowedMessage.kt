package alternativa.tanks.battle.weapons.stream.messages

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage

/**
 * Asked before continuous fire starts; any handler may deny it.
 */
class IsStartFireAllowedMessage : IsAllowedMessage()

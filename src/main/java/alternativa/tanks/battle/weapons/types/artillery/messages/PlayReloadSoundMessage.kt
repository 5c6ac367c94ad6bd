/*
 * Singleton message with no data, so all senders share one instance.
 */
package alternativa.tanks.battle.weapons.types.artillery.messages

import alternativa.tanks.entity.EntityMessage

object PlayReloadSoundMessage : EntityMessage

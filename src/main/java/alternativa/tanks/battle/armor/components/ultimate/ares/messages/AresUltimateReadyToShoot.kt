/*
 * Data-free message; on receipt the local component aims and sends the shot.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.messages

import alternativa.tanks.entity.EntityMessage

object AresUltimateReadyToShoot : EntityMessage

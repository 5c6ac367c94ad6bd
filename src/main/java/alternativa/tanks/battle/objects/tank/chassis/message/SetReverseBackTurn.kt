/*
 * Entity message whose reverse flag the local controller copies into its state.
 */
package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.entity.EntityMessage

data class SetReverseBackTurn(val reverse: Boolean) : EntityMessage

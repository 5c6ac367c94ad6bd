/*
 * Mutable entity message carrying moving and turning flags, both false by default.
 */
package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.entity.EntityMessage

data class ChassisControlQuery(var moving: Boolean = false, var turning: Boolean = false) : EntityMessage {

    /**
     * Overwrites both flags in place and returns this same instance, not a copy.
     */
    operator fun invoke(moving: Boolean, turning: Boolean): ChassisControlQuery {
        this.moving = moving
        this.turning = turning
        return this
    }

}

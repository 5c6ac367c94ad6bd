/*
 * Entity message pairing a SpeedSpecification with a setImmediately flag; both fields are
 * reassignable.
 */
package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.battle.objects.tank.chassis.SpeedSpecification
import alternativa.tanks.entity.EntityMessage

class SpecificationMessage(
        var specification: SpeedSpecification,
        var setImmediately: Boolean
) : EntityMessage

/*
 * Entity message carrying a speed specification and whether to apply it at once.
 */
package alternativa.tanks.models.tank.speedcharacteristics

import alternativa.tanks.entity.EntityMessage

class SpecificationMessage(
    var specification: SpeedSpecification, var setImmediately: Boolean
) : EntityMessage {

    companion object {

        private val cached = SpecificationMessage(SpeedSpecification(), false)

        /**
         * Returns one shared instance, mutated on every call, so handlers must read its fields
         * before the next get overwrites them.
         */
        fun get(specification: SpeedSpecification, setImmediately: Boolean): SpecificationMessage {
            cached.specification = specification
            cached.setImmediately = setImmediately
            return cached

        }
    }
}

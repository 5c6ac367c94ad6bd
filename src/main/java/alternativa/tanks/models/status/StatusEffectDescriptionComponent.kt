/*
 * Keeps status effect descriptions keyed by StatusEffectEnum, filled from an
 * InitStatusEffectDescriptionsMessage, and answers lookups by enum.
 */
package alternativa.tanks.models.status

import alternativa.tanks.display.usertitle.status.StatusEffectEnum
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription

class StatusEffectDescriptionComponent: EntityComponent() {

    lateinit private var descriptions: Map<StatusEffectEnum, StatusEffectDescription>

    override fun initComponent() {
        entity.on<InitStatusEffectDescriptionsMessage>(handler = ::initStatusEffectDescriptions)
    }

    private fun initStatusEffectDescriptions(m: InitStatusEffectDescriptionsMessage) {
        // Each message replaces the whole map, and when two descriptions resolve to the same enum,
        // toMap keeps the later one.
        descriptions = m.effectDescriptions
                .map { StatusEffectEnum.byId(it.id) to it }
                .toMap()
    }

    fun getEffectDescription(statusEffectEnum: StatusEffectEnum): StatusEffectDescription {
        // getValue throws NoSuchElementException for an enum with no description, and reading
        // descriptions before any message throws UninitializedPropertyAccessException.
        return descriptions.getValue(statusEffectEnum)
    }
}

/*
 * Carries the status effect descriptions that a StatusEffectDescriptionComponent indexes for
 * lookup.
 */
package alternativa.tanks.models.status

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription

class InitStatusEffectDescriptionsMessage(
        var effectDescriptions: List<StatusEffectDescription>
): EntityMessage

package alternativa.tanks.bonuses

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData

/**
 * Сообщение о том что нужно показать зону спауна бонуса.
 */
class ShowBonusRegionMessage(val region: BonusRegionData) : EntityMessage

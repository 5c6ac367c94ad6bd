package alternativa.tanks.bonuses

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение о том что нужно удалить бонус.
 */
class RemoveBonusMessage(val bonusId: Long) : EntityMessage

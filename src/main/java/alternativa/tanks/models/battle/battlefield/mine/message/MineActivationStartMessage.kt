package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage

/**
 * The mine starts arming: its flash, its sound and the activation state.
 */
class MineActivationStartMessage : EntityMessage

package alternativa.tanks.battle.armor.components.ultimate.viking

import alternativa.tanks.entity.EntityMessage

/**
 * The tank's Viking ultimate was switched on.
 */
class VikingUltimateActivatedMessage : EntityMessage

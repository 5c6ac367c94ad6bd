package alternativa.tanks.models.tank.ultimate.mammoth

import alternativa.tanks.entity.EntityMessage

/**
 * The tank's Mammoth ultimate was switched on.
 */
class MammothUltimateActivatedMessage : EntityMessage

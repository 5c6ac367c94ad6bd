package alternativa.tanks.models.ultimate

import alternativa.tanks.entity.EntityMessage

/**
 * The player pressed a supply or ultimate that is not ready; the HUD plays its "not ready" sound.
 */
class InventoryCanNotBeActivatedMessage : EntityMessage

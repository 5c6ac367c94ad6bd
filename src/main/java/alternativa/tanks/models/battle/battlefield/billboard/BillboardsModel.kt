package alternativa.tanks.models.battle.battlefield.billboard

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardsModelBase

/**
 * Holds the battle's billboard settings (BillboardCC), read by BattlefieldModel when the map is built.
 */
class BillboardsModel : BillboardsModelBase()

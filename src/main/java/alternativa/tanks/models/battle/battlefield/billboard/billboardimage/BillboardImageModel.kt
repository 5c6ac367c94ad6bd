package alternativa.tanks.models.battle.battlefield.billboard.billboardimage

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage.BillboardImageModelBase

/**
 * Holds a billboard image object's parameters (BillboardImageCC).
 */
class BillboardImageModel : BillboardImageModelBase()

package alternativa.tanks.battle.weapons.types.shotgun.models

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.ShotgunHittingModelBase

/**
 * Holds the shotgun's aiming and pellet spread (ShotGunAimingCC), read by ShotgunModel; the generated base carrying this CC is named ShotgunHittingModelBase.
 */
class ShotgunAimingModel : ShotgunHittingModelBase()

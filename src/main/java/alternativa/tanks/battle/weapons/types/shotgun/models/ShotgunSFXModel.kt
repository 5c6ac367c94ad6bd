package alternativa.tanks.battle.weapons.types.shotgun.models

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXModelBase

/**
 * Holds the shotgun's sound and visual data (ShotgunSFXCC), read by ShotgunModel.
 */
class ShotgunSFXModel : ShotgunSFXModelBase()

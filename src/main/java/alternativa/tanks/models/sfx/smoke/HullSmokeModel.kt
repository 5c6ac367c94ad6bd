package alternativa.tanks.models.sfx.smoke

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke.HullSmokeModelBase

/**
 * Holds the smoke a damaged hull gives off (HullSmokeCC).
 */
class HullSmokeModel : HullSmokeModelBase()

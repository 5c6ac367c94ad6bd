package alternativa.tanks.models.radar

import projects.tanks.multiplatform.battlefield.models.radar.RadarModelBase

/**
 * Holds the radar's enter and exit ranges (RadarCC).
 */
class RadarModel : RadarModelBase()

package alternativa.tanks.models.drone

import projects.tanks.multiplatform.battlefield.models.drone.DroneSFXModelBase

/**
 * Holds a drone's sound and visual data (DroneSFXCC).
 */
class DroneSFXModel : DroneSFXModelBase()

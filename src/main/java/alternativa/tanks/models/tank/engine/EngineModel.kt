package alternativa.tanks.models.tank.engine

import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineModelBase

/**
 * Holds the engine sounds (EngineCC), read by the chassis models through getInitParam.
 */
class EngineModel : EngineModelBase()

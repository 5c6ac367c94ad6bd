package alternativa.tanks.models.effects.durationTime

import projects.tanks.multiplatform.battlefield.models.effects.duration.time.DurationModelBase

/**
 * Holds an effect's duration (DurationCC).
 */
class DurationModel : DurationModelBase()

package alternativa.tanks.models.battle.statistics.targetingmode

import projects.tanks.multiplatform.battlefield.models.statistics.targetingmode.TargetingStatisticsModelBase

/**
 * The battle's targeting-mode statistics: its server side takes the player's mode switches; the client side has no call of its own.
 */
class TargetingStatisticsModel : TargetingStatisticsModelBase()

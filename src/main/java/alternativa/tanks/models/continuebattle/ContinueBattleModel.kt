package alternativa.tanks.models.continuebattle

import projects.tanks.multiplatform.battlefield.models.continuebattle.ContinueBattleModelBase

/**
 * Lets the player stay for the next round; the client receives nothing through it.
 */
class ContinueBattleModel : ContinueBattleModelBase()

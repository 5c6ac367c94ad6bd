package alternativa.tanks.battle.objects.tank.components

/**
 * Holds the tank's shared max turn speed smoother, like [MaxSpeedSmootherComponent] for turning.
 */
class MaxTurnSpeedSmootherComponent : ValueSmootherComponent()

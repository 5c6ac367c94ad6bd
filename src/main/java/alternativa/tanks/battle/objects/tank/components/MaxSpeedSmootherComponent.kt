package alternativa.tanks.battle.objects.tank.components

/**
 * Holds the tank's shared max speed smoother, so speed bonuses and specification changes reach the
 * chassis and the track animation alike.
 */
class MaxSpeedSmootherComponent : ValueSmootherComponent()

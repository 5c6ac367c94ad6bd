package alternativa.tanks.battle.objects.tank

/**
 * Holds only the hull mass, which HoverTankConfig passes to TankBodyComponent.
 */
data class HullParams(val mass: Float)

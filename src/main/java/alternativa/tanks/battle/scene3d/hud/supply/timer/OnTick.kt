package alternativa.tanks.battle.scene3d.hud.supply.timer

/**
 * Called by an [EffectTimer] with the part of its duration that has passed, from 0 to 1.
 */
fun interface OnTick {
    fun tick(time: Float)
}

package server

/**
 * The idle kick of the stand-in's battle ([BattleSpace]). The user's tank has TankPauseModel, so
 * the client pauses it by itself before the kick (its AutoPauseComponent, from the battlefield's
 * idle kick period, the start data's) and lifts the pause on the player's next move. The stand-in
 * counts the time since the user's last movement control (`controlCommand` of the tank's chassis),
 * from the tank's first spawn; when it reaches the start data's idle kick period the user is
 * kicked ([kick]: the lobby takes the user out of the battle and back to the lobby).
 *
 * The battle calls it under its lock; [later] runs a task under that lock after a delay.
 */
class BattlePause(
        private val kickMillis: Long,
        private val later: (delayMillis: Long, task: () -> Unit) -> Unit,
        private val kick: () -> Unit
) {

    /** When the user last moved (or the tank first spawned); null before. */
    private var lastInput: Long? = null

    /** The user moved, or the tank spawned: the idle time starts again (the first time, the count starts). */
    fun input() {
        val first = lastInput == null
        lastInput = System.currentTimeMillis()
        if (first && kickMillis > 0) {
            check()
        }
    }

    /** Kicks the user when idle long enough, else looks again when the kick would be due. */
    private fun check() {
        val idle = System.currentTimeMillis() - lastInput!!
        if (idle >= kickMillis) kick() else later(kickMillis - idle) { check() }
    }

    companion object {
        /** TankPauseModel, on the tank; it has no constructor data. */
        const val MODEL = 5998998533998178542L

        /** TrackedChassisModelServer's controlCommand, on the user's hull (the chassis model's object): the player's movement control. */
        const val CONTROL_COMMAND = 7517284875465811967L
    }
}

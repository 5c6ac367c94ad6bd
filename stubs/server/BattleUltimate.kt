package server

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import java.util.Properties
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.HornetUltimateCC

/**
 * The user's ultimate in the stand-in's battle ([BattleSpace]): UltimateModel on the user's tank,
 * whose charge rises with time at the start data's rate (the client's HUD rises at the same rate
 * from the model's data) and by the start data's share with each kill (`updateCharge`); at full the
 * client is told it is charged (`showUltimateCharged`). The HUD's ultimate button asks for it
 * (`activateUltimate`): when charged, the charge goes back to zero (`ultimateUsed`) and the hull's
 * ultimate (HornetUltimateModel, the tutorial's hull) turns its radar on for the start data's time;
 * else the request is rejected (`ultimateRejected`).
 *
 * The battle calls it under its lock; [later] runs a task under that lock after a delay. The model
 * and method ids are those of the generated UltimateModelBase, UltimateModelServer and
 * HornetUltimateModelBase.
 */
class BattleUltimate(
        private val connection: GameConnection,
        /** The user's tank, with UltimateModel. */
        private val tankId: Long,
        /** The user's hull, with HornetUltimateModel. */
        private val hullId: Long,
        private val data: UltimateData,
        private val later: (delayMillis: Long, task: () -> Unit) -> Unit
) {

    /** The charge when [since] was taken, in percent. */
    private var charge = 0f

    /** When the charge last changed other than by time; null until the tank first spawns. */
    private var since: Long? = null

    /** Counts the changes of the charge, so a timer set before one does nothing. */
    private var generation = 0

    /** The tank's ultimate: on, and charging at the start data's rate. */
    fun tankData() = UltimateCC(data.chargePercentPerSecond, false, true)

    /** The hull's ultimate, its radar off; [ring] and [sound] its placeholder resources. */
    fun hullData(ring: TextureResource, sound: SoundResource) =
            HornetUltimateCC(false, sound, ring, sound)

    /** The user's tank spawned: the charge starts rising with time, if it had not yet. */
    fun spawned() {
        if (since == null) {
            setCharge(0f)
        }
    }

    /** The user destroyed a tank: the charge rises by the start data's share. */
    fun killed() {
        if (since == null) {
            return
        }
        setCharge(current() + data.chargePercentPerKill)
        connection.call(tankId, UPDATE_CHARGE) { buffer.writeInt(charge.toInt()) }
    }

    /** The HUD's button: the ultimate goes off when charged, else it is rejected. */
    fun activate() {
        if (since == null || current() < FULL) {
            connection.call(tankId, ULTIMATE_REJECTED)
            return
        }
        setCharge(0f)
        connection.call(tankId, ULTIMATE_USED)
        connection.call(hullId, RADAR_ON)
        val activation = generation
        later(data.durationMillis.toLong()) {
            if (generation == activation) connection.call(hullId, RADAR_OFF)
        }
    }

    /** The charge now: what it was, plus what time has added since, up to full. */
    private fun current(): Float {
        val start = since ?: return 0f
        return minOf(FULL, charge + data.chargePercentPerSecond * (System.nanoTime() - start) / 1e9f)
    }

    /** Sets the charge to [value] (at most full) and tells the client once time fills it up. */
    private fun setCharge(value: Float) {
        charge = minOf(FULL, value)
        since = System.nanoTime()
        val set = ++generation
        val millisToFull = if (data.chargePercentPerSecond > 0) ((FULL - charge) * 1000 / data.chargePercentPerSecond).toLong() else -1
        if (charge >= FULL) {
            connection.call(tankId, SHOW_ULTIMATE_CHARGED)
        } else if (millisToFull >= 0) {
            later(millisToFull) { if (generation == set) connection.call(tankId, SHOW_ULTIMATE_CHARGED) }
        }
    }

    companion object {
        const val MODEL = 6455142242556985012L
        const val HORNET_MODEL = 7214131179703676563L

        private const val FULL = 100f

        // UltimateModelBase (server to client) and UltimateModelServer (client to server)
        private const val UPDATE_CHARGE = 4831333077268992386L
        private const val SHOW_ULTIMATE_CHARGED = 1518320782248281377L
        private const val ULTIMATE_REJECTED = 5974420571648764656L
        private const val ULTIMATE_USED = 4834181928072657585L
        const val ACTIVATE_ULTIMATE = 4071471891349894925L

        // HornetUltimateModelBase
        private const val RADAR_ON = 3309025598583214085L
        private const val RADAR_OFF = 8100670886177672915L
    }
}

/** The `battle.ultimate.` keys of the start data (stubs/server/start-data.properties says what each means). */
class UltimateData(
        val chargePercentPerSecond: Float = 1f,
        val chargePercentPerKill: Float = 0f,
        val durationMillis: Int = 5000
) {
    companion object {
        /** Reads the `battle.ultimate.` keys of [properties]; a key left out keeps its default. */
        fun read(properties: Properties): UltimateData {
            val defaults = UltimateData()
            fun value(key: String) = properties.getProperty("battle.ultimate.$key")?.trim()
            return UltimateData(
                    chargePercentPerSecond = value("chargePercentPerSecond")?.toFloat() ?: defaults.chargePercentPerSecond,
                    chargePercentPerKill = value("chargePercentPerKill")?.toFloat() ?: defaults.chargePercentPerKill,
                    durationMillis = value("durationMillis")?.toInt() ?: defaults.durationMillis)
        }
    }
}

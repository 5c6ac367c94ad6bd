package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import java.io.IOException
import java.util.Properties
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * The China build's anti-addiction alert (AntiAddictionAlertModel) on the lobby object of each
 * account the start data gives the minutes it played today: the stand-in counts on from there, one
 * minute each [AntiAddictionData.minuteMillis] the user stays, and at each full hour calls
 * `showAntiAddictionAlert` with the minutes played today, which the client shows the player.
 */
class PanelAntiAddiction(
        private val connection: GameConnection,
        startData: StartData,
        private val userId: Long,
        uid: String
) : PanelPart {

    private val account: AntiAddictionAccount? = startData.antiAddiction.accounts[uid]

    override val models: List<Long> = if (account != null) listOf(ANTI_ADDICTION_ALERT_MODEL) else emptyList()

    override val constructorData: List<Pair<Long, Any>> = emptyList()

    override val resources: List<Resource> = emptyList()

    init {
        if (account != null) {
            var minutesPlayed = account.minutesPlayedToday
            val minute = startData.antiAddiction.minuteMillis
            Timer("stand-in anti-addiction", true).scheduleAtFixedRate(timerTask {
                minutesPlayed++
                if (minutesPlayed % 60 == 0) {
                    try {
                        connection.call(userId, SHOW_ANTI_ADDICTION_ALERT) {
                            connection.intCodec.encode(this, minutesPlayed)
                            connection.booleanCodec.encode(this, account.idNumberCorrect)
                        }
                    } catch (closed: IOException) {
                        // The user has left: the count ends with the connection.
                        cancel()
                    }
                }
            }, minute, minute)
        }
    }

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean = false

    private companion object {
        const val ANTI_ADDICTION_ALERT_MODEL = 938810644724064698L
        const val SHOW_ANTI_ADDICTION_ALERT = 4218111347476255047L
    }
}

/** An account under the anti-addiction rules: the minutes it played today before this session, and whether its ID number is correct. */
class AntiAddictionAccount(val minutesPlayedToday: Int, val idNumberCorrect: Boolean)

/**
 * The start data of [PanelAntiAddiction] (the block of stubs/server/start-data.properties headed
 * "Anti-addiction"): the accounts under its rules, and how long a counted minute lasts.
 */
class AntiAddictionData(
        val accounts: Map<String, AntiAddictionAccount> = emptyMap(),
        val minuteMillis: Long = 60_000L
) {
    companion object {
        fun read(properties: Properties): AntiAddictionData = AntiAddictionData(
                accounts = StartData.list(properties, "antiAddiction.accounts").associate {
                    val fields = it.split(':')
                    fields[0] to AntiAddictionAccount(fields[1].toInt(), fields.getOrNull(2)?.toBoolean() ?: true)
                },
                minuteMillis = properties.getProperty("antiAddiction.minuteMillis", "60000").toLong())
    }
}

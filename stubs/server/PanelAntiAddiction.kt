package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import java.io.IOException
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * The anti-addiction alerts on the lobby object (AntiAddictionAlertModel), for the accounts the
 * start data names with the minutes each has played today: once the lobby is loaded and then every
 * `antiAddiction.alertMinutes` of play, `showAntiAddictionAlert` with those minutes and the minutes
 * the stand-in has counted since the login, and whether the account's real name is set. The real
 * name and ID number the client sends (`setRealNameAndIDNumber`) are answered
 * `realNameAndIDNumberSetSuccesfully` for a name and an ID number of the start data's length (digits,
 * the last may be X), which the account then keeps while the server runs, else
 * `realNameAndIDNumberSetError`.
 */
class PanelAntiAddiction(
        connection: GameConnection,
        private val startData: StartData,
        private val userId: Long,
        private val uid: String
) : PanelCalls(connection), PanelPart {

    /** The minutes the account played today before this login; null for an account without alerts. */
    private val minutesBefore: Int? = startData.panel.antiAddictionMinutes[uid]

    private val loginMillis = System.currentTimeMillis()

    override val models = if (minutesBefore != null) listOf(ANTI_ADDICTION_ALERT_MODEL) else emptyList()

    override val constructorData: List<Pair<Long, Any>> = emptyList()

    override val resources: List<Resource> = emptyList()

    /** Starts the alerts, for an account that has them; call once the lobby is loaded. */
    fun start() {
        val before = minutesBefore ?: return
        val period = startData.panel.antiAddictionAlertMinutes * 60_000L
        val timer = Timer("stand-in anti-addiction $uid", true)
        val alert = timerTask {
            val minutes = before + ((System.currentTimeMillis() - loginMillis) / 60_000).toInt()
            try {
                connection.call(userId, SHOW_ALERT) {
                    buffer.writeInt(minutes)
                    connection.booleanCodec.encode(this, uid in startData.panel.realNames)
                }
            } catch (e: IOException) {
                // The client has closed the lobby's space.
                timer.cancel()
            }
        }
        if (period > 0) timer.schedule(alert, 0, period) else timer.schedule(alert, 0)
    }

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId != userId || methodId != SET_REAL_NAME || minutesBefore == null) {
            return false
        }
        val realName = string(arguments)
        val idNumber = string(arguments)
        val valid = realName.isNotBlank() && idNumber.length == startData.panel.antiAddictionIdLength &&
                idNumber.dropLast(1).all { it.isDigit() } && idNumber.last().let { it.isDigit() || it == 'X' }
        if (valid) {
            startData.panel.realNames.add(uid)
            connection.call(userId, REAL_NAME_SET) { string(startData.panel.antiAddictionRealNameSet) }
        } else {
            connection.call(userId, REAL_NAME_ERROR) { string(startData.panel.antiAddictionRealNameError) }
        }
        return true
    }

    private companion object {
        const val ANTI_ADDICTION_ALERT_MODEL = 938810644724064698L
        const val SHOW_ALERT = 4218111347476255047L
        const val REAL_NAME_SET = 758374122352791153L
        const val REAL_NAME_ERROR = 8756007237138061315L
        const val SET_REAL_NAME = 4828164747247573939L
    }
}

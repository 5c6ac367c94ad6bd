package server

import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import projects.tanks.multiplatform.commons.models.captcha.CaptchaCC
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

/**
 * The entrance's calls and models beside those [EntranceSpace] answers itself: the invite's
 * activation (InviteEntranceModel, asked for when the start data turns it on: a code the start
 * data holds is free, or already used by the account it names, and any other is not found), and
 * the captcha (CaptchaModel: the forms the start data names ask for one; an answer the start data
 * holds is correct, any other fails; the client checks a captcha with a token of the device's own,
 * so the captcha's picture is empty; after a wrong password on the login form, when it asks for one, no
 * login goes in until the captcha is answered correctly), and the China build's sign-in (ChinaSDKEntrance: the partner's
 * token of an account the start data names enters that account's lobby, any other is unknown).
 * [EntranceSpace] adds [models] and [constructorData] to the entrance object and hands [answer]
 * the calls it doesn't answer.
 */
class EntranceExtras(
        private val connection: GameConnection,
        private val entranceId: Long,
        private val data: HomeShopData,
        private val enterLobby: (String) -> Unit
) {

    /** Whether the login form's captcha, asked for after a wrong password, is still to be answered correctly. */
    private var loginCaptchaDue = false

    val models: List<Long> = listOf(CAPTCHA_MODEL, CHINA_SDK_ENTRANCE_MODEL)

    /** Whether a login may go in: not while the login form's captcha is due. */
    fun loginAllowed(): Boolean = !loginCaptchaDue

    /** A login failed: where the login form asks for a captcha, one is due before the next login goes in. */
    fun loginFailed() {
        loginCaptchaDue = CaptchaLocation.LOGIN_FORM in data.captchaLocations
    }

    val constructorData: List<Pair<Long, Any>>
        get() = listOf(CAPTCHA_MODEL to CaptchaCC(data.captchaLocations))

    /** Answers a call on the entrance object; returns false for a method that isn't one of these models'. */
    fun answer(methodId: Long, arguments: ProtocolBuffer): Boolean {
        when (methodId) {
            ACTIVATE_INVITE -> {
                val code = connection.stringCodec.decode(arguments) as String
                val usedBy = data.inviteCodes[code]
                when {
                    code !in data.inviteCodes -> connection.call(entranceId, INVITE_NOT_FOUND)
                    usedBy != null -> connection.call(entranceId, INVITE_ALREADY_ACTIVATED) { connection.stringCodec.encode(this, usedBy) }
                    else -> connection.call(entranceId, INVITE_FREE)
                }
            }
            GET_NEW_CAPTCHA -> {
                val location = location(arguments)
                connection.call(entranceId, SHOW_CAPTCHA) {
                    location(location)
                    LengthCodecHelper.encodeLength(this, 0)
                }
            }
            CHECK_CAPTCHA -> {
                val location = location(arguments)
                val answer = connection.stringCodec.decode(arguments) as String
                if (answer in data.captchaAnswers) {
                    if (location == CaptchaLocation.LOGIN_FORM) {
                        loginCaptchaDue = false
                    }
                    connection.call(entranceId, CAPTCHA_CORRECT) { location(location) }
                } else {
                    connection.call(entranceId, CAPTCHA_FAILED) {
                        location(location)
                        LengthCodecHelper.encodeLength(this, 0)
                    }
                }
            }
            CHINA_SDK_LOGIN -> {
                val account = data.chinaSdkAccounts[connection.stringCodec.decode(arguments) as String]
                if (account != null) {
                    enterLobby(account)
                } else {
                    connection.call(entranceId, SET_UNKNOWN_USER_ID)
                }
            }
            else -> return false
        }
        return true
    }

    private fun location(arguments: ProtocolBuffer): CaptchaLocation =
            ServerCodecs.codec(connection.protocol, CaptchaLocation::class).decode(arguments) as CaptchaLocation

    private fun ProtocolBuffer.location(location: CaptchaLocation) {
        ServerCodecs.codec(connection.protocol, CaptchaLocation::class).encode(this, location)
    }

    private companion object {
        const val CAPTCHA_MODEL = 2108103923322474513L
        const val CHINA_SDK_ENTRANCE_MODEL = 4862526161024984254L

        // InviteEntranceModel
        const val ACTIVATE_INVITE = 4331474631538870507L
        const val INVITE_FREE = 4369879803010801180L
        const val INVITE_NOT_FOUND = 7777574822513948703L
        const val INVITE_ALREADY_ACTIVATED = 3119382294408125449L

        // CaptchaModel
        const val GET_NEW_CAPTCHA = 7369561336714029596L
        const val CHECK_CAPTCHA = 3312562673813486434L
        const val SHOW_CAPTCHA = 6032454100111503495L
        const val CAPTCHA_CORRECT = 4998460206979194964L
        const val CAPTCHA_FAILED = 756296912352966419L

        // ChinaSDKEntranceModel
        const val CHINA_SDK_LOGIN = 4713077589284325330L
        const val SET_UNKNOWN_USER_ID = 1572719348146855807L
    }
}

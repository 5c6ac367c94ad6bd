package server

import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import java.util.Random
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.ExternalEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceCC

/**
 * The one space the stand-in opens for a client: it loads the entrance object, answers the
 * entrance's calls (login by name and password or by a remembered hash, registration, the
 * sign-in through a social network), and after a login unloads the entrance and hands the space
 * to the account's [Lobby].
 *
 * Objects are loaded through [SpaceObjects]. The model and method ids are those of the generated
 * `*ModelBase` and `*ModelServer` classes.
 */
class EntranceSpace(
        private val connection: GameConnection,
        private val spaceId: Long,
        private val startData: StartData,
        private val random: Random,
        private val resourceFiles: ResourceFiles,
        private val control: StandInServer.Control
) {

    private val objects = SpaceObjects(connection, spaceId, resourceFiles)

    private var lobby: Lobby? = null

    private val extras = EntranceExtras(connection, ENTRANCE_OBJECT, startData.home) { enterLobby(it, false) }

    /** Reads and answers the client's calls until it closes the space. */
    fun run() {
        objects.load(listOf(ServerObject(ENTRANCE_OBJECT, ENTRANCE_MODELS + extras.models, listOf(
                ENTRANCE_MODEL to EntranceModelCC(false),
                EXTERNAL_ENTRANCE_MODEL to ExternalEntranceCC(emptyList()),
                INVITE_ENTRANCE_MODEL to InviteEntranceCC(startData.home.inviteEnabled)) + extras.constructorData)))
        while (true) {
            val call = objects.nextCall() ?: return
            val objectId = call.buffer.readLong()
            val methodId = call.buffer.readLong()
            val lobby = lobby
            if (lobby != null) {
                lobby.answer(objectId, methodId, call)
            } else {
                answer(objectId, methodId, call)
            }
        }
    }

    private fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer) {
        if (objectId != ENTRANCE_OBJECT) {
            return
        }
        when (methodId) {
            LOGIN -> {
                val name = string(arguments)
                val password = string(arguments)
                val remember = connection.booleanCodec.decode(arguments) as Boolean
                if (password == startData.passwordOf(name) && extras.loginAllowed()) {
                    enterLobby(name, remember)
                } else {
                    extras.loginFailed()
                    connection.call(ENTRANCE_OBJECT, WRONG_PASSWORD)
                }
            }
            LOGIN_BY_HASH -> {
                val name = startData.accountOfHash(string(arguments))
                if (name != null) {
                    enterLobby(name, false)
                } else {
                    connection.call(ENTRANCE_OBJECT, LOGIN_BY_HASH_FAILED)
                }
            }
            LOGIN_BY_SINGLE_USE_HASH -> connection.call(ENTRANCE_OBJECT, LOGIN_BY_SINGLE_USE_HASH_FAILED)
            CHECK_UID -> {
                if (startData.passwordOf(string(arguments)) == null) {
                    connection.call(ENTRANCE_OBJECT, ENTERED_UID_IS_FREE)
                } else {
                    connection.call(ENTRANCE_OBJECT, ENTERED_UID_IS_BUSY) { LengthCodecHelper.encodeLength(this, 0) }
                }
            }
            REGISTER -> {
                val name = string(arguments)
                val password = string(arguments)
                string(arguments) // the address the client registered from
                val remember = connection.booleanCodec.decode(arguments) as Boolean
                if (startData.register(name, password)) {
                    enterLobby(name, remember)
                } else {
                    connection.call(ENTRANCE_OBJECT, REGISTRATION_FAILED)
                }
            }
            // The social network's token is taken as valid; the client then asks for a free name.
            GOOGLE_LOGIN, FACEBOOK_LOGIN, VKONTAKTE_LOGIN -> connection.call(ENTRANCE_OBJECT, VALIDATION_SUCCESS)
            REGISTER_NEW_USER -> {
                val name = string(arguments)
                // No password logs in to this account: it is entered by the hash remembered now.
                if (startData.register(name, ByteArray(16).also { random.nextBytes(it) }.toHex())) {
                    enterLobby(name, true)
                } else {
                    connection.call(ENTRANCE_OBJECT, REGISTRATION_FAILED)
                }
            }
            else -> extras.answer(methodId, arguments)
        }
    }

    /** Remembers the account if asked, unloads the entrance and enters the account's lobby. */
    private fun enterLobby(name: String, remember: Boolean) {
        if (remember) {
            val hash = ByteArray(16).also { random.nextBytes(it) }.toHex()
            startData.rememberHash(hash, name)
            connection.call(ENTRANCE_OBJECT, REMEMBER_USERS_HASH) { connection.stringCodec.encode(this, hash) }
        }
        objects.unload(listOf(ENTRANCE_OBJECT))
        lobby = Lobby(connection, objects, startData, name, control, resourceFiles).also { it.enter() }
    }

    private fun string(arguments: ProtocolBuffer): String = connection.stringCodec.decode(arguments) as String

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

    private companion object {
        const val ENTRANCE_OBJECT = 1_000_000_001L

        const val ENTRANCE_MODEL = 2951079444907754024L
        const val LOGIN_MODEL = 7384979261462408242L
        const val LOGIN_BY_HASH_MODEL = 7138983621201379368L
        const val REGISTRATION_MODEL = 2474458842977623992L
        const val EXTERNAL_ENTRANCE_MODEL = 466296741210741928L
        /** Its `enabled` is the start data's; [EntranceExtras] answers it (the client's state asks for an invite until told). */
        const val INVITE_ENTRANCE_MODEL = 9117714962311439886L
        const val GOOGLE_ENTRANCE_MODEL = 5443730253864521714L
        const val FACEBOOK_ENTRANCE_MODEL = 743702014493292526L
        const val VKONTAKTE_ENTRANCE_MODEL = 4322079819938641160L

        /**
         * The registration model's constructor data (a background image) is not sent: it would
         * need a resource served over HTTP, and the client's model never reads it.
         */
        val ENTRANCE_MODELS = listOf(ENTRANCE_MODEL, LOGIN_MODEL, LOGIN_BY_HASH_MODEL, REGISTRATION_MODEL,
                EXTERNAL_ENTRANCE_MODEL, GOOGLE_ENTRANCE_MODEL, FACEBOOK_ENTRANCE_MODEL, VKONTAKTE_ENTRANCE_MODEL,
                INVITE_ENTRANCE_MODEL)

        // LoginModel
        const val LOGIN = 108605496059850042L
        const val WRONG_PASSWORD = 6160917066910786241L

        // LoginByHashModel
        const val LOGIN_BY_HASH = 7981625407112679465L
        const val LOGIN_BY_SINGLE_USE_HASH = 8443757983603200274L
        const val LOGIN_BY_HASH_FAILED = 8701688322991734706L
        const val LOGIN_BY_SINGLE_USE_HASH_FAILED = 5785879225652927897L
        const val REMEMBER_USERS_HASH = 237130683810296524L

        // RegistrationModel
        const val CHECK_UID = 1968867162405923123L
        const val REGISTER = 1968866752316155064L
        const val ENTERED_UID_IS_FREE = 1247179769701225356L
        const val ENTERED_UID_IS_BUSY = 1247179769701109529L
        const val REGISTRATION_FAILED = 2851527043709977805L

        // ExternalEntranceModel and the social networks' entrance models
        const val REGISTER_NEW_USER = 2591755794327958333L
        const val VALIDATION_SUCCESS = 5457625541923578989L
        const val GOOGLE_LOGIN = 3515105140865425030L
        const val FACEBOOK_LOGIN = 3867713570295192922L
        const val VKONTAKTE_LOGIN = 9212786868608548916L
    }
}

package server

import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import alternativa.protocol.info.EnumCodecInfo
import java.util.Random
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.ExternalEntranceCC
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

/**
 * The one space the stand-in opens for a client: it loads the entrance object, answers the
 * entrance's calls (login by name and password or by a remembered hash, registration, the
 * sign-in through a social network), and after a login unloads the entrance and loads the lobby.
 *
 * Objects are loaded through the dispatcher of the space's root object, whose data the client's
 * [ObjectsDependenciesCodec][platform.loading.codecs.ObjectsDependenciesCodec] and
 * [ObjectsDataCodec][platform.loading.codecs.ObjectsDataCodec] read: the stand-in writes the same
 * fields in the same order with the protocol's codecs. The model and method ids are those of the
 * generated `*ModelBase` and `*ModelServer` classes.
 */
class EntranceSpace(
        private val connection: GameConnection,
        private val spaceId: Long,
        private val startData: StartData,
        private val random: Random
) {

    /** Reads and answers the client's calls until it closes the space. */
    fun run() {
        load(ENTRANCE_CALLBACK, ENTRANCE_CLASS, ENTRANCE_OBJECT, ENTRANCE_MODELS, listOf(
                ENTRANCE_MODEL to EntranceModelCC(false),
                EXTERNAL_ENTRANCE_MODEL to ExternalEntranceCC(emptyList())))
        while (true) {
            val call = connection.readPacketOrNull() ?: return
            answer(call.buffer.readLong(), call.buffer.readLong(), call)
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
                if (password == startData.passwordOf(name)) {
                    enterLobby(name, remember)
                } else {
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
        }
    }

    /** Remembers the account if asked, unloads the entrance and loads the lobby on its main screen. */
    private fun enterLobby(name: String, remember: Boolean) {
        if (remember) {
            val hash = ByteArray(16).also { random.nextBytes(it) }.toHex()
            startData.rememberHash(hash, name)
            connection.call(ENTRANCE_OBJECT, REMEMBER_USERS_HASH) { connection.stringCodec.encode(this, hash) }
        }
        connection.call(spaceId, UNLOAD_OBJECTS) {
            LengthCodecHelper.encodeLength(this, 1)
            connection.longCodec.encode(this, ENTRANCE_OBJECT)
        }
        val user = UserPropertiesCC().apply {
            crystals = startData.crystals
            id = (name.hashCode().toLong() and 0x7FFFFFFF) + 1
            rank = startData.rank
            rankBounds = RankBounds(0, 0)
            score = startData.score
            uid = name
            userProfileUrl = ""
        }
        val ranks = RankLoaderCC(startData.rankNames.mapIndexed { index, rankName -> RankInfo(index + 1, rankName) })
        load(LOBBY_CALLBACK, LOBBY_CLASS, LOBBY_OBJECT, LOBBY_MODELS, listOf(USER_PROPERTIES_MODEL to user, RANK_LOADER_MODEL to ranks))
        val layoutStateCodec = connection.protocol.getCodec(EnumCodecInfo(LayoutState::class, false))
        connection.call(LOBBY_OBJECT, END_LAYOUT_SWITCH) {
            layoutStateCodec.encode(this, LayoutState.MATCHMAKING)
            layoutStateCodec.encode(this, LayoutState.MATCHMAKING)
        }
    }

    /**
     * Declares a class of [models] (no resources), waits until the client has it, then loads
     * [objectId] of that class with the constructor data of its models that have some.
     */
    private fun load(callbackId: Int, classId: Long, objectId: Long, models: List<Long>, constructorData: List<Pair<Long, Any>>) {
        connection.call(spaceId, LOAD_DEPENDENCIES) {
            connection.intCodec.encode(this, callbackId)
            connection.intCodec.encode(this, 1)
            connection.longCodec.encode(this, classId)
            connection.intCodec.encode(this, models.size)
            models.forEach { connection.longCodec.encode(this, it) }
            connection.intCodec.encode(this, 0)
        }
        awaitDependenciesLoaded(callbackId)
        connection.call(spaceId, LOAD_OBJECTS_DATA) {
            connection.intCodec.encode(this, 1)
            connection.longCodec.encode(this, objectId)
            connection.longCodec.encode(this, classId)
            // The object's marker (model id 0, then the object id), then each model's data.
            connection.intCodec.encode(this, 1 + constructorData.size)
            connection.longCodec.encode(this, 0L)
            connection.longCodec.encode(this, objectId)
            for ((modelId, data) in constructorData) {
                connection.longCodec.encode(this, modelId)
                connection.protocol.getCodec(data::class, false).encode(this, data)
            }
        }
    }

    /** Reads calls until the client reports the dependencies of [callbackId] loaded; others wait for nothing. */
    private fun awaitDependenciesLoaded(callbackId: Int) {
        while (true) {
            val call = connection.readPacket()
            val objectId = call.buffer.readLong()
            if (objectId == spaceId && call.buffer.readLong() == DEPENDENCIES_LOADED && connection.intCodec.decode(call) == callbackId) {
                return
            }
        }
    }

    private fun string(arguments: ProtocolBuffer): String = connection.stringCodec.decode(arguments) as String

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

    private companion object {
        const val ENTRANCE_CALLBACK = 1
        const val LOBBY_CALLBACK = 2
        const val ENTRANCE_CLASS = 10L
        const val LOBBY_CLASS = 11L
        const val ENTRANCE_OBJECT = 1_000_000_001L
        const val LOBBY_OBJECT = 1_000_000_002L

        // DispatcherModel, on the root object (its id is the space id).
        const val LOAD_DEPENDENCIES = 3216143066888387731L
        const val LOAD_OBJECTS_DATA = 7640916300855664666L
        const val UNLOAD_OBJECTS = 9038756763225879447L
        const val DEPENDENCIES_LOADED = 1816792453857564692L

        const val ENTRANCE_MODEL = 2951079444907754024L
        const val LOGIN_MODEL = 7384979261462408242L
        const val LOGIN_BY_HASH_MODEL = 7138983621201379368L
        const val REGISTRATION_MODEL = 2474458842977623992L
        const val EXTERNAL_ENTRANCE_MODEL = 466296741210741928L
        const val GOOGLE_ENTRANCE_MODEL = 5443730253864521714L
        const val FACEBOOK_ENTRANCE_MODEL = 743702014493292526L
        const val VKONTAKTE_ENTRANCE_MODEL = 4322079819938641160L

        /**
         * The registration model's constructor data (a background image) is not sent: it would
         * need a resource served over HTTP, and the client's model never reads it.
         */
        val ENTRANCE_MODELS = listOf(ENTRANCE_MODEL, LOGIN_MODEL, LOGIN_BY_HASH_MODEL, REGISTRATION_MODEL,
                EXTERNAL_ENTRANCE_MODEL, GOOGLE_ENTRANCE_MODEL, FACEBOOK_ENTRANCE_MODEL, VKONTAKTE_ENTRANCE_MODEL)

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

        const val LOBBY_LAYOUT_NOTIFY_MODEL = 6363628754704336051L
        const val LOBBY_LAYOUT_MODEL = 5255782026414758079L
        const val USER_PROPERTIES_MODEL = 1893408944113965505L
        const val RANK_LOADER_MODEL = 3527205014716342329L
        val LOBBY_MODELS = listOf(LOBBY_LAYOUT_NOTIFY_MODEL, LOBBY_LAYOUT_MODEL, USER_PROPERTIES_MODEL, RANK_LOADER_MODEL)

        // LobbyLayoutNotifyModel
        const val END_LAYOUT_SWITCH = 9114987333090113769L
    }
}

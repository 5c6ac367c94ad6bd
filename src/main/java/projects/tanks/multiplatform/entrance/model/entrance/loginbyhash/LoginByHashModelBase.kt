/*
 * Receives server calls for hash-based login, hands them to abstract handlers, and exposes a
 * LoginByHashModelServer for outgoing calls. Construction runs initCodecs from the init block.
 * That creates the server and fetches one String codec for each incoming method that carries a
 * hash. invoke then picks a handler by comparing the method id with four fixed id constants,
 * decoding the hash argument where the method has one.
 */
package projects.tanks.multiplatform.entrance.model.entrance.loginbyhash

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LoginByHashModelBase : Model<Unit>() {
    private lateinit var _rememberAccount_hashCodec: ICodec

    private lateinit var _rememberUsersHash_hashCodec: ICodec

    /**
     * This must run after the protocol delegate is set up. It is called from the init block, which
     * sits below that delegate, so moving the block higher would read a delegate that is not yet
     * set and fail.
     */
    protected fun initCodecs() {
        server = LoginByHashModelServer(this)
        _rememberAccount_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

        _rememberUsersHash_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    }

    private var modelId: Long = 7138983621201379368L

    /**
     * Ids that match none of the four constants fall through the chain and are ignored. A decoded
     * value that is not a String, or is null, fails the cast with a ClassCastException or a
     * NullPointerException.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
        if (methodId == _loginByHashFailedId) {
            loginByHashFailed()
        }

        else if (methodId == _loginBySingleUseHashFailedId) {
            loginBySingleUseHashFailed()
        }

        else if (methodId == _rememberAccountId) {
            val codec = _rememberAccount_hashCodec
            val _hash: String = codec.decode(protocolBuffer) as String
            rememberAccount(_hash)
        }

        else if (methodId == _rememberUsersHashId) {
            val codec = _rememberUsersHash_hashCodec
            val _hash: String = codec.decode(protocolBuffer) as String
            rememberUsersHash(_hash)
        }

    }
    lateinit var server: LoginByHashModelServer
        protected set

    abstract fun loginByHashFailed(): Unit

    abstract fun loginBySingleUseHashFailed(): Unit

    val _loginByHashFailedId: Long = 8701688322991734706L

    val _loginBySingleUseHashFailedId: Long = 5785879225652927897L

    val _rememberAccountId: Long = 7889047555786364093L

    val _rememberUsersHashId: Long = 237130683810296524L

    abstract fun rememberAccount(hash: String): Unit

    abstract fun rememberUsersHash(hash: String): Unit

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    init {
        initCodecs()
    }

    /**
     * The initializer reads modelId, which is declared and set above it, so id starts with that
     * constant.
     */
    override var id: Long = modelId
}

/*
 * Receives the Android payment consume callback. invoke compares the incoming id with _consumeId,
 * decodes a String token, and passes it to the subclass's consume. The init block calls initCodecs
 * during construction, which builds that codec and the AndroidPayModelServer used for outgoing
 * requests.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.android

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidPayModelBase() : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    protected fun initCodecs() {
        server = AndroidPayModelServer(this)
        val __consumeTokenCodecInfo: ICodecInfo = TypeCodecInfo(String::class, false)
        this._consume_tokenCodec = protocol.getCodec(__consumeTokenCodecInfo)
    }

    private lateinit var _consume_tokenCodec: ICodec

    /**
     * Anyone holding the model can read this, so callers can reach checkForConsumeTokens,
     * consumeSuccess and makePayment. Only this class and its subclasses can replace it.
     */
    lateinit var server: AndroidPayModelServer
        protected set

    /**
     * Any id other than _consumeId is ignored, and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _consumeId) {
            val _consumeCodec: ICodec = this._consume_tokenCodec
            val token: String = _consumeCodec.decode(protocolBuffer) as String
            consume(token)
            return
        }
    }

    abstract fun consume(token: String): Unit

    private var modelId: Long = 6820688895043695030L

    val _consumeId: Long = 8483290038461952253L

    /**
     * This sits below the protocol delegate and the id fields so they are already initialized when
     * initCodecs uses them.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId
}

/*
 * Receives calls from the server and routes each one to one of three abstract handlers that a
 * subclass implements. invoke compares the incoming method id with three fixed ids. Two of those
 * calls carry one string, decoded from the buffer, and the third carries nothing. The constructor
 * builds the outgoing MigrationInModelServer and fetches the string codecs before any call can
 * arrive, so a subclass can use server and the handlers at once.
 */
package projects.tanks.multiplatform.entrance.model.entrance.migration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MigrationInModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 2404946944681207165L
    val _requestForPasswordId: Long = 3727106644143374387L
    val _requestForUidAndPasswordId: Long = 8726842458026736340L
    val _useCommonEntranceId: Long = 2301046581709976784L
    protected lateinit var server: MigrationInModelServer
    /**
     * Runs from init. invoke reads the lateinit codec fields, which would throw if this step were
     * skipped or ran later.
     */
    protected fun initCodecs() {
        server = MigrationInModelServer(this)
        _requestForPassword_oldUidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _requestForUidAndPassword_oldUidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override var id: Long = modelId
    /**
     * A method id that matches none of the three is dropped with no error. Each branch returns, so
     * at most one handler runs for each call.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _requestForPasswordId) {
            val codec = _requestForPassword_oldUidCodec
            requestForPassword(codec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _requestForUidAndPasswordId) {
            val codec = _requestForUidAndPassword_oldUidCodec
            requestForUidAndPassword(codec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _useCommonEntranceId) {
            useCommonEntrance()
            return
        }
    }

    abstract fun requestForPassword(oldUid: String)
    abstract fun requestForUidAndPassword(oldUid: String)
    abstract fun useCommonEntrance()
    private lateinit var _requestForPassword_oldUidCodec: ICodec
    private lateinit var _requestForUidAndPassword_oldUidCodec: ICodec
    /**
     * Field initializers run in declaration order before this block, so modelId already holds its
     * value when it is copied into id.
     */
    init {
        initCodecs()
        id = modelId
    }

}

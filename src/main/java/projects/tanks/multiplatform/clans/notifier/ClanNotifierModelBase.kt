/*
 * Receives a list of ClanNotifierData from incoming calls and hands it to an abstract sendData
 * that a subclass implements. Construction runs initCodecs, which creates the server helper and
 * registers the single-item codec as the constructor codec under the model id. It also builds a
 * separate list codec for the method argument, and only then is the model id copied into id.
 */
package projects.tanks.multiplatform.clans.notifier

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanNotifierModelBase : Model<ClanNotifierData>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0

    private var modelId: Long = 7949064601138261608

    val _sendDataId: Long = 8814983091022938481

    protected lateinit var server: ClanNotifierModelServer
    private lateinit var _sendData_userDataCodec: ICodec

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        this.server = ClanNotifierModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(ClanNotifierData::class, false)))
        	_sendData_userDataCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClanNotifierData::class, false), false))
        }

    /**
     * Only the sendData id decodes anything from the buffer. Other ids are ignored and leave the
     * buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _sendDataId -> sendData(_sendData_userDataCodec.decode(protocolBuffer) as List<ClanNotifierData>)
        }
    }

    abstract fun sendData(userData: List<ClanNotifierData>)
}

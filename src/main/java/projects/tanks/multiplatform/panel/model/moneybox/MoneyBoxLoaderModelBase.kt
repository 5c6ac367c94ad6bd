/*
 * Receives one server call carrying a list of Long ids and passes it to the subclass's loaded
 * method. Construction builds the server helper and the list codec, then publishes the model id.
 * Since the model's data type is Unit, no constructor codec is registered.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class MoneyBoxLoaderModelBase(): Model<Unit>() {

    override var id:Long = 0

    // registry service
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    // protocol service
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    // model id
    private var modelId:Long = 7889735718468818711L


    protected lateinit var server: MoneyBoxLoaderModelServer

    private lateinit var _loaded_idCodec:ICodec

    /**
     * invoke compares each incoming method id against this value.
     */
    val _loadedId:Long = 200507125753212739L

    init {
        initCodecs()
        id = modelId
    }

    // call once from constructor

    protected fun initCodecs() {
        server = MoneyBoxLoaderModelServer(this)
        _loaded_idCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class,false),false))
    }

    /**
     * Any id other than _loadedId falls through the when and has no effect. The decoded value is
     * cast to List<Long> before it reaches loaded.
     */
    override fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
           _loadedId -> loaded(_loaded_idCodec.decode(protocolBuffer) as List<Long>)
        }
    }

    // events for Java
    abstract fun loaded(id:List<Long>?)

}

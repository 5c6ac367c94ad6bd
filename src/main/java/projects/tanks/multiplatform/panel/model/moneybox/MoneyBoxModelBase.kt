/*
 * Drives a money box. Construction registers a MoneyBoxModelCC constructor codec, builds the
 * server helper and the codecs for one update call, and sets id. An incoming update is decoded
 * from the buffer and handed to the subclass's updated method as current and previous contents, an
 * end time and a fullness value.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import java.util.Date

abstract class MoneyBoxModelBase(): Model<MoneyBoxModelCC>() {

    override var id:Long = 0

    // registry service
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    // protocol service
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    // model id
    private var modelId:Long = 1308698246859702404L


    /**
     * Code outside can read this, but only this class and its subclasses may replace it.
     */
    lateinit var server: MoneyBoxModelServer
        protected set

    private lateinit var _updated_currentCodec:ICodec
    private lateinit var _updated_endTimeCodec:ICodec
    private lateinit var _updated_previousCodec:ICodec

    val _updatedId:Long = 8798919673847522742L

    init {
        initCodecs()
        id = modelId
    }

    // call once from constructor

    protected fun initCodecs() {
        server = MoneyBoxModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MoneyBoxModelCC::class,false)))
        // The two content codecs are built with true and decoded as nullable values. The date
        // codec is built with false and cast as a non-null Date.
        _updated_currentCodec = protocol.getCodec(TypeCodecInfo(MoneyBoxContent::class,true))
        _updated_previousCodec = protocol.getCodec(TypeCodecInfo(MoneyBoxContent::class,true))
        _updated_endTimeCodec = protocol.getCodec(TypeCodecInfo(Date::class,false))
    }

    override fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
           // Reads happen in wire order: current, previous, end time, then a raw float from the
           // underlying buffer. Reordering them would misparse the message. Other ids are ignored.
           _updatedId -> updated(_updated_currentCodec.decode(protocolBuffer) as MoneyBoxContent?, _updated_previousCodec.decode(protocolBuffer) as MoneyBoxContent?, _updated_endTimeCodec.decode(protocolBuffer) as Date, protocolBuffer.buffer.readFloat())
        }
    }

    // events for Java
    abstract fun updated(current:MoneyBoxContent?, previous:MoneyBoxContent?, endTime:Date?, fullnessPercent:Float)

}

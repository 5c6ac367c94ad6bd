/*
 * Abstract tracked chassis model that receives control messages and passes them to a subclass.
 * Construction registers the TrackedChassisCC constructor codec under this model's id, fetches two
 * Byte codecs and creates the TrackedChassisModelServer used to send commands back. invoke decodes
 * a message only when its method id matches _controlId, reading two bytes in order before calling
 * the abstract control. Any other method id is ignored without error.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TrackedChassisModelBase : Model<TrackedChassisCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    val _controlId: Long = 7970316116371156428L
    private lateinit var _control_controlCodec: ICodec
    private lateinit var _control_turnSpeedNumberCodec: ICodec
    protected lateinit var server: TrackedChassisModelServer
    /**
     * This initializer appears before the init block, so the value is already set when initCodecs
     * registers the codec and when id is copied from it.
     */
    private var modelId: Long = 3535248640055401164L

    override var id: Long = 0L

    init {
        initCodecs()
        this.id = this.modelId
    }

    protected fun initCodecs() {
        // Passes this model to the server, which then sends commands on its behalf through the
        // shared protocol buffer.
        server = TrackedChassisModelServer(this)
        modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(TrackedChassisCC::class, false)))
        _control_controlCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        _control_turnSpeedNumberCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }

    /**
     * The buffer is expected to be positioned at the method's arguments, and the decodes consume
     * them in order.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == this._controlId) {
            // Decoding must read control before turnSpeedNumber, matching the order in which the
            // two bytes were encoded.
            val control = this._control_controlCodec.decode(protocolBuffer) as Byte
            val turnSpeedNumber = this._control_turnSpeedNumberCodec.decode(protocolBuffer) as Byte
            this.control(control, turnSpeedNumber)
        }
    }

    abstract fun control(control: Byte, turnSpeedNumber: Byte)


}

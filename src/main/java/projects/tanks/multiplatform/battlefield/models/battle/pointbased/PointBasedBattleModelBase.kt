/*
 * Receives server-sent flag events for a point-based battle and turns each one into a call on an
 * abstract handler that a subclass implements. During construction the model resolves its protocol
 * codecs, registers the PointBasedBattleCC codec as its constructor codec under the model id, and
 * creates the server proxy used for outgoing commands. invoke compares the incoming method id with
 * the stored ids, reads that method's arguments from the buffer in a fixed order, and dispatches.
 * An id that matches none of them is ignored and nothing is read.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.protocol.info.TypeCodecInfo

@Suppress("PropertyName", "LocalVariableName")
abstract class PointBasedBattleModelBase : Model<PointBasedBattleCC>() {
    private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(
        alternativa.protocol.IProtocol::class,
        null
    )

    private val modelRegistry: alternativa.client.registry.ModelRegistry by ServiceDelegate(
        alternativa.client.registry.ModelRegistry::class,
        null
    )

    /**
     * Created in initCodecs, which the init block runs, so it is set once construction ends; only
     * this class or subclasses can replace it.
     */
    lateinit var server: PointBasedBattleModelServer
        protected set

    /**
     * Each _...Id value is matched against methodId in invoke, and each codec field decodes one
     * argument of the method whose name it carries.
     */
    val _dropFlagId: Long = 3893341111580011837L
    private lateinit var _dropFlag_positionCodec: alternativa.protocol.ICodec
    val _dropFlyingFlagId: Long = 8524352143491228494L
    private lateinit var _dropFlyingFlag_fallingDataCodec: alternativa.protocol.ICodec
    val _exileFlagId: Long = 8433635069541185363L
    val _flagDeliveredId: Long = 53931578606487632L
    val _flagTakenId: Long = 8433635585022781939L
    val _returnFlagToBaseId: Long = 2361916365615485840L
    private lateinit var _returnFlagToBase_tankCodec: alternativa.protocol.ICodec
    val _throwFlyingFlagId: Long = 2047288050054426969L
    private lateinit var _throwFlyingFlag_clientFlagFlyingDataCodec: alternativa.protocol.ICodec
    /**
     * Also the key for the constructor codec registration, and the starting value of id.
     */
    private var modelId: Long = 3031864034871022835L

    override var id: Long = modelId

    /**
     * Runs after the property initializers above, so modelId and the service delegates exist when
     * initCodecs uses them.
     */
    init {
        this.initCodecs()
    }

    /**
     * invoke relies on every lateinit codec being assigned here; decoding before this call would
     * throw.
     */
    protected fun initCodecs() {
        server = PointBasedBattleModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PointBasedBattleCC::class, false)))
        _dropFlag_positionCodec = protocol.getCodec(TypeCodecInfo(alternativa.math.Vector3::class, false))
        _dropFlyingFlag_fallingDataCodec = protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData::class, false))
        _returnFlagToBase_tankCodec = protocol.getCodec(TypeCodecInfo(alternativa.client.type.IGameObject::class, true))
        _throwFlyingFlag_clientFlagFlyingDataCodec = protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData::class, false))
    }



    /**
     * Arguments are read in parameter order. Ints and longs come straight from the underlying
     * buffer, while structured values go through their codecs, so the read order must match the
     * order in which they were written.
     */
    override fun invoke(methodId: Long, protocolBuffer: alternativa.protocol.ProtocolBuffer) {
        if (methodId == _dropFlagId) {
            dropFlag(protocolBuffer.buffer.readInt(), (_dropFlag_positionCodec.decode(protocolBuffer) as alternativa.math.Vector3))
        } else if (methodId == _dropFlyingFlagId) {
            // For example, a dropFlyingFlag message is read as the flag id int, then the point id
            // int, then the falling data.
            dropFlyingFlag(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt(), (_dropFlyingFlag_fallingDataCodec.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData))
        } else if (methodId == _exileFlagId) {
            exileFlag(protocolBuffer.buffer.readInt())
        } else if (methodId == _flagDeliveredId) {
            // Reads the flag id, then the base id, then the deliverer's tank id as a long.
            flagDelivered(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readLong())
        } else if (methodId == _flagTakenId) {
            flagTaken(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readLong())
        } else if (methodId == _returnFlagToBaseId) {
            // The tank codec is optional, so a null tank is passed through
            returnFlagToBase(protocolBuffer.buffer.readInt(), (_returnFlagToBase_tankCodec.decode(protocolBuffer) as alternativa.client.type.IGameObject?))
        } else if (methodId == _throwFlyingFlagId) {
            throwFlyingFlag(protocolBuffer.buffer.readInt(), (_throwFlyingFlag_clientFlagFlyingDataCodec.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData))
        }
    }

    /**
     * These handlers are called only from invoke, with their arguments already decoded.
     */
    abstract fun dropFlag(flagId: Int, position: alternativa.math.Vector3)

    abstract fun dropFlyingFlag(id: Int, pointId: Int, fallingData: projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData)

    abstract fun exileFlag(id: Int)

    abstract fun flagDelivered(flagId: Int, baseId: Int, delivererTankId: Long)

    abstract fun flagTaken(flagId: Int, tankId: Long)

    abstract fun returnFlagToBase(flagId: Int, tank: alternativa.client.type.IGameObject?)

    abstract fun throwFlyingFlag(id: Int, clientFlagFlyingData: projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData)


}

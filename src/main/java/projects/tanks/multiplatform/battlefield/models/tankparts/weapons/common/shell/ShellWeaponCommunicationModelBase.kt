/*
 * Turns incoming server calls for a shell weapon into calls on abstract handlers that subclasses
 * implement. invoke compares the 64-bit method id with three constants, decodes that method's
 * arguments from the buffer in a fixed order and passes them to shoot, shootDummy or
 * shootWithTarget. The codecs and the outgoing ShellWeaponCommunicationModelServer stub are built
 * once at construction. Subclasses send requests through server and receive results through the
 * handlers.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

/**
 * Базовый класс для shell оружий.
 */
abstract class ShellWeaponCommunicationModelBase: Model<Unit>() {
    private var modelId = 1240318892254773555L

    val _shootId = 1168439784383392489L

    val _shootDummyId = 2637790242235689519L

    val _shootWithTargetId = 8433478043499666834L

    override var id = modelId
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    protected lateinit var server: ShellWeaponCommunicationModelServer
    private lateinit var _shoot_barrelIndexCodec: ICodec
    private lateinit var _shoot_directionCodec: ICodec
    private lateinit var _shootDummy_barrelIndexCodec: ICodec
    private lateinit var _shootWithTarget_barrelIndexCodec: ICodec
    private lateinit var _shootWithTarget_directionCodec: ICodec
    private lateinit var _shootWithTarget_localTargetPointCodec: ICodec
    private lateinit var _shootWithTarget_targetCodec: ICodec


    /**
     * Kotlin runs initializers in declaration order, so the protocol delegate declared above
     * already exists when initCodecs reads it.
     */
    init {
        initCodecs()
    }

    protected fun initCodecs() {
        // Creates the outgoing stub bound to this model; a subclass calling this protected method
        // again replaces the stub and refetches every codec.
        server = ShellWeaponCommunicationModelServer(this)
        this._shoot_barrelIndexCodec = this.protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._shoot_directionCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        this._shootDummy_barrelIndexCodec = this.protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._shootWithTarget_barrelIndexCodec = this.protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._shootWithTarget_directionCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        this._shootWithTarget_targetCodec = this.protocol.getCodec(TypeCodecInfo(TargetPosition::class, false))
        this._shootWithTarget_localTargetPointCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    /**
     * Arguments must be read in exactly the order the sender wrote them, because a missing or
     * reordered read shifts every later field. An id that matches none of the three constants is
     * ignored and its buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if(methodId == _shootId) {
            var barrelIndex = this._shoot_barrelIndexCodec.decode(protocolBuffer) as Byte
            // shotId is read straight from the underlying buffer as a raw int, not through a
            // codec, between the barrel index and the direction.
            var shotId = protocolBuffer.buffer.readInt()
            var direction = this._shoot_directionCodec.decode(protocolBuffer) as Vector3
            shoot(barrelIndex,shotId,direction)
        }else
        if(methodId == _shootDummyId) {
            var barrelIndex = this._shootDummy_barrelIndexCodec.decode(protocolBuffer) as Byte
            shootDummy(barrelIndex)
        }else
        if(methodId == _shootWithTargetId) {
            var barrelIndex = this._shootWithTarget_barrelIndexCodec.decode(protocolBuffer) as Byte
            var shotId = protocolBuffer.buffer.readInt()
            var direction = this._shootWithTarget_directionCodec.decode(protocolBuffer) as Vector3
            // A shootWithTarget call is read as barrel byte, shot int, direction, target position
            // and then local target point; the last two fields occur only in this branch.
            var target = this._shootWithTarget_targetCodec.decode(protocolBuffer) as TargetPosition
            var localTargetPoint = this._shootWithTarget_localTargetPointCodec.decode(protocolBuffer) as Vector3
            shootWithTarget(barrelIndex,shotId,direction,target,localTargetPoint)
        }
    }

    abstract fun shoot(barrelIndex: Byte, shotId: Int, direction: Vector3)

    abstract fun shootDummy(barrelIndex: Byte)

    abstract fun shootWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, target: TargetPosition, localTargetPoint: Vector3)
}

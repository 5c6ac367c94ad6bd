/*
 * Routes incoming calls for the Gauss weapon model to abstract handlers that a subclass
 * implements. On construction it creates the GaussModelServer, registers the GaussCC codec under
 * the model id, and fetches the codecs for call arguments. invoke then matches a method id,
 * decodes that call's arguments from the buffer in a fixed order, and calls the matching handler.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class GaussModelBase() : Model<GaussCC>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * This is also the key for the constructor codec registration, so it must hold its value
     * before the init block runs. Kotlin initializes properties and init blocks in declaration
     * order, which makes that so here.
     */
    private var modelId: Long = 1782954502314814229L
    /**
     * invoke compares its incoming method id against these constants, and each constant selects
     * one abstract handler.
     */
    val _dummyShotId : Long = 69377216150006552L
    val _primaryShotId : Long = 7105718786066499086L
    val _secondaryHitTargetCommandId : Long = 8874740556506734737L
    val _startAimingId : Long = 7103213692080723627L
    val _stopAimingId : Long = 2151089498196543113L

    /**
     * These are assigned only in initCodecs and read in invoke, so decoding depends on that call
     * having run.
     */
    private lateinit var _primaryShot_shotDirectionCodec : ICodec
    private lateinit var _secondaryHitTargetCommand_targetCodec : ICodec
    private lateinit var _secondaryHitTargetCommand_relativeHitPointCodec : ICodec

    /**
     * Two separate Vector3 codec fields are fetched from the same type info, and each serves one
     * argument position.
     */
    protected fun initCodecs() {
        server = GaussModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GaussCC::class, false)))
        _primaryShot_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _secondaryHitTargetCommand_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _secondaryHitTargetCommand_relativeHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }


    lateinit var server : GaussModelServer
    protected set

    // Codecs are set up before the id is assigned
    init{
        initCodecs()
    }

    /**
     * This is initialized after the init block and copies modelId.
     */
    override var id: Long = modelId

    /**
     * An id that matches none of the five branches falls through the when and is ignored without
     * reading the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId){
            _dummyShotId -> dummyShot()
            // Arguments are read in wire order: first the shot id as a raw int from the underlying
            // buffer, then the direction through its codec. Swapping the reads would misparse the
            // payload.
            _primaryShotId -> primaryShot(protocolBuffer.buffer.readInt(), _primaryShot_shotDirectionCodec.decode(protocolBuffer) as Vector3)
            // The target is decoded first and the relative hit point second, both from the same
            // protocol buffer.
            _secondaryHitTargetCommandId -> secondaryHitTargetCommand(_secondaryHitTargetCommand_targetCodec.decode(protocolBuffer) as IGameObject, _secondaryHitTargetCommand_relativeHitPointCodec.decode(protocolBuffer) as Vector3)
            _startAimingId -> startAiming()
            _stopAimingId -> stopAiming()
        }
    }

    abstract fun dummyShot()
    abstract fun primaryShot(shotId: Int, shotDirection: Vector3)
    abstract fun secondaryHitTargetCommand(target: IGameObject, relativeHitPoint: Vector3)
    abstract fun startAiming()
    abstract fun stopAiming()
}

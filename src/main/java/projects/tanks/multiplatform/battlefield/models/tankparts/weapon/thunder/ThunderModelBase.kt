/*
 * Decodes server-sent calls for the thunder model and passes them to the subclass's fire and
 * fireDummy handlers. Construction runs initCodecs, which creates the ThunderModelServer used for
 * outgoing commands, registers the ThunderCC constructor codec under modelId and caches the
 * parameter decoders. It then sets id to modelId. invoke matches the incoming method id against
 * the two known ids and ignores any other.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ThunderModelBase() : Model<ThunderCC>() {
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit var server: ThunderModelServer
        protected set

    private lateinit var _fireDummy_shooterCodec: ICodec;

    private lateinit var _fire_shooterCodec: ICodec;

    private lateinit var _fire_shotDirectionCodec: ICodec;

    private var modelId: Long = 1092307613749405757

    val _fireId: Long = 7304231319779615950

    val _fireDummyId: Long = 8813105874551881850
    
    override var id:Long = 0

    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Parameters are read in the order they were written: the shooter object, then the shot id
        // as a raw int taken straight from the underlying buffer, then the direction vector.
        // Reordering these reads misaligns every field after the first.
        if (methodId == _fireId) {
            val parsedMethodParameter: IGameObject = _fire_shooterCodec.decode(protocolBuffer) as IGameObject
            val parsedMethodParameter1: Int = protocolBuffer.getBuffer().readInt()
            val parsedMethodParameter2: Vector3 = _fire_shotDirectionCodec.decode(protocolBuffer) as Vector3
            this.fire(parsedMethodParameter, parsedMethodParameter1, parsedMethodParameter2)
        }
 else {
            // An id that matches neither constant falls through, and the buffer is left unread.
            if (methodId == _fireDummyId) {
                val parsedMethodParameter3: IGameObject = _fireDummy_shooterCodec.decode(protocolBuffer) as IGameObject
                this.fireDummy(parsedMethodParameter3)
            }
        }

    }

    abstract fun fire(shooter:IGameObject, shotId:Int, shotDirection:Vector3)

    abstract fun fireDummy(shooter:IGameObject)

    /**
     * The server is created before the codecs are looked up, and every decoder field is assigned
     * here. invoke throws UninitializedPropertyAccessException on these lateinit fields if this
     * has not run.
     */
    protected fun initCodecs(){
        server = ThunderModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ThunderCC::class, false)))
        this._fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        this._fire_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        this._fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    }



    /**
     * Base-class init runs before subclass initializers, so the decoders and server exist as soon
     * as the object is constructed.
     */
    init {
        initCodecs()
        id = modelId
    }

}

/*
 * Receives battle debug drawing calls and turns each into a call to one of three abstract methods
 * that a subclass implements. invoke compares the incoming method id with three fixed ids. It then
 * reads that call's arguments from the protocol buffer and passes them to addFrame, addGizmo or
 * addMarker. Plain floats and ints are read straight from the underlying buffer. Vector3 values
 * and the frame's point list go through codecs that initCodecs fetches from the protocol service
 * while the object is being constructed, together with the server object.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.debug

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleDebugModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit var _addFrame_debugFrameCodec: ICodec
    private lateinit var _addGizmo_directionCodec: ICodec
    private lateinit var _addGizmo_pointCodec: ICodec
    private lateinit var _addMarker_pointCodec: ICodec

    protected lateinit var server: BattleDebugModelServer
    private var modelId: Long = 3347201351051872955L
    init { id = modelId }
    private val _addFrameId: Long = 4143829819791620454L
    private val _addGizmoId: Long = 4143829819792299891L
    private val _addMarkerId: Long = 668484102241418399L

    /**
     * Kotlin runs initializers in declaration order, so this block runs after the id fields above
     * are set. It runs inside the base constructor, so the server and codecs are created before
     * any subclass field is initialized.
     */
    init {
        initCodecs()
    }

    public fun get_addFrameId(): Long {
        return _addFrameId
    }

    public fun get_addGizmoId(): Long {
        return _addGizmoId
    }

    public fun get_addMarkerId(): Long {
        return _addMarkerId
    }

    protected fun initCodecs() {
        server = BattleDebugModelServer(this)

        // A frame arrives as a list of Vector3. Each of the other three Vector3 arguments gets its
        // own codec, built from the same type info.
        _addFrame_debugFrameCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
        _addGizmo_pointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _addGizmo_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _addMarker_pointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    // Decodes the arguments of an incoming call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Arguments must be read in exactly the order the sender wrote them. For a marker that is
        // a float size, an int color, a Vector3 point, then an int timeout. A method id that
        // matches none of the three is silently ignored.
        if (methodId == _addFrameId) {
            val size = protocolBuffer.buffer.readFloat()
            val color = protocolBuffer.buffer.readInt()
            val debugFrame = _addFrame_debugFrameCodec.decode(protocolBuffer) as List<Vector3>
            val timeout = protocolBuffer.buffer.readInt()
            addFrame(size, color, debugFrame, timeout)
        } else if (methodId == _addGizmoId) {
            val size = protocolBuffer.buffer.readFloat()
            val color = protocolBuffer.buffer.readInt()
            val point = _addGizmo_pointCodec.decode(protocolBuffer) as Vector3
            val direction = _addGizmo_directionCodec.decode(protocolBuffer) as Vector3
            val timeout = protocolBuffer.buffer.readInt()
            addGizmo(size, color, point, direction, timeout)
        } else if (methodId == _addMarkerId) {
            val size = protocolBuffer.buffer.readFloat()
            val color = protocolBuffer.buffer.readInt()
            val point = _addMarker_pointCodec.decode(protocolBuffer) as Vector3
            val timeout = protocolBuffer.buffer.readInt()
            addMarker(size, color, point, timeout)
        }
    }

    abstract fun addFrame(size: Float, color: Int, debugFrame: List<Vector3>, timeout: Int)

    abstract fun addGizmo(size: Float, color: Int, point: Vector3, direction: Vector3, timeout: Int)

    abstract fun addMarker(size: Float, color: Int, point: Vector3, timeout: Int)

}

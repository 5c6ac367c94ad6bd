/*
 * Receives premium-notifier calls for a game object and routes them to abstract handlers that
 * subclasses implement. invoke compares the method id with two fixed ids, decodes the arguments
 * from the protocol buffer and calls sendData or updateTimeLeft. An id that matches neither is
 * ignored without error. Construction runs initCodecs, which creates the outgoing server wrapper,
 * registers the PremiumNotifierCC constructor codec under modelId and builds the list codec used
 * by sendData.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.premium

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class PremiumNotifierModelBase : Model<PremiumNotifierCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 1298753286651761171L

    override var id = modelId

    protected lateinit var server: PremiumNotifierModelServer
    private lateinit var _sendData_usersCodec: ICodec

    val _sendDataId = 4567332396287339500

    val _updateTimeLeftId = 5033809779759544417

    protected fun initCodecs() {
        
        server = PremiumNotifierModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PremiumNotifierCC::class, false)))
        _sendData_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(PremiumNotifierData::class, false), false))
    }
    
    abstract fun sendData(users: List<PremiumNotifierData>)

    abstract fun updateTimeLeft(leftTimeInSeconds: Int)

    
    /**
     * This block runs after the property initializers above it, so modelId already holds its value
     * when the codec is registered; declaring it before modelId would register under 0.
     */
    init {initCodecs()}
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _sendDataId) {
            // The list codec built in initCodecs decodes the whole list; the cast is unchecked.
            val users = _sendData_usersCodec.decode(protocolBuffer) as List<PremiumNotifierData>
            sendData(users)
            return
        }
        if (methodId == _updateTimeLeftId) {
            // The argument is a raw four-byte int read straight from the buffer, with no codec.
            val leftTimeInSeconds = protocolBuffer.buffer.readInt()
            updateTimeLeft(leftTimeInSeconds)
            return
        }
    }
    
}

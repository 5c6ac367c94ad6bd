/*
 * Sends captcha requests for the current model object. Each call encodes its arguments into the
 * shared Model.modelProtocolBuffer and wraps it in a SpaceCommand with the current object's id and
 * a fixed method id. It then flips the buffer for reading, sends the command through the object's
 * space, and clears the buffer. Calls must not overlap, since every request reuses the same
 * buffer.
 */
package projects.tanks.multiplatform.commons.models.captcha

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

open class CaptchaModelServer{
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val _checkCaptchaId:Long = 3312562673813486434 
    private val _getNewCaptchaId:Long = 7369561336714029596 
    private val protocolBuffer:ProtocolBuffer
    private val _checkCaptcha_locationCodec:ICodec
    private val _checkCaptcha_answerCodec:ICodec
    private val _getNewCaptcha_locationCodec:ICodec
    private val model:IModel
    
    constructor(model: IModel) {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
        _checkCaptcha_locationCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
        _checkCaptcha_answerCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _getNewCaptcha_locationCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
    }
    
    fun get_checkCaptchaId():Long{
        return _checkCaptchaId
    }
    
    fun get_getNewCaptchaId():Long{
        return _getNewCaptchaId
    }
    
    /**
     * The location is encoded before the answer, so the receiver must read them in that order.
     * Model.currentObject must be non-null, or the !! throws.
     */
    fun checkCaptcha(location:CaptchaLocation, answer:String) {
        _checkCaptcha_locationCodec.encode(protocolBuffer, location)
        _checkCaptcha_answerCodec.encode(protocolBuffer, answer)
        val command = SpaceCommand(Model.currentObject!!.id, _checkCaptchaId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Resets the shared buffer so the next request writes from the start.
        protocolBuffer.clear()
    }
    
    fun getNewCaptcha(location:CaptchaLocation) {
        _getNewCaptcha_locationCodec.encode(protocolBuffer, location)
        val command = SpaceCommand(Model.currentObject!!.id, _getNewCaptchaId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    
}

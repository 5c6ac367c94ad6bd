/*
 * Receives captcha messages for a model and passes them to abstract handlers that a subclass
 * implements. On construction it creates a CaptchaModelServer for outgoing calls. It registers the
 * CaptchaCC constructor codec under the model id and prepares one decoding codec per incoming
 * argument. invoke compares the incoming method id with three fixed ids, decodes that method's
 * arguments from the buffer in order, and calls captchaCorrect, captchaFailed or showCaptcha.
 */
package projects.tanks.multiplatform.commons.models.captcha

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class CaptchaModelBase: Model<CaptchaCC>(){
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private lateinit var _captchaCorrect_stateCodec:ICodec
    private lateinit var _captchaFailed_newCaptchaCodec:ICodec
    private lateinit var _captchaFailed_stateCodec:ICodec
    private lateinit var _showCaptcha_captchaCodec:ICodec
    private lateinit var _showCaptcha_stateCodec:ICodec
    
    protected lateinit var server:CaptchaModelServer
    /**
     * This must stay above the init block, because initializers run in textual order. If it were
     * moved below, init would read 0 and register the codec under id 0.
     */
    private var modelId:Long = 2108103923322474513
    val _captchaCorrectId:Long = 4998460206979194964 
    val _captchaFailedId:Long = 756296912352966419 
    val _showCaptchaId:Long = 6032454100111503495 
    
    override var id: Long = 0
    
    init { 
        initCodecs()
        id = modelId
    }
    
    /**
     * This is called from init, so it runs before any subclass property is initialized.
     */
    protected fun initCodecs() {
        server = CaptchaModelServer(this)
        //Register constructor codec
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CaptchaCC::class, false)))
        _captchaCorrect_stateCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
        _captchaFailed_stateCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
        _captchaFailed_newCaptchaCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Byte::class, false), false))
        _showCaptcha_stateCodec = protocol.getCodec(EnumCodecInfo(CaptchaLocation::class, false))
        _showCaptcha_captchaCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Byte::class, false), false))
    }
    
    /**
     * An id that matches none of the three branches is ignored, and the buffer is left unread.
     * Within each branch the state is decoded before the byte list, because that is the order the
     * arguments appear in the buffer.
     */
    override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
        if (methodId == _captchaCorrectId) {
            val state = _captchaCorrect_stateCodec.decode(protocolBuffer) as CaptchaLocation
            captchaCorrect(state)
        }
        else if (methodId == _captchaFailedId) {
            val state = _captchaFailed_stateCodec.decode(protocolBuffer) as CaptchaLocation
            val newCaptcha = _captchaFailed_newCaptchaCodec.decode(protocolBuffer) as List<Byte>
            captchaFailed(state, newCaptcha)
        }
        else if (methodId == _showCaptchaId) {
            val state = _showCaptcha_stateCodec.decode(protocolBuffer) as CaptchaLocation
            val captcha = _showCaptcha_captchaCodec.decode(protocolBuffer) as List<Byte>
            showCaptcha(state, captcha)
        }
        
    }
    
    abstract fun captchaCorrect( state:CaptchaLocation)
    abstract fun captchaFailed( state:CaptchaLocation, newCaptcha:List<Byte>)
    abstract fun showCaptcha( state:CaptchaLocation, captcha:List<Byte>)
    
    
}

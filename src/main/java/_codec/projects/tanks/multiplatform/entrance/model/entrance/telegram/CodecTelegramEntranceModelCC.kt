/*
 * Converts TelegramEntranceModelCC to and from the buffer as a single botName String, handled by a
 * String codec taken from the protocol. init must run before decode or encode, because that is the
 * only place the lateinit field is set.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.telegram

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.entrance.model.entrance.telegram.TelegramEntranceModelCC

class CodecTelegramEntranceModelCC: ICodec {
    /**
     * Reading or calling this before init throws, because a lateinit property has no value until
     * it is assigned.
     */
    private lateinit var codec_botName: ICodec

    
    override fun init(protocol: IProtocol) {
        codec_botName = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val result = TelegramEntranceModelCC()
        result.botName = codec_botName.decode(protocolBuffer) as String
        return result
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
val __botNameValue: String 
        // A null value is rejected before anything is written, so the buffer stays unchanged.
        if (value == null)
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
value as TelegramEntranceModelCC
        __botNameValue = value.botName
        codec_botName.encode(protocolBuffer, __botNameValue)
    }
}

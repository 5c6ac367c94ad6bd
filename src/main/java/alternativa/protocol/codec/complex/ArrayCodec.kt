package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

/**
 * Union array codec [obj as Array<*>] type.
 *
 * Its encode array like:
 *   Length
 *   A[0]
 *   A[1]
 *   ...
 *   A[Length-1]
 *
 * where:
 *   - Length - array length
 *   - A[]    - items, each encoded with the element codec
 *
 */
class ArrayCodec(val elementCodec: ICodec) : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val os = obj as Array<*>
        LengthCodecHelper.encodeLength(protocolBuffer, os.size)
        for (i in 0..os.size-1) {
            elementCodec.encode(protocolBuffer, os[i])
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val length = LengthCodecHelper.decodeLength(protocolBuffer)
        val res = arrayOfNulls<Any?>(length)
        for (i in 0..length-1) {
            res[i] = elementCodec.decode(protocolBuffer)
        }
        return res
    }

    override fun init(protocol: IProtocol) = Unit
}

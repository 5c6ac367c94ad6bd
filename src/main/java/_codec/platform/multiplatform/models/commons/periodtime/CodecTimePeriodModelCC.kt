/*
 * Serializes a TimePeriodModelCC as two booleans followed by two 32-bit ints. The booleans go
 * through codecs obtained in init, which must be called first. The ints are read and written
 * directly on the underlying buffer without any codec.
 */
package _codec.platform.multiplatform.models.commons.periodtime

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC

public class CodecTimePeriodModelCC: ICodec {
	private lateinit var codec_isEnabled: ICodec
	private lateinit var codec_isTimeless: ICodec

  override fun init(protocol: IProtocol) {
    codec_isEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_isTimeless = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val result = TimePeriodModelCC()
    var obj: Any?
    obj = codec_isEnabled.decode(protocolBuffer)
    // This cast is non-null, so if the boolean codec returned null, this line throws instead of
    // storing a value.
    result.isEnabled = obj as Boolean
    obj = codec_isTimeless.decode(protocolBuffer)
    result.isTimeless = obj as Boolean
    // The ints are read after both booleans, in the same order that encode writes them, time left
    // first and time to start second.
    result.timeLeftInSeconds = protocolBuffer.buffer.readInt()
    result.timeToStartInSeconds = protocolBuffer.buffer.readInt()
    return result
  }

  override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val castedObject = value as TimePeriodModelCC
    codec_isEnabled.encode(protocolBuffer, castedObject.isEnabled)
    codec_isTimeless.encode(protocolBuffer, castedObject.isTimeless)
    protocolBuffer.buffer.writeInt(castedObject.timeLeftInSeconds)
    protocolBuffer.buffer.writeInt(castedObject.timeToStartInSeconds)
  }
}

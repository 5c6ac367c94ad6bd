/*
 * Reads and writes a TankDeviceCC as two long ids in a fixed order, hull then weapon, using codecs
 * looked up from the protocol. init must run before decode or encode, because both lateinit codec
 * fields stay unset until then and reading them earlier throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.device

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.device.TankDeviceCC

class CodecTankDeviceCC : ICodec {
    private lateinit var codec_hullDeviceId: ICodec
    private lateinit var codec_weaponDeviceId: ICodec
    /**
     * Fields are read in the same order encode writes them; swapping the two lines would silently
     * exchange the hull and weapon ids.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = TankDeviceCC()
        res.hullDeviceId = codec_hullDeviceId!!.decode(protocolBuffer) as Long?
        res.weaponDeviceId = codec_weaponDeviceId!!.decode(protocolBuffer) as Long?
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val data = obj as TankDeviceCC
        codec_hullDeviceId!!.encode(protocolBuffer, data.hullDeviceId)
        codec_weaponDeviceId!!.encode(protocolBuffer, data.weaponDeviceId)
    }

    override fun init(protocol: IProtocol) {
        // Both codecs are requested with the flag set to true, and decode casts to Long?, so
        // either id may come back null.
        codec_hullDeviceId = protocol.getCodec(TypeCodecInfo(Long::class, true))
        codec_weaponDeviceId = protocol.getCodec(TypeCodecInfo(Long::class, true))
    }
}

/*
 * Writes and reads a ShotCC as one int holding reloadMsec. Decode always builds a fresh ShotCC,
 * and encode throws on null instead of writing a placeholder.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.ShotCC

class CodecShotCC : ICodec {

    /**
     * There is nothing to look up, because the only field is a primitive int that is read
     * directly.
     */
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ShotCC()
        cc.reloadMsec = (protocolBuffer.buffer.readInt())
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = `object` as ShotCC
        protocolBuffer.buffer.writeInt((cc.reloadMsec))
    }
}

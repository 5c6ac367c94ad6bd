/*
 * Serializes FacilitySphericalZoneCC as two raw floats written straight to the underlying buffer.
 * No sub-codecs are needed, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.FacilitySphericalZoneCC

class CodecFacilitySphericalZoneCC : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = FacilitySphericalZoneCC()
        // The read order must mirror encode, with centerOffsetZ first and radius second. Swapping
        // either side would silently exchange the two values.
        cc.centerOffsetZ = protocolBuffer.buffer.readFloat()
        cc.radius = protocolBuffer.buffer.readFloat()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as FacilitySphericalZoneCC
        protocolBuffer.buffer.writeFloat(cc.centerOffsetZ)
        protocolBuffer.buffer.writeFloat(cc.radius)
    }
}

/*
 * Converts a ShaftCC to and from a ProtocolBuffer field by field, with no tags or length prefix,
 * so the sequence of reads and writes alone defines the layout. The texture reference is not
 * handled here: init asks the protocol for a TextureResource codec, and both decode and encode
 * hand off to it at the same point in the sequence. For that reason init must run before either
 * method is used.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft

import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class CodecShaftCC : ICodec {

    /**
     * Set only by init. Because it is lateinit, a decode or encode that comes before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codec_reticleImage: ICodec

    override fun init(protocol: IProtocol) {
        codec_reticleImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    /**
     * Reads nineteen properties in exactly the order encode writes them: two ints (afterShotPause
     * and targetingTransitionTime), one texture, and sixteen floats. Reordering either method
     * corrupts every value after the first mismatch.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ShaftCC()
        cc.afterShotPause = (protocolBuffer.buffer.readInt())
        cc.aimingImpact = (protocolBuffer.buffer.readFloat())
        cc.chargeRate = (protocolBuffer.buffer.readFloat())
        cc.dischargeRate = (protocolBuffer.buffer.readFloat())
        cc.fastShotEnergy = (protocolBuffer.buffer.readFloat())
        cc.horizontalTargetingSpeed = (protocolBuffer.buffer.readFloat())
        cc.initialFOV = (protocolBuffer.buffer.readFloat())
        cc.maxEnergy = (protocolBuffer.buffer.readFloat())
        cc.minAimedShotEnergy = (protocolBuffer.buffer.readFloat())
        cc.minimumFOV = (protocolBuffer.buffer.readFloat())
        // The cast assumes the delegate returns a TextureResource. Anything else fails with
        // ClassCastException, and the partly filled ShaftCC is never returned.
        cc.reticleImage = (codec_reticleImage.decode(protocolBuffer) as TextureResource)
        cc.rotationCoeffKmin = (protocolBuffer.buffer.readFloat())
        cc.rotationCoeffT1 = (protocolBuffer.buffer.readFloat())
        cc.rotationCoeffT2 = (protocolBuffer.buffer.readFloat())
        cc.shrubsHidingRadiusMax = (protocolBuffer.buffer.readFloat())
        cc.shrubsHidingRadiusMin = (protocolBuffer.buffer.readFloat())
        cc.targetingAcceleration = (protocolBuffer.buffer.readFloat())
        cc.targetingTransitionTime = (protocolBuffer.buffer.readInt())
        cc.verticalTargetingSpeed = (protocolBuffer.buffer.readFloat())
        return cc
    }

    /**
     * A null argument is rejected before any byte is written. A non-ShaftCC object fails at the
     * cast, which also happens before anything is written, so the buffer is never left half-filled
     * in either case.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = `object` as ShaftCC
        protocolBuffer.buffer.writeInt((cc.afterShotPause))
        protocolBuffer.buffer.writeFloat((cc.aimingImpact))
        protocolBuffer.buffer.writeFloat((cc.chargeRate))
        protocolBuffer.buffer.writeFloat((cc.dischargeRate))
        protocolBuffer.buffer.writeFloat((cc.fastShotEnergy))
        protocolBuffer.buffer.writeFloat((cc.horizontalTargetingSpeed))
        protocolBuffer.buffer.writeFloat((cc.initialFOV))
        protocolBuffer.buffer.writeFloat((cc.maxEnergy))
        protocolBuffer.buffer.writeFloat((cc.minAimedShotEnergy))
        protocolBuffer.buffer.writeFloat((cc.minimumFOV))
        codec_reticleImage.encode(protocolBuffer, cc.reticleImage)
        protocolBuffer.buffer.writeFloat((cc.rotationCoeffKmin))
        protocolBuffer.buffer.writeFloat((cc.rotationCoeffT1))
        protocolBuffer.buffer.writeFloat((cc.rotationCoeffT2))
        protocolBuffer.buffer.writeFloat((cc.shrubsHidingRadiusMax))
        protocolBuffer.buffer.writeFloat((cc.shrubsHidingRadiusMin))
        protocolBuffer.buffer.writeFloat((cc.targetingAcceleration))
        protocolBuffer.buffer.writeInt((cc.targetingTransitionTime))
        protocolBuffer.buffer.writeFloat((cc.verticalTargetingSpeed))
    }
}

/*
 * Converts a GaussCC to and from a protocol buffer: eight raw float and int fields plus a nested
 * SplashCC, which is handled by a codec obtained from the protocol in init. init must be called
 * first, since the lateinit splash codec is unset until then. Decode and encode walk the fields in
 * the same name order, and that order fixes the wire layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

class CodecGaussCC() : ICodec {
private lateinit var codec_secondarySplashParams : ICodec
override fun init(protocol : IProtocol) {
codec_secondarySplashParams = protocol.getCodec(TypeCodecInfo(SplashCC::class, false))
}
override fun decode(protocolBuffer : ProtocolBuffer) : Any {
var cc = GaussCC()
cc.aimedShotImpact = protocolBuffer.buffer.readFloat()
cc.aimedShotKickback = protocolBuffer.buffer.readFloat()
// Three consecutive ints sit between the float groups; reading one of them as a float would shift
// every later field.
cc.aimingGracePeriod = protocolBuffer.buffer.readInt()
cc.aimingTime = protocolBuffer.buffer.readInt()
cc.powerShotReloadDurationMs = protocolBuffer.buffer.readInt()
cc.primaryShellRadius = protocolBuffer.buffer.readFloat()
cc.primaryShellSpeed = protocolBuffer.buffer.readFloat()
// The splash block is read inline by its own codec, and shotRange follows only after that codec
// has consumed its bytes.
cc.secondarySplashParams = codec_secondarySplashParams.decode(protocolBuffer) as SplashCC
cc.shotRange = protocolBuffer.buffer.readFloat()
return cc
}
override fun encode(protocolBuffer : ProtocolBuffer, `object` : Any?) {
if(`object`==null){
throw Exception("Object is null. Use @ProtocolOptional annotation.");
}
var cc : GaussCC = `object` as GaussCC
protocolBuffer.buffer.writeFloat(cc.aimedShotImpact)
protocolBuffer.buffer.writeFloat(cc.aimedShotKickback)
protocolBuffer.buffer.writeInt(cc.aimingGracePeriod)
protocolBuffer.buffer.writeInt(cc.aimingTime)
protocolBuffer.buffer.writeInt(cc.powerShotReloadDurationMs)
protocolBuffer.buffer.writeFloat(cc.primaryShellRadius)
protocolBuffer.buffer.writeFloat(cc.primaryShellSpeed)
codec_secondarySplashParams.encode(protocolBuffer, cc.secondarySplashParams)
protocolBuffer.buffer.writeFloat(cc.shotRange)
}
}

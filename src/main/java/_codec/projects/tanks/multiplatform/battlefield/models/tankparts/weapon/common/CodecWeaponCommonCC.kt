/*
 * Converts a WeaponCommonCC to and from a protocol buffer. It mixes raw int and float fields with
 * two nested values that are handled by codecs fetched from the protocol. init must run before
 * encode or decode, because the two lateinit codec fields are unset until then. Both directions
 * walk the eight fields in the same order, and that order is the wire layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC

class CodecWeaponCommonCC() : ICodec {
private lateinit var codec_buffed : ICodec
private lateinit var codec_turretRotationSound : ICodec
/**
 * Resolves the Boolean and SoundResource codecs once; calling decode or encode before this throws
 * UninitializedPropertyAccessException.
 */
override fun init(protocol : IProtocol) {
codec_buffed = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
codec_turretRotationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
}
override fun decode(protocolBuffer : ProtocolBuffer) : Any {
var cc = WeaponCommonCC()
cc.buffShotCooldownMs = protocolBuffer.buffer.readInt()
// The Boolean and sound fields go through their codecs, so their encoded form is whatever those
// codecs write between the plain reads.
cc.buffed = codec_buffed.decode(protocolBuffer) as Boolean
cc.highlightingDistance = protocolBuffer.buffer.readFloat()
cc.impactForce = protocolBuffer.buffer.readFloat()
cc.kickback = protocolBuffer.buffer.readFloat()
cc.turretRotationAcceleration = protocolBuffer.buffer.readFloat()
cc.turretRotationSound = codec_turretRotationSound.decode(protocolBuffer) as SoundResource
cc.turretRotationSpeed = protocolBuffer.buffer.readFloat()
return cc
}
override fun encode(protocolBuffer : ProtocolBuffer, `object` : Any?) {
if(`object`==null){
throw Exception("Object is null. Use @ProtocolOptional annotation.");
}
var cc : WeaponCommonCC = `object` as WeaponCommonCC
protocolBuffer.buffer.writeInt(cc.buffShotCooldownMs)
codec_buffed.encode(protocolBuffer, cc.buffed)
protocolBuffer.buffer.writeFloat(cc.highlightingDistance)
protocolBuffer.buffer.writeFloat(cc.impactForce)
protocolBuffer.buffer.writeFloat(cc.kickback)
protocolBuffer.buffer.writeFloat(cc.turretRotationAcceleration)
codec_turretRotationSound.encode(protocolBuffer, cc.turretRotationSound)
protocolBuffer.buffer.writeFloat(cc.turretRotationSpeed)
}
}

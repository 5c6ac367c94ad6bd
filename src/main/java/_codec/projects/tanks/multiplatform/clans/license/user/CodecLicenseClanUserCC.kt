/*
 * Reads and writes a LicenseClanUserCC as three values in a fixed order: a Boolean, then two
 * IGameObject references, each through its own codec fetched in init. decode and encode must keep
 * that same order. The stream carries no field names, so swapping two lines would put the garage
 * and shop objects in each other's place.
 */
package _codec.projects.tanks.multiplatform.clans.license.user

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.license.user.LicenseClanUserCC

public class CodecLicenseClanUserCC : ICodec {
	private lateinit var codec_clanLicense: ICodec
	private lateinit var codec_licenseGarageObject: ICodec
	private lateinit var codec_licenseShopObject: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_clanLicense = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// Both object codecs come from the same IGameObject info with the flag set to true, and
		// decode casts their results to nullable IGameObject.
		this.codec_licenseGarageObject = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
		this.codec_licenseShopObject = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = LicenseClanUserCC().apply {
			this.clanLicense =  codec_clanLicense.decode(protocolBuffer) as Boolean
			this.licenseGarageObject =  codec_licenseGarageObject.decode(protocolBuffer) as IGameObject?
			this.licenseShopObject =  codec_licenseShopObject.decode(protocolBuffer) as IGameObject?
		}

		return result
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		// A null value has no encoding here and is rejected at once.
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val castObject = `object` as LicenseClanUserCC
		this.codec_clanLicense.encode(protocolBuffer, castObject.clanLicense)
		this.codec_licenseGarageObject.encode(protocolBuffer, castObject.licenseGarageObject)
		this.codec_licenseShopObject.encode(protocolBuffer, castObject.licenseShopObject)
	}
}

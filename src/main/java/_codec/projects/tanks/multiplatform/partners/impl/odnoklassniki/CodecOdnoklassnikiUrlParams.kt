/*
 * Converts the URL-parameter enum to and from an int. encode writes the constant's ordinal, and
 * decode looks the int up in a fixed table of fifteen codes, 0 to 14. init does nothing because no
 * nested codecs are needed.
 */
package _codec.projects.tanks.multiplatform.partners.impl.odnoklassniki

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams

class CodecOdnoklassnikiUrlParams : ICodec {

	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		// Codes must match the ordinals that encode writes, so a received 9 gives LOGGED_USER_ID.
		// A negative code, or one above 14, fails with an exception naming the code.
		return when (val code = protocolBuffer.buffer.readInt()) {
			0 -> OdnoklassnikiUrlParams.API_SERVER
			1 -> OdnoklassnikiUrlParams.APICONNECTION
			2 -> OdnoklassnikiUrlParams.APPLICATION_KEY
			3 -> OdnoklassnikiUrlParams.AUTH_SIG
			4 -> OdnoklassnikiUrlParams.AUTHORIZED
			5 -> OdnoklassnikiUrlParams.CONTAINER
			6 -> OdnoklassnikiUrlParams.CUSTOM_ARGS
			7 -> OdnoklassnikiUrlParams.FIRST_START
			8 -> OdnoklassnikiUrlParams.HEADER_WIDGET
			9 -> OdnoklassnikiUrlParams.LOGGED_USER_ID
			10 -> OdnoklassnikiUrlParams.REFERER
			11 -> OdnoklassnikiUrlParams.REFPLACE
			12 -> OdnoklassnikiUrlParams.SESSION_KEY
			13 -> OdnoklassnikiUrlParams.SESSION_SECRET_KEY
			14 -> OdnoklassnikiUrlParams.SIG
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused with an exception pointing to the optional annotation, rather than being
		// written as a missing value.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val code = (obj as OdnoklassnikiUrlParams).ordinal
		protocolBuffer.buffer.writeInt(code)
	}

}

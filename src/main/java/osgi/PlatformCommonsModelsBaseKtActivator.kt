/*
 * Registers protocol codecs for four common platform model types with the IProtocol service when
 * start() is called. Each codec instance is registered twice: once under its type with the flag
 * false, and once under the same type with the flag true, wrapped in OptionalCodecDecorator, so
 * both keys share one underlying codec.
 */
package osgi

import _codec.platform.multiplatform.models.commons.description.CodecDescriptionModelCC
import _codec.platform.multiplatform.models.commons.periodtime.CodecTimePeriodModelCC
import _codec.platform.multiplatform.models.commons.types.CodecTimestamp
import _codec.platform.multiplatform.models.commons.types.CodecValidationStatus

import alternativa.ServiceDelegate
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC
import platform.multiplatform.models.commons.types.Timestamp
import platform.multiplatform.models.commons.types.ValidationStatus

open class PlatformCommonsModelsBaseKtActivator {
    /**
     * Resolved through ServiceDelegate; start() calls it for every registration, so an IProtocol
     * must be obtainable by then.
     */
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    fun start() {
        // Reused for each type so the plain and decorated registrations of that type refer to the
        // same codec instance.
        var codec: ICodec

		codec = CodecDescriptionModelCC()
		protocol.registerCodec(TypeCodecInfo(DescriptionModelCC::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(DescriptionModelCC::class, true), OptionalCodecDecorator(codec))

		codec = CodecTimePeriodModelCC()
		protocol.registerCodec(TypeCodecInfo(TimePeriodModelCC::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(TimePeriodModelCC::class, true), OptionalCodecDecorator(codec))

		codec = CodecTimestamp()
		protocol.registerCodec(TypeCodecInfo(Timestamp::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(Timestamp::class, true), OptionalCodecDecorator(codec))

		// ValidationStatus is keyed with EnumCodecInfo rather than TypeCodecInfo, unlike the three
		// types above.
		codec = CodecValidationStatus()
		protocol.registerCodec(EnumCodecInfo(ValidationStatus::class, false), codec)
		protocol.registerCodec(EnumCodecInfo(ValidationStatus::class, true), OptionalCodecDecorator(codec))

    }
}

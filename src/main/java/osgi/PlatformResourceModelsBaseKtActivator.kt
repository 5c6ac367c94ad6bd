/*
 * Registers protocol codecs for the ScaleEnum enum and the ResourceImageFrameParams type with
 * IProtocol in start(), each one both directly under flag false and wrapped in
 * OptionalCodecDecorator under flag true.
 */
package osgi

import _codec.platform.core.general.resource.types.image.CodecScaleEnum
import _codec.platform.core.general.resource.types.imageframe.CodecResourceImageFrameParams

import alternativa.ServiceDelegate
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import platform.core.general.resource.types.image.ScaleEnum
import platform.core.general.resource.types.imageframe.ResourceImageFrameParams

open class PlatformResourceModelsBaseKtActivator {
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    fun start() {
        var codec: ICodec

		// Enum types use EnumCodecInfo keys, while structured types such as the one below use
		// TypeCodecInfo.
		codec = CodecScaleEnum()
		protocol.registerCodec(EnumCodecInfo(ScaleEnum::class, false), codec)
		protocol.registerCodec(EnumCodecInfo(ScaleEnum::class, true), OptionalCodecDecorator(codec))

		// Reassigning codec before its pair of registrations keeps each decorator wrapping the
		// codec of its own type.
		codec = CodecResourceImageFrameParams()
		protocol.registerCodec(TypeCodecInfo(ResourceImageFrameParams::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(ResourceImageFrameParams::class, true), OptionalCodecDecorator(codec))

    }
}

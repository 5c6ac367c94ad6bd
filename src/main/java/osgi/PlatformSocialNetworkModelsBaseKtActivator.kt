/*
 * Registers protocol codecs for social-network parameters, the Gender enum and login parameters
 * with the IProtocol service when start() runs. For each type one codec instance serves two keys:
 * flag false maps to the codec itself, and flag true maps to the same codec wrapped in
 * OptionalCodecDecorator.
 */
package osgi

import _codec.platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters.CodecSocialNetworkParametersCC
import _codec.platform.multiplatform.core.general.socialnetwork.types.CodecGender
import _codec.platform.multiplatform.core.general.socialnetwork.types.CodecLoginParameters

import alternativa.ServiceDelegate
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters.SocialNetworkParametersCC
import platform.multiplatform.core.general.socialnetwork.types.Gender
import platform.multiplatform.core.general.socialnetwork.types.LoginParameters

open class PlatformSocialNetworkModelsBaseKtActivator {
    /**
     * The delegate must yield an IProtocol before start() is called, since every registration goes
     * through it.
     */
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    fun start() {
        var codec: ICodec

		codec = CodecSocialNetworkParametersCC()
		protocol.registerCodec(TypeCodecInfo(SocialNetworkParametersCC::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(SocialNetworkParametersCC::class, true), OptionalCodecDecorator(codec))

		// Gender is an enum, so its keys are built with EnumCodecInfo instead of TypeCodecInfo.
		codec = CodecGender()
		protocol.registerCodec(EnumCodecInfo(Gender::class, false), codec)
		protocol.registerCodec(EnumCodecInfo(Gender::class, true), OptionalCodecDecorator(codec))

		codec = CodecLoginParameters()
		protocol.registerCodec(TypeCodecInfo(LoginParameters::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(LoginParameters::class, true), OptionalCodecDecorator(codec))

    }
}

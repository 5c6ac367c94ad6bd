/*
 * Registers three Long id pairs with the ModelRegistry and then adds codecs for object data,
 * object dependencies and model data to the IProtocol service, in that order, when start() runs.
 * Both services come from ServiceDelegate properties and are read inside start(). Every codec is
 * registered plain under flag false and wrapped in OptionalCodecDecorator under flag true.
 */
package osgi

import _codec.platform.multiplatform.core.general.spaces.loading.dispatcher.types.CodecObjectsData
import _codec.platform.multiplatform.core.general.spaces.loading.dispatcher.types.CodecObjectsDependencies
import _codec.platform.multiplatform.core.general.spaces.loading.modelconstructors.CodecModelData

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

open class PlatformSpacesModelsBaseKtActivator {
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val modelService : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun start() {
        var codec: ICodec

// All three pairs share the same first id and differ only in the second, and they are registered
// before any codec is added.
modelService.register(821863604528384663L, 3216143066888387731L)
modelService.register(821863604528384663L, 7640916300855664666L)
modelService.register(821863604528384663L, 9038756763225879447L)
		// None of the three types here is keyed with EnumCodecInfo; all of them use TypeCodecInfo.
		codec = CodecObjectsData()
		protocol.registerCodec(TypeCodecInfo(ObjectsData::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(ObjectsData::class, true), OptionalCodecDecorator(codec))

		codec = CodecObjectsDependencies()
		protocol.registerCodec(TypeCodecInfo(ObjectsDependencies::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(ObjectsDependencies::class, true), OptionalCodecDecorator(codec))

		codec = CodecModelData()
		protocol.registerCodec(TypeCodecInfo(ModelData::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(ModelData::class, true), OptionalCodecDecorator(codec))

    }
}

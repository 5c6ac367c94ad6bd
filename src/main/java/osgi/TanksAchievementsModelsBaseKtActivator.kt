/*
 * Registers two Long id pairs with the ModelRegistry and a codec for AchievementCC with IProtocol
 * in start(). The codec appears plain under flag false and wrapped in OptionalCodecDecorator under
 * flag true.
 */
package osgi

import _codec.projects.tanks.multiplatform.achievements.model.panel.CodecAchievementCC

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.achievements.model.panel.AchievementCC

open class TanksAchievementsModelsBaseKtActivator {
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val modelService : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun start() {
        var codec: ICodec

// Both pairs use the same first id; only the second id differs.
modelService.register(6547735083931959597L, 2680009258432680198L)
modelService.register(6547735083931959597L, 1687508684412095220L)
		codec = CodecAchievementCC()
		protocol.registerCodec(TypeCodecInfo(AchievementCC::class, false), codec)
		protocol.registerCodec(TypeCodecInfo(AchievementCC::class, true), OptionalCodecDecorator(codec))

    }
}

/*
 * Registers partner-related client models and two partner codecs with services resolved at
 * runtime. When start is called, it first passes 14 fixed Long id pairs to the model registry. It
 * then registers each codec once bare and once wrapped in OptionalCodecDecorator. Both steps read
 * the two delegated service properties, which must be resolvable when start runs.
 */
package osgi

import _codec.projects.tanks.multiplatform.partners.impl.asiasoft.CodecAsiasoftLoginCC
import _codec.projects.tanks.multiplatform.partners.impl.odnoklassniki.CodecOdnoklassnikiUrlParams

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.partners.impl.asiasoft.AsiasoftLoginCC
import projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams

class TanksPartnersModelsBaseKtActivator {
    val protocol by ServiceDelegate(IProtocol::class, null)
    val modelService by ServiceDelegate(ModelRegistry::class, null)

    fun start() {
        
        // Only the first three first values repeat, each covering two pairs; the remaining eight
        // calls each use a first value that appears once.
        modelService.register(889088554226598993, 1467615158978952180)
        modelService.register(889088554226598993, 5246598514778389798)
        modelService.register(5954511439249480596, 3824640264557354342)
        modelService.register(5954511439249480596, 3051414228463582581)
        modelService.register(4862526161024984254, 8545424887360280089)
        modelService.register(4862526161024984254, 1572719348146855807)
        modelService.register(4517621215152868699, 1478849214624510330)
        modelService.register(3000206000964343740, 45497331805402934)
        modelService.register(5222549327263403316, 3805270510146330030)
        modelService.register(2525951860593581109, 1797346564345873765)
        modelService.register(3964217358494692724, 8475203556724821258)
        modelService.register(5471205424581776342, 3440301667978659856)
        modelService.register(3107606450047808838, 203810578658438540)
        modelService.register(4218679919655250898, 3350741728813458072)
        
        val codec1 = CodecAsiasoftLoginCC()
        protocol.registerCodec(TypeCodecInfo(AsiasoftLoginCC::class, false), codec1)
        protocol.registerCodec(TypeCodecInfo(AsiasoftLoginCC::class, true), OptionalCodecDecorator(codec1))
        val codec2 = CodecOdnoklassnikiUrlParams()
        // OdnoklassnikiUrlParams goes under an EnumCodecInfo key while AsiasoftLoginCC uses
        // TypeCodecInfo, so the two codecs sit under different key kinds, each with its bare and
        // optional form.
        protocol.registerCodec(EnumCodecInfo(OdnoklassnikiUrlParams::class, false), codec2)
        protocol.registerCodec(EnumCodecInfo(OdnoklassnikiUrlParams::class, true), OptionalCodecDecorator(codec2))
    }

}

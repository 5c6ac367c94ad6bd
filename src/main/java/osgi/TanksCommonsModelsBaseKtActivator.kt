/*
 * Wires a set of shared tank commons types into the client: start() first records twelve id pairs
 * in the model registry, then gives the protocol a codec for each of sixteen types. Both services
 * are reached through ServiceDelegate properties. Each type is registered twice with one codec
 * instance: once under a descriptor whose flag is false, and once, wrapped in
 * OptionalCodecDecorator, under the matching descriptor whose flag is true. Enum types are keyed
 * by EnumCodecInfo and structured types by TypeCodecInfo, so each block must pick the descriptor
 * kind that fits its type.
 */
package osgi

import _codec.projects.tanks.multiplatform.commons.log.CodecPurchaseSourceCategory
import _codec.projects.tanks.multiplatform.commons.models.androidlobbytutorial.CodecAndroidLobbyTutorialStep
import _codec.projects.tanks.multiplatform.commons.models.captcha.CodecCaptchaCC
import _codec.projects.tanks.multiplatform.commons.models.captcha.CodecCaptchaLocation
import _codec.projects.tanks.multiplatform.commons.models.cash.CodecGameCurrencyEnum
import _codec.projects.tanks.multiplatform.commons.models.challenge.time.CodecChallengesTimeCC
import _codec.projects.tanks.multiplatform.commons.models.coloring.CodecColoringCC
import _codec.projects.tanks.multiplatform.commons.models.externalauth.CodecExternalAuthParameters
import _codec.projects.tanks.multiplatform.commons.models.layout.CodecLayoutState
import _codec.projects.tanks.multiplatform.commons.models.runtime.CodecDataOwnerCC
import _codec.projects.tanks.multiplatform.commons.socialnetwork.CodecSocialNetworkEnum
import _codec.projects.tanks.multiplatform.commons.types.CodecItemCategoryEnum
import _codec.projects.tanks.multiplatform.commons.types.CodecItemGarageProperty
import _codec.projects.tanks.multiplatform.commons.types.CodecItemViewCategoryEnum
import _codec.projects.tanks.multiplatform.commons.types.CodecShopAbonementBonusTypeEnum
import _codec.projects.tanks.multiplatform.commons.types.CodecShopCategoryEnum

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.models.captcha.CaptchaCC
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.models.challenge.time.ChallengesTimeCC
import projects.tanks.multiplatform.commons.models.coloring.ColoringCC
import projects.tanks.multiplatform.commons.models.externalauth.ExternalAuthParameters
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.commons.models.runtime.DataOwnerCC
import projects.tanks.multiplatform.commons.socialnetwork.SocialNetworkEnum
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

/**
 * Holds no state of its own beyond the two delegated service properties, and all of its work
 * happens in start().
 */
class TanksCommonsModelsBaseKtActivator {
    /**
     * Kotlin routes every read of this property through the delegate's getValue, so each
     * registerCodec call below goes through ServiceDelegate to reach the protocol.
     */
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Delegated in the same way as protocol, and used only by the register calls at the top of
     * start().
     */
    val modelService: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Has no guard against a second call. Calling it again repeats all twelve model registrations
     * and all thirty-two codec registrations, and the registry and protocol decide what happens
     * with the duplicates.
     */
    fun start() {
        // Each call passes two ids, and calls that share the first id sit next to each other. For
        // example, 2108103923322474513 is paired with three second ids, while 8841505497388123861
        // is paired with only one.
        modelService.register(8841505497388123861L, 3816477663354654461L)
        modelService.register(2108103923322474513L, 4998460206979194964L)
        modelService.register(2108103923322474513L, 756296912352966419L)
        modelService.register(2108103923322474513L, 6032454100111503495L)
        modelService.register(6363628754704336051L, 7772769798498565531L)
        modelService.register(6363628754704336051L, 2265286421664457062L)
        modelService.register(6363628754704336051L, 9114987333090113769L)
        modelService.register(2795796318435010995L, 60831787661086997L)
        modelService.register(2795796318435010995L, 8658974375041748759L)
        modelService.register(2795796318435010995L, 4163431507364784774L)
        modelService.register(6847548337746045159L, 6804704577056023949L)
        modelService.register(7175193612424807833L, 2652688716065651424L)
        // One codec instance serves both descriptors for its type. The plain entry uses it
        // directly and the optional entry wraps that same object, so any state inside the codec is
        // shared by both entries.
        val codec = CodecPurchaseSourceCategory()
        protocol.registerCodec(EnumCodecInfo(PurchaseSourceCategory::class, false), codec)
        // The flag set to true marks the optional variant. Because OptionalCodecDecorator wraps
        // the plain codec instead of a new one, a change to CodecPurchaseSourceCategory affects
        // both entries at once.
        protocol.registerCodec(EnumCodecInfo(PurchaseSourceCategory::class, true), OptionalCodecDecorator(codec))
        val codec2 = CodecAndroidLobbyTutorialStep()
        protocol.registerCodec(EnumCodecInfo(AndroidLobbyTutorialStep::class, false), codec2)
        protocol.registerCodec(EnumCodecInfo(AndroidLobbyTutorialStep::class, true), OptionalCodecDecorator(codec2))
        val codec3 = CodecCaptchaCC()
        // CaptchaCC is registered under TypeCodecInfo, which is used here for the CC and parameter
        // types, while enum-like types use EnumCodecInfo. Adding a new type means choosing the
        // kind that matches it and registering both the false and true entries, as the other
        // blocks do.
        protocol.registerCodec(TypeCodecInfo(CaptchaCC::class, false), codec3)
        protocol.registerCodec(TypeCodecInfo(CaptchaCC::class, true), OptionalCodecDecorator(codec3))
        val codec4 = CodecCaptchaLocation()
        protocol.registerCodec(EnumCodecInfo(CaptchaLocation::class, false), codec4)
        protocol.registerCodec(EnumCodecInfo(CaptchaLocation::class, true), OptionalCodecDecorator(codec4))
        val codec5 = CodecGameCurrencyEnum()
        protocol.registerCodec(EnumCodecInfo(GameCurrencyEnum::class, false), codec5)
        protocol.registerCodec(EnumCodecInfo(GameCurrencyEnum::class, true), OptionalCodecDecorator(codec5))
        val codec6 = CodecChallengesTimeCC()
        protocol.registerCodec(TypeCodecInfo(ChallengesTimeCC::class, false), codec6)
        protocol.registerCodec(TypeCodecInfo(ChallengesTimeCC::class, true), OptionalCodecDecorator(codec6))
        val codec7 = CodecColoringCC()
        protocol.registerCodec(TypeCodecInfo(ColoringCC::class, false), codec7)
        protocol.registerCodec(TypeCodecInfo(ColoringCC::class, true), OptionalCodecDecorator(codec7))
        val codec8 = CodecExternalAuthParameters()
        protocol.registerCodec(TypeCodecInfo(ExternalAuthParameters::class, false), codec8)
        protocol.registerCodec(TypeCodecInfo(ExternalAuthParameters::class, true), OptionalCodecDecorator(codec8))
        val codec9 = CodecLayoutState()
        protocol.registerCodec(EnumCodecInfo(LayoutState::class, false), codec9)
        protocol.registerCodec(EnumCodecInfo(LayoutState::class, true), OptionalCodecDecorator(codec9))
        val codec10 = CodecDataOwnerCC()
        protocol.registerCodec(TypeCodecInfo(DataOwnerCC::class, false), codec10)
        protocol.registerCodec(TypeCodecInfo(DataOwnerCC::class, true), OptionalCodecDecorator(codec10))
        val codec11 = CodecSocialNetworkEnum()
        protocol.registerCodec(EnumCodecInfo(SocialNetworkEnum::class, false), codec11)
        protocol.registerCodec(EnumCodecInfo(SocialNetworkEnum::class, true), OptionalCodecDecorator(codec11))
        val codec12 = CodecItemCategoryEnum()
        protocol.registerCodec(EnumCodecInfo(ItemCategoryEnum::class, false), codec12)
        protocol.registerCodec(EnumCodecInfo(ItemCategoryEnum::class, true), OptionalCodecDecorator(codec12))
        val codec13 = CodecItemGarageProperty()
        // ItemGarageProperty has no Enum suffix, unlike most of its neighbours, yet it is
        // registered with EnumCodecInfo like them.
        protocol.registerCodec(EnumCodecInfo(ItemGarageProperty::class, false), codec13)
        protocol.registerCodec(EnumCodecInfo(ItemGarageProperty::class, true), OptionalCodecDecorator(codec13))
        val codec14 = CodecItemViewCategoryEnum()
        protocol.registerCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false), codec14)
        protocol.registerCodec(EnumCodecInfo(ItemViewCategoryEnum::class, true), OptionalCodecDecorator(codec14))
        val codec15 = CodecShopAbonementBonusTypeEnum()
        protocol.registerCodec(EnumCodecInfo(ShopAbonementBonusTypeEnum::class, false), codec15)
        protocol.registerCodec(EnumCodecInfo(ShopAbonementBonusTypeEnum::class, true), OptionalCodecDecorator(codec15))
        // Last of the sixteen types. A new type would follow the same three-line pattern: create
        // the codec, register it with flag false, then wrap it for flag true.
        val codec16 = CodecShopCategoryEnum()
        protocol.registerCodec(EnumCodecInfo(ShopCategoryEnum::class, false), codec16)
        protocol.registerCodec(EnumCodecInfo(ShopCategoryEnum::class, true), OptionalCodecDecorator(codec16))
    }

}

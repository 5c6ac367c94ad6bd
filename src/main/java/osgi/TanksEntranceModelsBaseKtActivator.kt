/*
 * Registers the entrance-related client models and their wire codecs with two services looked up
 * at runtime. A caller builds the activator and calls start; start first hands a fixed list of
 * Long id pairs to the model registry. It then creates one codec object per entrance data type and
 * registers it with the protocol twice, once bare and once wrapped for optional values. The two
 * delegated service properties are the only state and are read only inside start, so both services
 * must be resolvable by the time it runs.
 */
package osgi

import _codec.projects.tanks.multiplatform.entrance.model.entrance.clienthalt.CodecServerHaltEntranceCC
import _codec.projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.CodecConfirmEmailStatus
import _codec.projects.tanks.multiplatform.entrance.model.entrance.entrance.CodecEntranceModelCC
import _codec.projects.tanks.multiplatform.entrance.model.entrance.externalentrance.CodecExternalEntranceCC
import _codec.projects.tanks.multiplatform.entrance.model.entrance.externalentrance.CodecSocialNetworkEntranceParams
import _codec.projects.tanks.multiplatform.entrance.model.entrance.invite.CodecInviteEntranceCC
import _codec.projects.tanks.multiplatform.entrance.model.entrance.logging.CodecRegistrationUXFormAction
import _codec.projects.tanks.multiplatform.entrance.model.entrance.logging.CodecRegistrationUXScreen
import _codec.projects.tanks.multiplatform.entrance.model.entrance.partners.CodecCompositePartnerCC
import _codec.projects.tanks.multiplatform.entrance.model.entrance.registration.CodecRegistrationModelCC
import _codec.projects.tanks.multiplatform.entrance.model.entrance.telegram.CodecTelegramEntranceModelCC
import _codec.projects.tanks.multiplatform.entrance.model.users.pushnotification.CodecNotificationClientPlatform

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.entrance.model.entrance.clienthalt.ServerHaltEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.ConfirmEmailStatus
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.ExternalEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.SocialNetworkEntranceParams
import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXFormAction
import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXScreen
import projects.tanks.multiplatform.entrance.model.entrance.partners.CompositePartnerCC
import projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelCC
import projects.tanks.multiplatform.entrance.model.entrance.telegram.TelegramEntranceModelCC
import projects.tanks.multiplatform.entrance.model.users.pushnotification.NotificationClientPlatform

/**
 * Stores no data of its own: both fields are delegated properties, so each read goes through
 * ServiceDelegate's getter rather than a plain backing field.
 */
class TanksEntranceModelsBaseKtActivator {
    /**
     * Codec table for the protocol layer; start writes 24 entries into it, two for each of the
     * twelve data types.
     */
    val protocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Model registry that receives the 55 register calls at the top of start, every one with two
     * literal Long arguments.
     */
    val modelService by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Runs straight through with no branches and no result. Nothing here catches exceptions, so if
     * a service cannot be resolved or any call throws, every registration after that point is
     * skipped and the earlier ones stay in place.
     */
    fun start() {
        
        // Calls are grouped by their first argument, which repeats on consecutive lines while the
        // second changes; for example the first two lines share one first value. Group sizes run
        // from a single pair up to eight pairs.
        modelService.register(3989435919503695016, 1797622064455841562)
        modelService.register(3989435919503695016, 1798193036336198760)
        modelService.register(1435989843446835228, 8373932757409735038)
        modelService.register(1435989843446835228, 7442042802350086833)
        modelService.register(1435989843446835228, 5576473334746857114)
        modelService.register(1435989843446835228, 3377199473597432596)
        modelService.register(1435989843446835228, 4372072095070326083)
        modelService.register(1435989843446835228, 4296370727430498670)
        modelService.register(2899012334549785581, 4435409247351191753)
        modelService.register(2899012334549785581, 3086716454112291095)
        modelService.register(2899012334549785581, 3086716454112406922)
        modelService.register(2899012334549785581, 649322976836510183)
        modelService.register(2899012334549785581, 358567823731064492)
        modelService.register(1223644484523767160, 7275218816784644373)
        modelService.register(466296741210741928, 1892188241679946781)
        modelService.register(466296741210741928, 7316727561752705683)
        modelService.register(466296741210741928, 5457625541923578989)
        modelService.register(466296741210741928, 3926246134868871157)
        modelService.register(9117714962311439886, 3119382294408125449)
        modelService.register(9117714962311439886, 4369879803010801180)
        modelService.register(9117714962311439886, 7777574822513948703)
        modelService.register(7384979261462408242, 6160917066910786241)
        modelService.register(7138983621201379368, 8701688322991734706)
        modelService.register(7138983621201379368, 5785879225652927897)
        modelService.register(7138983621201379368, 7889047555786364093)
        modelService.register(7138983621201379368, 237130683810296524)
        modelService.register(2404946944681207165, 3727106644143374387)
        modelService.register(2404946944681207165, 8726842458026736340)
        modelService.register(2404946944681207165, 2301046581709976784)
        modelService.register(766378817905541412, 7482185267318966424)
        modelService.register(766378817905541412, 6664314588124044154)
        modelService.register(766378817905541412, 3963128011996558084)
        modelService.register(5914397647293725298, 25167034037176185)
        modelService.register(513176302374590130, 5633963799060031149)
        modelService.register(513176302374590130, 8163438958342957025)
        modelService.register(513176302374590130, 8258419313269914260)
        modelService.register(513176302374590130, 5360154047954216322)
        modelService.register(513176302374590130, 2351885759278528358)
        modelService.register(513176302374590130, 3548591940929833025)
        modelService.register(9208992626215411416, 4185038917436903502)
        modelService.register(9208992626215411416, 8759580599432069566)
        modelService.register(9208992626215411416, 1040166572007354607)
        modelService.register(9208992626215411416, 9118879918420267890)
        modelService.register(9208992626215411416, 3447514655508557299)
        modelService.register(6021121731930682870, 7543847079208470869)
        // Eight pairs share this first value, the largest group in the list.
        modelService.register(2474458842977623992, 7546805075905111829)
        modelService.register(2474458842977623992, 486016391912005242)
        modelService.register(2474458842977623992, 486016391911889415)
        modelService.register(2474458842977623992, 1247179769701109529)
        modelService.register(2474458842977623992, 1247179769701225356)
        modelService.register(2474458842977623992, 4345588892358775163)
        modelService.register(2474458842977623992, 761463638726320835)
        modelService.register(2474458842977623992, 2851527043709977805)
        modelService.register(4065909569861626318, 5749736363165481109)
        modelService.register(7972367263889240147, 8313954790892861672)
        
        // Each block below creates one codec and registers that same instance under two keys built
        // from the data class and a Boolean. The false key maps to the bare codec and the true key
        // to an OptionalCodecDecorator wrapping it, so both keys share one codec object. For
        // example, TypeCodecInfo(ServerHaltEntranceCC::class, false) maps to codec1, and
        // TypeCodecInfo(ServerHaltEntranceCC::class, true) maps to OptionalCodecDecorator(codec1).
        val codec1 = CodecServerHaltEntranceCC()
        protocol.registerCodec(TypeCodecInfo(ServerHaltEntranceCC::class, false), codec1)
        protocol.registerCodec(TypeCodecInfo(ServerHaltEntranceCC::class, true), OptionalCodecDecorator(codec1))
        val codec2 = CodecConfirmEmailStatus()
        // ConfirmEmailStatus is keyed with EnumCodecInfo rather than TypeCodecInfo.
        // RegistrationUXFormAction, RegistrationUXScreen and NotificationClientPlatform below use
        // the same enum key form, while the other eight types use type keys.
        protocol.registerCodec(EnumCodecInfo(ConfirmEmailStatus::class, false), codec2)
        protocol.registerCodec(EnumCodecInfo(ConfirmEmailStatus::class, true), OptionalCodecDecorator(codec2))
        val codec3 = CodecEntranceModelCC()
        protocol.registerCodec(TypeCodecInfo(EntranceModelCC::class, false), codec3)
        protocol.registerCodec(TypeCodecInfo(EntranceModelCC::class, true), OptionalCodecDecorator(codec3))
        val codec4 = CodecExternalEntranceCC()
        protocol.registerCodec(TypeCodecInfo(ExternalEntranceCC::class, false), codec4)
        protocol.registerCodec(TypeCodecInfo(ExternalEntranceCC::class, true), OptionalCodecDecorator(codec4))
        val codec5 = CodecSocialNetworkEntranceParams()
        protocol.registerCodec(TypeCodecInfo(SocialNetworkEntranceParams::class, false), codec5)
        protocol.registerCodec(TypeCodecInfo(SocialNetworkEntranceParams::class, true), OptionalCodecDecorator(codec5))
        val codec6 = CodecInviteEntranceCC()
        protocol.registerCodec(TypeCodecInfo(InviteEntranceCC::class, false), codec6)
        protocol.registerCodec(TypeCodecInfo(InviteEntranceCC::class, true), OptionalCodecDecorator(codec6))
        val codec7 = CodecRegistrationUXFormAction()
        protocol.registerCodec(EnumCodecInfo(RegistrationUXFormAction::class, false), codec7)
        protocol.registerCodec(EnumCodecInfo(RegistrationUXFormAction::class, true), OptionalCodecDecorator(codec7))
        val codec8 = CodecRegistrationUXScreen()
        protocol.registerCodec(EnumCodecInfo(RegistrationUXScreen::class, false), codec8)
        protocol.registerCodec(EnumCodecInfo(RegistrationUXScreen::class, true), OptionalCodecDecorator(codec8))
        val codec9 = CodecCompositePartnerCC()
        protocol.registerCodec(TypeCodecInfo(CompositePartnerCC::class, false), codec9)
        protocol.registerCodec(TypeCodecInfo(CompositePartnerCC::class, true), OptionalCodecDecorator(codec9))
        val codec10 = CodecRegistrationModelCC()
        protocol.registerCodec(TypeCodecInfo(RegistrationModelCC::class, false), codec10)
        protocol.registerCodec(TypeCodecInfo(RegistrationModelCC::class, true), OptionalCodecDecorator(codec10))
        val codec11 = CodecTelegramEntranceModelCC()
        protocol.registerCodec(TypeCodecInfo(TelegramEntranceModelCC::class, false), codec11)
        protocol.registerCodec(TypeCodecInfo(TelegramEntranceModelCC::class, true), OptionalCodecDecorator(codec11))
        // Last of the twelve blocks. A type given only its false registration would have no codec
        // from this method under its true key, so any new type needs both calls.
        val codec12 = CodecNotificationClientPlatform()
        protocol.registerCodec(EnumCodecInfo(NotificationClientPlatform::class, false), codec12)
        protocol.registerCodec(EnumCodecInfo(NotificationClientPlatform::class, true), OptionalCodecDecorator(codec12))
    }

}

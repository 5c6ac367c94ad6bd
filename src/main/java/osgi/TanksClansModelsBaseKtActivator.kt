/*
 * Registers the clan feature with two services when start is called: a model registry that
 * receives 72 fixed pairs of numeric ids, and a protocol that receives wire codecs for 19 clan
 * data types. The class holds no state of its own. Both services come from property delegates and
 * are read inside start. The first block pairs ids under a repeated first argument. The second
 * block creates one codec per type and registers it twice, once as the plain form and once wrapped
 * for the optional form, so both lookups share the same codec instance.
 */
package osgi

import _codec.projects.tanks.multiplatform.clans.clan.clanflag.CodecClanFlag
import _codec.projects.tanks.multiplatform.clans.clan.clanfriends.CodecClanFriendsCC
import _codec.projects.tanks.multiplatform.clans.clan.clanmembersdata.CodecClanMembersCC
import _codec.projects.tanks.multiplatform.clans.clan.clanmembersdata.CodecUserData
import _codec.projects.tanks.multiplatform.clans.clan.incoming.CodecClanIncmingCC
import _codec.projects.tanks.multiplatform.clans.clan.info.CodecClanInfoCC
import _codec.projects.tanks.multiplatform.clans.clan.outgoing.CodecClanOutgoingCC
import _codec.projects.tanks.multiplatform.clans.clan.permissions.CodecClanAction
import _codec.projects.tanks.multiplatform.clans.clan.permissions.CodecClanPermission
import _codec.projects.tanks.multiplatform.clans.clan.permissions.CodecClanPermissionsCC
import _codec.projects.tanks.multiplatform.clans.container.CodecContainerCC
import _codec.projects.tanks.multiplatform.clans.license.user.CodecLicenseClanUserCC
import _codec.projects.tanks.multiplatform.clans.notifier.CodecClanNotifierData
import _codec.projects.tanks.multiplatform.clans.panel.foreignclan.CodecForeignClanCC
import _codec.projects.tanks.multiplatform.clans.panel.foreignclan.CodecForeignClanData
import _codec.projects.tanks.multiplatform.clans.panel.loadingclan.CodecClanLoadingPanelCC
import _codec.projects.tanks.multiplatform.clans.panel.notification.CodecClanPanelNotificationCC
import _codec.projects.tanks.multiplatform.clans.space.createclan.CodecClanCreateCC
import _codec.projects.tanks.multiplatform.clans.user.CodecClanUserCC

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.clan.clanflag.ClanFlag
import projects.tanks.multiplatform.clans.clan.clanfriends.ClanFriendsCC
import projects.tanks.multiplatform.clans.clan.clanmembersdata.ClanMembersCC
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.clan.incoming.ClanIncmingCC
import projects.tanks.multiplatform.clans.clan.info.ClanInfoCC
import projects.tanks.multiplatform.clans.clan.outgoing.ClanOutgoingCC
import projects.tanks.multiplatform.clans.clan.permissions.ClanAction
import projects.tanks.multiplatform.clans.clan.permissions.ClanPermission
import projects.tanks.multiplatform.clans.clan.permissions.ClanPermissionsCC
import projects.tanks.multiplatform.clans.container.ContainerCC
import projects.tanks.multiplatform.clans.license.user.LicenseClanUserCC
import projects.tanks.multiplatform.clans.notifier.ClanNotifierData
import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanCC
import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanData
import projects.tanks.multiplatform.clans.panel.loadingclan.ClanLoadingPanelCC
import projects.tanks.multiplatform.clans.panel.notification.ClanPanelNotificationCC
import projects.tanks.multiplatform.clans.space.createclan.ClanCreateCC
import projects.tanks.multiplatform.clans.user.ClanUserCC

/**
 * Holds no fields besides the two delegated service properties, so calling start more than once
 * repeats every registration against whatever those services are at that time.
 */
class TanksClansModelsBaseKtActivator {
    /**
     * Kotlin calls the ServiceDelegate getter on each read of this property, so every
     * protocol.registerCodec line below fetches the service through the delegate rather than
     * through a stored reference.
     */
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Read the same way as protocol, through the delegate on every access; start reads it 72 times
     * in a row.
     */
    val modelService: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Does two passes in sequence with nothing returned: first the registry pairs, then the codec
     * registrations. Each codec block uses the same three-step pattern, so a new type is added by
     * copying one block and changing its codec class and type class together.
     */
    fun start() {
	    // Calls are grouped by their first id, which repeats across consecutive lines; this first
	    // group has nine second ids under one first id. Keep both numbers exactly as written,
	    // because they are opaque long literals and nothing here checks or derives them.
	    modelService.register(1950513864460929950, 8270197748066292911)
	    modelService.register(1950513864460929950, 2921439373521956096)
	    modelService.register(1950513864460929950, 7126678172355112774)
	    modelService.register(1950513864460929950, 7126678344122690188)
	    modelService.register(1950513864460929950, 7589877496319635201)
	    modelService.register(1950513864460929950, 2643597252804891336)
	    modelService.register(1950513864460929950, 7821016019007652825)
	    modelService.register(1950513864460929950, 8171556272533651970)
	    modelService.register(1950513864460929950, 4936172528462495806)
	    // A new first id begins a group of two; groups here range from a single pair up to sixteen
	    // pairs.
	    modelService.register(871785774630866042, 8505528268518035537)
	    modelService.register(871785774630866042, 5416959277000689134)
	    modelService.register(6768558945605412944, 4067091950557716357)
	    modelService.register(6768558945605412944, 3047358033552964356)
	    modelService.register(2258608502530454776, 529192590824176645)
	    modelService.register(8115862559097350286, 9173450165804477684)
	    modelService.register(8115862559097350286, 2259562525324509359)
	    modelService.register(8115862559097350286, 2102592086285207698)
	    // A group of one pair; the same pattern recurs below wherever a first id appears on only
	    // one line.
	    modelService.register(7076997842038370798, 1137031257296827847)
	    modelService.register(3413041240691998182, 2116619297575918257)
	    modelService.register(3413041240691998182, 8171778085109430386)
	    modelService.register(6220257539261493170, 203455778751335299)
	    modelService.register(6220257539261493170, 6307129156416084158)
	    modelService.register(6048708024205731750, 1461819455835620465)
	    modelService.register(6048708024205731750, 8422914968360441294)
	    modelService.register(6882547137659234022, 3744111642464146587)
	    modelService.register(8495889215182031654, 3188647720349732839)
	    modelService.register(8495889215182031654, 2240897788941501720)
	    modelService.register(7949064601138261608, 8814983091022938481)
	    // A group of six second ids shares this first id.
	    modelService.register(4421481192894899056, 8901564444462545914)
	    modelService.register(4421481192894899056, 7825106856388969410)
	    modelService.register(4421481192894899056, 5454291148903918511)
	    modelService.register(4421481192894899056, 8750217381325023396)
	    modelService.register(4421481192894899056, 5169318596431801896)
	    modelService.register(4421481192894899056, 3278251660558768913)
	    modelService.register(2606798949852309286, 6817586863323090661)
	    modelService.register(2606798949852309286, 3106829501724123397)
	    modelService.register(2606798949852309286, 5681585629533054379)
	    // A group of eight second ids shares this first id, running through the line with
	    // 775784824927236828.
	    modelService.register(6042266992054445914, 965038718622205192)
	    modelService.register(6042266992054445914, 2841628493531209402)
	    modelService.register(6042266992054445914, 1098447085609281141)
	    modelService.register(6042266992054445914, 7242085173649581109)
	    modelService.register(6042266992054445914, 9094713730473788268)
	    modelService.register(6042266992054445914, 3863715424926803855)
	    modelService.register(6042266992054445914, 1098125832007411821)
	    modelService.register(6042266992054445914, 775784824927236828)
	    modelService.register(6101288557408637643, 2197458145772399319)
	    // The largest group: sixteen consecutive calls share this first id, through the line with
	    // 1381932048462271336.
	    modelService.register(1115275516484037832, 246375933974875495)
	    modelService.register(1115275516484037832, 2654832856752451606)
	    modelService.register(1115275516484037832, 7181081297769655902)
	    modelService.register(1115275516484037832, 246376163847464422)
	    modelService.register(1115275516484037832, 246376335615041836)
	    modelService.register(1115275516484037832, 1396873965565453319)
	    modelService.register(1115275516484037832, 7273589105071129668)
	    modelService.register(1115275516484037832, 4055708865249377998)
	    modelService.register(1115275516484037832, 6409604452180237449)
	    modelService.register(1115275516484037832, 5468958804872316273)
	    modelService.register(1115275516484037832, 829688362537212989)
	    modelService.register(1115275516484037832, 829688408607058074)
	    modelService.register(1115275516484037832, 4880074127246447030)
	    modelService.register(1115275516484037832, 8859088031384930809)
	    modelService.register(1115275516484037832, 6743859698435304619)
	    modelService.register(1115275516484037832, 1381932048462271336)
	    // From here to the end of the registry pass, each first id carries exactly two second ids.
	    modelService.register(2023935033691193766, 5431051470628560497)
	    modelService.register(2023935033691193766, 2341898910974720974)
	    modelService.register(5297988375509642470, 8283979377870649371)
	    modelService.register(5297988375509642470, 1451056302818902234)
	    modelService.register(4813819753066546054, 2540739041638637649)
	    modelService.register(4813819753066546054, 4975933980834870766)
	    modelService.register(649690707811173020, 7036579732984679577)
	    modelService.register(649690707811173020, 3226957146864862616)
	    // The last registry pair; the codec pass starts on the next line, so any new pair belongs
	    // above here to keep the two passes separate.
	    modelService.register(881620222948704326, 991279107648199953)
	    modelService.register(881620222948704326, 6163835825449594578)
        // One codec instance serves both registrations below: the plain entry uses it directly and
        // the optional entry wraps the same object.
        val clanFlagCodec = CodecClanFlag()
        // The false flag marks the plain, non-optional entry for ClanFlag; in every block here,
        // false goes with the bare codec.
        protocol.registerCodec(TypeCodecInfo(ClanFlag::class, false), clanFlagCodec)
        // The true flag goes with OptionalCodecDecorator wrapping the same instance, which makes
        // it the registration for the optional form of ClanFlag; in every block here, true is
        // paired with the decorator.
        protocol.registerCodec(TypeCodecInfo(ClanFlag::class, true), OptionalCodecDecorator(clanFlagCodec))
        val clanFriendsCodec = CodecClanFriendsCC()
        protocol.registerCodec(TypeCodecInfo(ClanFriendsCC::class, false), clanFriendsCodec)
        protocol.registerCodec(TypeCodecInfo(ClanFriendsCC::class, true), OptionalCodecDecorator(clanFriendsCodec))
        val clanMembersCodec = CodecClanMembersCC()
        protocol.registerCodec(TypeCodecInfo(ClanMembersCC::class, false), clanMembersCodec)
        protocol.registerCodec(TypeCodecInfo(ClanMembersCC::class, true), OptionalCodecDecorator(clanMembersCodec))
        val userDataCodec = CodecUserData()
        protocol.registerCodec(TypeCodecInfo(UserData::class, false), userDataCodec)
        protocol.registerCodec(TypeCodecInfo(UserData::class, true), OptionalCodecDecorator(userDataCodec))
        // The codec and data class keep the spelling ClanIncming, and the imports must match that
        // spelling exactly; only the local variable spells it out in full.
        val clanIncomingCodec = CodecClanIncmingCC()
        protocol.registerCodec(TypeCodecInfo(ClanIncmingCC::class, false), clanIncomingCodec)
        protocol.registerCodec(TypeCodecInfo(ClanIncmingCC::class, true), OptionalCodecDecorator(clanIncomingCodec))
        val clanInfoCodec = CodecClanInfoCC()
        protocol.registerCodec(TypeCodecInfo(ClanInfoCC::class, false), clanInfoCodec)
        protocol.registerCodec(TypeCodecInfo(ClanInfoCC::class, true), OptionalCodecDecorator(clanInfoCodec))
        val clanOutgoingCodec = CodecClanOutgoingCC()
        protocol.registerCodec(TypeCodecInfo(ClanOutgoingCC::class, false), clanOutgoingCodec)
        protocol.registerCodec(TypeCodecInfo(ClanOutgoingCC::class, true), OptionalCodecDecorator(clanOutgoingCodec))
        // ClanAction is registered through EnumCodecInfo instead of TypeCodecInfo; it and
        // ClanPermission are the only two of the 19 types that use it.
        val clanActionCodec = CodecClanAction()
        // The same false and true pairing as the type blocks applies, only keyed by EnumCodecInfo.
        protocol.registerCodec(EnumCodecInfo(ClanAction::class, false), clanActionCodec)
        protocol.registerCodec(EnumCodecInfo(ClanAction::class, true), OptionalCodecDecorator(clanActionCodec))
        // ClanPermission differs from ClanPermissionsCC three lines below by one letter, and the
        // two take different key kinds: enum for ClanPermission, type for ClanPermissionsCC.
        val clanPermissionCodec = CodecClanPermission()
        protocol.registerCodec(EnumCodecInfo(ClanPermission::class, false), clanPermissionCodec)
        protocol.registerCodec(EnumCodecInfo(ClanPermission::class, true), OptionalCodecDecorator(clanPermissionCodec))
        // Back to TypeCodecInfo; every remaining block up to the end of start uses it.
        val clanPermissionsCodec = CodecClanPermissionsCC()
        protocol.registerCodec(TypeCodecInfo(ClanPermissionsCC::class, false), clanPermissionsCodec)
        protocol.registerCodec(TypeCodecInfo(ClanPermissionsCC::class, true), OptionalCodecDecorator(clanPermissionsCodec))
        // Each block keeps its type class and codec class in step, for example ContainerCC with
        // CodecContainerCC; pairing a type with the wrong codec would still compile, since only
        // the class reference and the codec object are passed.
        val containerCodec = CodecContainerCC()
        protocol.registerCodec(TypeCodecInfo(ContainerCC::class, false), containerCodec)
        protocol.registerCodec(TypeCodecInfo(ContainerCC::class, true), OptionalCodecDecorator(containerCodec))
        val licenseClanUserCodec = CodecLicenseClanUserCC()
        protocol.registerCodec(TypeCodecInfo(LicenseClanUserCC::class, false), licenseClanUserCodec)
        protocol.registerCodec(TypeCodecInfo(LicenseClanUserCC::class, true), OptionalCodecDecorator(licenseClanUserCodec))
        // ClanNotifierData and UserData are the data types here that do not end in CC; they are
        // registered exactly like the CC types.
        val clanNotifierDataCodec = CodecClanNotifierData()
        protocol.registerCodec(TypeCodecInfo(ClanNotifierData::class, false), clanNotifierDataCodec)
        protocol.registerCodec(TypeCodecInfo(ClanNotifierData::class, true), OptionalCodecDecorator(clanNotifierDataCodec))
        // ForeignClanCC and ForeignClanData come from the same package but get separate codecs and
        // separate key pairs.
        val foreignClanCodec = CodecForeignClanCC()
        protocol.registerCodec(TypeCodecInfo(ForeignClanCC::class, false), foreignClanCodec)
        protocol.registerCodec(TypeCodecInfo(ForeignClanCC::class, true), OptionalCodecDecorator(foreignClanCodec))
        // Its own codec instance, not shared with the ForeignClanCC block above.
        val foreignClanDataCodec = CodecForeignClanData()
        protocol.registerCodec(TypeCodecInfo(ForeignClanData::class, false), foreignClanDataCodec)
        protocol.registerCodec(TypeCodecInfo(ForeignClanData::class, true), OptionalCodecDecorator(foreignClanDataCodec))
        val clanLoadingPanelCodec = CodecClanLoadingPanelCC()
        protocol.registerCodec(TypeCodecInfo(ClanLoadingPanelCC::class, false), clanLoadingPanelCodec)
        protocol.registerCodec(TypeCodecInfo(ClanLoadingPanelCC::class, true), OptionalCodecDecorator(clanLoadingPanelCodec))
        val clanPanelNotificationCodec = CodecClanPanelNotificationCC()
        protocol.registerCodec(TypeCodecInfo(ClanPanelNotificationCC::class, false), clanPanelNotificationCodec)
        protocol.registerCodec(TypeCodecInfo(ClanPanelNotificationCC::class, true), OptionalCodecDecorator(clanPanelNotificationCodec))
        // Same two-step registration as the other type blocks, with one plain entry and one
        // decorated optional entry.
        val clanCreateCodec = CodecClanCreateCC()
        protocol.registerCodec(TypeCodecInfo(ClanCreateCC::class, false), clanCreateCodec)
        protocol.registerCodec(TypeCodecInfo(ClanCreateCC::class, true), OptionalCodecDecorator(clanCreateCodec))
        // The last of the 19 codec blocks; after it, start returns with both passes done.
        val clanUserCodec = CodecClanUserCC()
        protocol.registerCodec(TypeCodecInfo(ClanUserCC::class, false), clanUserCodec)
        protocol.registerCodec(TypeCodecInfo(ClanUserCC::class, true), OptionalCodecDecorator(clanUserCodec))
    }  
}

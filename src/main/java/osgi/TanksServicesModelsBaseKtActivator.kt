/*
 * Sets up this module at start-up by filling two shared registries, a model registry and a
 * protocol codec table. start() first hands seventeen pairs of Long literals to ModelRegistry. It
 * then builds one codec for each of twenty-six types and registers it with IProtocol twice: once
 * under a key whose boolean flag is false, and once under the same key with the flag true, wrapped
 * in OptionalCodecDecorator. Both services are reached through ServiceDelegate properties, so the
 * class keeps no state of its own. start() never reads back what it registered and ignores every
 * call's result.
 */
package osgi

import _codec.projects.tanks.multiplatform.tanksservices.model.clientrestarttime.CodecOnceADayActionCC
import _codec.projects.tanks.multiplatform.tanksservices.model.formatbattle.CodecEquipmentConstraintsCC
import _codec.projects.tanks.multiplatform.tanksservices.model.formatbattle.CodecEquipmentConstraintsModeInfo
import _codec.projects.tanks.multiplatform.tanksservices.model.listener.CodecUserNotifierCC
import _codec.projects.tanks.multiplatform.tanksservices.model.logging.CodecUserActionsLoggerCC
import _codec.projects.tanks.multiplatform.tanksservices.model.logging.battlelist.CodecBattleSelectAction
import _codec.projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.CodecFlashMigrationAction
import _codec.projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.CodecGameScreen
import _codec.projects.tanks.multiplatform.tanksservices.model.logging.garage.CodecGarageAction
import _codec.projects.tanks.multiplatform.tanksservices.model.logging.payment.CodecPaymentAction
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.CodecAbstractNotifier
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.battle.CodecBattleNotifierData
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.online.CodecOnlineNotifierData
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.premium.CodecPremiumNotifierCC
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.premium.CodecPremiumNotifierData
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.rank.CodecRankNotifierData
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.referrals.CodecReferralNotifierData
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.CodecSNUidNotifierData
import _codec.projects.tanks.multiplatform.tanksservices.model.notifier.uid.CodecUidNotifierData
import _codec.projects.tanks.multiplatform.tanksservices.model.proabonementnotifier.CodecProAbonementNotifierCC
import _codec.projects.tanks.multiplatform.tanksservices.model.rankloader.CodecRankInfo
import _codec.projects.tanks.multiplatform.tanksservices.model.rankloader.CodecRankLoaderCC
import _codec.projects.tanks.multiplatform.tanksservices.model.reconnect.CodecReconnectCC
import _codec.projects.tanks.multiplatform.tanksservices.model.reconnect.CodecRemoteEndpointData
import _codec.projects.tanks.multiplatform.tanksservices.model.uidcheck.CodecUidCheckCC
import _codec.projects.tanks.multiplatform.tanksservices.types.battle.CodecBattleInfoData

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.clientrestarttime.OnceADayActionCC
import projects.tanks.multiplatform.tanksservices.model.formatbattle.EquipmentConstraintsCC
import projects.tanks.multiplatform.tanksservices.model.formatbattle.EquipmentConstraintsModeInfo
import projects.tanks.multiplatform.tanksservices.model.listener.UserNotifierCC
import projects.tanks.multiplatform.tanksservices.model.logging.UserActionsLoggerCC
import projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction
import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.FlashMigrationAction
import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen
import projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction
import projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction
import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierCC
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.referrals.ReferralNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.SNUidNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierData
import projects.tanks.multiplatform.tanksservices.model.proabonementnotifier.ProAbonementNotifierCC
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC
import projects.tanks.multiplatform.tanksservices.model.reconnect.ReconnectCC
import projects.tanks.multiplatform.tanksservices.model.reconnect.RemoteEndpointData
import projects.tanks.multiplatform.tanksservices.model.uidcheck.UidCheckCC
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

/**
 * Has no constructor parameters, and start() is its only behaviour. A second call to start()
 * issues all 69 registrations again (17 model pairs plus 52 codec entries), and how the registries
 * treat repeats is decided by them.
 */
class TanksServicesModelsBaseKtActivator {
	/**
	 * Kotlin calls the delegate's getValue on every read of a delegated property, so each of the
	 * 52 protocol.registerCodec calls in start() goes through ServiceDelegate. The lookup is keyed
	 * by the IProtocol class, with null as the second argument.
	 */
	val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	/**
	 * Read 17 times in start(), once per register call, and each read goes through the delegate.
	 * It is keyed by the ModelRegistry class, with null as the second argument.
	 */
	val modelService: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * Model pairs are registered first and codecs second. No codec block uses a value produced by
	 * another block or by the model section, so a block can be added or moved without touching the
	 * rest.
	 */
	fun start() {
		// Each call passes two Long literals. Consecutive calls can share the first value, as
		// these two do: 1850509145998626828 is paired with two different second values.
		modelService.register(1850509145998626828, 6025940417100022717)
		modelService.register(1850509145998626828, 5848693330284271305)
		// These three calls repeat one first argument with three different second values. Keeping
		// equal first values adjacent makes such groups easy to find when adding a pair.
		modelService.register(3885077615914307071, 8490788377017654021)
		modelService.register(3885077615914307071, 2654121441022489124)
		modelService.register(3885077615914307071, 2294614206699594086)
		modelService.register(2009560714711279199, 7795510382230390111)
		modelService.register(1298753286651761171, 4567332396287339500)
		modelService.register(1298753286651761171, 5033809779759544417)
		// From here to the next group of three, each first value appears in a single call.
		modelService.register(258682513334072065, 5543735653822042458)
		modelService.register(8180405456677283364, 2039609684717744752)
		modelService.register(7480853897337546720, 4769228253150636424)
		modelService.register(4255726087158005051, 1246109053620123806)
		modelService.register(7019981464353739346, 8285569264978375868)
		// The second group of three, all sharing 6492191529573968679 as first argument.
		modelService.register(6492191529573968679, 4504535536312151081)
		modelService.register(6492191529573968679, 7527028540450286632)
		modelService.register(6492191529573968679, 6849385989777486034)
		// This is the last of the seventeen pairs, which use eleven distinct first values. The
		// codec section below does not use any of these numbers.
		modelService.register(6627517808336136295, 1361803917390532801)


		// The codec is created once and kept in a local, so the plain and the optional
		// registration below share the same object instead of two separate codecs.
		val onceADayActionCodec = CodecOnceADayActionCC()
		// The key with flag false maps to the bare codec instance.
		protocol.registerCodec(TypeCodecInfo(OnceADayActionCC::class, false), onceADayActionCodec)
		// This key differs from the previous one only in its boolean. Its codec is the same
		// instance wrapped in OptionalCodecDecorator. Dropping this call would leave the true key
		// without a codec from this class.
		protocol.registerCodec(
			TypeCodecInfo(OnceADayActionCC::class, true),
			OptionalCodecDecorator(onceADayActionCodec)
		)

		// Same create, register plain, register wrapped pattern as the block above. Only the class
		// and the local name change.
		val equipmentConstraintsCodec = CodecEquipmentConstraintsCC()
		protocol.registerCodec(TypeCodecInfo(EquipmentConstraintsCC::class, false), equipmentConstraintsCodec)
		protocol.registerCodec(
			TypeCodecInfo(EquipmentConstraintsCC::class, true),
			OptionalCodecDecorator(equipmentConstraintsCodec)
		)

		// EquipmentConstraintsModeInfo shares a package with EquipmentConstraintsCC but gets its
		// own codec instance and its own pair of keys.
		val equipmentConstraintsModeInfoCodec = CodecEquipmentConstraintsModeInfo()
		protocol.registerCodec(TypeCodecInfo(EquipmentConstraintsModeInfo::class, false), equipmentConstraintsModeInfoCodec)
		protocol.registerCodec(
			TypeCodecInfo(EquipmentConstraintsModeInfo::class, true),
			OptionalCodecDecorator(equipmentConstraintsModeInfoCodec)
		)

		// Every TypeCodecInfo block follows the pattern shown first. A new type needs its import,
		// one local codec and both registerCodec calls to match the others.
		val userNotifierCodec = CodecUserNotifierCC()
		protocol.registerCodec(TypeCodecInfo(UserNotifierCC::class, false), userNotifierCodec)
		protocol.registerCodec(
			TypeCodecInfo(UserNotifierCC::class, true),
			OptionalCodecDecorator(userNotifierCodec)
		)

		// The local name is derived from the type name. It is used only by the two calls that
		// follow.
		val userActionsLoggerCodec = CodecUserActionsLoggerCC()
		protocol.registerCodec(TypeCodecInfo(UserActionsLoggerCC::class, false), userActionsLoggerCodec)
		protocol.registerCodec(
			TypeCodecInfo(UserActionsLoggerCC::class, true),
			OptionalCodecDecorator(userActionsLoggerCodec)
		)

		// The five blocks starting here use EnumCodecInfo keys instead of TypeCodecInfo:
		// BattleSelectAction, FlashMigrationAction, GameScreen, GarageAction and PaymentAction.
		val battleSelectActionCodec = CodecBattleSelectAction()
		// The false and true pairing is unchanged for EnumCodecInfo keys: false gets the bare
		// codec, and true gets the same codec wrapped in OptionalCodecDecorator.
		protocol.registerCodec(EnumCodecInfo(BattleSelectAction::class, false), battleSelectActionCodec)
		protocol.registerCodec(
			EnumCodecInfo(BattleSelectAction::class, true),
			OptionalCodecDecorator(battleSelectActionCodec)
		)

		val flashMigrationActionCodec = CodecFlashMigrationAction()
		protocol.registerCodec(EnumCodecInfo(FlashMigrationAction::class, false), flashMigrationActionCodec)
		protocol.registerCodec(
			EnumCodecInfo(FlashMigrationAction::class, true),
			OptionalCodecDecorator(flashMigrationActionCodec)
		)

		// Still keyed by EnumCodecInfo. Switching this block to TypeCodecInfo would register it
		// under a different kind of key.
		val gameScreenCodec = CodecGameScreen()
		protocol.registerCodec(EnumCodecInfo(GameScreen::class, false), gameScreenCodec)
		protocol.registerCodec(
			EnumCodecInfo(GameScreen::class, true),
			OptionalCodecDecorator(gameScreenCodec)
		)

		val garageActionCodec = CodecGarageAction()
		protocol.registerCodec(EnumCodecInfo(GarageAction::class, false), garageActionCodec)
		protocol.registerCodec(
			EnumCodecInfo(GarageAction::class, true),
			OptionalCodecDecorator(garageActionCodec)
		)

		// This is the last EnumCodecInfo block, and TypeCodecInfo keys resume after it.
		val paymentActionCodec = CodecPaymentAction()
		protocol.registerCodec(EnumCodecInfo(PaymentAction::class, false), paymentActionCodec)
		protocol.registerCodec(
			EnumCodecInfo(PaymentAction::class, true),
			OptionalCodecDecorator(paymentActionCodec)
		)

		// AbstractNotifier gets its own codec and key pair, separate from those of the notifier
		// data classes registered after it.
		val abstractNotifierCodec = CodecAbstractNotifier()
		protocol.registerCodec(TypeCodecInfo(AbstractNotifier::class, false), abstractNotifierCodec)
		protocol.registerCodec(
			TypeCodecInfo(AbstractNotifier::class, true),
			OptionalCodecDecorator(abstractNotifierCodec)
		)

		// The notifier data blocks from here on each come from their own sub-package but are
		// registered in exactly the same way.
		val battleNotifierDataCodec = CodecBattleNotifierData()
		protocol.registerCodec(TypeCodecInfo(BattleNotifierData::class, false), battleNotifierDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(BattleNotifierData::class, true),
			OptionalCodecDecorator(battleNotifierDataCodec)
		)

		val onlineNotifierDataCodec = CodecOnlineNotifierData()
		protocol.registerCodec(TypeCodecInfo(OnlineNotifierData::class, false), onlineNotifierDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(OnlineNotifierData::class, true),
			OptionalCodecDecorator(onlineNotifierDataCodec)
		)

		// PremiumNotifierCC and PremiumNotifierData, registered next, share a package. Each has
		// its own codec instance and two keys, so four entries cover the pair.
		val premiumNotifierCCCodec = CodecPremiumNotifierCC()
		protocol.registerCodec(TypeCodecInfo(PremiumNotifierCC::class, false), premiumNotifierCCCodec)
		protocol.registerCodec(
			TypeCodecInfo(PremiumNotifierCC::class, true),
			OptionalCodecDecorator(premiumNotifierCCCodec)
		)

		val premiumNotifierDataCodec = CodecPremiumNotifierData()
		protocol.registerCodec(TypeCodecInfo(PremiumNotifierData::class, false), premiumNotifierDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(PremiumNotifierData::class, true),
			OptionalCodecDecorator(premiumNotifierDataCodec)
		)

		// The rank notifier data codec is unrelated to the RankInfo and RankLoaderCC codecs
		// registered further down. They share no instances.
		val rankNotifierDataCodec = CodecRankNotifierData()
		protocol.registerCodec(TypeCodecInfo(RankNotifierData::class, false), rankNotifierDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(RankNotifierData::class, true),
			OptionalCodecDecorator(rankNotifierDataCodec)
		)

		val referralNotifierDataCodec = CodecReferralNotifierData()
		protocol.registerCodec(TypeCodecInfo(ReferralNotifierData::class, false), referralNotifierDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(ReferralNotifierData::class, true),
			OptionalCodecDecorator(referralNotifierDataCodec)
		)

		// The local is written snUid, while the type keeps its SNUid spelling in the key.
		val snUidNotifierDataCodec = CodecSNUidNotifierData()
		protocol.registerCodec(TypeCodecInfo(SNUidNotifierData::class, false), snUidNotifierDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(SNUidNotifierData::class, true),
			OptionalCodecDecorator(snUidNotifierDataCodec)
		)

		// The UidNotifierData codec is separate from the UidCheckCC codec registered later.
		val uidNotifierDataCodec = CodecUidNotifierData()
		protocol.registerCodec(TypeCodecInfo(UidNotifierData::class, false), uidNotifierDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(UidNotifierData::class, true),
			OptionalCodecDecorator(uidNotifierDataCodec)
		)

		// The block for ProAbonementNotifierCC follows the notifier data blocks and uses the same
		// pattern.
		val proAbonementNotifierCCCodec = CodecProAbonementNotifierCC()
		protocol.registerCodec(TypeCodecInfo(ProAbonementNotifierCC::class, false), proAbonementNotifierCCCodec)
		protocol.registerCodec(
			TypeCodecInfo(ProAbonementNotifierCC::class, true),
			OptionalCodecDecorator(proAbonementNotifierCCCodec)
		)

		// RankInfo and RankLoaderCC come from one package, and each is registered with its own two
		// keys.
		val rankInfoCodec = CodecRankInfo()
		protocol.registerCodec(TypeCodecInfo(RankInfo::class, false), rankInfoCodec)
		protocol.registerCodec(
			TypeCodecInfo(RankInfo::class, true),
			OptionalCodecDecorator(rankInfoCodec)
		)

		val rankLoaderCCCodec = CodecRankLoaderCC()
		protocol.registerCodec(TypeCodecInfo(RankLoaderCC::class, false), rankLoaderCCCodec)
		protocol.registerCodec(
			TypeCodecInfo(RankLoaderCC::class, true),
			OptionalCodecDecorator(rankLoaderCCCodec)
		)

		// ReconnectCC and RemoteEndpointData share the reconnect package but do not share codecs.
		val reconnectCCCodec = CodecReconnectCC()
		protocol.registerCodec(TypeCodecInfo(ReconnectCC::class, false), reconnectCCCodec)
		protocol.registerCodec(
			TypeCodecInfo(ReconnectCC::class, true),
			OptionalCodecDecorator(reconnectCCCodec)
		)

		val remoteEndpointDataCodec = CodecRemoteEndpointData()
		protocol.registerCodec(TypeCodecInfo(RemoteEndpointData::class, false), remoteEndpointDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(RemoteEndpointData::class, true),
			OptionalCodecDecorator(remoteEndpointDataCodec)
		)

		// Both keys for UidCheckCC point at one shared instance, the same as in every other block.
		val uidCheckCCCodec = CodecUidCheckCC()
		protocol.registerCodec(TypeCodecInfo(UidCheckCC::class, false), uidCheckCCCodec)
		protocol.registerCodec(
			TypeCodecInfo(UidCheckCC::class, true),
			OptionalCodecDecorator(uidCheckCCCodec)
		)

		// This last block takes its type from the types package rather than a model package, yet
		// its registration is identical. After it, start() returns with nothing else to do.
		val battleInfoDataCodec = CodecBattleInfoData()
		protocol.registerCodec(TypeCodecInfo(BattleInfoData::class, false), battleInfoDataCodec)
		protocol.registerCodec(
			TypeCodecInfo(BattleInfoData::class, true),
			OptionalCodecDecorator(battleInfoDataCodec)
		)
	}
}

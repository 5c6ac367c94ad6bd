/*
 * Registers panel protocol support in one pass. start() first gives the model registry 130 pairs
 * of long identifiers. It then builds one codec for each of 136 panel data classes and gives each
 * codec to the protocol twice: once bare, keyed by the class with the flag false, and once wrapped
 * in OptionalCodecDecorator, keyed by the same class with the flag true. Fourteen enum classes are
 * keyed through EnumCodecInfo and the rest through TypeCodecInfo. Both services come from
 * ServiceDelegate properties, no other state is kept, nothing is returned, and an exception from
 * any call leaves the later lines unrun.
 */
package osgi

import _codec.projects.tanks.multiplatform.panel.model.abonements.CodecShopAbonementData
import _codec.projects.tanks.multiplatform.panel.model.abonements.CodecUserAbonementsCC
import _codec.projects.tanks.multiplatform.panel.model.announcement.CodecAnnouncementClientAction
import _codec.projects.tanks.multiplatform.panel.model.announcement.CodecAnnouncementItemInfo
import _codec.projects.tanks.multiplatform.panel.model.battleinvite.CodecBattleInviteCC
import _codec.projects.tanks.multiplatform.panel.model.battleinvite.CodecBattleInviteMessage
import _codec.projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.CodecBattlePassPurchaseNotifierCC
import _codec.projects.tanks.multiplatform.panel.model.bonus.showing.image.CodecBonusImageCC
import _codec.projects.tanks.multiplatform.panel.model.bonus.showing.info.CodecBonusInfoCC
import _codec.projects.tanks.multiplatform.panel.model.bonus.showing.items.CodecBonusItemCC
import _codec.projects.tanks.multiplatform.panel.model.bonus.showing.items.CodecBonusItemsShowingCC
import _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding.CodecChallengeMainPrizeCC
import _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding.CodecChallengeRewardsCC
import _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding.CodecTier
import _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding.CodecTierItem
import _codec.projects.tanks.multiplatform.panel.model.challenge.stars.CodecStarsInfoCC
import _codec.projects.tanks.multiplatform.panel.model.coin.CodecCoinInfoCC
import _codec.projects.tanks.multiplatform.panel.model.donationalert.CodecDonationAlertCC
import _codec.projects.tanks.multiplatform.panel.model.donationalert.types.CodecDonationData
import _codec.projects.tanks.multiplatform.panel.model.donationalert.types.CodecGoodsInfoData
import _codec.projects.tanks.multiplatform.panel.model.donationalert.user.donation.CodecDonationProfileCC
import _codec.projects.tanks.multiplatform.panel.model.droppablegold.CodecUserDroppableGoldSettingsCC
import _codec.projects.tanks.multiplatform.panel.model.garage.CodecGarageItemInfo
import _codec.projects.tanks.multiplatform.panel.model.garage.resistance.CodecResistancesCC
import _codec.projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.CodecUpgradingNotification
import _codec.projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.CodecUpgradingNotificationsCC
import _codec.projects.tanks.multiplatform.panel.model.html5migration.CodecFlashToHtmlMigrationCC
import _codec.projects.tanks.multiplatform.panel.model.kitoffer.CodecKitOfferInfo
import _codec.projects.tanks.multiplatform.panel.model.kitoffer.log.CodecKitOfferAction
import _codec.projects.tanks.multiplatform.panel.model.mobilequest.profile.CodecMobileQuestProfileCC
import _codec.projects.tanks.multiplatform.panel.model.mobilequest.quest.CodecMobileQuestCC
import _codec.projects.tanks.multiplatform.panel.model.mobilequest.quest.CodecMobileQuestReward
import _codec.projects.tanks.multiplatform.panel.model.moneybox.CodecMoneyBoxContent
import _codec.projects.tanks.multiplatform.panel.model.moneybox.CodecMoneyBoxModelCC
import _codec.projects.tanks.multiplatform.panel.model.moneybox.CodecShowMoneyBoxReason
import _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem.CodecMoneyBoxItemCC
import _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem.CodecMoneyBoxTypeEnum
import _codec.projects.tanks.multiplatform.panel.model.payment.CodecPaymentCC
import _codec.projects.tanks.multiplatform.panel.model.payment.loader.CodecPaymentLoaderCC
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.CodecPayModeCC
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.CodecPaymentRequestVariable
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.android.CodecPurchaseData
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.description.CodecBottomDescriptionCC
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.paygarden.CodecPayGardenPaymentCC
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.paygarden.CodecPayGardenProductType
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.pricerange.CodecPriceRangeCC
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CodecCountryPhoneInfo
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CodecQiwiPaymentCC
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.showcase.CodecShowcaseReloadCC
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.terminal.CodecTerminalInstance
import _codec.projects.tanks.multiplatform.panel.model.payment.modes.terminal.CodecTerminalPaymentCC
import _codec.projects.tanks.multiplatform.panel.model.payment.panel.CodecPaymentButtonCC
import _codec.projects.tanks.multiplatform.panel.model.payment.types.CodecPaymentRequestUrl
import _codec.projects.tanks.multiplatform.panel.model.premiumaccount.alert.CodecPremiumAccountAlertCC
import _codec.projects.tanks.multiplatform.panel.model.presents.CodecPresentsSettingsCC
import _codec.projects.tanks.multiplatform.panel.model.profile.rename.CodecAndroidRenameCC
import _codec.projects.tanks.multiplatform.panel.model.profile.useremailpassword.CodecUserEmailCC
import _codec.projects.tanks.multiplatform.panel.model.profile.userproperties.CodecUserPropertiesCC
import _codec.projects.tanks.multiplatform.panel.model.profile.usersettings.CodecClientStoredSettings
import _codec.projects.tanks.multiplatform.panel.model.quest.CodecQuestTypeEnum
import _codec.projects.tanks.multiplatform.panel.model.quest.common.specification.CodecQuestLevel
import _codec.projects.tanks.multiplatform.panel.model.quest.daily.CodecDailyQuestInfo
import _codec.projects.tanks.multiplatform.panel.model.quest.daily.CodecDailyQuestShowingCC
import _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecConditionInfo
import _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecConditionType
import _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecMainQuestInfo
import _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecMainQuestUserModelCC
import _codec.projects.tanks.multiplatform.panel.model.quest.notifier.CodecQuestNotifierCC
import _codec.projects.tanks.multiplatform.panel.model.quest.showing.CodecCommonQuestInfo
import _codec.projects.tanks.multiplatform.panel.model.quest.showing.CodecQuestInfoWithLevel
import _codec.projects.tanks.multiplatform.panel.model.quest.showing.CodecQuestPrizeInfo
import _codec.projects.tanks.multiplatform.panel.model.quest.weekly.CodecWeeklyQuestInfo
import _codec.projects.tanks.multiplatform.panel.model.quest.weekly.CodecWeeklyQuestShowingCC
import _codec.projects.tanks.multiplatform.panel.model.referrals.CodecReferralIncomeData
import _codec.projects.tanks.multiplatform.panel.model.referrals.CodecReferralsModelCC
import _codec.projects.tanks.multiplatform.panel.model.rulesupdate.showing.CodecRulesUpdateShowingCC
import _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.CodecAndroidBannerModelCC
import _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.CodecAndroidBannerType
import _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecAndroidOfferKitFullCC
import _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecAndroidOfferKitFullData
import _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecAndroidOfferKitFullItem
import _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecAndroidSpecialOfferModelCC
import _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecMediumTimeOfferCC
import _codec.projects.tanks.multiplatform.panel.model.shop.card.CodecShopCardCC
import _codec.projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.CodecAndroidCardSpecialOfferAction
import _codec.projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.CodecAndroidCardSpecialOfferModelCC
import _codec.projects.tanks.multiplatform.panel.model.shop.card.discount.CodecShopCardDiscountCC
import _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecCCShowcaseImage
import _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecCCShowcaseText
import _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecShowcaseAlignment
import _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecShowcaseTextUseAs
import _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecShowcaseViewCC
import _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.entity.CodecShowcaseSpecialTextBlock
import _codec.projects.tanks.multiplatform.panel.model.shop.cardtype.CodecCardTypeEnum
import _codec.projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.CodecBattlePassPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.challenges.toclient.CodecChallengeShopItemsCC
import _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CodecCCBundleText
import _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CodecKitBundleViewCC
import _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.CodecBundleImage
import _codec.projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CodecCoinPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.crystalpackage.CodecCrystalPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.description.CodecShopItemAdditionalDescriptionCC
import _codec.projects.tanks.multiplatform.panel.model.shop.discount.CodecShopDiscountCC
import _codec.projects.tanks.multiplatform.panel.model.shop.emailrequired.CodecEmailRequiredCC
import _codec.projects.tanks.multiplatform.panel.model.shop.enable.paymode.CodecRestrictionByPayModeCC
import _codec.projects.tanks.multiplatform.panel.model.shop.featuring.CodecShopItemFeaturingCC
import _codec.projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.CodecFirstPurchaseBonusCC
import _codec.projects.tanks.multiplatform.panel.model.shop.goldboxpackage.CodecGoldBoxPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.goods.CodecGoodsCC
import _codec.projects.tanks.multiplatform.panel.model.shop.indemnity.CodecIndemnityCC
import _codec.projects.tanks.multiplatform.panel.model.shop.kitpackage.CodecKitPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.kitpackage.CodecKitPackageItemInfo
import _codec.projects.tanks.multiplatform.panel.model.shop.kitview.CodecKitViewResourceCC
import _codec.projects.tanks.multiplatform.panel.model.shop.kitview.localized.CodecKitViewResourceLocalizedCC
import _codec.projects.tanks.multiplatform.panel.model.shop.lootbox.CodecLootBoxPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit.CodecLootboxAndPaintCC
import _codec.projects.tanks.multiplatform.panel.model.shop.onetimepurchase.CodecShopItemOneTimePurchaseCC
import _codec.projects.tanks.multiplatform.panel.model.shop.paintpackage.CodecPaintPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.premiumpackage.CodecPremiumPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.price.CodecShopItemCC
import _codec.projects.tanks.multiplatform.panel.model.shop.renameshopitem.CodecRenameShopItemCC
import _codec.projects.tanks.multiplatform.panel.model.shop.shopcategory.CodecShopCategoryCC
import _codec.projects.tanks.multiplatform.panel.model.shop.shopitemcategory.CodecShopItemCategoryCC
import _codec.projects.tanks.multiplatform.panel.model.shop.specialkit.CodecShopKitText
import _codec.projects.tanks.multiplatform.panel.model.shop.specialkit.CodecSpecialKitPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem.CodecSingleItemKitViewCC
import _codec.projects.tanks.multiplatform.panel.model.shop.stars.CodecStarsPackageCC
import _codec.projects.tanks.multiplatform.panel.model.shopabonement.CodecShopAbonementsCC
import _codec.projects.tanks.multiplatform.panel.model.socialnetwork.CodecSocialNetworkPanelCC
import _codec.projects.tanks.multiplatform.panel.model.socialnetwork.CodecSocialNetworkPanelParams
import _codec.projects.tanks.multiplatform.panel.model.tutorial.CodecAndroidLobbyTutorialModelCC
import _codec.projects.tanks.multiplatform.panel.model.usercountry.CodecCountryInfo
import _codec.projects.tanks.multiplatform.panel.model.usercountry.CodecUserCountryCC
import _codec.projects.tanks.multiplatform.panel.model.videoads.CodecVideoAdsModelCC
import _codec.projects.tanks.multiplatform.panel.model.videoads.containers.CodecVideoAdsMobileLootBoxCC
import _codec.projects.tanks.multiplatform.panel.prototypes.achievement.CodecAchievement

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsCC
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteCC
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteMessage
import projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierCC
import projects.tanks.multiplatform.panel.model.bonus.showing.image.BonusImageCC
import projects.tanks.multiplatform.panel.model.bonus.showing.info.BonusInfoCC
import projects.tanks.multiplatform.panel.model.bonus.showing.items.BonusItemCC
import projects.tanks.multiplatform.panel.model.bonus.showing.items.BonusItemsShowingCC
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengeMainPrizeCC
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengeRewardsCC
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem
import projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoCC
import projects.tanks.multiplatform.panel.model.coin.CoinInfoCC
import projects.tanks.multiplatform.panel.model.donationalert.DonationAlertCC
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.donationalert.user.donation.DonationProfileCC
import projects.tanks.multiplatform.panel.model.droppablegold.UserDroppableGoldSettingsCC
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo
import projects.tanks.multiplatform.panel.model.garage.resistance.ResistancesCC
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotificationsCC
import projects.tanks.multiplatform.panel.model.html5migration.FlashToHtmlMigrationCC
import projects.tanks.multiplatform.panel.model.kitoffer.KitOfferInfo
import projects.tanks.multiplatform.panel.model.kitoffer.log.KitOfferAction
import projects.tanks.multiplatform.panel.model.mobilequest.profile.MobileQuestProfileCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestReward
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxModelCC
import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxItemCC
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum
import projects.tanks.multiplatform.panel.model.payment.PaymentCC
import projects.tanks.multiplatform.panel.model.payment.loader.PaymentLoaderCC
import projects.tanks.multiplatform.panel.model.payment.modes.PayModeCC
import projects.tanks.multiplatform.panel.model.payment.modes.PaymentRequestVariable
import projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData
import projects.tanks.multiplatform.panel.model.payment.modes.description.BottomDescriptionCC
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenPaymentCC
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenProductType
import projects.tanks.multiplatform.panel.model.payment.modes.pricerange.PriceRangeCC
import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CountryPhoneInfo
import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.QiwiPaymentCC
import projects.tanks.multiplatform.panel.model.payment.modes.showcase.ShowcaseReloadCC
import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalInstance
import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalPaymentCC
import projects.tanks.multiplatform.panel.model.payment.panel.PaymentButtonCC
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl
import projects.tanks.multiplatform.panel.model.premiumaccount.alert.PremiumAccountAlertCC
import projects.tanks.multiplatform.panel.model.presents.PresentsSettingsCC
import projects.tanks.multiplatform.panel.model.profile.rename.AndroidRenameCC
import projects.tanks.multiplatform.panel.model.profile.useremailpassword.UserEmailCC
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.panel.model.profile.usersettings.ClientStoredSettings
import projects.tanks.multiplatform.panel.model.quest.QuestTypeEnum
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingCC
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestUserModelCC
import projects.tanks.multiplatform.panel.model.quest.notifier.QuestNotifierCC
import projects.tanks.multiplatform.panel.model.quest.showing.CommonQuestInfo
import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestShowingCC
import projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData
import projects.tanks.multiplatform.panel.model.referrals.ReferralsModelCC
import projects.tanks.multiplatform.panel.model.rulesupdate.showing.RulesUpdateShowingCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidSpecialOfferModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.MediumTimeOfferCC
import projects.tanks.multiplatform.panel.model.shop.card.ShopCardCC
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferModelCC
import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseImage
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.entity.ShowcaseSpecialTextBlock
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum
import projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.BattlePassPackageCC
import projects.tanks.multiplatform.panel.model.shop.challenges.toclient.ChallengeShopItemsCC
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CCBundleText
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewCC
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.BundleImage
import projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CoinPackageCC
import projects.tanks.multiplatform.panel.model.shop.crystalpackage.CrystalPackageCC
import projects.tanks.multiplatform.panel.model.shop.description.ShopItemAdditionalDescriptionCC
import projects.tanks.multiplatform.panel.model.shop.discount.ShopDiscountCC
import projects.tanks.multiplatform.panel.model.shop.emailrequired.EmailRequiredCC
import projects.tanks.multiplatform.panel.model.shop.enable.paymode.RestrictionByPayModeCC
import projects.tanks.multiplatform.panel.model.shop.featuring.ShopItemFeaturingCC
import projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.FirstPurchaseBonusCC
import projects.tanks.multiplatform.panel.model.shop.goldboxpackage.GoldBoxPackageCC
import projects.tanks.multiplatform.panel.model.shop.goods.GoodsCC
import projects.tanks.multiplatform.panel.model.shop.indemnity.IndemnityCC
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageCC
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo
import projects.tanks.multiplatform.panel.model.shop.kitview.KitViewResourceCC
import projects.tanks.multiplatform.panel.model.shop.kitview.localized.KitViewResourceLocalizedCC
import projects.tanks.multiplatform.panel.model.shop.lootbox.LootBoxPackageCC
import projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit.LootboxAndPaintCC
import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.ShopItemOneTimePurchaseCC
import projects.tanks.multiplatform.panel.model.shop.paintpackage.PaintPackageCC
import projects.tanks.multiplatform.panel.model.shop.premiumpackage.PremiumPackageCC
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC
import projects.tanks.multiplatform.panel.model.shop.renameshopitem.RenameShopItemCC
import projects.tanks.multiplatform.panel.model.shop.shopcategory.ShopCategoryCC
import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC
import projects.tanks.multiplatform.panel.model.shop.specialkit.ShopKitText
import projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageCC
import projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem.SingleItemKitViewCC
import projects.tanks.multiplatform.panel.model.shop.stars.StarsPackageCC
import projects.tanks.multiplatform.panel.model.shopabonement.ShopAbonementsCC
import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelCC
import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelParams
import projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelCC
import projects.tanks.multiplatform.panel.model.usercountry.CountryInfo
import projects.tanks.multiplatform.panel.model.usercountry.UserCountryCC
import projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelCC
import projects.tanks.multiplatform.panel.model.videoads.containers.VideoAdsMobileLootBoxCC
import projects.tanks.multiplatform.panel.prototypes.achievement.Achievement

/**
 * Holds no fields beyond the two delegated service handles, so all its effect lies in the calls
 * start() makes. Each data class it handles needs two imports. One comes from the projects.tanks
 * package. The other comes from the package with the same path under the _codec root, and its
 * class name adds a Codec prefix. Supporting one more type therefore means adding both imports and
 * one three-line block in start(); leaving out either import stops the file from compiling.
 */
class TanksPanelModelsBaseKtActivator {

    /**
     * Read-only handle to the protocol service, produced by a ServiceDelegate built with
     * IProtocol::class and null. The class never assigns it. Each of the 272
     * protocol.registerCodec calls in start() reads it again through the delegate, so the object
     * the delegate yields at that moment is the one that receives the codec. The property's type
     * comes from the delegate, which is why registerCodec resolves here without a cast.
     */
    val protocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Read-only handle to the model registry, built the same way as protocol but for
     * ModelRegistry::class. Only the first phase of start() reads it, 130 times, once per register
     * call. A delegated property is read only when used, and protocol is first read after the last
     * register call. A problem in obtaining the protocol service therefore surfaces only after all
     * model registrations have already been made.
     */
    val modelService by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Runs two phases strictly in source order: all model registrations, then all codec
     * registrations, with no branches, loops or checks. It reads no return value, so nothing here
     * notices a rejected or repeated registration. A second call repeats all 402 calls (130 +
     * 272), and the outcome then depends entirely on how the two services treat keys they already
     * hold. Entries are independent of one another, so adding or removing one changes nothing
     * else, as long as each codec block keeps its three lines together.
     */
    fun start() {
        // Each register call passes exactly two integer literals. Both exceed Int.MAX_VALUE
        // (2147483647); the first one here, 56737018356028401, is about 2.6 × 10^7 times larger.
        // Kotlin therefore types them as Long without an L suffix. The largest literal in the
        // list, 9006618999845515525, still lies below Long.MAX_VALUE (9223372036854775807). A new
        // literal above that limit is rejected at compile time rather than wrapping to a negative
        // value.
        modelService.register(56737018356028401, 6857956360442005812)
        modelService.register(7840560143954508415, 7216954482225034551)
        modelService.register(4350010463598765092, 1650582394292876456)
        modelService.register(1160348468449991919, 5732737005800306202)
        // From here, neighbouring calls begin to share a first argument. These three pass one
        // first value with three different second values, so the registry receives that first
        // identifier tied to several second identifiers. The code gives neither slot a meaning.
        // When editing, keep every pair exactly as written: swapping the two arguments, or moving
        // a second value into another run, registers a different pair without any error.
        modelService.register(938810644724064698, 8756007237138061315)
        modelService.register(938810644724064698, 758374122352791153)
        modelService.register(938810644724064698, 4218111347476255047)
        // Another three-call run on one first value. No call reads anything produced by an earlier
        // one, so nothing in this class depends on the order of calls within a run. Keeping the
        // calls for one first value next to each other is what lets a reader check by eye that all
        // of its pairs are present.
        modelService.register(1340385748407277786, 2075566696537161599)
        modelService.register(1340385748407277786, 2075566683219005676)
        modelService.register(1340385748407277786, 1576095715165182154)
        // Nine calls share one first value here, the second-longest run in the list. Two of its
        // second values, on the first and third calls, begin with the same seven digits (4588303)
        // and differ after that. Matching pairs by their leading digits is therefore unreliable
        // when searching or merging; compare whole literals.
        modelService.register(7588919819099098108, 4588303805980941192)
        modelService.register(7588919819099098108, 1713161837666313126)
        modelService.register(7588919819099098108, 4588303336291477169)
        modelService.register(7588919819099098108, 4893933961532699766)
        modelService.register(7588919819099098108, 5182609804280043241)
        modelService.register(7588919819099098108, 3913319265649138109)
        modelService.register(7588919819099098108, 6111037286496381339)
        modelService.register(7588919819099098108, 831808067593820962)
        modelService.register(7588919819099098108, 1439753158253520585)
        // Single registrations resume. Each of these five lines has a different first value, so
        // each one contributes one pair. Nothing marks where a run ends except a change in the
        // first literal, which is worth checking when a line is inserted between runs.
        modelService.register(2855626038259597130, 1834399130506966481)
        modelService.register(6463503594193048941, 597363529432877429)
        modelService.register(611991980643164574, 8501836061189911793)
        modelService.register(8677996546985988365, 4914158023711825639)
        modelService.register(1987602940683756146, 6761797949292995210)
        // Five-call run on one first value. Its third and fifth second values (5943456002943068649
        // and 5943456002943184476) share their first thirteen digits and differ only in the last
        // six. They are distinct arguments, not a repeated entry, so neither should be removed as
        // a duplicate.
        modelService.register(3395764563215792356, 7555838499720932524)
        modelService.register(3395764563215792356, 1153688745215560661)
        modelService.register(3395764563215792356, 5943456002943068649)
        modelService.register(3395764563215792356, 6826457443736700407)
        modelService.register(3395764563215792356, 5943456002943184476)
        // Fourteen single calls follow, each with its own first value, through the line before the
        // next shared run. Because every call is one self-contained statement, any of them can be
        // moved or deleted without touching its neighbours. Only the literal pair itself decides
        // what the registry receives.
        modelService.register(6493584756469019867, 4482129095669631774)
        modelService.register(5170995807812084033, 8422868402505316202)
        modelService.register(5078158170741782879, 8992960192854306015)
        modelService.register(6009636010149779016, 7540511207536530347)
        modelService.register(4806049376094380223, 1501395935407616474)
        modelService.register(1002072591534861816, 6896835139211680506)
        modelService.register(2785109555031989988, 4317471464660666766)
        modelService.register(5326703067189736692, 196457167036662046)
        modelService.register(7889735718468818711, 200507125753212739)
        modelService.register(1308698246859702404, 8798919673847522742)
        modelService.register(1417398836682569292, 713069413965885764)
        modelService.register(8144960540559298261, 5416547104995388366)
        modelService.register(3887300142182314710, 8670485658284683723)
        modelService.register(6820688895043695030, 8483290038461952253)
        // Two-call run. Runs of two recur throughout the rest of the list, each giving the
        // registry a pair of second values under one first value, sent as two separate calls
        // rather than one call with a list.
        modelService.register(4137943056451534814, 1427615333413857597)
        modelService.register(4137943056451534814, 8164325377073720540)
        modelService.register(6254270636708584876, 4894035829359257854)
        modelService.register(2847159272345109402, 6325461417720690169)
        modelService.register(4092879158789522838, 2191976827314248489)
        modelService.register(4092879158789522838, 3560906655863316879)
        modelService.register(4165038254183547572, 3001767731778492629)
        modelService.register(8083057704493864984, 3649639865850681609)
        modelService.register(477448272436013846, 442121090184393813)
        modelService.register(477448272436013846, 602977444722394643)
        // Four-call run on one first value. Its four second values share no common prefix, so a
        // typo in any of them cannot be spotted by comparison with its neighbours. Each literal
        // must be checked on its own.
        modelService.register(7464842701391270566, 3899810429740434845)
        modelService.register(7464842701391270566, 8233085193902822214)
        modelService.register(7464842701391270566, 8289118782319462106)
        modelService.register(7464842701391270566, 3905284251567653279)
        modelService.register(5987813493265221974, 652577138744854249)
        modelService.register(5987813493265221974, 3826037929347450037)
        modelService.register(3158865759308567017, 1546812176596843466)
        modelService.register(3158865759308567017, 7643551550466805627)
        modelService.register(1233136515763279444, 717922965139335112)
        modelService.register(4346538757972811623, 6808900680442431069)
        // Another four-call run. Its second call, 187310473176435728, is one of the shorter
        // literals in the list at eighteen digits. Kotlin still gives it type Long, because it is
        // far above Int.MAX_VALUE. No per-literal suffix or conversion is needed when values of
        // different lengths sit side by side.
        modelService.register(8943480752487773242, 3709470436188826328)
        modelService.register(8943480752487773242, 187310473176435728)
        modelService.register(8943480752487773242, 2421972948929745979)
        modelService.register(8943480752487773242, 511376542659915527)
        modelService.register(6354428694367113350, 3478937145231606249)
        modelService.register(6354428694367113350, 3544626612976749869)
        // Ten calls share this first value, the longest run in the list. Its seventh second value,
        // 93011926352432722, has only seventeen digits and is the smallest literal in the whole
        // list. It is still about 4.3 × 10^7 times Int.MAX_VALUE, so it is a Long like every other
        // argument here.
        modelService.register(3179861497615625536, 3190244820038756769)
        modelService.register(3179861497615625536, 579242823008667022)
        modelService.register(3179861497615625536, 2611173935532140280)
        modelService.register(3179861497615625536, 8891234703158239948)
        modelService.register(3179861497615625536, 2747789592087152345)
        modelService.register(3179861497615625536, 176110661876294882)
        modelService.register(3179861497615625536, 93011926352432722)
        modelService.register(3179861497615625536, 3017384138137697921)
        modelService.register(3179861497615625536, 6252816260867053980)
        modelService.register(3179861497615625536, 7764478571911377711)
        // Eight-call run on one first value. Two of its second values, 7864195052961084235 and
        // 7864034006236084309, share only their first four digits. As with the other runs, they
        // are separate pairs, and each must stay with this first value.
        modelService.register(1893408944113965505, 276076212290602640)
        modelService.register(1893408944113965505, 7864195052961084235)
        modelService.register(1893408944113965505, 3982372259754314184)
        modelService.register(1893408944113965505, 5628691596950015452)
        modelService.register(1893408944113965505, 7864034006236084309)
        modelService.register(1893408944113965505, 3977381235093458189)
        modelService.register(1893408944113965505, 848734776772436751)
        modelService.register(1893408944113965505, 8468360636859619961)
        modelService.register(6137464772801974220, 3479002759167838619)
        modelService.register(6137464772801974220, 3551451542640774318)
        // Three-call run, followed after one single call by a five-call run. The pattern of runs
        // and singles follows no order the code depends on. Sorting the calls would change nothing
        // this class does, but it would make later comparisons of the list harder.
        modelService.register(7448308068683993391, 116148721672114487)
        modelService.register(7448308068683993391, 2548880148000562801)
        modelService.register(7448308068683993391, 1702949206850066207)
        modelService.register(7105110962241677955, 7431244011049509725)
        modelService.register(8949522390708145956, 7086524879375773859)
        modelService.register(8949522390708145956, 3787778520913943436)
        modelService.register(8949522390708145956, 5706064338171478973)
        modelService.register(8949522390708145956, 295157905894224938)
        modelService.register(8949522390708145956, 8663962443101165402)
        modelService.register(2649695836925276773, 6981461950983745981)
        modelService.register(2649695836925276773, 4404441690123181755)
        // Scattered single calls and short runs follow. Every first value again maps to the second
        // values listed beside it. No call in this section depends on any other, so a missing line
        // simply leaves that one pair unregistered, without an error raised here.
        modelService.register(8143937490587961620, 6958987134145295252)
        modelService.register(4982009282439645731, 8982072111657657885)
        modelService.register(4982009282439645731, 6985046228947204446)
        modelService.register(3645911759892072494, 7515326819085125722)
        modelService.register(3679616099605124101, 8870422540813282532)
        modelService.register(8901861101055438197, 7251231609827442970)
        modelService.register(5817682208733860186, 1307561284172016673)
        modelService.register(6435224344315412449, 7545737143583612561)
        modelService.register(1477291798294110932, 5313204844115729083)
        modelService.register(7164701156177284927, 1031014680750515534)
        modelService.register(7164701156177284927, 3711064555338923546)
        // Three-call run. Its first and third second values (545824411691976918 and
        // 545831637002582130) share the prefix 5458, which is easy to misread. Like the others,
        // they are two distinct pairs under the same first value.
        modelService.register(1895761040591908729, 545824411691976918)
        modelService.register(1895761040591908729, 7087196372278517243)
        modelService.register(1895761040591908729, 545831637002582130)
        modelService.register(7602924688416976500, 3796094558760359899)
        modelService.register(8814029256295369526, 5333870472521814940)
        // Four-call run, followed by several two-call runs and one single call. Every first value
        // in this closing stretch appears in consecutive lines, so all pairs for one value can be
        // edited together.
        modelService.register(1888478867087153384, 4142267541700896685)
        modelService.register(1888478867087153384, 1955564997468107135)
        modelService.register(1888478867087153384, 8962459353117481309)
        modelService.register(1888478867087153384, 8579423285863675139)
        modelService.register(2106725000453204792, 1837132814951358587)
        modelService.register(2106725000453204792, 823534305887030869)
        modelService.register(2080556892932195426, 6980490784847947699)
        modelService.register(2080556892932195426, 1855922599480816194)
        modelService.register(6987133563177029220, 9006618999845515525)
        modelService.register(7415670147918689340, 6252272674900979785)
        modelService.register(7415670147918689340, 2581911257055649068)
        // Last run of the model phase, with three calls. Once it returns, control moves straight
        // to the codec phase. No state is carried from one phase to the other; they share only the
        // fact that both run inside start().
        modelService.register(2361496672694617779, 3066724526192771389)
        modelService.register(2361496672694617779, 518665616061831087)
        modelService.register(2361496672694617779, 4769889465215734406)
        // The same codec instance serves the plain type and, wrapped, its optional variant.
        var codec: ICodec = CodecShopAbonementData()
        // Plain entry. The key is the class with false, and it maps to the bare codec built just
        // above. All 136 blocks repeat this shape: create the codec, register it with false, then
        // register it with true. The true entry is the only place a decorator appears, so a lookup
        // with the flag set reaches this codec only through OptionalCodecDecorator.
        protocol.registerCodec(TypeCodecInfo(ShopAbonementData::class, false), codec)
        // The decorator is built here, around the value codec holds at this moment. Reassigning
        // the variable on the next line therefore does not change what this decorator wraps. The
        // rule for every block: the assignment must come before both registrations. Moving a
        // reassignment between them would pair a class's optional entry with another class's
        // codec, and nothing would flag the mismatch.
        protocol.registerCodec(TypeCodecInfo(ShopAbonementData::class, true), OptionalCodecDecorator(codec))
        // codec is declared as ICodec rather than with an inferred type. That declaration is what
        // lets each later block assign a different concrete codec class to the same variable. Had
        // the type been inferred from the first constructor, every reassignment after this one
        // would fail to compile.
        codec = CodecUserAbonementsCC()
        protocol.registerCodec(TypeCodecInfo(UserAbonementsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(UserAbonementsCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecAnnouncementClientAction()
        // First enum registration. Both entries use EnumCodecInfo instead of TypeCodecInfo, but
        // keep the same false and true flags and the same decorator wrapping. The plain and
        // optional lines of one class must use the same info kind. Changing only one of them would
        // give the two variants keys of different kinds.
        protocol.registerCodec(EnumCodecInfo(AnnouncementClientAction::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(AnnouncementClientAction::class, true), OptionalCodecDecorator(codec))
        codec = CodecAnnouncementItemInfo()
        protocol.registerCodec(TypeCodecInfo(AnnouncementItemInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AnnouncementItemInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecBattleInviteCC()
        // Two battle-invite classes get separate codec objects and separate key pairs, even though
        // they come from one package. No codec is shared between blocks. Each block makes a new
        // instance, so two classes never end up with the same codec object under their keys.
        protocol.registerCodec(TypeCodecInfo(BattleInviteCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BattleInviteCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecBattleInviteMessage()
        protocol.registerCodec(TypeCodecInfo(BattleInviteMessage::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BattleInviteMessage::class, true), OptionalCodecDecorator(codec))
        codec = CodecBattlePassPurchaseNotifierCC()
        protocol.registerCodec(TypeCodecInfo(BattlePassPurchaseNotifierCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BattlePassPurchaseNotifierCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecBonusImageCC()
        // Four bonus-showing classes, from three subpackages, make eight entries in the next
        // twelve lines. The subpackage under _codec must match the data class's subpackage in the
        // imports, or the Codec-prefixed name resolves to nothing and compilation stops.
        protocol.registerCodec(TypeCodecInfo(BonusImageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BonusImageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecBonusInfoCC()
        protocol.registerCodec(TypeCodecInfo(BonusInfoCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BonusInfoCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecBonusItemCC()
        protocol.registerCodec(TypeCodecInfo(BonusItemCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BonusItemCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecBonusItemsShowingCC()
        protocol.registerCodec(TypeCodecInfo(BonusItemsShowingCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BonusItemsShowingCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecChallengeMainPrizeCC()
        // Four challenge-rewarding classes are registered back to back. Tier and TierItem get a
        // full plain and optional pair, just like the two classes ending in CC. Every one of them
        // can be looked up with either flag, whatever its name suffix.
        protocol.registerCodec(TypeCodecInfo(ChallengeMainPrizeCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ChallengeMainPrizeCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecChallengeRewardsCC()
        protocol.registerCodec(TypeCodecInfo(ChallengeRewardsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ChallengeRewardsCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecTier()
        protocol.registerCodec(TypeCodecInfo(Tier::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(Tier::class, true), OptionalCodecDecorator(codec))
        codec = CodecTierItem()
        protocol.registerCodec(TypeCodecInfo(TierItem::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(TierItem::class, true), OptionalCodecDecorator(codec))
        codec = CodecStarsInfoCC()
        protocol.registerCodec(TypeCodecInfo(StarsInfoCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(StarsInfoCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecCoinInfoCC()
        protocol.registerCodec(TypeCodecInfo(CoinInfoCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CoinInfoCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecDonationAlertCC()
        // Donation classes span three packages: two in the types subpackage and one in the user
        // donation subpackage, with the alert class registered just above. That makes four blocks
        // and eight entries. The order between them matters only for reading, because each
        // registration stands alone.
        protocol.registerCodec(TypeCodecInfo(DonationAlertCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(DonationAlertCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecDonationData()
        protocol.registerCodec(TypeCodecInfo(DonationData::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(DonationData::class, true), OptionalCodecDecorator(codec))
        codec = CodecGoodsInfoData()
        protocol.registerCodec(TypeCodecInfo(GoodsInfoData::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(GoodsInfoData::class, true), OptionalCodecDecorator(codec))
        codec = CodecDonationProfileCC()
        protocol.registerCodec(TypeCodecInfo(DonationProfileCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(DonationProfileCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecUserDroppableGoldSettingsCC()
        protocol.registerCodec(TypeCodecInfo(UserDroppableGoldSettingsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(UserDroppableGoldSettingsCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecGarageItemInfo()
        // Four garage classes follow, from the base package and two subpackages. These blocks
        // register with TypeCodecInfo, not the enum kind. Whether a class is an enum is decided by
        // which info class its two lines use, not by its package.
        protocol.registerCodec(TypeCodecInfo(GarageItemInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(GarageItemInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecResistancesCC()
        protocol.registerCodec(TypeCodecInfo(ResistancesCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ResistancesCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecUpgradingNotification()
        protocol.registerCodec(TypeCodecInfo(UpgradingNotification::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(UpgradingNotification::class, true), OptionalCodecDecorator(codec))
        codec = CodecUpgradingNotificationsCC()
        protocol.registerCodec(TypeCodecInfo(UpgradingNotificationsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(UpgradingNotificationsCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecFlashToHtmlMigrationCC()
        protocol.registerCodec(TypeCodecInfo(FlashToHtmlMigrationCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(FlashToHtmlMigrationCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecKitOfferInfo()
        // KitOfferInfo uses TypeCodecInfo, while KitOfferAction, two lines below, uses
        // EnumCodecInfo. Classes from related packages can need different key kinds, so the kind
        // of each block has to be checked on its own when a class is added nearby.
        protocol.registerCodec(TypeCodecInfo(KitOfferInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(KitOfferInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecKitOfferAction()
        protocol.registerCodec(EnumCodecInfo(KitOfferAction::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(KitOfferAction::class, true), OptionalCodecDecorator(codec))
        codec = CodecMobileQuestProfileCC()
        protocol.registerCodec(TypeCodecInfo(MobileQuestProfileCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MobileQuestProfileCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecMobileQuestCC()
        protocol.registerCodec(TypeCodecInfo(MobileQuestCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MobileQuestCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecMobileQuestReward()
        protocol.registerCodec(TypeCodecInfo(MobileQuestReward::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MobileQuestReward::class, true), OptionalCodecDecorator(codec))
        codec = CodecMoneyBoxContent()
        // The money-box group has five classes, and two of them are enums: ShowMoneyBoxReason and
        // MoneyBoxTypeEnum. The enums sit between type blocks instead of being grouped, so the key
        // kind cannot be inferred from a block's position; read the info class on each line.
        protocol.registerCodec(TypeCodecInfo(MoneyBoxContent::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MoneyBoxContent::class, true), OptionalCodecDecorator(codec))
        codec = CodecMoneyBoxModelCC()
        protocol.registerCodec(TypeCodecInfo(MoneyBoxModelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MoneyBoxModelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShowMoneyBoxReason()
        protocol.registerCodec(EnumCodecInfo(ShowMoneyBoxReason::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(ShowMoneyBoxReason::class, true), OptionalCodecDecorator(codec))
        codec = CodecMoneyBoxItemCC()
        protocol.registerCodec(TypeCodecInfo(MoneyBoxItemCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MoneyBoxItemCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecMoneyBoxTypeEnum()
        protocol.registerCodec(EnumCodecInfo(MoneyBoxTypeEnum::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(MoneyBoxTypeEnum::class, true), OptionalCodecDecorator(codec))
        codec = CodecPaymentCC()
        // The payment group runs through PaymentRequestUrl: sixteen classes and thirty-two
        // entries. Among them, only the product-type enum uses EnumCodecInfo. Classes in deeper
        // subpackages follow the same three-line shape as the top-level payment class.
        protocol.registerCodec(TypeCodecInfo(PaymentCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PaymentCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPaymentLoaderCC()
        protocol.registerCodec(TypeCodecInfo(PaymentLoaderCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PaymentLoaderCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPayModeCC()
        protocol.registerCodec(TypeCodecInfo(PayModeCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PayModeCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPaymentRequestVariable()
        protocol.registerCodec(TypeCodecInfo(PaymentRequestVariable::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PaymentRequestVariable::class, true), OptionalCodecDecorator(codec))
        codec = CodecPurchaseData()
        protocol.registerCodec(TypeCodecInfo(PurchaseData::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PurchaseData::class, true), OptionalCodecDecorator(codec))
        codec = CodecBottomDescriptionCC()
        protocol.registerCodec(TypeCodecInfo(BottomDescriptionCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BottomDescriptionCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPayGardenPaymentCC()
        protocol.registerCodec(TypeCodecInfo(PayGardenPaymentCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PayGardenPaymentCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPayGardenProductType()
        // The only enum among the sixteen payment classes. Its optional entry wraps it with the
        // same OptionalCodecDecorator used for type codecs. The decorator is applied the same way
        // whichever info kind forms the key.
        protocol.registerCodec(EnumCodecInfo(PayGardenProductType::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(PayGardenProductType::class, true), OptionalCodecDecorator(codec))
        codec = CodecPriceRangeCC()
        protocol.registerCodec(TypeCodecInfo(PriceRangeCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PriceRangeCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecCountryPhoneInfo()
        protocol.registerCodec(TypeCodecInfo(CountryPhoneInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CountryPhoneInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecQiwiPaymentCC()
        protocol.registerCodec(TypeCodecInfo(QiwiPaymentCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(QiwiPaymentCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShowcaseReloadCC()
        protocol.registerCodec(TypeCodecInfo(ShowcaseReloadCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShowcaseReloadCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecTerminalInstance()
        protocol.registerCodec(TypeCodecInfo(TerminalInstance::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(TerminalInstance::class, true), OptionalCodecDecorator(codec))
        codec = CodecTerminalPaymentCC()
        // Terminal payment has two blocks, the instance class and the CC class. Both are keyed by
        // TypeCodecInfo, and each gets its own codec. Names ending in Instance get no special
        // handling here.
        protocol.registerCodec(TypeCodecInfo(TerminalPaymentCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(TerminalPaymentCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPaymentButtonCC()
        protocol.registerCodec(TypeCodecInfo(PaymentButtonCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PaymentButtonCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPaymentRequestUrl()
        protocol.registerCodec(TypeCodecInfo(PaymentRequestUrl::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PaymentRequestUrl::class, true), OptionalCodecDecorator(codec))
        codec = CodecPremiumAccountAlertCC()
        // Premium-account alert and presents settings are single-class packages, each adding one
        // block and two entries. A package contributing one class still needs its own pair of
        // imports, one from each package tree.
        protocol.registerCodec(TypeCodecInfo(PremiumAccountAlertCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PremiumAccountAlertCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPresentsSettingsCC()
        protocol.registerCodec(TypeCodecInfo(PresentsSettingsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PresentsSettingsCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidRenameCC()
        // Four profile classes follow, each in its own subpackage under profile. Eight entries are
        // added. Their import paths have to match the _codec tree one to one, including the
        // subpackage names.
        protocol.registerCodec(TypeCodecInfo(AndroidRenameCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AndroidRenameCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecUserEmailCC()
        protocol.registerCodec(TypeCodecInfo(UserEmailCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(UserEmailCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecUserPropertiesCC()
        protocol.registerCodec(TypeCodecInfo(UserPropertiesCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(UserPropertiesCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecClientStoredSettings()
        protocol.registerCodec(TypeCodecInfo(ClientStoredSettings::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ClientStoredSettings::class, true), OptionalCodecDecorator(codec))
        codec = CodecQuestTypeEnum()
        // The quest group opens with two enums, QuestTypeEnum and QuestLevel, both keyed by
        // EnumCodecInfo. A third, ConditionType, appears a few blocks later. The quest group has
        // fourteen classes in all, three of them enums, giving twenty-eight entries.
        protocol.registerCodec(EnumCodecInfo(QuestTypeEnum::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(QuestTypeEnum::class, true), OptionalCodecDecorator(codec))
        codec = CodecQuestLevel()
        protocol.registerCodec(EnumCodecInfo(QuestLevel::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(QuestLevel::class, true), OptionalCodecDecorator(codec))
        codec = CodecDailyQuestInfo()
        protocol.registerCodec(TypeCodecInfo(DailyQuestInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(DailyQuestInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecDailyQuestShowingCC()
        protocol.registerCodec(TypeCodecInfo(DailyQuestShowingCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(DailyQuestShowingCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecConditionInfo()
        // The main-quest subpackage has four classes, and ConditionType is the only enum among
        // them. The enum block sits between two type blocks here, so the key kind must again be
        // read per block.
        protocol.registerCodec(TypeCodecInfo(ConditionInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ConditionInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecConditionType()
        protocol.registerCodec(EnumCodecInfo(ConditionType::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(ConditionType::class, true), OptionalCodecDecorator(codec))
        codec = CodecMainQuestInfo()
        protocol.registerCodec(TypeCodecInfo(MainQuestInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MainQuestInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecMainQuestUserModelCC()
        protocol.registerCodec(TypeCodecInfo(MainQuestUserModelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MainQuestUserModelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecQuestNotifierCC()
        // The notifier class and the three showing classes are all keyed by TypeCodecInfo. The
        // showing package is the largest quest subpackage here, with three classes and six
        // entries.
        protocol.registerCodec(TypeCodecInfo(QuestNotifierCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(QuestNotifierCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecCommonQuestInfo()
        protocol.registerCodec(TypeCodecInfo(CommonQuestInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CommonQuestInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecQuestInfoWithLevel()
        protocol.registerCodec(TypeCodecInfo(QuestInfoWithLevel::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(QuestInfoWithLevel::class, true), OptionalCodecDecorator(codec))
        codec = CodecQuestPrizeInfo()
        protocol.registerCodec(TypeCodecInfo(QuestPrizeInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(QuestPrizeInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecWeeklyQuestInfo()
        // The weekly pair mirrors the daily pair above: an info class plus a CC class, two blocks
        // and four entries. Each has its own codec instance.
        protocol.registerCodec(TypeCodecInfo(WeeklyQuestInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(WeeklyQuestInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecWeeklyQuestShowingCC()
        protocol.registerCodec(TypeCodecInfo(WeeklyQuestShowingCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(WeeklyQuestShowingCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecReferralIncomeData()
        // The referrals package adds two classes, an income data class and a model class, both as
        // plain types. Referral registration ends before the shop groups begin.
        protocol.registerCodec(TypeCodecInfo(ReferralIncomeData::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ReferralIncomeData::class, true), OptionalCodecDecorator(codec))
        codec = CodecReferralsModelCC()
        protocol.registerCodec(TypeCodecInfo(ReferralsModelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ReferralsModelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecRulesUpdateShowingCC()
        protocol.registerCodec(TypeCodecInfo(RulesUpdateShowingCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(RulesUpdateShowingCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidBannerModelCC()
        // The Android banner group pairs a model class with AndroidBannerType, an enum keyed by
        // EnumCodecInfo. The special-offer classes that follow are all plain types. That makes
        // five offer classes and ten entries.
        protocol.registerCodec(TypeCodecInfo(AndroidBannerModelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AndroidBannerModelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidBannerType()
        protocol.registerCodec(EnumCodecInfo(AndroidBannerType::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(AndroidBannerType::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidOfferKitFullCC()
        protocol.registerCodec(TypeCodecInfo(AndroidOfferKitFullCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AndroidOfferKitFullCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidOfferKitFullData()
        protocol.registerCodec(TypeCodecInfo(AndroidOfferKitFullData::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AndroidOfferKitFullData::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidOfferKitFullItem()
        protocol.registerCodec(TypeCodecInfo(AndroidOfferKitFullItem::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AndroidOfferKitFullItem::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidSpecialOfferModelCC()
        protocol.registerCodec(TypeCodecInfo(AndroidSpecialOfferModelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AndroidSpecialOfferModelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecMediumTimeOfferCC()
        protocol.registerCodec(TypeCodecInfo(MediumTimeOfferCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(MediumTimeOfferCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopCardCC()
        // The shop card group begins here. It includes the card class, a special-offer model with
        // its action enum, a discount class, and six layout classes. Four of the enums in the shop
        // section fall within the next thirty-odd lines.
        protocol.registerCodec(TypeCodecInfo(ShopCardCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopCardCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidCardSpecialOfferAction()
        // AndroidCardSpecialOfferAction is an enum and uses EnumCodecInfo. The model class from
        // the same subpackage, registered next, uses TypeCodecInfo. The two sit side by side with
        // different key kinds.
        protocol.registerCodec(EnumCodecInfo(AndroidCardSpecialOfferAction::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(AndroidCardSpecialOfferAction::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidCardSpecialOfferModelCC()
        protocol.registerCodec(TypeCodecInfo(AndroidCardSpecialOfferModelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AndroidCardSpecialOfferModelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopCardDiscountCC()
        protocol.registerCodec(TypeCodecInfo(ShopCardDiscountCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopCardDiscountCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecCCShowcaseImage()
        // The layout package contributes five classes, two of them enums (ShowcaseAlignment and
        // ShowcaseTextUseAs). Its entity subpackage adds one more type, ShowcaseSpecialTextBlock,
        // so the layout area holds six classes and twelve entries.
        protocol.registerCodec(TypeCodecInfo(CCShowcaseImage::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CCShowcaseImage::class, true), OptionalCodecDecorator(codec))
        codec = CodecCCShowcaseText()
        protocol.registerCodec(TypeCodecInfo(CCShowcaseText::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CCShowcaseText::class, true), OptionalCodecDecorator(codec))
        codec = CodecShowcaseAlignment()
        protocol.registerCodec(EnumCodecInfo(ShowcaseAlignment::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(ShowcaseAlignment::class, true), OptionalCodecDecorator(codec))
        codec = CodecShowcaseTextUseAs()
        protocol.registerCodec(EnumCodecInfo(ShowcaseTextUseAs::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(ShowcaseTextUseAs::class, true), OptionalCodecDecorator(codec))
        codec = CodecShowcaseViewCC()
        protocol.registerCodec(TypeCodecInfo(ShowcaseViewCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShowcaseViewCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShowcaseSpecialTextBlock()
        protocol.registerCodec(TypeCodecInfo(ShowcaseSpecialTextBlock::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShowcaseSpecialTextBlock::class, true), OptionalCodecDecorator(codec))
        codec = CodecCardTypeEnum()
        // CardTypeEnum comes from its own cardtype package and is the last enum before
        // Achievement. Every remaining shop block up to the end of the shop section uses
        // TypeCodecInfo.
        protocol.registerCodec(EnumCodecInfo(CardTypeEnum::class, false), codec)
        protocol.registerCodec(EnumCodecInfo(CardTypeEnum::class, true), OptionalCodecDecorator(codec))
        codec = CodecBattlePassPackageCC()
        // The two challenge classes in the shop come from separate subpackages, a battle-pass
        // package and a to-client package. Each gets its own pair of entries, and neither relies
        // on the other being registered first.
        protocol.registerCodec(TypeCodecInfo(BattlePassPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BattlePassPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecChallengeShopItemsCC()
        protocol.registerCodec(TypeCodecInfo(ChallengeShopItemsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ChallengeShopItemsCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecCCBundleText()
        // The client layout kit adds three classes: two from its base package and one from the
        // entity subpackage. All three are plain types, so six entries are added.
        protocol.registerCodec(TypeCodecInfo(CCBundleText::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CCBundleText::class, true), OptionalCodecDecorator(codec))
        codec = CodecKitBundleViewCC()
        protocol.registerCodec(TypeCodecInfo(KitBundleViewCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(KitBundleViewCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecBundleImage()
        protocol.registerCodec(TypeCodecInfo(BundleImage::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(BundleImage::class, true), OptionalCodecDecorator(codec))
        codec = CodecCoinPackageCC()
        // Single-class package blocks run through the stars package. Each has its own package and
        // its own import pair. Each adds exactly two entries, so the totals stay at 136 classes
        // and 272 entries only while every block keeps both lines.
        protocol.registerCodec(TypeCodecInfo(CoinPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CoinPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecCrystalPackageCC()
        protocol.registerCodec(TypeCodecInfo(CrystalPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CrystalPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopItemAdditionalDescriptionCC()
        protocol.registerCodec(TypeCodecInfo(ShopItemAdditionalDescriptionCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopItemAdditionalDescriptionCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopDiscountCC()
        protocol.registerCodec(TypeCodecInfo(ShopDiscountCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopDiscountCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecEmailRequiredCC()
        protocol.registerCodec(TypeCodecInfo(EmailRequiredCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(EmailRequiredCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecRestrictionByPayModeCC()
        protocol.registerCodec(TypeCodecInfo(RestrictionByPayModeCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(RestrictionByPayModeCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopItemFeaturingCC()
        protocol.registerCodec(TypeCodecInfo(ShopItemFeaturingCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopItemFeaturingCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecFirstPurchaseBonusCC()
        protocol.registerCodec(TypeCodecInfo(FirstPurchaseBonusCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(FirstPurchaseBonusCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecGoldBoxPackageCC()
        protocol.registerCodec(TypeCodecInfo(GoldBoxPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(GoldBoxPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecGoodsCC()
        protocol.registerCodec(TypeCodecInfo(GoodsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(GoodsCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecIndemnityCC()
        protocol.registerCodec(TypeCodecInfo(IndemnityCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(IndemnityCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecKitPackageCC()
        // The kit package has two classes, the package CC and an item info class. Separate codec
        // objects are created for each, so replacing one codec class affects only that type's two
        // entries.
        protocol.registerCodec(TypeCodecInfo(KitPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(KitPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecKitPackageItemInfo()
        protocol.registerCodec(TypeCodecInfo(KitPackageItemInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(KitPackageItemInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecKitViewResourceCC()
        // The kit view resource and its localized variant live in a package and its subpackage.
        // They are registered as two unrelated types. Neither codec is derived from the other
        // here.
        protocol.registerCodec(TypeCodecInfo(KitViewResourceCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(KitViewResourceCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecKitViewResourceLocalizedCC()
        protocol.registerCodec(TypeCodecInfo(KitViewResourceLocalizedCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(KitViewResourceLocalizedCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecLootBoxPackageCC()
        protocol.registerCodec(TypeCodecInfo(LootBoxPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(LootBoxPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecLootboxAndPaintCC()
        protocol.registerCodec(TypeCodecInfo(LootboxAndPaintCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(LootboxAndPaintCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopItemOneTimePurchaseCC()
        protocol.registerCodec(TypeCodecInfo(ShopItemOneTimePurchaseCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopItemOneTimePurchaseCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPaintPackageCC()
        protocol.registerCodec(TypeCodecInfo(PaintPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PaintPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecPremiumPackageCC()
        protocol.registerCodec(TypeCodecInfo(PremiumPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(PremiumPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopItemCC()
        // ShopItemCC comes from the price package, not a package named after the class. Always
        // take the import path from the _codec tree that matches the data class's actual package,
        // whatever the class name suggests.
        protocol.registerCodec(TypeCodecInfo(ShopItemCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopItemCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecRenameShopItemCC()
        protocol.registerCodec(TypeCodecInfo(RenameShopItemCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(RenameShopItemCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopCategoryCC()
        protocol.registerCodec(TypeCodecInfo(ShopCategoryCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopCategoryCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopItemCategoryCC()
        protocol.registerCodec(TypeCodecInfo(ShopItemCategoryCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopItemCategoryCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopKitText()
        // The special kit package adds two classes, and its view.singleitem subpackage adds a
        // third. All are keyed by TypeCodecInfo.
        protocol.registerCodec(TypeCodecInfo(ShopKitText::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopKitText::class, true), OptionalCodecDecorator(codec))
        codec = CodecSpecialKitPackageCC()
        protocol.registerCodec(TypeCodecInfo(SpecialKitPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(SpecialKitPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecSingleItemKitViewCC()
        protocol.registerCodec(TypeCodecInfo(SingleItemKitViewCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(SingleItemKitViewCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecStarsPackageCC()
        protocol.registerCodec(TypeCodecInfo(StarsPackageCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(StarsPackageCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecShopAbonementsCC()
        // ShopAbonementsCC is a different class from ShopAbonementData, registered at the top of
        // this phase from the abonements package. Each has its own key pair and codec, despite the
        // similar names.
        protocol.registerCodec(TypeCodecInfo(ShopAbonementsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(ShopAbonementsCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecSocialNetworkPanelCC()
        // The social network package adds two classes, a model CC and a params class. Both get
        // plain and optional entries, giving four entries.
        protocol.registerCodec(TypeCodecInfo(SocialNetworkPanelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(SocialNetworkPanelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecSocialNetworkPanelParams()
        protocol.registerCodec(TypeCodecInfo(SocialNetworkPanelParams::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(SocialNetworkPanelParams::class, true), OptionalCodecDecorator(codec))
        codec = CodecAndroidLobbyTutorialModelCC()
        // The lobby tutorial class, then the user-country pair of CountryInfo and UserCountryCC.
        // These add three classes and six entries, all as plain types.
        protocol.registerCodec(TypeCodecInfo(AndroidLobbyTutorialModelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(AndroidLobbyTutorialModelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecCountryInfo()
        protocol.registerCodec(TypeCodecInfo(CountryInfo::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(CountryInfo::class, true), OptionalCodecDecorator(codec))
        codec = CodecUserCountryCC()
        protocol.registerCodec(TypeCodecInfo(UserCountryCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(UserCountryCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecVideoAdsModelCC()
        // The video ads model and its containers-subpackage class are the last two model-package
        // blocks before the prototype enum.
        protocol.registerCodec(TypeCodecInfo(VideoAdsModelCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(VideoAdsModelCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecVideoAdsMobileLootBoxCC()
        protocol.registerCodec(TypeCodecInfo(VideoAdsMobileLootBoxCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(VideoAdsMobileLootBoxCC::class, true), OptionalCodecDecorator(codec))
        codec = CodecAchievement()
        // Achievement is the only class imported from the prototypes package rather than the model
        // package. It is also the fourteenth and last enum, keyed by EnumCodecInfo like the
        // others.
        protocol.registerCodec(EnumCodecInfo(Achievement::class, false), codec)
        // Last registration. After this line start() returns with no cleanup or summary step.
        // Every entry made before it stays with the two services, and nothing in this class undoes
        // any registration.
        protocol.registerCodec(EnumCodecInfo(Achievement::class, true), OptionalCodecDecorator(codec))
    }
}

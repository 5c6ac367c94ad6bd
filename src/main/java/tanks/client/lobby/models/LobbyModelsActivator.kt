/*
 * Registers the lobby's model objects with a ModelRegistry service, but only after one
 * tutorial-state load has finished. Both services come through ServiceDelegate properties: a
 * ReduxToModelGateway typed on TOState and the ModelRegistry. start first calls
 * setupBattleTutorial, which dispatches BattleTutorialActions.LoadTutorialCompletionState through
 * the gateway and parks the calling thread on a CountDownLatch until that action's callback fires.
 * Then it runs one fixed sequence of modelRegistry.add calls. Each model is built on the spot with
 * the gateway, the Android Context held by the activator, or no argument, as its constructor
 * requires, and the activator keeps no reference to any of them.
 */
package tanks.client.lobby.models

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator

import android.content.Context

import com.minofen.redux.model.ReduxToModelGateway

import java.util.concurrent.CountDownLatch

import tanks.client.html5.lobby.models.clan.ClanAcceptedNotificatorModel
import tanks.client.html5.lobby.models.clan.ClanChatModel
import tanks.client.html5.lobby.models.clan.ClanCreateModel
import tanks.client.html5.lobby.models.clan.ClanIncomingNotificatorModel
import tanks.client.html5.lobby.models.clan.ClanInfoModel
import tanks.client.html5.lobby.models.clan.ClanPanelModel
import tanks.client.html5.lobby.models.clan.ClanUserIncomingModel
import tanks.client.html5.lobby.models.clan.ClanUserIncomingNotificatorModel
import tanks.client.html5.lobby.models.clan.ClanUserLoaderModel
import tanks.client.html5.lobby.models.clan.ClanUserModel
import tanks.client.html5.lobby.models.clan.ClanUserOutgoingModel
import tanks.client.html5.lobby.models.clan.ForeignClanModel
import tanks.client.html5.lobby.models.common.ads.AdShowModel
import tanks.client.html5.lobby.models.common.detach.DetachModel
import tanks.client.html5.lobby.models.entrance.ChangeUidModel
import tanks.client.html5.lobby.models.entrance.CompositePartnerModel
import tanks.client.html5.lobby.models.entrance.EmailConfirmModel
import tanks.client.html5.lobby.models.entrance.EmailRegistrationModel
import tanks.client.html5.lobby.models.entrance.ExternalAuthApiModel
import tanks.client.html5.lobby.models.entrance.LoginWithoutRegistrationModel
import tanks.client.html5.lobby.models.entrance.NewbieRegistrationModel
import tanks.client.html5.lobby.models.entrance.PasswordChangeModel
import tanks.client.html5.lobby.models.entrance.RegistrationUXLoggerModel
import tanks.client.html5.lobby.models.entrance.ServerHaltEntranceModel
import tanks.client.html5.lobby.models.entrance.TrackingPixelShowingModel
import tanks.client.html5.lobby.models.garage.CountableItemModel
import tanks.client.html5.lobby.models.garage.DelayMountCategoryModel
import tanks.client.html5.lobby.models.garage.DroppableGoldItemModel
import tanks.client.html5.lobby.models.garage.GarageKitModel
import tanks.client.html5.lobby.models.garage.GroupedItemModel
import tanks.client.html5.lobby.models.garage.ItemPropertiesModel
import tanks.client.html5.lobby.models.clan.LicenseClanUserModel
import tanks.client.html5.lobby.models.garage.PresentGivenModel
import tanks.client.html5.lobby.models.garage.PresentItemModel
import tanks.client.html5.lobby.models.garage.PresentPurchaseModel
import tanks.client.html5.lobby.models.garage.ProAbonementRankDiscountModel
import tanks.client.html5.lobby.models.garage.TemperatureModel
import tanks.client.html5.lobby.models.garage.TemporaryItemModel
import tanks.client.html5.lobby.models.garage.BuyProAbonementModel
import tanks.client.html5.lobby.models.garage.BuyableModel
import tanks.client.html5.lobby.models.garage.DataOwnerModel
import tanks.client.html5.lobby.models.garage.DiscountCollectorModel
import tanks.client.html5.lobby.models.garage.DiscountForUpgradeModel
import tanks.client.html5.lobby.models.garage.ItemEnabledForPartnerModel
import tanks.client.html5.lobby.models.garage.PassToShopModel
import tanks.client.html5.lobby.models.garage.PremiumInDepotModel
import tanks.client.html5.lobby.models.garage.ResistanceModuleModel
import tanks.client.html5.lobby.models.garage.TimePeriodModel
import tanks.client.html5.lobby.models.garage.UpgradeableParamsConstructorModel
import tanks.client.html5.lobby.models.garage.coloring.ColoringModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.html5.lobby.models.garage.drone.DroneModel
import tanks.client.html5.lobby.models.garage.drone.HasBatteriesNotifyModel
import tanks.client.html5.lobby.models.garage.item.ItemCategoryModel
import tanks.client.html5.lobby.models.garage.item.RelativePropertiesModel
import tanks.client.html5.lobby.models.garage.modification.ModificationModel
import tanks.client.html5.lobby.models.garage.present.PresentProfileModel
import tanks.client.html5.lobby.models.matchmaking.MatchmakingContinueBattleModel
import tanks.client.html5.lobby.models.matchmaking.MatchmakingGroupInfoModel
import tanks.client.html5.lobby.models.matchmaking.MatchmakingSpectatorEntranceModel
import tanks.client.html5.lobby.models.other.AchievementPanelModel
import tanks.client.html5.lobby.models.other.CommunicationPanelModel
import tanks.client.html5.lobby.models.other.DonationProfileModel
import tanks.client.html5.lobby.models.other.NotificationEnabledModel
import tanks.client.html5.lobby.models.other.OnceADayActionModel
import tanks.client.html5.lobby.models.other.PremiumAccountAlertModel
import tanks.client.html5.lobby.models.other.PresentsSettingsModel
import tanks.client.html5.lobby.models.other.RenameModel
import tanks.client.html5.lobby.models.other.ResistancesListModel
import tanks.client.html5.lobby.models.other.ShopAbonementModel
import tanks.client.html5.lobby.models.other.premium.PremiumItemModel
import tanks.client.html5.lobby.models.payment.AndroidBannerModel
import tanks.client.html5.lobby.models.payment.BottomDescriptionModel
import tanks.client.html5.lobby.models.payment.FacebookPaymentModel
import tanks.client.html5.lobby.models.payment.GoToUrlPaymentModel
import tanks.client.html5.lobby.models.payment.KongregatePaymentModel
import tanks.client.html5.lobby.models.payment.MailruGamesPaymentModel
import tanks.client.html5.lobby.models.payment.MiniplayPaymentModel
import tanks.client.html5.lobby.models.payment.OdnoklassnikiPaymentModel
import tanks.client.html5.lobby.models.payment.OnlyUrlPaymentModel
import tanks.client.html5.lobby.models.payment.PayGardenPaymentModel
import tanks.client.html5.lobby.models.payment.PaymentModeModel
import tanks.client.html5.lobby.models.payment.PlatBoxPaymentModel
import tanks.client.html5.lobby.models.payment.PriceRangeModel
import tanks.client.html5.lobby.models.payment.QiwiPaymentModel
import tanks.client.html5.lobby.models.payment.SteamPaymentModel
import tanks.client.html5.lobby.models.payment.TerminalPaymentModel
import tanks.client.html5.lobby.models.payment.VkontaktePaymentModel
import tanks.client.lobby.models.battlequests.BattleQuestModel
import tanks.client.lobby.models.battleselect.BattleCreateModel
import tanks.client.lobby.models.battleselect.BattleSelectModel
import tanks.client.lobby.models.battleselect.MapInfoModel
import tanks.client.lobby.models.battleselect.VideoAdsBattleResultModel
import tanks.client.lobby.models.battleselect.WarRedirectModel
import tanks.client.lobby.models.battleselect.info.BattleParamInfoModel
import tanks.client.lobby.models.captcha.CaptchaModel
import tanks.client.lobby.models.chat.ChatModel
import tanks.client.lobby.models.clan.ClanFriendsModel
import tanks.client.lobby.models.clan.ClanLoadingPanelModel
import tanks.client.lobby.models.clan.ClanUserAcceptedModel
import tanks.client.lobby.models.clan.ClanUserAcceptedNotificatorModel
import tanks.client.lobby.models.coin.CoinInfoModel
import tanks.client.lobby.models.container.ContainerOpeningTypeModel
import tanks.client.lobby.models.container.ContainerResourceModel
import tanks.client.lobby.models.container.ContainerTypeModel
import tanks.client.lobby.models.container.LootBoxModel
import tanks.client.lobby.models.container.PossibleRewardsModel
import tanks.client.lobby.models.container.WeeklyContainerModel
import tanks.client.lobby.models.container.mobilelootbox.MobileLootBoxDeliveryModel
import tanks.client.lobby.models.container.mobilelootbox.MobileLootBoxModel
import tanks.client.lobby.models.container.mobilelootbox.VideoAdsMobileLootBoxModel
import tanks.client.lobby.models.entrance.BlockValidatorModel
import tanks.client.lobby.models.entrance.EntranceModel
import tanks.client.lobby.models.entrance.EntranceObjectDetachModel
import tanks.client.lobby.models.entrance.ExternalEntranceModel
import tanks.client.lobby.models.entrance.InviteEntranceModel
import tanks.client.lobby.models.entrance.LoginByHashModel
import tanks.client.lobby.models.entrance.LoginModel
import tanks.client.lobby.models.entrance.MigrationInModel
import tanks.client.lobby.models.entrance.MigrationOutModel
import tanks.client.lobby.models.entrance.NotificationTokenModel
import tanks.client.lobby.models.entrance.RegistrationModel
import tanks.client.lobby.models.entrance.TimeZoneOffsetModel
import tanks.client.lobby.models.entrance.networks.ChinaSDKEntrance
import tanks.client.lobby.models.entrance.networks.FacebookEntranceModel
import tanks.client.lobby.models.entrance.networks.GoogleEntranceModel
import tanks.client.lobby.models.entrance.networks.VkontakteEntranceModel
import tanks.client.lobby.models.garage.ItemFittingModel
import tanks.client.lobby.models.garage.UpgradeGarageItemModel
import tanks.client.lobby.models.garage.AvailableDevicesModel
import tanks.client.lobby.models.garage.AvailableForAllModel
import tanks.client.lobby.models.garage.DevicePropertiesModel
import tanks.client.lobby.models.garage.DiscountModel
import tanks.client.lobby.models.garage.DistributionByFractionModel
import tanks.client.lobby.models.garage.GarageModel
import tanks.client.lobby.models.garage.Item3DModel
import tanks.client.lobby.models.garage.ItemDevicesGarageModel
import tanks.client.lobby.models.garage.ItemModel
import tanks.client.lobby.models.garage.ItemViewCategoryModel
import tanks.client.lobby.models.garage.MountedResistancesModel
import tanks.client.lobby.models.garage.Object3DSModel
import tanks.client.lobby.models.garage.SkinPreviewModel
import tanks.client.lobby.models.garage.favorite.UserItemFavoriteModel
import tanks.client.lobby.models.garage.item.ItemRarityModel
import tanks.client.lobby.models.garage.preview.GaragePreviewModel
import tanks.client.lobby.models.garage.skins.AvailableShotSkinsModel
import tanks.client.lobby.models.garage.skins.AvailableSkinsItemModel
import tanks.client.lobby.models.garage.skins.MountShotSkinModel
import tanks.client.lobby.models.garage.skins.MountSkinItemModel
import tanks.client.lobby.models.lobby.AlertModel
import tanks.client.lobby.models.lobby.AndroidAppRatingModel
import tanks.client.lobby.models.lobby.AndroidCardSpecialOfferLoggerModel
import tanks.client.lobby.models.lobby.AndroidCardSpecialOfferModel
import tanks.client.lobby.models.lobby.AndroidCardSpecialOfferViewModel
import tanks.client.lobby.models.lobby.AndroidLobbyTutorialModel
import tanks.client.lobby.models.lobby.AnnouncementModel
import tanks.client.lobby.models.lobby.AvailableItemsModel
import tanks.client.lobby.models.lobby.BattleInviteModel
import tanks.client.lobby.models.lobby.ClanNotifierModel
import tanks.client.lobby.models.lobby.ClanPanelNotificationModel
import tanks.client.lobby.models.lobby.DonationAlertModel
import tanks.client.lobby.models.lobby.EntranceAlertModel
import tanks.client.lobby.models.lobby.EquipmentConstraintsNamingModel
import tanks.client.lobby.models.lobby.FlashToHtmlMigrationModel
import tanks.client.lobby.models.lobby.GPUDetectorModel
import tanks.client.lobby.models.lobby.GarageNotifierModel
import tanks.client.lobby.models.lobby.KitOfferModel
import tanks.client.lobby.models.lobby.LinkActivatorModel
import tanks.client.lobby.models.lobby.LobbyLayoutModel
import tanks.client.lobby.models.lobby.LobbyLayoutNotifyModel
import tanks.client.lobby.models.lobby.MoneyBoxModel
import tanks.client.lobby.models.lobby.PanelModel
import tanks.client.lobby.models.lobby.PaymentButtonModel
import tanks.client.lobby.models.lobby.PremiumNotifierModel
import tanks.client.lobby.models.lobby.ProBattleNotifierModel
import tanks.client.lobby.models.lobby.RankLoaderModel
import tanks.client.lobby.models.lobby.ReferralsModel
import tanks.client.lobby.models.lobby.RulesUpdateShowingModel
import tanks.client.lobby.models.lobby.SNGroupReminderModel
import tanks.client.lobby.models.lobby.SNUidNotifierModel
import tanks.client.lobby.models.lobby.ServerHaltModel
import tanks.client.lobby.models.lobby.SettingsModel
import tanks.client.lobby.models.lobby.ShopNotifierModel
import tanks.client.lobby.models.lobby.SocialNetworkPanelModel
import tanks.client.lobby.models.lobby.UpgradingItemsModel
import tanks.client.lobby.models.lobby.UpgradingNotificationsModel
import tanks.client.lobby.models.lobby.UserAbonementsModel
import tanks.client.lobby.models.lobby.UserActionsLoggerModel
import tanks.client.lobby.models.lobby.UserCountryModel
import tanks.client.lobby.models.lobby.UserDroppableGoldSettingsModel
import tanks.client.lobby.models.lobby.UserEmailAndPasswordModel
import tanks.client.lobby.models.lobby.UserNotifierModel
import tanks.client.lobby.models.lobby.UserPropertiesModel
import tanks.client.lobby.models.lobby.UsersCounterPanelModel
import tanks.client.lobby.models.lobby.antiaddiction.AntiAddictionAlertModel
import tanks.client.lobby.models.lobby.antiaddiction.AntiAddictionTimeLimitModel
import tanks.client.lobby.models.lobby.bonus.BonusImageShowingModel
import tanks.client.lobby.models.lobby.bonus.BonusInfoModel
import tanks.client.lobby.models.lobby.bonus.BonusItemModel
import tanks.client.lobby.models.lobby.bonus.BonusItemsShowingModel
import tanks.client.lobby.models.lobby.challenge.ChallengeMainPrizeModel
import tanks.client.lobby.models.lobby.challenge.ChallengeShopItemsModel
import tanks.client.lobby.models.lobby.challenge.ChallengeTimeModel
import tanks.client.lobby.models.lobby.challenge.ChallengesRewardingUserModel
import tanks.client.lobby.models.lobby.challenge.battlepass.BattlePassPackageModel
import tanks.client.lobby.models.lobby.challenge.battlepass.BattlePassPurchaseNotifierModel
import tanks.client.lobby.models.lobby.challenge.rewarding.ChallengesRewardingModel
import tanks.client.lobby.models.lobby.challenge.stars.StarsInfoModel
import tanks.client.lobby.models.lobby.friends.FriendsAcceptedModel
import tanks.client.lobby.models.lobby.friends.FriendsAcceptedNotificatorModel
import tanks.client.lobby.models.lobby.friends.FriendsIncomingModel
import tanks.client.lobby.models.lobby.friends.FriendsIncomingNotificatorModel
import tanks.client.lobby.models.lobby.friends.FriendsLoaderModel
import tanks.client.lobby.models.lobby.friends.FriendsModel
import tanks.client.lobby.models.lobby.news.NewPresentsShowingModel
import tanks.client.lobby.models.lobby.news.NewsShowingModel
import tanks.client.lobby.models.lobby.quest.DailyQuestShowingModel
import tanks.client.lobby.models.lobby.quest.MainQuestModel
import tanks.client.lobby.models.lobby.quest.QuestNotifierModel
import tanks.client.lobby.models.lobby.quest.WeeklyQuestShowingModel
import tanks.client.lobby.models.lobby.userdatanotifiers.BattleNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.NewReferralsNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.OnlineNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.RankNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.ReferralNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.UidNotifierModel
import tanks.client.lobby.models.matchmaking.GroupInviteWindowModel
import tanks.client.lobby.models.matchmaking.MatchmakingGroupInviteModel
import tanks.client.lobby.models.matchmaking.MatchmakingGroupLifecycleModel
import tanks.client.lobby.models.matchmaking.MatchmakingGroupNotifyModel
import tanks.client.lobby.models.matchmaking.MatchmakingLayoutModel
import tanks.client.lobby.models.matchmaking.MatchmakingNotifyModel
import tanks.client.lobby.models.matchmaking.MatchmakingQueueModel
import tanks.client.lobby.models.mobilequest.MobileQuestModel
import tanks.client.lobby.models.mobilequest.MobileQuestProfileModel
import tanks.client.lobby.models.other.TelegramEntranceModel
import tanks.client.lobby.models.other.UidCheckModel
import tanks.client.lobby.models.other.reconnect.MoveUserToServerModel
import tanks.client.lobby.models.other.reconnect.ReconnectModel
import tanks.client.lobby.models.payment.AndroidPayModel
import tanks.client.lobby.models.payment.AndroidPurchaseOfUpgradesModel
import tanks.client.lobby.models.payment.AndroidPurchaseOfUpgradesUserModel
import tanks.client.lobby.models.payment.AndroidSpecialOfferModel
import tanks.client.lobby.models.payment.KitFullOfferModel
import tanks.client.lobby.models.payment.MediumTimeOfferModel
import tanks.client.lobby.models.payment.PaymentLoaderModel
import tanks.client.lobby.models.payment.PaymentModel
import tanks.client.lobby.models.payment.ShopItemLoaderForAndroidModel
import tanks.client.lobby.models.payment.ShopPromoCodeModel
import tanks.client.lobby.models.product.ProductPurchaseModel
import tanks.client.lobby.models.shop.ActiveShopAbonementsModel
import tanks.client.lobby.models.shop.CrystalPackageModel
import tanks.client.lobby.models.shop.EmailRequiredModel
import tanks.client.lobby.models.shop.GoldBoxPackageModel
import tanks.client.lobby.models.shop.IndemnityModel
import tanks.client.lobby.models.shop.KitBundleViewModel
import tanks.client.lobby.models.shop.LicenseClanShopItemModel
import tanks.client.lobby.models.shop.LootBoxPackageModel
import tanks.client.lobby.models.shop.LootboxAndPaintModel
import tanks.client.lobby.models.shop.MoneyBoxItemModel
import tanks.client.lobby.models.shop.MoneyBoxLoaderModel
import tanks.client.lobby.models.shop.PaintPackageModel
import tanks.client.lobby.models.shop.PremiumPackageModel
import tanks.client.lobby.models.shop.QuantityRestrictionModel
import tanks.client.lobby.models.shop.RenameShopItemModel
import tanks.client.lobby.models.shop.ShopCategoryModel
import tanks.client.lobby.models.shop.ShopItemAdditionalDescriptionModel
import tanks.client.lobby.models.shop.ShopItemCategoryModel
import tanks.client.lobby.models.shop.ShopItemFeaturingModel
import tanks.client.lobby.models.shop.ShopItemModel
import tanks.client.lobby.models.shop.card.ShopCardDiscountModel
import tanks.client.lobby.models.shop.card.ShopCardModel
import tanks.client.lobby.models.shop.card.ShopCardPurchasedModel
import tanks.client.lobby.models.shop.card.ShowcaseViewModel
import tanks.client.lobby.models.shop.coin.CoinPackageModel
import tanks.client.lobby.models.shop.discount.ShopDiscountModel
import tanks.client.lobby.models.shop.first_purchase_bonus.FirstPurchaseBonusModel
import tanks.client.lobby.models.shop.goods.CardGoodsModel
import tanks.client.lobby.models.shop.kit.KitPackageModel
import tanks.client.lobby.models.shop.kit.view.KitPackageViewModel
import tanks.client.lobby.models.shop.kitviewresource.KitViewButtonWithPriceModel
import tanks.client.lobby.models.shop.kitviewresource.KitViewResourceModel
import tanks.client.lobby.models.shop.kitviewresource.localized.KitViewResourceLocalizedModel
import tanks.client.lobby.models.shop.onetimepurchase.EventOneTimePurchaseModel
import tanks.client.lobby.models.shop.onetimepurchase.ShopItemOneTimePurchaseModel
import tanks.client.lobby.models.shop.showcase.ShowcaseReloadModel
import tanks.client.lobby.models.shop.specialkit.RestrictionByPayModeModel
import tanks.client.lobby.models.shop.specialkit.SpecialKitPackageModel
import tanks.client.lobby.models.shop.specialkit.view.NewbieKitViewModel
import tanks.client.lobby.models.shop.specialkit.view.PayPalKitViewModel
import tanks.client.lobby.models.shop.specialkit.view.SingleItemKitViewModel
import tanks.client.lobby.models.shop.starspackage.StarsPackageModel
import tanks.client.lobby.models.user.AndroidRenameModel
import tanks.client.lobby.models.videoads.VideoAdsModel
import tanks.client.lobby.models.videoads.itemupgrade.VideoAdsItemUpgradeModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions

/**
 * The Context passed in here is stored for the activator's lifetime and read in exactly one place,
 * the NotificationTokenModel construction in start; no other model receives it. All dispatching
 * and registration happen inside start rather than in the constructor, so building the activator
 * neither dispatches the tutorial action nor registers anything.
 */
class LobbyModelsActivator(private val context: Context) : IBundleActivator {
    /**
     * Kotlin routes every read of this property through ServiceDelegate's getValue, so the gateway
     * is first read in setupBattleTutorial and then again at each constructor call below that
     * takes it. The TOState type argument cannot be checked at runtime because generics are
     * erased, and only the raw ReduxToModelGateway class is handed to the delegate, so the state
     * type is an assumption the rest of the code has to honour.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    /**
     * Read through the delegate on every add call in start, since each line names modelRegistry
     * afresh and no local copy is taken. On each line Kotlin evaluates this receiver before
     * building the argument, so the registry is fetched first, then the model is constructed, then
     * add is invoked.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Runs to completion on the caller's thread: the tutorial wait and every model construction
     * happen before start returns, so the caller is held for the sum of both. If any step throws,
     * whether the dispatch, the wait, a model constructor or an add, start stops at that point and
     * the registry keeps only the models added before it; nothing here removes them or retries.
     */
    override fun start(osgi: OSGi) {
        // Must stay ahead of the first add. It does not return until the
        // LoadTutorialCompletionState callback has released its latch, so the registry holds none
        // of the models below until that load has reported back. Moving this call after the
        // registrations would let every model sit in the registry while the load is still pending.
        setupBattleTutorial()
        // Each line creates a new instance. A second call to start would construct and add a
        // second full set; this class keeps no flag against that, so how duplicates behave is
        // decided by ModelRegistry.add alone.
        modelRegistry.add(PasswordChangeModel())
        modelRegistry.add(CompositePartnerModel())
        modelRegistry.add(EntranceObjectDetachModel())
        modelRegistry.add(EmailRegistrationModel())
        modelRegistry.add(TrackingPixelShowingModel())
        modelRegistry.add(EmailConfirmModel())
        // First model given the gateway. Whether a model takes gateway, context or nothing is
        // fixed by its constructor signature. Passing gateway to a no-argument model, or leaving
        // it out where a constructor requires it, fails at compile time rather than at
        // registration.
        modelRegistry.add(LoginByHashModel(gateway))
        modelRegistry.add(LoginWithoutRegistrationModel())
        modelRegistry.add(RegistrationUXLoggerModel())
        modelRegistry.add(ChangeUidModel())
        modelRegistry.add(BlockValidatorModel())
        modelRegistry.add(CaptchaModel(gateway))
        modelRegistry.add(ServerHaltEntranceModel())
        modelRegistry.add(RegistrationModel(gateway))
        modelRegistry.add(InviteEntranceModel())
        modelRegistry.add(EntranceModel(gateway))
        modelRegistry.add(ExternalEntranceModel())
        modelRegistry.add(NewbieRegistrationModel())
        // The registry receives models in exactly the textual order of these lines, and the
        // packages are mixed freely, here lobby.userdatanotifiers with lobby.lobby. A model placed
        // anywhere in the list is added at that point in the sequence, before every line that
        // follows it.
        modelRegistry.add(BattleNotifierModel(gateway))
        modelRegistry.add(OnlineNotifierModel(gateway))
        modelRegistry.add(PremiumNotifierModel())
        modelRegistry.add(ProBattleNotifierModel())
        modelRegistry.add(RankLoaderModel(gateway))
        modelRegistry.add(RankNotifierModel(gateway))
        modelRegistry.add(ReferralNotifierModel())
        modelRegistry.add(SNUidNotifierModel())
        modelRegistry.add(UidNotifierModel(gateway))
        modelRegistry.add(UserActionsLoggerModel())
        modelRegistry.add(UserNotifierModel(gateway))
        modelRegistry.add(ClanNotifierModel())
        modelRegistry.add(AlertModel())
        modelRegistry.add(GPUDetectorModel())
        modelRegistry.add(LobbyLayoutModel(gateway))
        modelRegistry.add(LobbyLayoutNotifyModel(gateway))
        modelRegistry.add(LinkActivatorModel())
        modelRegistry.add(ServerHaltModel())
        modelRegistry.add(EquipmentConstraintsNamingModel())
        modelRegistry.add(FlashToHtmlMigrationModel())
        modelRegistry.add(KitOfferModel())
        // Models imported from the html5 package tree take the gateway in the same way as those
        // from tanks.client.lobby.models, as this one shows. The package a model comes from says
        // nothing about which constructor arguments it needs, so check the constructor before
        // adding a line.
        modelRegistry.add(AchievementPanelModel(gateway))
        modelRegistry.add(ChatModel())
        modelRegistry.add(ClanAcceptedNotificatorModel())
        modelRegistry.add(ClanChatModel())
        modelRegistry.add(ClanCreateModel())
        modelRegistry.add(ClanFriendsModel(gateway))
        modelRegistry.add(ClanIncomingNotificatorModel())
        modelRegistry.add(ClanLoadingPanelModel(gateway))
        modelRegistry.add(ClanPanelModel())
        modelRegistry.add(ClanUserAcceptedModel(gateway))
        modelRegistry.add(ClanUserAcceptedNotificatorModel(gateway))
        modelRegistry.add(ClanUserIncomingModel())
        modelRegistry.add(ClanUserIncomingNotificatorModel())
        modelRegistry.add(ClanUserLoaderModel(gateway))
        modelRegistry.add(ClanUserModel())
        modelRegistry.add(ClanUserOutgoingModel())
        modelRegistry.add(ClanInfoModel())
        modelRegistry.add(CommunicationPanelModel())
        modelRegistry.add(ForeignClanModel())
        modelRegistry.add(FriendsAcceptedModel(gateway))
        modelRegistry.add(FriendsAcceptedNotificatorModel(gateway))
        modelRegistry.add(FriendsIncomingModel(gateway))
        modelRegistry.add(FriendsIncomingNotificatorModel(gateway))
        modelRegistry.add(FriendsLoaderModel(gateway))
        modelRegistry.add(FriendsModel(gateway))
        modelRegistry.add(NewsShowingModel())
        modelRegistry.add(NotificationEnabledModel())
        modelRegistry.add(PremiumAccountAlertModel())
        modelRegistry.add(ResistancesListModel())
        modelRegistry.add(ClanPanelNotificationModel())
        modelRegistry.add(AntiAddictionAlertModel())
        modelRegistry.add(AntiAddictionTimeLimitModel())
        modelRegistry.add(BattleInviteModel())
        modelRegistry.add(DailyQuestShowingModel(gateway))
        modelRegistry.add(QuestNotifierModel(gateway))
        modelRegistry.add(DonationAlertModel(gateway))
        modelRegistry.add(AvailableItemsModel(gateway))
        modelRegistry.add(UpgradingItemsModel())
        modelRegistry.add(PanelModel())
        modelRegistry.add(NewPresentsShowingModel())
        modelRegistry.add(UserEmailAndPasswordModel())
        modelRegistry.add(UserDroppableGoldSettingsModel())
        modelRegistry.add(UserPropertiesModel())
        modelRegistry.add(SettingsModel(gateway))
        modelRegistry.add(ReferralsModel())
        modelRegistry.add(NewReferralsNotifierModel())
        modelRegistry.add(RulesUpdateShowingModel())
        modelRegistry.add(ShopNotifierModel(gateway))
        modelRegistry.add(GarageNotifierModel(gateway))
        modelRegistry.add(SocialNetworkPanelModel())
        modelRegistry.add(SNGroupReminderModel())
        modelRegistry.add(UserCountryModel(gateway))
        modelRegistry.add(UsersCounterPanelModel())
        modelRegistry.add(LoginModel(gateway))
        modelRegistry.add(EntranceAlertModel())
        modelRegistry.add(PaymentButtonModel())
        modelRegistry.add(GoogleEntranceModel(gateway))
        modelRegistry.add(FacebookEntranceModel(gateway))
        modelRegistry.add(VkontakteEntranceModel(gateway))
        modelRegistry.add(AvailableDevicesModel(gateway))
        modelRegistry.add(DetachModel())
        modelRegistry.add(Item3DModel())
        modelRegistry.add(Object3DSModel())
        modelRegistry.add(GaragePreviewModel())
        modelRegistry.add(ItemViewCategoryModel())
        modelRegistry.add(PremiumItemModel())
        modelRegistry.add(TimePeriodModel())
        modelRegistry.add(ItemRarityModel())
        modelRegistry.add(BuyableModel())
        modelRegistry.add(ColoringModel())
        modelRegistry.add(DataOwnerModel())
        modelRegistry.add(DescriptionModel())
        modelRegistry.add(DiscountForUpgradeModel())
        modelRegistry.add(DiscountCollectorModel())
        modelRegistry.add(DiscountModel())
        modelRegistry.add(ItemCategoryModel())
        modelRegistry.add(ModificationModel())
        modelRegistry.add(ItemDevicesGarageModel(gateway))
        modelRegistry.add(ItemModel())
        modelRegistry.add(ResistanceModuleModel())
        modelRegistry.add(UpgradeableParamsConstructorModel())
        modelRegistry.add(SkinPreviewModel())
        modelRegistry.add(DevicePropertiesModel())
        modelRegistry.add(UserItemFavoriteModel(gateway))
        modelRegistry.add(AvailableForAllModel())
        modelRegistry.add(CountableItemModel())
        modelRegistry.add(DelayMountCategoryModel())
        modelRegistry.add(DroppableGoldItemModel())
        modelRegistry.add(GarageKitModel())
        // GarageModel takes the gateway, while most of the garage item models around it take none.
        // The list interleaves both kinds with no grouping by dependency, so a reader cannot infer
        // a model's arguments from its neighbours.
        modelRegistry.add(GarageModel(gateway))
        modelRegistry.add(ContainerTypeModel())
        modelRegistry.add(PossibleRewardsModel())
        modelRegistry.add(LootBoxModel(gateway))
        modelRegistry.add(ContainerOpeningTypeModel())
        modelRegistry.add(GroupedItemModel())
        modelRegistry.add(ItemFittingModel(gateway))
        modelRegistry.add(ItemPropertiesModel())
        modelRegistry.add(PresentGivenModel())
        modelRegistry.add(PresentPurchaseModel())
        modelRegistry.add(ProAbonementRankDiscountModel())
        modelRegistry.add(TemperatureModel())
        modelRegistry.add(TemporaryItemModel())
        modelRegistry.add(UpgradeGarageItemModel(gateway))
        modelRegistry.add(PresentItemModel())
        modelRegistry.add(LicenseClanUserModel())
        modelRegistry.add(BonusImageShowingModel())
        modelRegistry.add(BonusItemsShowingModel())
        modelRegistry.add(BonusInfoModel())
        modelRegistry.add(ItemEnabledForPartnerModel())
        modelRegistry.add(RelativePropertiesModel())
        modelRegistry.add(MountedResistancesModel(gateway))
        modelRegistry.add(PresentProfileModel())
        modelRegistry.add(AvailableSkinsItemModel(gateway))
        modelRegistry.add(AvailableShotSkinsModel())
        modelRegistry.add(MountSkinItemModel(gateway))
        modelRegistry.add(MountShotSkinModel(gateway))
        modelRegistry.add(DistributionByFractionModel())
        modelRegistry.add(OnceADayActionModel())
        modelRegistry.add(ShopAbonementModel())
        modelRegistry.add(FacebookPaymentModel())
        modelRegistry.add(PaymentLoaderModel(gateway))
        modelRegistry.add(PaymentModel(gateway))
        modelRegistry.add(ShowcaseReloadModel(gateway))
        modelRegistry.add(PaymentModeModel(gateway))
        modelRegistry.add(PayGardenPaymentModel(gateway))
        modelRegistry.add(BottomDescriptionModel())
        modelRegistry.add(PriceRangeModel())
        modelRegistry.add(ShopPromoCodeModel(gateway))
        modelRegistry.add(AndroidPayModel(gateway))
        modelRegistry.add(MailruGamesPaymentModel())
        modelRegistry.add(KongregatePaymentModel())
        modelRegistry.add(MiniplayPaymentModel())
        modelRegistry.add(QiwiPaymentModel())
        modelRegistry.add(SteamPaymentModel())
        modelRegistry.add(TerminalPaymentModel())
        modelRegistry.add(GoToUrlPaymentModel())
        modelRegistry.add(PlatBoxPaymentModel())
        modelRegistry.add(VkontaktePaymentModel())
        modelRegistry.add(OdnoklassnikiPaymentModel())
        modelRegistry.add(OnlyUrlPaymentModel())
        modelRegistry.add(BonusItemModel())
        modelRegistry.add(ReconnectModel())
        modelRegistry.add(UidCheckModel(gateway))
        modelRegistry.add(MoveUserToServerModel())
        modelRegistry.add(BattleCreateModel())
        modelRegistry.add(BattleParamInfoModel())
        modelRegistry.add(BattleSelectModel())
        modelRegistry.add(MapInfoModel())
        modelRegistry.add(WarRedirectModel())
        modelRegistry.add(BuyProAbonementModel())
        modelRegistry.add(RenameModel())
        modelRegistry.add(PremiumInDepotModel())
        modelRegistry.add(AdShowModel())
        modelRegistry.add(DonationProfileModel())
        modelRegistry.add(TelegramEntranceModel())
        modelRegistry.add(ExternalAuthApiModel())
        modelRegistry.add(UpgradingNotificationsModel(gateway))
        // Most matchmaking models here take the gateway. MatchmakingLayoutModel,
        // MatchmakingContinueBattleModel, MatchmakingGroupInfoModel and
        // MatchmakingSpectatorEntranceModel do not, and that split comes from their constructors
        // rather than from anything in this list.
        modelRegistry.add(MatchmakingQueueModel(gateway))
        modelRegistry.add(MatchmakingLayoutModel())
        modelRegistry.add(MatchmakingGroupInviteModel(gateway))
        modelRegistry.add(MatchmakingGroupLifecycleModel(gateway))
        modelRegistry.add(MatchmakingNotifyModel(gateway))
        modelRegistry.add(MatchmakingContinueBattleModel())
        modelRegistry.add(MatchmakingGroupNotifyModel(gateway))
        modelRegistry.add(MatchmakingGroupInfoModel())
        modelRegistry.add(GroupInviteWindowModel(gateway))
        modelRegistry.add(MatchmakingSpectatorEntranceModel())
        modelRegistry.add(DroneModel())
        modelRegistry.add(MobileQuestProfileModel(gateway))
        modelRegistry.add(MobileQuestModel(gateway))
        modelRegistry.add(MobileLootBoxModel(gateway))
        modelRegistry.add(MobileLootBoxDeliveryModel(gateway))
        modelRegistry.add(UserAbonementsModel(gateway))
        modelRegistry.add(ChallengeTimeModel(gateway))
        modelRegistry.add(ChallengesRewardingUserModel(gateway))
        modelRegistry.add(ChallengesRewardingModel(gateway))
        modelRegistry.add(ChallengeShopItemsModel(gateway))
        modelRegistry.add(ChallengeMainPrizeModel(gateway))
        modelRegistry.add(BattlePassPurchaseNotifierModel(gateway))
        modelRegistry.add(StarsInfoModel(gateway))
        modelRegistry.add(BattlePassPackageModel())
        modelRegistry.add(PassToShopModel())
        modelRegistry.add(AndroidAppRatingModel(gateway))
        modelRegistry.add(PresentsSettingsModel())
        modelRegistry.add(AndroidSpecialOfferModel(gateway))
        modelRegistry.add(AndroidBannerModel())
        modelRegistry.add(ShopItemLoaderForAndroidModel(gateway))
        modelRegistry.add(HasBatteriesNotifyModel())
        modelRegistry.add(ContainerResourceModel())
        modelRegistry.add(WeeklyQuestShowingModel(gateway))
        modelRegistry.add(WeeklyContainerModel(gateway))
        modelRegistry.add(KitFullOfferModel(gateway))
        modelRegistry.add(AndroidPurchaseOfUpgradesUserModel(gateway))
        modelRegistry.add(AndroidPurchaseOfUpgradesModel(gateway))
        modelRegistry.add(MediumTimeOfferModel(gateway))
        // The only line that reads context. NotificationTokenModel receives exactly the Context
        // object handed to the activator's constructor, so the caller's choice of Context decides
        // what this model works with.
        modelRegistry.add(NotificationTokenModel(context))
        modelRegistry.add(TimeZoneOffsetModel())
        modelRegistry.add(VideoAdsModel(gateway))
        modelRegistry.add(VideoAdsMobileLootBoxModel(gateway))
        modelRegistry.add(VideoAdsBattleResultModel(gateway))
        modelRegistry.add(VideoAdsItemUpgradeModel(gateway))
        // Added like every other model even though its name lacks the Model suffix. The compiler
        // accepts it only because its type matches what ModelRegistry.add takes, so the suffix
        // carries no meaning for registration.
        modelRegistry.add(ChinaSDKEntrance())
        modelRegistry.add(AndroidRenameModel(gateway))
        modelRegistry.add(MainQuestModel(gateway))
        modelRegistry.add(BattleQuestModel(gateway))
        modelRegistry.add(AnnouncementModel(gateway))
        modelRegistry.add(AndroidCardSpecialOfferModel(gateway))
        modelRegistry.add(AndroidCardSpecialOfferLoggerModel(gateway))
        modelRegistry.add(AndroidCardSpecialOfferViewModel(gateway))
        // From here on the shop packages dominate. The shop, shop.card, shop.kit and related
        // models mostly take no arguments, and the gateway goes only to those whose constructors
        // ask for it, such as LootboxAndPaintModel and CoinPackageModel further down.
        modelRegistry.add(ShopDiscountModel())
        modelRegistry.add(EmailRequiredModel())
        modelRegistry.add(CrystalPackageModel())
        modelRegistry.add(ShopItemAdditionalDescriptionModel())
        modelRegistry.add(PayPalKitViewModel())
        modelRegistry.add(ShopItemFeaturingModel())
        modelRegistry.add(SpecialKitPackageModel())
        modelRegistry.add(RestrictionByPayModeModel())
        modelRegistry.add(SingleItemKitViewModel())
        modelRegistry.add(NewbieKitViewModel())
        modelRegistry.add(GoldBoxPackageModel())
        modelRegistry.add(IndemnityModel())
        modelRegistry.add(KitPackageViewModel())
        modelRegistry.add(KitPackageModel())
        modelRegistry.add(KitViewResourceLocalizedModel())
        modelRegistry.add(KitViewButtonWithPriceModel())
        modelRegistry.add(KitViewResourceModel())
        modelRegistry.add(LicenseClanShopItemModel())
        modelRegistry.add(LootBoxPackageModel())
        modelRegistry.add(EventOneTimePurchaseModel())
        modelRegistry.add(PaintPackageModel())
        modelRegistry.add(PremiumPackageModel())
        modelRegistry.add(QuantityRestrictionModel())
        modelRegistry.add(RenameShopItemModel())
        modelRegistry.add(KitBundleViewModel())
        modelRegistry.add(ActiveShopAbonementsModel())
        modelRegistry.add(ShopItemOneTimePurchaseModel())
        modelRegistry.add(ShopItemCategoryModel())
        modelRegistry.add(ShopItemModel())
        modelRegistry.add(ShopCategoryModel())
        modelRegistry.add(LootboxAndPaintModel(gateway))
        modelRegistry.add(CoinInfoModel())
        modelRegistry.add(CoinPackageModel(gateway))
        modelRegistry.add(ProductPurchaseModel(gateway))
        modelRegistry.add(ShopCardDiscountModel())
        modelRegistry.add(ShopCardModel())
        modelRegistry.add(ShopCardPurchasedModel())
        modelRegistry.add(ShowcaseViewModel())
        modelRegistry.add(CardGoodsModel())
        modelRegistry.add(StarsPackageModel(gateway))
        modelRegistry.add(FirstPurchaseBonusModel(gateway))
        modelRegistry.add(MigrationInModel())
        modelRegistry.add(MigrationOutModel())

        // This final run, set apart by a blank line, holds four models that all take the gateway.
        // Because they come last, they are added only after every model above has been constructed
        // and registered, and if any earlier line throws they are never added.
        modelRegistry.add(AndroidLobbyTutorialModel(gateway))
        modelRegistry.add(MoneyBoxLoaderModel(gateway))
        modelRegistry.add(MoneyBoxModel(gateway))
        // Last registration. When this add returns, start returns and the thread that was held
        // through the tutorial wait and all the constructions is released.
        modelRegistry.add(MoneyBoxItemModel(gateway))
    }

    // Blocks until the tutorial completion state has been loaded.
    private fun setupBattleTutorial() {
        // A count of one means a single countDown releases the waiter. Traced: the latch is
        // created at 1, the callback's countDown takes it to 0, and await returns. If the callback
        // runs a second time, countDown on a latch already at 0 does nothing, so repeated
        // callbacks do not disturb the wait.
        val countDownLatch = CountDownLatch(1)
        // The lambda is the completion hook carried by the action. It only releases the latch and
        // ignores anything the load produces, so this method learns only that the callback ran,
        // not what was loaded.
        val action = BattleTutorialActions.LoadTutorialCompletionState {
            // Runs on whichever thread invokes the callback. countDown may be called from any
            // thread, which is what lets a callback on another thread wake the thread parked in
            // await.
            countDownLatch.countDown()
        }
        // The dispatch comes after the latch exists because the callback captures it. If the
        // gateway invokes the callback synchronously inside dispatch, the count is already 0 when
        // execution reaches await, which then returns at once.
        gateway.dispatch(action)
        // Waits with no timeout and returns only when the count reaches 0. The callback therefore
        // has to run either inside dispatch or on a thread other than this one; if it is queued to
        // run on the thread blocked here, nothing can count down. An interrupt makes await throw
        // InterruptedException, which escapes out of start because nothing catches it and Kotlin
        // does not require a declaration.
        countDownLatch.await()
    }
}

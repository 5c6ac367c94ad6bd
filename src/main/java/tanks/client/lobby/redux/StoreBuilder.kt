/*
 * Sets up the lobby's redux store. createNewState supplies the starting TOState, and
 * StoreBuilder.build joins it with the middlewares and rootReducer. rootReducer then computes each
 * next state. Because rootReducer builds its result with copy, any TOState field it leaves out
 * keeps its old value through every action. Every slice reducer reads from the incoming state, not
 * the partly built new one, so one slice's change in a pass is only seen by the others on the next
 * action. garageTransformer is the one that receives that whole previous state rather than just
 * its own slice.
 */
package tanks.client.lobby.redux

import com.minofen.redux.NoAction
import com.minofen.redux.Store

import tanks.client.lobby.redux.advertisement.VideoAdvertisement
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.banners.BannerOnMainScreenState
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.battle.BattleTutorialActions
import tanks.client.lobby.redux.battle.BattleTutorialState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewState
import tanks.client.lobby.redux.battle.LocalBattleUserState
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.controls.ControlsLayout
import tanks.client.lobby.redux.battle.controls.controlsLayoutReducer
import tanks.client.lobby.redux.battle.controls.suppliesReducer
import tanks.client.lobby.redux.battle.debugBattleLogReducer
import tanks.client.lobby.redux.battle.hud.BattleMenuState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageState
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.hud.BattlePauseState
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions
import tanks.client.lobby.redux.battle.hud.battleMenuReducer
import tanks.client.lobby.redux.battle.setLocalBattleUserReducer
import tanks.client.lobby.redux.battle.statistics.BattleResult
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.battle.statistics.BattleStatistics
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsers
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions
import tanks.client.lobby.redux.battle.tankStateReducer
import tanks.client.lobby.redux.captcha.CaptchaAction
import tanks.client.lobby.redux.captcha.CaptchaState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction
import tanks.client.lobby.redux.clan.Clan
import tanks.client.lobby.redux.clan.ClanActions
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.chat.ChatState
import tanks.client.lobby.redux.communicator.news.NewsActions
import tanks.client.lobby.redux.communicator.news.NewsState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.LargeTextDialogActions
import tanks.client.lobby.redux.dialog.PurchaseDialogActions
import tanks.client.lobby.redux.dialog.RankUpDialogActions
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.drone.DroneState
import tanks.client.lobby.redux.drone.droneStateReducer
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.entrance.InviteAction
import tanks.client.lobby.redux.entrance.InviteState
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.LoginByPasswordState
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.garage.Garage
import tanks.client.lobby.redux.garage.garageTransformer
import tanks.client.lobby.redux.home.AppRatingActions
import tanks.client.lobby.redux.home.AppRatingState
import tanks.client.lobby.redux.home.EULAActions
import tanks.client.lobby.redux.home.GaragePreview
import tanks.client.lobby.redux.home.GaragePreviewActions
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBoxes
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroup
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.matchmaking.MatchmakingState
import tanks.client.lobby.redux.mobilequest.MobileQuest
import tanks.client.lobby.redux.mobilequest.mobileQuestReducer
import tanks.client.lobby.redux.moneybox.MoneyBoxActions
import tanks.client.lobby.redux.navigation.ModalActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.Screen
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.notification.Notifications
import tanks.client.lobby.redux.partners.partnersReducer
import tanks.client.lobby.redux.quests.Challenges
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.Quests
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.WeeklyQuestAction
import tanks.client.lobby.redux.quests.WeeklyQuests
import tanks.client.lobby.redux.quests.battlequests.BattleQuestsActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage
import tanks.client.lobby.redux.rules.UpdateRulesActions
import tanks.client.lobby.redux.section.BackgroundActions
import tanks.client.lobby.redux.section.HomeScreen
import tanks.client.lobby.redux.section.homeReducer
import tanks.client.lobby.redux.settings.Settings
import tanks.client.lobby.redux.settings.settingsReducer
import tanks.client.lobby.redux.shop.Shop
import tanks.client.lobby.redux.shop.shopReducer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction
import tanks.client.lobby.redux.specialoffer.SpecialOffers
import tanks.client.lobby.redux.system.ApplicationExit
import tanks.client.lobby.redux.system.ApplicationExitActions
import tanks.client.lobby.redux.system.LoadingActions
import tanks.client.lobby.redux.system.SystemActions
import tanks.client.lobby.redux.system.SystemState
import tanks.client.lobby.redux.tictactoe.ticTacToeReducer
import tanks.client.lobby.redux.tutorialHints.TutorialHintsState
import tanks.client.lobby.redux.tutorialHints.tutorialHintsReducer
import tanks.client.lobby.redux.user.User
import tanks.client.lobby.redux.user.UserActions
import tanks.client.lobby.redux.user.UserRenameActions
import tanks.client.lobby.redux.user.UserRenameState

/**
 * Builds the starting TOState for a new store, with NoAction as the last action so that field is
 * already set before anything is dispatched. Only some fields are given here. Every TOState
 * constructor parameter left out of this call, such as dailyQuests, the dialog states, friends or
 * communicator, must have a default for this to compile, so those slices start from TOState's
 * defaults. Each slice built in this call is a new object, so states made by separate calls don't
 * share them.
 */
fun createNewState(): TOState {
  // The chosen starting values are a garage with an empty item set, controlsLayout REGULAR and
  // LocalBattleUserState built with false. Each other listed slice comes from its no-argument
  // constructor. A new TOState slice must be added here only if TOState gives it no default, or
  // the wrong one. It must be added to rootReducer's copy for any action to change it at all.
  return TOState(
          action = NoAction(),
          user = User(),
          loginByPassword = LoginByPasswordState(),
          captchaState = CaptchaState(),
          screen = Screen(),
          news = NewsState(),
          controlsLayout = ControlsLayout.REGULAR,
          battleStatistics = BattleStatistics(),
          matchmaking = MatchmakingState(),
          garage = Garage(emptySet()),
          lootBoxes = LootBoxes(),
          inviteState = InviteState(),
          system = SystemState(),
          garagePreview = GaragePreview(),
          battleViewState = BattleViewState(),
          battleTutorialState = BattleTutorialState(),
          localBattleUserState = LocalBattleUserState(false),
          shop = Shop(),
          settings = Settings(),
          battlePauseState = BattlePauseState(),
          battleMessage = BattleMessageState(),
          tankState = TankState(),
          home = HomeScreen(),
          tutorialHints = TutorialHintsState(),
          mobileQuest = MobileQuest(),
          battleMenuState = BattleMenuState(),
          droneState = DroneState(),
          appRatingState = AppRatingState(),
          chat = ChatState(),
          notifications = Notifications(),
          quests = Quests(),
          weeklyQuests = WeeklyQuests(),
          battleUsers = BattleUsers(),
          battleResult = BattleResult(),
          bannerOnMainScreenState = BannerOnMainScreenState(),
          specialOffers = SpecialOffers(),
          challenges = Challenges(),
          remoteUserDataStorage = RemoteUserDataStorage(),
          matchmakingGroup = MatchmakingGroup(),
          clan = Clan(),
          videoAdvertisement = VideoAdvertisement(),
          applicationExit = ApplicationExit(),
          userRenameState = UserRenameState()
  )
}

/**
 * Builds the one store of the app: its state starts from [createNewState] and every dispatched
 * action passes through [middlewares] (the first one outermost) to [rootReducer].
 */
object StoreBuilder {
    /**
     * Each call makes a new Store around a freshly built initial state, so two calls give two
     * stores whose states are separate. Each middleware receives the store and the next dispatch
     * function and returns the dispatch function that runs ahead of it. It can therefore handle an
     * action before or after passing it on, and only what the chain passes on reaches rootReducer.
     */
    fun build(middlewares: Array<(Store<TOState>, (Any) -> Any?) -> (Any) -> Any?>): Store<TOState> =
            Store(createNewState(), ::rootReducer, middlewares)
}

/**
 * Hands the action to the reducer of every slice of [TOState] and records it as the state's last
 * action. A slice whose reducer ignores the action stays the same object.
 */
fun rootReducer(action: Any, state: TOState): TOState = state.copy(
        action = action,
        user = UserActions.reduce(action, state.user),
        loginByPassword = LoginByPasswordAction.reduce(action, state.loginByPassword),
        inviteState = InviteAction.reduce(action, state.inviteState),
        captchaState = CaptchaAction.reduce(action, state.captchaState),
        system = SystemActions.reduce(action, state.system),
        controlsLayout = controlsLayoutReducer(action, state.controlsLayout),
        settings = settingsReducer(action, state.settings),
        garagePreview = GaragePreviewActions.reduce(action, state.garagePreview),
        localBattleUserState = setLocalBattleUserReducer(action, state.localBattleUserState),
        home = homeReducer(action, state.home),
        garage = garageTransformer(action, state),
        lootBoxes = ContainerActions.reduce(action, state.lootBoxes),
        matchmaking = MatchmakingActions.reduce(action, state.matchmaking),
        battlePauseState = BattlePauseActions.battlePauseReducer(action, state.battlePauseState),
        battleViewState = BattleViewActions.reduce(action, state.battleViewState),
        battleTutorialState = BattleTutorialActions.reduce(action, state.battleTutorialState),
        battleMessage = BattleMessageActions.reducer(action, state.battleMessage),
        battleUsers = BattleUsersActions.reduce(action, state.battleUsers),
        battleResult = BattleResultActions.reduce(action, state.battleResult),
        tankState = tankStateReducer(action, state.tankState),
        quests = QuestsActions.reduce(action, state.quests),
        dailyQuests = DailyQuestAction.reduce(action, state.dailyQuests),
        weeklyQuests = WeeklyQuestAction.reduce(action, state.weeklyQuests),
        shop = shopReducer(action, state.shop),
        loadingState = LoadingActions.reduce(action, state.loadingState),
        standardDialogState = StandardDialogActions.reduce(action, state.standardDialogState),
        dialogState = DialogActions.reduce(action, state.dialogState),
        textDialogState = TextDialogActions.reduce(action, state.textDialogState),
        largeTextDialogState = LargeTextDialogActions.reduce(action, state.largeTextDialogState),
        rewardDialogState = RewardDialogActions.reduce(action, state.rewardDialogState),
        rankUpDialogState = RankUpDialogActions.reduce(action, state.rankUpDialogState),
        appRatingState = AppRatingActions.reduce(action, state.appRatingState),
        tierRewardDialogState = TierRewardDialogActions.reduce(action, state.tierRewardDialogState),
        userRenameState = UserRenameActions.reduce(action, state.userRenameState),
        ticTacToeState = ticTacToeReducer(action, state.ticTacToeState),
        tankActionLogsState = TankDestroyLogsActions.reduce(action, state.tankActionLogsState),
        mobileQuest = mobileQuestReducer(action, state.mobileQuest),
        battleMenuState = battleMenuReducer(action, state.battleMenuState),
        suppliesState = suppliesReducer(action, state.suppliesState),
        debugBattleLog = debugBattleLogReducer(action, state.debugBattleLog),
        droneState = droneStateReducer(action, state.droneState),
        communicator = CommunicatorActions.reduce(action, state.communicator),
        news = NewsActions.reduce(action, state.news),
        chat = ChatActions.reduce(action, state.chat),
        notifications = NotificationActions.reduce(action, state.notifications),
        bannerOnMainScreenState = BannersActions.reduce(action, state.bannerOnMainScreenState),
        specialOffers = SpecialOfferAction.reduce(action, state.specialOffers),
        eula = EULAActions.reduce(action, state.eula),
        background = BackgroundActions.reduce(action, state.background),
        remoteUserDataStorage = RemoteUserDataAction.reduce(action, state.remoteUserDataStorage),
        friends = FriendsActions.reduce(action, state.friends),
        friendsUI = FriendsUIActions.reduce(action, state.friendsUI),
        matchmakingGroup = MatchmakingGroupActions.reducer(action, state.matchmakingGroup),
        clan = ClanActions.reducer(action, state.clan),
        challenges = ChallengesActions.reduce(action, state.challenges),
        videoAdvertisement = VideoAdvertisementActions.reduce(action, state.videoAdvertisement),
        screen = NavigationActions.reduce(action, state.screen),
        applicationExit = ApplicationExitActions.reduce(action, state.applicationExit),
        battleStatistics = BattleStatisticsAction.reduce(action, state.battleStatistics),
        partner = partnersReducer(action, state.partner),
        mainQuest = MainQuestsAction.reduce(action, state.mainQuest),
        entranceState = EntranceAction.reduce(action, state.entranceState),
        purchaseDialogState = PurchaseDialogActions.reduce(action, state.purchaseDialogState),
        modalScreen = ModalActions.reduce(action, state.modalScreen),
        rulesUpdated = UpdateRulesActions.reduce(action, state.rulesUpdated),
        announcement = AnnouncementActions.reduce(action, state.announcement),
        lobbyTutorialState = LobbyTutorialActions.reduce(action, state.lobbyTutorialState),
        cardSpecialOffer = CardSpecialOfferAction.reduce(action, state.cardSpecialOffer),
        firstPurchaseBonus = FirstPurchaseBonusActions.reduce(action, state.firstPurchaseBonus),
        moneyBox = MoneyBoxActions.reduce(action, state.moneyBox),
        battleQuests = BattleQuestsActions.reduce(action, state.battleQuests),
        tutorialHints = tutorialHintsReducer(action, state.tutorialHints)
)

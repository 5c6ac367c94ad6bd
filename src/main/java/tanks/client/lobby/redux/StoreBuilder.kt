package tanks.client.lobby.redux

import com.minofen.redux.NoAction

import tanks.client.lobby.redux.advertisement.VideoAdvertisement
import tanks.client.lobby.redux.banners.BannerOnMainScreenState
import tanks.client.lobby.redux.battle.BattleTutorialState
import tanks.client.lobby.redux.battle.BattleViewState
import tanks.client.lobby.redux.battle.LocalBattleUserState
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.controls.ControlsLayout
import tanks.client.lobby.redux.battle.hud.BattleMenuState
import tanks.client.lobby.redux.battle.hud.BattleMessageState
import tanks.client.lobby.redux.battle.hud.BattlePauseState
import tanks.client.lobby.redux.battle.statistics.BattleResult
import tanks.client.lobby.redux.battle.statistics.BattleStatistics
import tanks.client.lobby.redux.battle.statistics.BattleUsers
import tanks.client.lobby.redux.captcha.CaptchaState
import tanks.client.lobby.redux.chat.ChatState
import tanks.client.lobby.redux.clan.Clan
import tanks.client.lobby.redux.drone.DroneState
import tanks.client.lobby.redux.entrance.InviteState
import tanks.client.lobby.redux.entrance.LoginByPasswordState
import tanks.client.lobby.redux.garage.Garage
import tanks.client.lobby.redux.home.AppRatingState
import tanks.client.lobby.redux.home.GaragePreview
import tanks.client.lobby.redux.lootboxes.LootBoxes
import tanks.client.lobby.redux.matchmaking.MatchmakingGroup
import tanks.client.lobby.redux.matchmaking.MatchmakingState
import tanks.client.lobby.redux.mobilequest.MobileQuest
import tanks.client.lobby.redux.navigation.Screen
import tanks.client.lobby.redux.news.NewsState
import tanks.client.lobby.redux.notification.Notifications
import tanks.client.lobby.redux.quests.Challenges
import tanks.client.lobby.redux.quests.Quests
import tanks.client.lobby.redux.quests.WeeklyQuests
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage
import tanks.client.lobby.redux.section.HomeScreen
import tanks.client.lobby.redux.settings.Settings
import tanks.client.lobby.redux.shop.Shop
import tanks.client.lobby.redux.specialoffer.SpecialOffers
import tanks.client.lobby.redux.system.ApplicationExit
import tanks.client.lobby.redux.system.SystemState
import tanks.client.lobby.redux.tutorialHints.TutorialHintsState
import tanks.client.lobby.redux.user.User
import tanks.client.lobby.redux.user.UserRenameState

/**
 * Builds the initial store state with every slice at its default value. Each call constructs new
 * slice objects instead of reusing ones from an earlier call.
 */
fun createNewState(): TOState {
  // NoAction records that no dispatched action produced this state. The garage starts with an
  // empty set, the local battle user flag starts false, and the controls use the REGULAR layout.
  // Because the arguments are named, their order here does not have to follow the TOState
  // declaration. A slice added to TOState needs an entry here only if it has no default value.
  return TOState(
          action = NoAction(),
          user = User(),
          loginByPassword = LoginByPasswordState(),
          captcha = CaptchaState(),
          screen = Screen(),
          news = NewsState(),
          controlsLayout = ControlsLayout.REGULAR,
          battleStatistics = BattleStatistics(),
          matchmaking = MatchmakingState(),
          garage = Garage(emptySet()),
          lootBoxes = LootBoxes(),
          invite = InviteState(),
          system = SystemState(),
          garagePreview = GaragePreview(),
          battleView = BattleViewState(),
          battleTutorial = BattleTutorialState(),
          localBattleUser = LocalBattleUserState(false),
          shop = Shop(),
          settings = Settings(),
          battlePause = BattlePauseState(),
          battleMessage = BattleMessageState(),
          tank = TankState(),
          homeScreen = HomeScreen(),
          tutorialHints = TutorialHintsState(),
          mobileQuest = MobileQuest(),
          battleMenu = BattleMenuState(),
          drone = DroneState(),
          appRating = AppRatingState(),
          chat = ChatState(),
          notifications = Notifications(),
          quests = Quests(),
          weeklyQuests = WeeklyQuests(),
          battleUsers = BattleUsers(),
          battleResult = BattleResult(),
          bannerOnMainScreen = BannerOnMainScreenState(),
          specialOffers = SpecialOffers(),
          challenges = Challenges(),
          remoteUserDataStorage = RemoteUserDataStorage(),
          matchmakingGroup = MatchmakingGroup(),
          clan = Clan(),
          videoAdvertisement = VideoAdvertisement(),
          applicationExit = ApplicationExit(),
          userRename = UserRenameState()
  )
}

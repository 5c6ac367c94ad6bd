package server

import alternativa.protocol.ProtocolBuffer
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation
import projects.tanks.multiplatform.panel.model.rulesupdate.showing.RulesUpdateShowingCC
import projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelCC
import projects.tanks.multiplatform.panel.model.usercountry.CountryInfo
import projects.tanks.multiplatform.panel.model.usercountry.UserCountryCC

/**
 * The home screen's models, beside those [Lobby] loads: the lobby tutorial on an object of its own
 * ([tutorialObject], AndroidLobbyTutorialModel: the step the account last passed, from [HomeShopData]; each step the
 * client passes is kept, a step that adds crystals or coins gives the start data's, and a skip or
 * the end the start data's skip crystals) and the user's payment country (UserCountryModel: the shop checks it
 * before it loads) and the rules update (RulesUpdateShowingModel: the start data's changed rules,
 * shown until the account accepts them while the server runs). [Lobby] adds
 * [models] and [constructorData] to its object and hands [answer] the calls it doesn't answer (the tutorial's too).
 */
class LobbyHome(
        private val connection: GameConnection,
        private val data: HomeShopData,
        private val uid: String,
        private val userId: Long,
        private val changeCrystals: (Int) -> Unit,
        private val changeCoins: (Int) -> Unit
) {

    /** The tutorial step the user passed last. */
    private var tutorialStep = data.tutorialSteps[uid] ?: data.tutorialStep

    /** The payment country the client set, if any. */
    private var paymentCountry: String? = null

    val models: List<Long> = listOf(USER_COUNTRY_MODEL, RULES_UPDATE_SHOWING_MODEL)

    /**
     * The tutorial's object, which [Lobby] loads once the lobby has switched to its main screen: the
     * client restores the step's screen (the garage, the quests) over Home as the tutorial loads.
     */
    val tutorialObject: ServerObject
        get() = ServerObject(TUTORIAL_OBJECT, listOf(ANDROID_LOBBY_TUTORIAL_MODEL),
                listOf(ANDROID_LOBBY_TUTORIAL_MODEL to AndroidLobbyTutorialModelCC(data.tutorialHull, tutorialStep, data.tutorialTurret)))

    val constructorData: List<Pair<Long, Any>>
        get() = listOf(
                USER_COUNTRY_MODEL to UserCountryCC(data.countries.map { (code, name) -> CountryInfo(code, name) },
                        data.countries.firstOrNull()?.first, data.locationCheck),
                RULES_UPDATE_SHOWING_MODEL to RulesUpdateShowingCC(data.rulesText != null && uid !in data.rulesAccepted, data.rulesText))

    /** Answers a call on the lobby object; returns false for a method that isn't one of these models'. */
    fun answer(methodId: Long, arguments: ProtocolBuffer): Boolean {
        when (methodId) {
            PASS_STEP -> {
                val step = AndroidLobbyTutorialStep.values()[connection.intCodec.decode(arguments) as Int]
                tutorialStep = step
                if (step.name.endsWith(ADD_CRYSTALS_SUFFIX)) {
                    changeCrystals(data.tutorialCrystals)
                }
                // The crystals shop's step gives the coins for its crystals pack.
                if (step == AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK_ADD_COINS) {
                    changeCoins(data.tutorialCoins)
                }
                // A skip, or the end, is paid with the crystals its dialog promises.
                if (step == AndroidLobbyTutorialStep.SKIPPED || step == AndroidLobbyTutorialStep.COMPLETE) {
                    changeCrystals(data.tutorialSkipCrystals)
                }
            }
            // The shop opens once the country is known; until then the client is asked for it.
            CHECK_USER_PAYMENT_COUNTRY -> if (paymentCountry != null || data.countries.isEmpty()) {
                connection.call(userId, SHOW_PAYMENT_WINDOW)
            } else {
                connection.call(userId, REQUEST_USER_COUNTRY) {
                    connection.optionalStringCodec.encode(this, data.countries.first().first)
                }
            }
            SET_CURRENT_PAYMENT_COUNTRY -> paymentCountry = connection.stringCodec.decode(arguments) as String
            USER_ACCEPTED_RULES -> data.rulesAccepted.add(uid)
            else -> return false
        }
        return true
    }

    companion object {
        const val TUTORIAL_OBJECT = 1_000_000_005L
        private const val ADD_CRYSTALS_SUFFIX = "_ADD_CRY"

        const val ANDROID_LOBBY_TUTORIAL_MODEL = 8779881513731519211L
        const val USER_COUNTRY_MODEL = 2080556892932195426L
        const val RULES_UPDATE_SHOWING_MODEL = 1456475022890566348L

        // AndroidLobbyTutorialModel
        const val PASS_STEP = 2834198732148355601L

        // UserCountryModel
        const val CHECK_USER_PAYMENT_COUNTRY = 3473864056438530076L
        const val SET_CURRENT_PAYMENT_COUNTRY = 6837641584512438278L
        const val REQUEST_USER_COUNTRY = 6980490784847947699L
        const val SHOW_PAYMENT_WINDOW = 1855922599480816194L

        // RulesUpdateShowingModel
        const val USER_ACCEPTED_RULES = 4425856615134828932L
    }
}

/**
 * The start data of the entrance, home, garage and shop jobs (the keys of the block at the end of
 * start-data.properties): the lobby tutorial's step for every account and for some by name, the
 * turret and hull it offers and the crystals (coins) each of its crystal (coin) steps gives; whether the shop
 * checks the payment country and the countries it offers; the user's coins, the currency of each
 * showcase item not sold for crystals, the promo code items and the codes with their crystals;
 * whether the entrance asks for an invite, and its codes with the account that used each; the
 * forms that ask for a captcha and the answers taken as correct; the client builds the balancer
 * supports and its nodes; the accounts the China build's partner tokens sign in to; the text of the
 * rules when they changed.
 */
class HomeShopData(
        val tutorialStep: AndroidLobbyTutorialStep = AndroidLobbyTutorialStep.COMPLETE,
        val tutorialSteps: Map<String, AndroidLobbyTutorialStep> = emptyMap(),
        val tutorialTurret: Long? = null,
        val tutorialHull: Long? = null,
        val tutorialCrystals: Int = 0,
        val tutorialCoins: Int = 0,
        val tutorialSkipCrystals: Int = 0,
        val locationCheck: Boolean = false,
        val countries: List<Pair<String, String>> = emptyList(),
        val coins: Int = 0,
        val currencies: Map<Long, String> = emptyMap(),
        val promoItems: List<Long> = emptyList(),
        val promoCodes: Map<String, Int> = emptyMap(),
        val inviteEnabled: Boolean = false,
        val inviteCodes: Map<String, String?> = emptyMap(),
        val captchaLocations: List<CaptchaLocation> = emptyList(),
        val captchaAnswers: List<String> = emptyList(),
        val minSupportedVersion: Int = 0,
        val maxSupportedVersion: Int = Int.MAX_VALUE,
        val balancerNodes: List<Int> = listOf(1),
        val chinaSdkAccounts: Map<String, String> = emptyMap(),
        val rulesText: String? = null
) {

    /** The accounts that accepted the changed rules while the server runs. */
    val rulesAccepted: MutableSet<String> = ConcurrentHashMap.newKeySet()


    companion object {
        fun read(properties: Properties): HomeShopData {
            fun value(key: String): String? = properties.getProperty(key)?.trim()?.takeIf { it.isNotEmpty() }
            fun list(key: String): List<String> = value(key)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
            return HomeShopData(
                    tutorialStep = AndroidLobbyTutorialStep.valueOf(value("lobbyTutorial") ?: "COMPLETE"),
                    tutorialSteps = properties.stringPropertyNames().filter { it.startsWith("lobbyTutorial.account.") }
                            .associate { it.removePrefix("lobbyTutorial.account.") to AndroidLobbyTutorialStep.valueOf(value(it)!!) },
                    tutorialTurret = value("lobbyTutorial.turret")?.toLong(),
                    tutorialHull = value("lobbyTutorial.hull")?.toLong(),
                    tutorialCrystals = value("lobbyTutorial.crystals")?.toInt() ?: 0,
                    tutorialCoins = value("lobbyTutorial.coins")?.toInt() ?: 0,
                    tutorialSkipCrystals = value("lobbyTutorial.skipCrystals")?.toInt() ?: 0,
                    locationCheck = value("shop.locationCheck")?.toBoolean() ?: false,
                    countries = list("shop.countries").map { it.substringBefore(':') to it.substringAfter(':') },
                    coins = value("coins")?.toInt() ?: 0,
                    currencies = properties.stringPropertyNames().filter { it.startsWith("shop.currency.") }
                            .associate { it.removePrefix("shop.currency.").toLong() to value(it)!! },
                    promoItems = list("shop.promoItems").map { it.toLong() },
                    promoCodes = list("shop.promoCodes").associate { it.substringBefore(':') to it.substringAfter(':').toInt() },
                    inviteEnabled = value("invite.enabled")?.toBoolean() ?: false,
                    inviteCodes = list("invite.codes").associate { it.substringBefore(':') to it.substringAfter(':', "").ifEmpty { null } },
                    captchaLocations = list("captcha.locations").map { CaptchaLocation.valueOf(it) },
                    captchaAnswers = list("captcha.answers"),
                    minSupportedVersion = value("balancer.minSupportedAndroidVersion")?.toInt() ?: 0,
                    maxSupportedVersion = value("balancer.maxSupportedAndroidVersion")?.toInt() ?: Int.MAX_VALUE,
                    balancerNodes = list("balancer.nodes").map { it.toInt() }.ifEmpty { listOf(1) },
                    chinaSdkAccounts = list("chinaSdk.accounts").associate { it.substringBefore(':') to it.substringAfter(':') },
                    rulesText = value("rules.changed"))
        }
    }
}

package com.obraro.mobile.china.antiaddiction

import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.R
import com.obraro.mobile.china.ChinaLauncher
import com.obraro.mobile.china.PartnerApiOnHost
import com.obraro.mobile.dropLeftoverServices
import com.vivo.unionsdk.open.VivoUnionSDK
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import projects.tanks.android.sdk.impl.ChinaSDKService

/**
 * The China build's anti-addiction alert against the stand-in game server: an account that has
 * played 90 minutes today (its start data) signs in with vivo and is told, as the lobby opens, that
 * it has been online for two hours' share (the alert for 61 to 120 minutes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChinaLauncher::class, qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.china.antiaddiction"])
class AntiAddictionAlertTest {

    private val program = BattleOnHost()

    /** The partner's token of the start data's account "minor". */
    private val partnerApi = PartnerApiOnHost("partner-token-2")

    @Before
    fun start() {
        dropLeftoverServices()
        partnerApi.start()
    }

    @After
    fun stop() {
        program.stop()
        partnerApi.stop()
        VivoUnionSDK.setTestAccount(null, null, null, false, 0)
        ChinaSDKService.resumeLoginForm()
        ChinaSDKService.setActive(false)
    }

    @Test
    fun theMinutesPlayedTodayAreToldAsTheLobbyOpens() {
        VivoUnionSDK.setTestAccount("minor", "open-id-2", "auth-2", true, 15)
        program.toEntrance()
        val host = program.host
        assertTrue("no vivo button", host.runUntil(30_000) { host.shownView(R.id.china_sdk_login_button) != null })
        host.click(R.id.china_sdk_login_button)
        assertTrue("no lobby", host.runUntil(30_000) { host.screenName()?.startsWith("LobbyFragment") == true })
        assertTrue("no alert of two hours online: ${ShadowToast.getTextOfLatestToast()}",
                host.runUntil(30_000) { ShadowToast.getTextOfLatestToast() == TWO_HOURS })
    }

    private companion object {
        /** The client's alert for 61 to 120 minutes played today. */
        const val TWO_HOURS = "您累计在线时间已满2小时。"
    }
}

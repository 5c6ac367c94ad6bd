package com.obraro.mobile.china.signin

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
import projects.tanks.android.sdk.impl.ChinaSDKService

/**
 * The China build's sign-in against the stand-in game server: the entrance's vivo button signs in
 * through the vivo stand-in and the partner API (this test's, on this machine, which gives the
 * account's token), and the game server (ChinaSDKEntrance) enters the lobby of the account the
 * token names in its start data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// ChinaLauncher is the application, as the China build names it; a sandbox of its own.
@Config(application = ChinaLauncher::class, qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.china.signin"])
class ChinaSignInTest {

    private val program = BattleOnHost()

    private val partnerApi = PartnerApiOnHost("partner-token-1")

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
    fun theVivoButtonEntersTheLobbyOfThePartnersAccount() {
        VivoUnionSDK.setTestAccount("player", "open-id-1", "auth-1", true, 30)
        program.toEntrance()
        val host = program.host
        assertTrue("no vivo button", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.china_sdk_login_button) != null })
        host.click(R.id.china_sdk_login_button)
        assertTrue("no lobby", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("LobbyFragment") == true })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
    }
}

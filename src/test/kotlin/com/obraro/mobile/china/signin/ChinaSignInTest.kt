package com.obraro.mobile.china.signin

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.china.ChinaLauncher
import com.obraro.mobile.china.PartnerApiOnHost
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The China build's sign-in against the stand-in game server: the entrance's vivo button signs in
 * through the vivo stand-in and the partner API (this test's, on this machine, which gives the
 * account's token), and the game server (ChinaSDKEntrance) enters the lobby of the account the
 * token names in its start data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// ChinaLauncher is the application, as the China build names it.
@Config(application = ChinaLauncher::class, qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.china.signin"])
class ChinaSignInTest : ProgramTest() {

    private val partnerApi = PartnerApiOnHost("partner-token-1")

    @Before
    fun startPartnerApi() {
        partnerApi.start()
    }

    @After
    fun stopPartnerApi() {
        partnerApi.stop()
    }

    @Test
    fun theVivoButtonEntersTheLobbyOfThePartnersAccount() {
        partnerApi.signIn(program, "player", "open-id-1", "auth-1", TIMEOUT_MILLIS)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
    }
}

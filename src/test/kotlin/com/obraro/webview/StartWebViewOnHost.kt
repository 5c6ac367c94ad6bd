package com.obraro.webview

import com.obraro.mobile.StartOnHost
import server.PartnerApi
import server.StartData
import java.io.File

/**
 * Starts the WebView build on this host as [StartOnHost] starts the program: its LaunchActivity
 * (the licence, then Play), whose Play signs in through vivo against the partner API that
 * `-Dobraro.partner.api` names, or else the partner API's stand-in (stubs/server/PartnerApi.kt)
 * started beside it, which answers with the web game's address; the web game's MainActivity then
 * shows in its place. Like StartOnHost, it is not part of the test suite; the README's command runs it:
 * `mvn -B -o test -Dtest=StartWebViewOnHost -Dobraro.runSeconds=60`
 */
class StartWebViewOnHost : StartOnHost() {
    override val launched = LaunchActivity::class.java

    override fun partnerApi() = PartnerApi(File(StartData.DEFAULT_PATH), 0, webGame = true)
}

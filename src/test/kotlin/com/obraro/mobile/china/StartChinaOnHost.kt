package com.obraro.mobile.china

import com.obraro.mobile.StartOnHost
import org.robolectric.annotation.Config
import server.PartnerApi
import server.StartData
import java.io.File

/**
 * Starts the China build on this host as [StartOnHost] starts the program, with ChinaLauncher as
 * the application in place of the manifest's Launcher, as the China build names it. The vivo
 * sign-in reaches the partner API that `-Dobraro.partner.api` names, or else the partner API's
 * stand-in (stubs/server/PartnerApi.kt) started beside the program. Like StartOnHost, it is not
 * part of the test suite; the README's command runs it:
 * `mvn -B -o test -Dtest=StartChinaOnHost -Dobraro.runSeconds=60`
 */
@Config(application = ChinaLauncher::class)
class StartChinaOnHost : StartOnHost() {
    override fun partnerApi() = PartnerApi(File(StartData.DEFAULT_PATH), 0)
}

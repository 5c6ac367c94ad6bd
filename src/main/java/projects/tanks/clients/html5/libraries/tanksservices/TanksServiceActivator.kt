/*
 * Activator that, when the OSGi container starts the bundle, creates one implementation for each
 * of five tanks service interfaces and registers it under that interface. Four implementations are
 * built with no arguments. The chassis control settings are built from an Android Context, so a
 * Context service must be resolvable by the time start runs.
 */
package projects.tanks.clients.html5.libraries.tanksservices

import alternativa.ServiceDelegate
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import android.content.Context
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoService
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoServiceImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.SharedPrefsChassisControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.premium.PremiumService
import projects.tanks.clients.html5.libraries.tanksservices.service.premium.PremiumServiceImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.time.SystemClockService
import projects.tanks.clients.html5.libraries.tanksservices.service.time.SystemClockServiceImpl

class TanksServiceActivator : IBundleActivator {
    /**
     * Resolved through ServiceDelegate on access, so it is first read inside start, when the
     * chassis settings are built.
     */
    private val context by ServiceDelegate<Context>()

    override fun start(osgi: OSGi) {
        osgi.registerService(BattleInfoService::class, BattleInfoServiceImpl())
        osgi.registerService(PremiumService::class, PremiumServiceImpl())
        osgi.registerService(SystemClockService::class, SystemClockServiceImpl())
        osgi.registerService(InternalControlSettings::class, InternalControlSettingsWithConstImpl())
        // Uses the three-argument overload and passes null as its last argument, unlike the four
        // calls above.
        osgi.registerService(
            ChassisControlSettings::class,
            SharedPrefsChassisControlSettings(context),
            null
        )
    }
}

/*
 * Owns three handlers, manual, toggle and double-tap, that all drive DeviceKey.SHOT on the world's
 * Input. init must run before initComponent for the pointer id to reach the manual and double-tap
 * handlers; otherwise they receive null.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.DeviceKey
import alternativa.tanks.input.DevicePointerId

class ShotButtonInputHandlerComponent : EntityComponent() {

    private var devicePointerId: DevicePointerId? = null

    /**
     * Created in initComponent, so reading these earlier throws because they are lateinit.
     */
    lateinit var manualShotButtonInputHandler: ManualShotButtonInputHandler
        private set
    lateinit var toggleShotButtonInputHandler: ShotButtonInputHandler
        private set
    lateinit var doubleTapShotInputHandler: DoubleTapInputHandler
        private set

    fun init(devicePointerId: DevicePointerId?){
        this.devicePointerId = devicePointerId

    }

    override fun initComponent() {
        manualShotButtonInputHandler =
                ManualShotButtonInputHandler(world.input, DeviceKey.SHOT, devicePointerId)
        toggleShotButtonInputHandler = ShotButtonInputHandler(world.input, DeviceKey.SHOT)
        doubleTapShotInputHandler = DoubleTapInputHandler(world.input, DeviceKey.SHOT, devicePointerId)

    }
}

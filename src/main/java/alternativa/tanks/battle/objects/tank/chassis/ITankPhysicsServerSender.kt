/*
 * Two operations that TankPhysicsServerSender implements by forwarding each one to another
 * instance of this same interface.
 */
package alternativa.tanks.battle.objects.tank.chassis

import projects.tanks.multiplatform.battlefield.types.TankState

interface ITankPhysicsServerSender {
    fun handleCollisionWithOtherTank(otherTankVelocityZ: Float)

    fun sendState(clientTime: Int, specificationId: Int, state: TankState)
}

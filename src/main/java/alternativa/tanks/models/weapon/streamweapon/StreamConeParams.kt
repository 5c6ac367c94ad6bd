/*
 * Holds ray and step counts that other code can read; only this object can assign them.
 */
package alternativa.tanks.models.weapon.streamweapon

object StreamConeParams {
    var NUM_RAYS = 5
        private set
    var NUM_STEPS = 6
        private set
}

/*
 * Implements the drone explosion model; addExplosionEffect receives a position and radius and does
 * nothing with them.
 */
package alternativa.tanks.models.drone

import alternativa.math.Vector3

import projects.tanks.multiplatform.battlefield.models.drone.demoman.DroneExplosionModelBase

class DroneExplosionModel : DroneExplosionModelBase() {
    override fun addExplosionEffect(position: Vector3, radius: Float) {
    }
}

/*
 * Supplies a HUD marker's world position and whether it should show.
 */
package alternativa.tanks.models.battle

import alternativa.math.Vector3

interface HudMarkerStateProvider {

  val position: Vector3

  val isMarkerVisible: Boolean

}

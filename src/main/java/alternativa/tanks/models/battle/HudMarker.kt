/*
 * Screen-facing 64x64 sprite drawn on top without perspective scaling; each tick after physics it
 * copies visibility and position from its state provider.
 */
package alternativa.tanks.models.battle

import alternativa.engine3d.objects.Sprite3D
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup

class HudMarker : Sprite3D(64.0f, 64.0f), TickFunction {

  override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

  var stateProvider: HudMarkerStateProvider? = null

  init {
    perspectiveScale = false
    onTop = true
  }

  fun tick() {
    val provider = stateProvider
    // With no provider the marker stays visible and keeps its last position.
    visible = provider?.isMarkerVisible ?: true
    // Opaque only beyond visibleDistance in screen depth: screenSpaceZ 10 gives alpha 1, while 6
    // or less gives 0.
    alpha = if (screenSpaceZ > visibleDistance) 1.0f else 0.0f
    if (provider != null) {
      position.init(provider.position)
    }
  }

  override fun tick(time: Int, deltaMillis: Int) {
    tick()
  }

  private companion object {
    const val visibleDistance = 6
  }

}

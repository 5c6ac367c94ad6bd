/*
 * Top-level values shared by user title code, including a no-op position provider.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.math.Vector3

/**
 * Scratch vector for UserTitleComponent.updatePosition.
 */
internal val v = Vector3()

val positionProviderStub: (Vector3) -> Unit = {}

private const val SHOW_HIDE_TIME_MS = 500f

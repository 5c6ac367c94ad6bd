/*
 * A game camera type that adds nothing to Camera3D.
 */
package alternativa.tanks

import alternativa.engine3d.core.Camera3D

class GameCamera : Camera3D()

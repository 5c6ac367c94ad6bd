/*
 * Base descriptor that pairs a resource id with its detail and lightmap textures.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.utils.resources.textures.GLTexture

open class TankPartDescriptor(val id: Long, val details: GLTexture, val lightmap: GLTexture) {

}

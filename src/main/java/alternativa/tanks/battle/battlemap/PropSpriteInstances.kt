/*
 * All sprites placed on the map that come from one sprite prop.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.objects.Sprite3D
import alternativa.proplib.objects.PropSprite

class PropSpriteInstances(val prop: PropSprite, val sprites: List<Sprite3D>)

/*
 * Pairs one beam texture material with one star sprite material for a single effect.
 */
package alternativa.tanks.models.sfx.effectsfx.sfx

import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class EffectTextures(val beamMaterial: SingleTextureMaterial,
                     val starMaterial: SpriteMaterial)

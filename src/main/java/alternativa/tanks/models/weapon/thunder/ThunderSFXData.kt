/*
 * Bundles the visual and sound resources for a Thunder shot, built from one ThunderShootSFXCC
 * config. build fetches seven textures from the registry with get and turns them into materials, a
 * textured shell mesh and an explosion animation. It also copies the sounds and explosion size,
 * and creates three light animations. close later calls release once for each of those seven
 * textures.
 */
package alternativa.tanks.models.weapon.thunder

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * The registry and cc are kept as fields only so close can find and release the textures that
 * build fetched.
 */
data class ThunderSFXData(
	val textureResourcesRegistry: TextureResourcesRegistry,
	val cc: ThunderShootSFXCC,
	val barrelSmokeMaterial: SpriteMaterial,
	val barrelFlameMaterial: SpriteMaterial,
	val barrelFireMaterial: SpriteMaterial,
	val shellTracerMaterial: SingleTextureMaterial,
	val shellMesh: Mesh,
	val shellFlightSound: AudioData,
	val explosionAnimation: TextureAnimation,
	val shotSound: AudioData,
	val explosionSound: AudioData,
  val explosionSize: Float,
	val explosionMarkMaterial: SingleTextureMaterial,
	val shotLightAnimation: LightAnimation,
	val hitLightAnimation: LightAnimation,
	val shellLightAnimation: LightAnimation
) : AutoCloseable {

	/**
	 * Releases exactly the seven textures that build fetched with get, one release per get, so any
	 * texture added to build also needs a release here.
	 */
	override fun close() {
		textureResourcesRegistry.release(cc.barrelSmokeTexture.data)
		textureResourcesRegistry.release(cc.barrelFlameTexture.data)
		textureResourcesRegistry.release(cc.barrelFireTexture.data)
		textureResourcesRegistry.release(cc.shellTracerTexture.data)
		textureResourcesRegistry.release(cc.shellTexture.data)
		textureResourcesRegistry.release(cc.explosionMarkTexture.data)
		textureResourcesRegistry.release(cc.explosionTexture.data)
	}

	companion object {
		/**
		 * Call close on the result when done with it, or the textures fetched here stay held in
		 * the registry.
		 */
		fun build(textureResourcesRegistry: TextureResourcesRegistry, cc: ThunderShootSFXCC): ThunderSFXData {
			// Clones the first shell object and gives it the shell texture
			val shellMesh = {
				val mesh = cc.shell.objects[0].clone() as Mesh
				mesh.material = SingleTextureMaterial(textureResourcesRegistry.get(cc.shellTexture.data))
				mesh
			}
			// The "shot", "hit" and "shell" entries of this entity become the three light
			// animations, in that order.
			val lightingSFXEntity: LightingSFXEntity = cc.lightingSFXEntity

			// Arguments are positional, so their order must match the constructor's parameter
			// order exactly.
			return ThunderSFXData(textureResourcesRegistry, cc,
					SpriteMaterial(textureResourcesRegistry.get(cc.barrelSmokeTexture.data)),
					SpriteMaterial(textureResourcesRegistry.get(cc.barrelFlameTexture.data)),
					SpriteMaterial(textureResourcesRegistry.get(cc.barrelFireTexture.data)),
					SingleTextureMaterial(textureResourcesRegistry.get(cc.shellTracerTexture.data)),
					shellMesh(),
					cc.shellFlightSound.audioData,
					createTextureAnimation(textureResourcesRegistry.get(cc.explosionTexture.data), cc.explosionTexture),
					cc.shotSound.audioData,
					cc.explosionSound.audioData,
					cc.explosionSize,
					SingleTextureMaterial(textureResourcesRegistry.get(cc.explosionMarkTexture.data)),
					LightAnimation(lightingSFXEntity["shot"]),
					LightAnimation(lightingSFXEntity["hit"]),
					LightAnimation(lightingSFXEntity["shell"])
			)
		}
	}
}

/*
 * Meteors is a battle entity component that launches meteors for a meteor storm and plays their
 * nuclear explosion effect. init must run first: it stores the MeteorStormCC settings and builds
 * the four explosion materials, and every later call reads these lateinit fields. Each
 * LaunchMeteor message reuses a pooled meteor entity from the cache or builds a new one, then
 * sends it a Spawn message. New meteor entities are given a reference back to this component
 * through their cache and explosion components.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearBangEffect
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.pop
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorStormCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial
import alternativa.resources.types.TextureResource

class Meteors: EntityComponent() {

    /**
     * Read by launchMeteor, createMeteor and createNuclearExplosion; any of them running before
     * init throws UninitializedPropertyAccessException.
     */
    lateinit var cc: MeteorStormCC
    private lateinit var explosionFlameMaterial: SpriteMaterial
    private lateinit var explosionLightMaterial: SpriteMaterial
    private lateinit var explosionSmokeMaterial: SpriteMaterial
    private lateinit var explosionWaveMaterial: SingleTextureMaterial


    /**
     * Pool of meteor entities handed back through recycle; getMeteor drains it before building new
     * entities, and duplicates are not filtered.
     */
    private val cache = ArrayList<BattleEntity>()


    fun init(cc: MeteorStormCC) {
        this.cc = cc

        val world = world
        explosionLightMaterial = getSpriteMaterial(cc.nuclearBangLight)
        explosionSmokeMaterial = getSpriteMaterial(cc.nuclearBangSmoke)
        explosionFlameMaterial = getSpriteMaterial(cc.nuclearBangFlame)
        // A missing wave texture throws IllegalArgumentException here, whereas missing sprite
        // textures fail in getSpriteMaterial's checkNotNull with IllegalStateException.
        val textureResource = cc.nuclearBangWave ?: throw IllegalArgumentException("Wave texture is null")
        val texture: GLTexture = world.effectsTexturesRegistry.get(textureResource.data, false, false, true)
        explosionWaveMaterial = SingleTextureMaterial(texture)
    }

    private fun getSpriteMaterial(resource: TextureResource?): SpriteMaterial {
        val textureResource = checkNotNull(resource)
        val texture: GLTexture = world.effectsTexturesRegistry.get(textureResource.data, false, false, true)
        return SpriteMaterial(texture)
    }

    override fun initComponent() {
        entity.on(LaunchMeteor::class, 0, false, ::launchMeteor)
    }

    fun createNuclearExplosion(position: Vector3) {
        val objectPool = world.objectPool
        NuclearBangEffect(objectPool, explosionLightMaterial, explosionWaveMaterial, explosionSmokeMaterial, explosionFlameMaterial).play(position, world)
        val sound = cc.nuclearBangSound
        // The sound is optional: without it only the visual effect plays.
        sound?.let {
            val d = world.audio.createSound3D(sound.audioData, 2f)
            d.setPosition(position)
            d.play()
        }
    }

    private fun launchMeteor(m: LaunchMeteor) {
        // Every meteor gets the same speed from cc, while both positions come from the message.
        getMeteor().send(Spawn(m.spawnPosition, m.endPosition, cc.meteorSpeed))
    }

    fun recycle(meteor: BattleEntity) {
        cache += meteor
    }

    private fun getMeteor(): BattleEntity {
        // An empty pool yields null, so a fresh entity is built; a pooled entity is reused without
        // being rebuilt.
        return cache.pop() ?: createMeteor()
    }

    private fun createMeteor(): BattleEntity {
        val meteorModel = requireNotNull(cc.meteorModel) { "No meteor model" }
        // Only the model's first object is used; if it is not a Mesh, the cast throws
        // ClassCastException.
        val meteorMesh = meteorModel.objects[0] as Mesh
        val meteorTexture = requireNotNull(meteorModel.getTextureResourceForObject(0)) { "No texture for meteor model" }
        val tailFlame = world.effectsTexturesRegistry.get(requireNotNull(cc.tailFlame) { "No tail flame" }.data, false, false, true)
        val tailSmoke = world.effectsTexturesRegistry.get(requireNotNull(cc.tailSmoke) { "No tail smoke" }.data, false, false, true)
        val arrivingSoundData = requireNotNull(cc.meteorArrivingSound?.audioData)

        return world.createEntity {
            createComponent(Meteor::class) {
                init(meteorMesh,
                        meteorTexture,
                        tailFlame,
                        tailSmoke,
                        cc.impactSoundTimelabel * 0.001f,
                        arrivingSoundData,
                        cc.rotationSpeed,
                        cc.flameOffset)
            }
            // This component and the explosion component below both receive this Meteors instance,
            // linking each meteor back to the shared pool and explosion materials.
            createComponent(MeteorCacheSupport::class) {
                init(this@Meteors)
            }
            createComponent(MeteorNuclearExplosion::class) {
                init(this@Meteors)
            }
        }
    }
}

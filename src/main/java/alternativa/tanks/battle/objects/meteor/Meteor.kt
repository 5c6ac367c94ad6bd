/*
 * Flies a meteor mesh in a straight line from a start point to an end point, spins it about its
 * flight axis, and trails additive flame sprites and pooled smoke puffs behind it. init must run
 * first: it builds the mesh and flames and subscribes to Spawn. Each Spawn resets the per-flight
 * state, puts the mesh and sprites into the world and registers tick. tick moves the meteor until
 * the remaining distance is used up, then sends MeteorLanded and fades the flames for
 * FADE_OUT_DURATION. After that it removes everything from the world and sends MeteorExpired.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.asin
import kotlin.math.max
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class Meteor : EntityComponent(), TickFunction {
	private var arrivingSoundTimeLabel = 0.0f
	private var rotationSpeed = 0.0f

	override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS

	private lateinit var mesh: Mesh
	private lateinit var smokeMaterial: SpriteMaterial
	private lateinit var arrivingSoundData: AudioData
	private var flameOffset = 0.0f

	private val tailFlameSprites = ArrayList<Sprite3D>()

	private val flightDirection = Vector3()
	private val position = Vector3()
	private val rotationAxis = Vector3()
	private val rotation = Quaternion()

	private var distanceLeft: Float = 0.0f
	private var speed: Float = 0.0f

	private var smokeTime: Float = 0.0f
	private var arrivingSoundPlayTime: Float = 0.0f
	private var lifeTime = 0F
	private var fadingOut = false
	private var fadeStartTime: Float = 0.0f

	private var arrivingSound: Sound3D? = null

	fun init(
		referenceMesh: Mesh,
		texture: GLTexture,
		flameTexture: GLTexture,
		smokeTexture: GLTexture,
		arrivingSoundTimeLabel: Float,
		arrivingSoundData: AudioData,
		rotationSpeed: Float, flameOffset: Float
	) {
		mesh = referenceMesh.clone() as Mesh
		mesh.material = SingleTextureMaterial(texture)

		createFlames(flameTexture)

		smokeMaterial = SpriteMaterial(smokeTexture)

		this.arrivingSoundTimeLabel = arrivingSoundTimeLabel
		this.arrivingSoundData = arrivingSoundData
		this.rotationSpeed = rotationSpeed
		this.flameOffset = flameOffset

		// spawn resets every per-flight field, so the same component can handle repeated Spawn
		// messages.
		entity.on<Spawn>(handler = ::spawn)
	}

	private fun createFlames(flameTexture: GLTexture) {
		val material = SpriteMaterial(flameTexture)
		// All FLAMES_COUNT sprites share one material; they differ only by the phase offset they
		// get in updateTailFlame.
		for (i in 0 until FLAMES_COUNT) {
			val sprite = Sprite3D(FLAME_SPRITE_SIZE, FLAME_SPRITE_SIZE, material)
			sprite.blendMode = BlendMode.ADD
			tailFlameSprites.add(sprite)
		}
	}

	private fun spawn(m: Spawn) {
		lifeTime = 0F
		smokeTime = 0F
		fadeStartTime = 0F
		fadingOut = false

		position.init(m.startPosition)
		with(flightDirection) {
			this.x = m.endPosition.x - m.startPosition.x
			this.y = m.endPosition.y - m.startPosition.y
			this.z = m.endPosition.z - m.startPosition.z
		}
		// The length is read before normalize, which would otherwise discard the total flight
		// distance.
		distanceLeft = flightDirection.length()
		flightDirection.normalize()

		speed = m.speed
		// Seconds until arrival minus the sound lead time, clamped at zero: 3000 units at speed
		// 1000 is 3 s, so a label of 1 gives 2 s and a label of 5 gives 0.
		arrivingSoundPlayTime = max(distanceLeft / speed - arrivingSoundTimeLabel, 0f)

		mesh.setPosition(m.startPosition)
		calculateInitialRotation(flightDirection)

		world.addObject(mesh)
		tailFlameSprites.forEach { world.addObject(it) }

		// Registering the tick function last means the first tick already sees the mesh and flames
		// in the world.
		world.addTickFunction(this)
	}

	/**
	 * Builds the rotation that turns the down vector toward the flight direction, using the cross
	 * product as the axis and its length as the sine of the angle.
	 */
	private fun calculateInitialRotation(flightDirection: Vector3) {
		// Axis perpendicular to both the down vector and the flight direction
		val down = Vector3.DOWN
		with(rotationAxis) {
			this.x = down.y * flightDirection.z - down.z * flightDirection.y
			this.y = down.z * flightDirection.x - down.x * flightDirection.z
			this.z = down.x * flightDirection.y - down.y * flightDirection.x
		}
		val angle = asin(rotationAxis.length())
		// A flight along the down axis gives a near-zero cross product, so the identity rotation
		// is used and no zero-length axis is normalized.
		if (angle < 0.01f) {
			rotation.init()
		} else {
			rotationAxis.normalize()
			rotation.initFromAxisAngle(rotationAxis, angle)
		}
	}

	override fun tick(time: Int, deltaMillis: Int) {
		// deltaMillis is converted to seconds, the unit used by speed, the smoke interval and the
		// flame periods.
		val dt = deltaMillis * 0.001f
		lifeTime += dt

		val distance = speed * dt
		if (!fadingOut) {
			// An overshooting step is clamped to the remaining distance, so the meteor stops
			// exactly at the end point: with 10 units left, speed 1000 and dt 0.016, the 16-unit
			// step lands it.
			if (distance >= distanceLeft) {
				// fadingOut is set before the message is sent, so MeteorLanded goes out only once
				// per flight.
				fadingOut = true
				fadeStartTime = lifeTime

				position.add(flightDirection, distanceLeft)

				entity.send(MeteorLanded(position))
			} else {
				distanceLeft -= distance
				position.add(flightDirection, distance)
			}

			updateMesh(dt)

			// At about 60 fps (dt ≈ 0.0167 s) the counter reads 0, then 0.0167, then 0.0333 >
			// 0.03, so one puff is emitted every third tick and never more than one per tick.
			if (smokeTime > SMOKE_INTERVAL) {
				smokeTime = 0F
				val smoke = world.objectPool.getObject(MeteorSmoke::class)

				smoke.init(position, flightDirection, smokeMaterial)

				world.addGraphicEffect(smoke)
			} else {
				smokeTime += dt
			}
		} else if (lifeTime > fadeStartTime + FADE_OUT_DURATION) {
			removeFromScene()
			entity.send(MeteorExpired)
			return
		}

		// Flames keep updating during the fade while the mesh stays still, so the tail shrinks in
		// place at the landing point.
		updateTailFlame()
	}

	private fun updateMesh(dt: Float) {
		mesh.setPosition(position)
		rotateAroundFlightDirection(dt)
	}

	private fun removeFromScene() {
		world.removeTickFunction(this)
		world.removeObject(mesh)
		tailFlameSprites.forEach { world.removeObject(it) }
		arrivingSound = null
	}

	private fun rotateAroundFlightDirection(dt: Float) {
		rotation.rotate(flightDirection, rotationSpeed * dt)
		mesh.setRotation(rotation)
	}

	private fun updateTailFlame() {
		for (i in tailFlameSprites.indices) {
			val flameSprite = tailFlameSprites[i]
			// Each sprite is offset by FLAME_LOOP / FLAMES_COUNT ≈ 0.033 s, which spreads the 24
			// sprites evenly across one flame period.
			updateTailFlame(flameSprite, lifeTime + i * FLAME_LOOP / FLAMES_COUNT, position, flightDirection)
		}
	}

	// Each flame sprite first grows and brightens, then shrinks and fades while drifting behind the meteor
	private fun updateTailFlame(sprite: Sprite3D,
								phaseTime: Float,
								meteorPosition: Vector3,
								meteorDirection: Vector3) {
		val flamePhase = phaseTime % TAIL_FLAME_PERIOD
		// The multiplier falls linearly from 1 to 0 during the fade: 0.25 s after landing it is
		// 0.5.
		val fadingMultiplier = if (fadingOut) {
			(1.0f - (lifeTime - fadeStartTime) / FADE_OUT_DURATION).coerceAtLeast(0.0f)
		} else {
			1.0f
		}

		val scale: Float
		val alpha: Float
		val spriteBackOffset: Float
		if (flamePhase <= FLAME_RISE_PHASE) {
			// Rise segment: at flamePhase 0.04, k ≈ 0.48, which gives scale ≈ 0.644, alpha ≈ 0.792
			// and back offset ≈ 154.
			val k = flamePhase / FLAME_RISE_PHASE
			scale = SCALE_START + k * (SCALE_MID - SCALE_START)
			alpha = ALPHA_START + k * (ALPHA_MID - ALPHA_START)
			spriteBackOffset = OFFSET_START + k * (OFFSET_MID - OFFSET_START)
		} else {
			// The second segment spans the remaining ≈ 0.717 s of the period, taking each value
			// from its mid level to its end level.
			val k = (flamePhase - FLAME_RISE_PHASE) / (TAIL_FLAME_PERIOD - FLAME_RISE_PHASE)
			scale = SCALE_MID + k * (SCALE_END - SCALE_MID)
			alpha = ALPHA_MID + k * (ALPHA_END - ALPHA_MID)
			spriteBackOffset = OFFSET_MID + k * (OFFSET_END - OFFSET_MID)
		}

		sprite.position
				.init(meteorPosition)
				.add(meteorDirection, -spriteBackOffset + flameOffset)

		sprite.scale = scale * fadingMultiplier
		sprite.alpha = alpha * fadingMultiplier
	}

	companion object {
		private const val FLAME_SPRITE_SIZE = 512F

		/**
		 * FLAME_LOOP equals TAIL_FLAME_PERIOD, so the staggered phases cover exactly one cycle.
		 */
		private const val FLAME_LOOP = 0.8f

		private const val TAIL_FLAME_PERIOD = 0.8f

		private const val FLAMES_COUNT = 24

		private const val FLAME_RISE_PHASE = 0.083333336f

		private const val SCALE_START = 0.5f
		private const val SCALE_MID = 0.8f
		private const val SCALE_END = 0.2f

		private const val ALPHA_START = 0.6f
		private const val ALPHA_MID = 1.0f
		private const val ALPHA_END = 0.0f

		private const val OFFSET_START = 20.0f
		private const val OFFSET_MID = 300.0f
		private const val OFFSET_END = 3000.0f

		private const val FADE_OUT_DURATION = 0.5f

		private const val SMOKE_INTERVAL = 0.03
	}
}

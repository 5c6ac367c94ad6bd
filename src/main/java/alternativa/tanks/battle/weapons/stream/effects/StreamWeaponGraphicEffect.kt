/*
 * Drives the stream weapon's visuals: a glowing plane at the muzzle, plus sprite particles that
 * fly out in a cone along the barrel. The particles grow, fade near the end of the range and
 * vanish when they reach it or are about to hit static geometry. init must run before play because
 * it fills the late-initialised animation data and the range-derived values, and addedToScene
 * supplies the container that receives the plane and the particles. Each play call raycasts the
 * barrel, emits at most one particle, then moves and culls the active ones. After kill, play keeps
 * returning true until the remaining particles are gone, and destroy hands the object back to its
 * pool.
 */
package alternativa.tanks.battle.weapons.stream.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.geom.ColorTransform
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import alternativa.utils.timer
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.sqrt
import kotlin.math.tan

class StreamWeaponGraphicEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
	/**
	 * Fixed capacity; only the first numParticles slots are filled, and removeParticle keeps them
	 * compact by swap-removal.
	 */
	private val particles: Array<StreamWeaponParticle?> = arrayOfNulls(ABSOLUTE_MAX_PARTICLES)
	/**
	 * Set by addedToScene and cleared by destroy; while it is null, particles are created but
	 * never added to a scene.
	 */
	private var container: Object3DContainer? = null
	/**
	 * Its velocity is added to each particle at emission.
	 */
	private var shooterBody: Body? = null
	/**
	 * Дальность выстрела в сантиметрах
	 */
	private var range = 0f

	/**
	 * Тангенс половины угла встрела
	 */
	private var coneHalfAngleTan = 0f
	/**
	 * Queried once per play for the current barrel pose; it is null after destroy.
	 */
	private var gunParamsProvider: (() -> GlobalGunParams)? = null
	private lateinit var sfxData: StreamWeaponSFXData
	private var collisionDetector: CollisionDetector? = null
	/**
	 * Set by kill; while it is true, play emits nothing and skips the muzzle raycast, but still
	 * moves the remaining particles.
	 */
	private var dead = false

	// Параметры системы частиц
	// -----------------------
	private var particleSpeed = 0f

	/**
	 * Дистанция, с которой начинается затухание частиц
	 */
	private var attenuationStartDistance = 0f

	/**
	 * Максимальное количество частиц
	 */
	private var maxParticles = 0

	/**
	 * Количество активных частиц
	 */
	private var numParticles = 0

	/**
	 * Текущее время эффекта
	 */
	private var time = 0

	/**
	 * Временной интервал между появлениями частиц
	 */
	private var particleEmissionPeriod = 0

	/**
	 * Время очередного появления частицы
	 */
	private var nextEmissionTime = 0
	// В режиме баффа
	private var buffedMode = false

	// Плоскость на срезе ствола
	// -------------------------
	private val muzzlePlane: StreamWeaponMuzzlePlane = StreamWeaponMuzzlePlane(1f, 1f)
	/**
	 * Remembers which animation the plane was last initialised with, so play can reinitialise it
	 * when sfxData switches to another one.
	 */
	private lateinit var muzzlePlaneAnimation: TextureAnimation
	private var particleStartSize = 0f
	private var particleEndSize = 0f

	/**
	 * Прирост размера частицы на единицу пройденной дистанции
	 */
	private var particleSizePerDistance = 0f

	/**
	 * Смещение появления частиц
	 * вдоль оси ствола относительно дула.
	 * В сантиметрах.
	 */
	private var particleMuzzleOffset = 0f
	/**
	 * Each particle starts between particleMuzzleOffset and particleMuzzleOffset plus this value
	 * past the muzzle.
	 */
	private var particleMuzzleRandomOffset = 0f

	/**
	 * An entry of the table passed to getParticlesWeightedCenter; a particle takes the weight of
	 * the first entry whose fraction is not above its own.
	 */
	class ParticleWeight(distanceFraction: Float, weight: Float) {
		/**
		 * Доля от расстояния выстрела
		 */
		val distanceFraction: Float

		/**
		 * Вес частицы
		 */
		val weight: Float

		init {
			this.distanceFraction = distanceFraction
			this.weight = weight
		}
	}

	/**
	 * Settings copied into the effect by init; sizes and offsets are in centimetres.
	 */
	class EffectParams(
		muzzlePlaneWidth: Float, muzzlePlaneLength: Float,
		particleStartSize: Float, particleEndSize: Float,
		particleMuzzleOffset: Float,
		particleMuzzleRandomOffset: Float
	) {
		/**
		 * Ширина свечения на срезе ствола, в сантиметрах
		 */
		val muzzlePlaneWidth: Float

		/**
		 * Длина свечения на срезе ствола, в сантиметрах
		 */
		val muzzlePlaneLength: Float

		/**
		 * Начальный размер частицы в см
		 */
		val particleStartSize: Float

		/**
		 * Конечный размер частицы в см
		 */
		val particleEndSize: Float

		/**
		 * Смещение появления частиц
		 * вдоль оси ствола относительно дула.
		 * В сантиметрах.
		 */
		val particleMuzzleOffset: Float
		val particleMuzzleRandomOffset: Float

		init {
			this.muzzlePlaneWidth = muzzlePlaneWidth
			this.muzzlePlaneLength = muzzlePlaneLength
			this.particleStartSize = particleStartSize
			this.particleEndSize = particleEndSize
			this.particleMuzzleOffset = particleMuzzleOffset
			this.particleMuzzleRandomOffset = particleMuzzleRandomOffset
		}
	}

	fun init(
		shooterBody: Body,
		range: Float,
		coneAngle: Float,
		sfxData: StreamWeaponSFXData,
		collisionDetector: CollisionDetector,
		effectParams: EffectParams,
		buffedMode: Boolean,
		gunParamsProvider: () -> GlobalGunParams
	) {
		this.shooterBody = shooterBody
		this.range = range
		// coneAngle is a full angle in radians; a 0.5 rad cone gives tan(0.25) ≈ 0.255.
		coneHalfAngleTan = tan(coneAngle * 0.5).toFloat()
		this.sfxData = sfxData
		this.collisionDetector = collisionDetector
		particleStartSize = effectParams.particleStartSize
		particleEndSize = effectParams.particleEndSize
		particleMuzzleOffset = effectParams.particleMuzzleOffset
		particleMuzzleRandomOffset = effectParams.particleMuzzleRandomOffset
		this.gunParamsProvider = gunParamsProvider
		muzzlePlane.scaleX = effectParams.muzzlePlaneWidth
		muzzlePlane.scaleY = effectParams.muzzlePlaneLength
		// Must come after sfxData and the particle sizes are assigned, because updateRangeParams
		// reads them.
		updateRangeParams(range)
		numParticles = 0
		// The emission deadline starts at the current timer value, so the first particle leaves on
		// the first play call.
		time = timer
		nextEmissionTime = time
		this.buffedMode = buffedMode
		initMuzzlePlane(sfxData)
		dead = false
	}

	private fun updateRangeParams(range: Float) {
		this.range = range
		// 1.1 particles per metre of range, capped at the array size: a 2000 cm range gives
		// floor(22.0) = 22.
		maxParticles = floor(MAX_PARTICLES_PER_DISTANCE_METER * range * 0.01).toInt()
		if (maxParticles > ABSOLUTE_MAX_PARTICLES) {
			maxParticles = ABSOLUTE_MAX_PARTICLES
		}
		// Speed scales with range, so the flight time 100/particleSpeedPerDistanceMeter seconds is
		// the same for any range; at 100 per metre and 2000 cm the speed is 2000 cm/s.
		particleSpeed = sfxData.particleSpeedPerDistanceMeter * range * 0.01f // дистанция в метрах
		// Fading starts at 80% of range, for example 1600 cm of 2000.
		attenuationStartDistance = range * ADDITIONAL_PARTICLE_CHANCE
		// The factor 2 makes a particle reach its end size at half the range, after which play
		// clamps the size; a start of 20 and an end of 100 over 2000 cm give 0.08 per cm.
		particleSizePerDistance = 2f * (particleEndSize - particleStartSize) / range
		// Spreads maxParticles over one flight time, in milliseconds: 1000*2000/(22*2000) ≈ 45 ms.
		particleEmissionPeriod = (1000 * range / (maxParticles * particleSpeed)).toInt()
	}

	private fun initMuzzlePlane(sfxData: StreamWeaponSFXData) {
		muzzlePlaneAnimation = sfxData.muzzlePlaneAnimation
		muzzlePlane.init(muzzlePlaneAnimation)

		// Преобразование цвета
		if (!sfxData.muzzlePlaneColorTransformPoints.isEmpty()) {
			// Only the first colour transform point is used, and an existing ColorTransform on the
			// plane is reused.
			val colorTransform = sfxData.muzzlePlaneColorTransformPoints[0]

			val transform = muzzlePlane.colorTransform ?:
			ColorTransform()

			transform.alphaMultiplier = colorTransform.alphaMultiplier
			transform.alphaOffset = colorTransform.alphaOffset.toFloat()
			transform.redMultiplier = colorTransform.redMultiplier
			transform.redOffset = colorTransform.redOffset.toFloat()
			transform.greenMultiplier = colorTransform.greenMultiplier
			transform.greenOffset = colorTransform.greenOffset.toFloat()
			transform.blueMultiplier = colorTransform.blueMultiplier
			transform.blueOffset = colorTransform.blueOffset.toFloat()
			muzzlePlane.colorTransform = transform
		} else {
			muzzlePlane.colorTransform = null
		}
	}

	override fun destroy() {
		// Always removes slot 0; each swap-removal moves the last particle into it, until the
		// count reaches zero.
		while (numParticles > 0) {
			removeParticle(0)
		}
		muzzlePlane.clear()
		container?.removeChild(muzzlePlane)
		container = null
		shooterBody = null
		collisionDetector = null
		gunParamsProvider = null
		recycle()
	}

	override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
		// Milliseconds to seconds, for all per-frame motion.
		val dt = timeDeltaMs / 1e3f

		muzzlePlane.visible = true
		val sfxMuzzlePlaneAnimation = sfxData.muzzlePlaneAnimation
		// A reference comparison, so the plane is reinitialised only when sfxData returns a
		// different animation object.
		if (muzzlePlaneAnimation != sfxMuzzlePlaneAnimation) {
			muzzlePlaneAnimation = sfxMuzzlePlaneAnimation
			muzzlePlane.init(sfxMuzzlePlaneAnimation)
		}

		// Пушка
		// -----
		var distanceToGunStaticHit = Float.MAX_VALUE
		if (!dead) {
			val gunParams: GlobalGunParams = gunParamsProvider!!()
			val barrelLength = gunParams.barrelLength
			// Casts over the barrel plus the plane length; any static hit means the muzzle is
			// against geometry, so the plane is hidden.
			muzzlePlane.visible = !collisionDetector!!.raycastStatic(
				gunParams.barrelOrigin, gunParams.direction, barrelLength + muzzlePlane.length, 16, rayHit
			)
			if (muzzlePlane.visible) {
				muzzlePlane.update(dt)
				SFXUtils.alignObjectPlaneToView(
					muzzlePlane, gunParams.muzzlePosition, gunParams.direction, camera.position
				)
			} else {
				// Recorded only when the plane is hidden; otherwise it stays at Float.MAX_VALUE
				// and never suppresses emission.
				distanceToGunStaticHit = rayHit.t
			}
			// rayHit is a shared companion object, so it is reset right after use.
			rayHit.clear()

			// Частицы
			// -------
			if ((numParticles < maxParticles) && (time >= nextEmissionTime)) {

				// Активируем частицу, когда срок очередной наступает
				nextEmissionTime += particleEmissionPeriod
				// At most one particle per frame; the deadline advances by a fixed period rather
				// than from the current time, so a lagging effect catches up by one particle per
				// frame.
				emitParticle(
					gunParams, barrelLength, distanceToGunStaticHit
				)
			}
		}

		// Перемещение, анимация и удаление истраченных частиц
		// ---------------------------------------------------
		var i = 0
		while (i < numParticles) {
			val particle = particles[i]!!
			particle.getPosition(particlePosition)
			// A particle is kept while it is within range and not about to hit static geometry
			// during this step.
			if (!(particle.particleDistance > range
						) && !collisionDetector!!.hasStaticHit(particlePosition, particle.velocity, dt, 8)
			) {
				with(particle.velocity) {
					particle.x += x * dt
					particle.y += y * dt
					particle.z += z * dt
				}
				// Distance counts only the particle's own speed, not the shooter velocity mixed
				// into its motion, so size and fading follow the stream.
				particle.particleDistance += particleSpeed * dt
				particle.rotation += PARTICLE_ROTATON_SPEED * dt * particle.rotationDirection
				// The frame index uses the frame value from before this step's advance.
				particle.setFrameIndex(particle.currFrame.toInt())
				particle.currFrame += sfxData.particleAnimation.fps * dt

				// With a start of 20 and 0.08 per cm, a particle at 500 cm is 60 cm wide.
				var size = particleStartSize + particle.particleDistance * particleSizePerDistance
				if (size > particleEndSize) {
					size = particleEndSize
				}
				particle.width = size
				particle.height = size

				// Alpha falls linearly from 1 at the fading start to 0 at range: at 1800 of 2000,
				// with fading from 1600, it is 0.5.
				if (particle.particleDistance > attenuationStartDistance) {
					// Это стартовая дистанция затухания
					particle.alpha = (range - particle.particleDistance) / (range - attenuationStartDistance)
				}
			} else {

				// Частица достигла предельной дистанции или столкнулась со статикой - удаляем
				removeParticle(i)
				// Swap-removal moved the last particle into slot i, so that slot is processed
				// again in this pass.
				i--
			}
			i++
		}

		// Завершающие операции
		time += timeDeltaMs
		// False only once the effect is killed and empty, which tells the caller it is finished.
		return !((dead) && (numParticles <= 0))
	}

	fun kill() {
		if (!dead) {
			dead = true
			// Particles stay in the container and finish their flight under play.
			container?.removeChild(muzzlePlane)
		}
	}

	override fun addedToScene(container: Object3DContainer) {
		this.container = container
		// Hidden until the first play call finds the barrel unobstructed.
		muzzlePlane.visible = false
		container.addChild(muzzlePlane)
	}


	private fun emitParticle(gunParams: GlobalGunParams, barrelLength: Float, distanceToStaticHit: Float) {
		val particleStartDistance = particleMuzzleOffset + frandom() * particleMuzzleRandomOffset
		// Skipped when the static hit lies before the particle's start point, that is, within
		// barrelLength plus particleStartDistance of the barrel origin.
		if (!muzzlePlane.visible && distanceToStaticHit < barrelLength + particleStartDistance) {
			// Пушка утыкается стенкой, частицы не генерятся
			return
		}
		val dirFactor = frandom()
		getParticleFlightDirection(gunParams, particleDirection, dirFactor)

		val particle = StreamWeaponParticle.getParticle(true)
		particle.setAnimationData(sfxData.particleAnimation)
		// The scale is fixed at emission, so particles already in flight keep theirs when
		// setBuffedMode changes.
		particle.scale = if ((buffedMode)) BUFFED_MODE_PARTICLE_SCALE else 1f
		particle.rotation = frandom() * TWO_PI
		particle.currFrame = frandom() * particle.numFrames
		particle.velocity.init(particleDirection).scale(particleSpeed)
		// Adding the body velocity makes the stream move along with the shooter.
		particle.velocity.add(shooterBody!!.state.velocity)
		particle.particleDistance = particleStartDistance
		position.init(gunParams.muzzlePosition).let {
			it.x += gunParams.direction.x * particleStartDistance
			it.y += gunParams.direction.y * particleStartDistance
			it.z += gunParams.direction.z * particleStartDistance
		}
		particle.setPosition(position)
		particle.rotationDirection = if (frandom() < 0.5) 1 else -1

		// There is room because play checks numParticles < maxParticles, and maxParticles never
		// exceeds the array size.
		particles[numParticles] = particle
		numParticles++

		container?.addChild(particle)
	}

	private fun removeParticle(index: Int) {
		val particle = particles[index]
		if (particle != null) {
			// The last active particle fills the hole: removal takes constant time but does not
			// keep order.
			numParticles--
			particles[index] = particles[numParticles]
			particles[numParticles] = null
			container?.removeChild(particle)
			particle.dispose()
		}
	}

	private fun getParticleFlightDirection(gunParams: GlobalGunParams, result: Vector3, dirFactor: Float) {
		// The random angle around the barrel picks the side of the cone; dirFactor picks how far
		// from the axis.
		val angle = frandom() * (TWO_PI)
		matrix.init(gunParams.direction, angle)

		val elevationAxis = gunParams.elevationAxis
		result.x = matrix.m00 * elevationAxis.x + matrix.m01 * elevationAxis.y + matrix.m02 * elevationAxis.z
		result.y = matrix.m10 * elevationAxis.x + matrix.m11 * elevationAxis.y + matrix.m12 * elevationAxis.z
		result.z = matrix.m20 * elevationAxis.x + matrix.m21 * elevationAxis.y + matrix.m22 * elevationAxis.z
		// If the rotated axis is a unit vector perpendicular to a unit direction, the result
		// deviates from the barrel by an angle whose tangent is coneHalfAngleTan*dirFactor, at
		// most half the cone.
		result.scale(coneHalfAngleTan * dirFactor).add(gunParams.direction)

		val l = result.x * result.x + result.y * result.y + result.z * result.z
		// Avoids dividing by zero by falling back to the x axis; y and z are already zero here.
		if (l == 0f) {
			result.x = 1f
		} else {
			val norm = 1f / sqrt(l.toDouble()).toFloat()
			result.x *= norm
			result.y *= norm
			result.z *= norm
		}
	}

	/**
	 * @param weights - массив пар (distanceFraction - доля расстояния, weight - значение коэф. частицы на полёте, которая летит 
	 * на расстояние, указанное в первом пареметре). Пары отсортированны по убыванию первого параметра.
	 * @param result - результат рассчитанного цента по всем частицам.
	 */
	fun getParticlesWeightedCenter(weights: Array<ParticleWeight>, result: Vector3) {
		// With no particles, result is left untouched.
		if (numParticles == 0) {
			return
		}

		var x = 0f
		var y = 0f
		var z = 0f
		var sumWeight = 0f
		for (i in 0 until numParticles) {
			val particle = particles[i]
			val weight = getParticleWeight(particle!!, weights)
			sumWeight += weight
			x += particle.x * weight
			y += particle.y * weight
			z += particle.z * weight
		}
		// The weighted mean: weights [(0.5, 1), (0, 2)] with particles at fractions 0.7 and 0.3
		// give (p1 + 2·p2)/3.
		result.init(x, y, z).scale(1 / sumWeight)
	}

	private fun getParticleWeight(particle: StreamWeaponParticle, weights: Array<ParticleWeight>): Float {
		// The fraction is relative to the current range, which updateRange may change while
		// particles are in flight.
		val distanceFraction = (particle.particleDistance) / range
		for (PW in weights) // Значение в массиве весов
		{
			if (PW.distanceFraction <= distanceFraction) {
				return PW.weight
			}
		}
		// Particles below every listed fraction weigh 0.
		return 0f
	}

	fun updateRange(range: Float) {
		// Particles in flight keep their velocity vectors, but their distance now advances at the
		// new speed.
		updateRangeParams(range)
	}

	fun setBuffedMode(buffed: Boolean) {
		buffedMode = buffed
		// Only the plane is reinitialised; existing particles keep their scale.
		muzzlePlane.init(sfxData.muzzlePlaneAnimation)
	}

	companion object {
		/**
		 * Scratch objects shared by all instances; each is filled and consumed within one call.
		 */
		private val matrix: Matrix3 = Matrix3()

		private val particleDirection = Vector3()

		private val particlePosition = Vector3()

		private val position = Vector3()

		private val rayHit = RayHit()
		/**
		 * The upper bound for maxParticles and the size of the particles array.
		 */
		private const val ABSOLUTE_MAX_PARTICLES = 50

		private const val MAX_PARTICLES_PER_DISTANCE_METER = 1.1f

		private const val PARTICLE_ROTATON_SPEED = 3.0f

		/**
		 * Масштаб частиц в режиме баффа
		 */
		private var BUFFED_MODE_PARTICLE_SCALE = 2f

		private const val ADDITIONAL_PARTICLE_CHANCE = 0.8f


		private val TWO_PI = 2 * PI.toFloat()
		private const val ADDITIONAL_PARTICLE_MIN_FACTOR = 0.6f
	}
}

package alternativa.math

import kotlin.math.abs
import kotlin.random.Random

val SQRT2f = 1.41421356237309504880f
const val PIf = Math.PI.toFloat()
const val TWO_PI = 2 * PIf
const val HALF_PI = PIf / 2f
const val RAD_AS_DEG = 180.0f / PIf
const val DEG_AS_RAD = PIf / 180.0f

val Float.asDegrees: Float get() = this * RAD_AS_DEG
val Float.asRadians: Float get() = this * DEG_AS_RAD

/**
 * Линейное преобразование одного диапазона в другой
 * @param value исходное значение
 * @param aMin нижняя граница исходного диапазона
 * @param aMax верхняя граница исходного диапазона
 * @param b1 нижняя граница целевого диапазона
 * @param b2 верхняя граница целевого диапазона
 * @return преобразованное значение
 */
fun mapValue(value: Float, aMin: Float, aMax: Float, b1: Float, b2: Float): Float {
    // value is clamped first, so the result stays between b1 and b2. For example, (5, 0, 10, 100,
    // 200) gives 150 and (15, 0, 10, 100, 200) gives 200. coerceIn throws if aMin > aMax, and aMin
    // == aMax gives NaN.
    return b1 + (value.coerceIn(aMin, aMax) - aMin) / (aMax - aMin) * (b2 - b1)
}

/**
 * выполняет интерполяцию между двумя углами
 * @param startAngle начальный угол
 * @param endAngle конечный угол
 * @param t процент пройденного пути {0...1}
 * @return промежуточный угол на пути от начального к конечному
 */
fun interpolateAngleDelta(startAngle: Float, endAngle: Float, t: Float): Float {
    // Moves along the shorter arc. From 3.0 to -3.0 the step is about +0.283, not -6.0. The result
    // is not wrapped and can exceed pi.
    return startAngle + t * clampAngleDelta(endAngle, startAngle)
}

/**
 * Привязывает значение к другому значению с определенной дельтой
 * @param value значение, которое привязывается к другому
 * @param snapValue значение, к которому привязывается первое
 * @param epsilon величина дельты
 * @return значение, к которому привязано
 */
fun snap(value: Float, snapValue: Float, epsilon: Float): Float {
    return if (abs(value - snapValue) <= epsilon) snapValue else value
}

/**
 * Проверяет, равны ли значения в пределах точности
 * @param a первое значение
 * @param b второе значение
 * @param eps точность сравнения
 * @return true, если значения равны в пределах точности
 */
fun equal(a: Float, b: Float, eps: Float): Boolean {
    return abs(a - b) <= eps
}

/**
 * Получение случайного числа в диапазоне 0 <= x < 1.
 * @return случайное число.
 */
fun frandom(): Float {
    return Random.nextFloat()
}

/**
 * Получение случайного числа в диапазоне 0 <= x < max.
 * @param max верхняя граница.
 * @return случайное число.
 */
fun random(max: Float): Float {
    return frandom() * max
}

/**
 * Получение случайного числа, принадлежащего заданному диапазону.
 * @param min левая граница.
 * @param max правая граница.
 * @return значение в диапазоне [min, max).
 */
fun random(min: Float, max: Float): Float {
    // If max < min, the result lies in (max, min].
    return min + frandom() * (max - min)
}

/**
 * Случайный выбор из двух значений с учётом вероятности.
 * @param a первое значение.
 * @param b второе значение.
 * @param aProbability вероятность для первого значения. Для второго значения — `1 - aProbability`.
 * @return одно из переданных значений.
 */
fun choose(a: Float, b: Float, aProbability: Float = 0.5f): Float {
    // Since frandom is below 1, aProbability 0 always gives b, and 1 or more always gives a.
    return if (frandom() < aProbability) a else b
}

/**
 * Приводит угол в радианах к интервалу (-пи, пи].
 * @param radians угол в радианах.
 * @return эквивалентный угол в интервале (-пи, пи].
 */
fun clampAngle(radians: Float): Float {
    // % keeps the sign of the dividend, so the remainder lies in (-2pi, 2pi) and one correction
    // suffices. For example, 5 becomes about -1.283.
    var angle = radians % TWO_PI
    if (angle <= -PIf) {
        angle += TWO_PI
    } else if (angle > +PIf) {
        angle -= TWO_PI
    }
    return angle
}

/**
 * Находит разницу до минимального возможного значения между двумя углами.
 * @param targetAngle первый угол в радианах.
 * @param currentAngle второй угол в радианах.
 * @return разница между двумя углами на интервале (-pi, pi].
 */
fun clampAngleDelta(targetAngle: Float, currentAngle: Float): Float {
    // No modulo is taken. A single correction reaches (-pi, pi] when both inputs already lie in
    // (-pi, pi].
    var angle = targetAngle - currentAngle
    if (angle <= -PIf) {
        angle += TWO_PI
    } else if (angle > +PIf) {
        angle -= TWO_PI
    }
    return angle
}

/**
 * Выполняет интерполяцию между двумя значениями.
 * @param a первое значение.
 * @param b второе значение.
 * @param t процент пройденного пути [0, 1].
 * @return промежуточное значение на пути от a к b.
 */
fun interpolate(a: Float, b: Float, t: Float): Float {
    // t outside [0, 1] extrapolates, because nothing clamps it.
    return a + (b - a) * t
}

/**
 * Двигает значение к другому значению с заданной скоростью.
 * @param value текущее значение, которое сдвигается в сторону второго.
 * @param targetValue целевое значение.
 * @param delta шаг, с которым движется значение. Он всегда положительный,
 * даже если целевое значение меньше текущего.
 * @return новое значение.
 */
fun moveValueTowards(value: Float, targetValue: Float, delta: Float): Float {
    // Clamping to targetValue stops overshoot, so repeated calls settle exactly on it. delta is
    // expected to be non-negative.
    var v = value
    if (v < targetValue) {
        v += delta
        if (v > targetValue) {
            v = targetValue
        }
    } else if (v > targetValue) {
        v -= delta
        if (v < targetValue) {
            v = targetValue
        }
    }
    return v
}

/**
 * Возвращает знак числа.
 * Значения, находящиеся в диапазоне [-eps, +eps], то принимаются за ноль.
 * @param value число, от которого следует взять знак.
 * @param eps точность сравнения для ноля.
 * @return знак числа.
 */
fun sign(value: Float, eps: Float): Float {
    // Values exactly at ±eps, and NaN, give 0.
    return when {
        value < -eps -> -1.0f
        value > eps -> 1.0f
        else -> 0f
    }
}

package alternativa.engine3d.objects.mesh

import alternativa.utils.resources.buffers.IndexBufferResource
import com.carrotsearch.hppc.IntArrayList
import com.carrotsearch.hppc.ShortArrayList

/**
 * Поверхность представляет собой группу треугольников.
 *
 * @constructor
 * @param name Имя поверхности.
 * @param indices Массив, содержащий индексы вершин треугольников.
 * Каждая тройка значений определяет один треугольник.
 * Значения являются смещением в массив вершин.
 * @param smoothGroups Группы сглаживания треугольников, по одному значению на треугольник.
 */
class Surface(val name: String,
              internal val indices: ShortArrayList,
              internal val smoothGroups: IntArrayList) {

    /**
     * Количество треугольников.
     */
    val faceCount: Int = indices.size() / 3

    /**
     * The index buffer wraps the same indices list that the face accessors read.
     */
    val indexBuffer: IndexBufferResource = IndexBufferResource(indices)

    /**
     * Face k reads indices 3k, 3k+1 and 3k+2 and smoothGroups[k]. With 7 indices, faceCount is 2
     * and the trailing index is skipped.
     */
    fun forEachByIndex(action: (a: Short, b: Short, c: Short, groupIndex: Int) -> Unit) {
        for (face in 0 until faceCount) {
            val index = face * 3
            action(get(index), get(index + 1), get(index + 2), getSmoothGroups(face))
        }
    }

    operator fun get(i: Int) = indices[i]

    fun getSmoothGroups(index: Int) = smoothGroups[index]
}

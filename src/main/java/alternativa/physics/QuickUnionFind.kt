/*
 * Weighted union-find over ids 0 to count-1, with parent links in items and tree sizes in size.
 * init must run first; it resets every id to its own singleton set and drops earlier unions.
 */
package alternativa.physics

import com.carrotsearch.hppc.IntArrayList

class QuickUnionFind {
    private val items = IntArrayList(1024)
    private val size = IntArrayList(1024)

    fun init(count: Int) {
        items.clear()
        size.clear()
        for (i in 0 until count) {
            items.add(i)
            size.add(1)
        }
    }

    /**
     * Linking the smaller tree under the larger keeps trees shallow. Sizes 3 and 1 give 4 at the
     * larger root. On equal sizes, p's root goes under q's root.
     */
    fun union(p: Int, q: Int) {
        if (!connected(p, q)) {
            // Attach the smaller tree under the root of the larger one
            val pn: Int = root(p)
            val qn: Int = root(q)
            val sp: Int = size.get(pn)
            val sq: Int = size.get(qn)
            if (sp > sq) {
                items.set(qn, pn)
                size.set(pn, size.get(pn) + sq)
            } else {
                items.set(pn, qn)
                size.set(qn, size.get(qn) + sp)
            }
        }
    }

    fun connected(p: Int, q: Int): Boolean {
        return root(p) == root(q)
    }

    /**
     * Follows parent links up to a self-linked root, without path compression.
     */
    fun root(p: Int): Int {
        var i = p
        while (items.get(i) != i) {
            i = items.get(i)
        }
        return i
    }
}

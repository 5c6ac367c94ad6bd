package tanks.client.android.ui.extension

import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Replaces the inner fragment to the container
 *
 * @param containerResId is the id of the container
 */
fun Fragment.replace(containerResId: Int, fragment: Fragment) {
    // Does nothing if this fragment has no view yet or the id is not found.
    view?.findViewById<ViewGroup>(containerResId)?.let {
        replace(it, fragment)
    }
}

/**
 * Replaces inner fragment from the container by identifier
 *
 * @param container is the container
 */
fun Fragment.replace(container: ViewGroup, fragment: Fragment) {
    // The child manager nests the fragment inside this one; commit runs asynchronously.
    childFragmentManager
            .beginTransaction()
            .replace(container.id, fragment)
            .commit()
}

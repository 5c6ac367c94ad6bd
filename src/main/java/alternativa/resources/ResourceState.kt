/*
 * Lifecycle stages stored in Resource.state, which starts at NEW.
 */
package alternativa.resources

enum class ResourceState {
    NEW,
    LOADING,
    LOADED
}

/*
 * Results an update can report; composites resume a RUNNING child.
 */
package platform.ai.behaviourtree

enum class NodeStatus {
    SUCCESS,
    FAILURE,
    RUNNING
}

/*
 * Each node performs one update per call and reports its NodeStatus.
 */
package platform.ai.behaviourtree

interface TreeNode {
    fun update(): NodeStatus
}

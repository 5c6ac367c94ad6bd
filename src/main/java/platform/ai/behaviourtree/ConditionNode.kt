/*
 * Leaf node that maps a predicate to SUCCESS or FAILURE and never reports RUNNING.
 */
package platform.ai.behaviourtree

class ConditionNode(val condition: () -> Boolean): TreeNode {

    override fun update(): NodeStatus {
        return if (condition()) NodeStatus.SUCCESS else NodeStatus.FAILURE
    }
}

/*
 * Abstract ContentNode subtype, adding no members, that ContentList, RunList and SingleChildNode
 * extend.
 */
package app.model.node;

import node.ContentNode;

public abstract class AbstractNode extends ContentNode {
}

/*
 * Keeps child widgets in a list and passes drawing and refreshes down the tree. draw paints this
 * node, then each child in list order. refreshChildren recurses only into children that are
 * themselves containers.
 */
package com.prisalin.agentapp2;

import java.util.ArrayList;

public class ContainerNode extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    /**
     * The widget is appended before it leaves its old parent, whose removeChild also calls release
     * on it. A non-null parent must be a ContainerNode.
     */
    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        if (widget.getParent() != null) {
            ContainerNode container = (ContainerNode) widget.getParent();
            container.removeChild(widget);
        }
        widget.setParent(this);
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    public void refreshChildren() {
        if (children == null) return;
        int childrenCount = children.size();
        for (int i = 0; i < childrenCount; i++) {
            ConstraintWidget child = children.get(i);
            if (child instanceof ContainerNode) {
                ContainerNode node = (ContainerNode) child;
                node.refreshChildren();
            }
        }
    }

    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        widget.release();
    }

    public void clearChildren() {
        children.clear();
    }

    @Override
    public void release() {
        // Drops the children without releasing them.
        children.clear();
        super.release();
    }

    @Override
    public void draw(DrawContext context) {
        super.draw(context);

        int childrenCount = children.size();
        for (int i = 0; i < childrenCount; i++) {
            ConstraintWidget child = children.get(i);
            child.draw(context);
        }
    }
}

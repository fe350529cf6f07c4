/*
 * Positions a guideline widget inside a dependency-graph layout solver. The constructor clears
 * both of the widget's runs and takes this run's orientation from the guideline. apply() links
 * this run's node to the parent's start or end node: the horizontal run for orientation 1, the
 * vertical run otherwise. It also makes the widget's own start and end nodes depend on this node.
 * onChanged() later turns a percent into an offset, and setupDimension() writes the resolved value
 * to the widget's X or Y.
 */
package com.prisalin.agentapp2;

class AnchorSolverRule extends WidgetRun {
    public AnchorSolverRule(ConstraintWidget widget) {
        super(widget);
        widget.horizontalRun.reset();
        widget.verticalRun.reset();
        this.orientation = ((Guideline) widget).getOrientation();
    }

    /**
     * Links the nodes both ways: the given node becomes a dependent of this node, and this node
     * becomes its target, so the given node is notified when this node resolves.
     */
    private void addDependency(DependencyNode node) {
        this.node.dependents.add(node);
        node.targets.add(this.node);
    }

    @Override
    public void onChanged(ChangeListener radio) {
        // Acts only once the node is ready, and returns if it is already resolved, so repeated
        // notifications resolve it at most once.
        if (!this.node.ready) {
            return;
        }
        if (this.node.resolved) {
            return;
        }
        // The only target this node gets is the one added in apply. The offset is rounded half-up,
        // e.g. a target value of 400 and a percent of 0.25 give (int)(0.5 + 100) = 100.
        DependencyNode begin = this.node.targets.get(0);
        Guideline guideline = (Guideline) this.widget;
        int offset = (int) (0.5f + begin.value * guideline.getRelativePercent());
        this.node.resolve(offset);
    }

    @Override
    void apply() {
        Guideline guideline = (Guideline) this.widget;
        int begin = guideline.getRelativeBegin();
        int end = guideline.getRelativeEnd();
        float percent = guideline.getRelativePercent();
        // Orientation 1 anchors to the parent's horizontal run; any other value anchors to the
        // vertical run.
        if (guideline.getOrientation() == 1) {
            if (begin != -1) {
                this.node.targets.add(this.widget.parent.horizontalRun.node);
                this.widget.parent.horizontalRun.node.dependents.add(this.node);
                this.node.margin = begin;
            } else if (end != -1) {
                this.node.targets.add(this.widget.parent.horizontalRun.endNode);
                this.widget.parent.horizontalRun.endNode.dependents.add(this.node);
                // Negated, so the position counts back from the parent's end; e.g. a relative end
                // of 20 sits 20 before it.
                this.node.margin = -end;
            } else {
                // Neither begin nor end is set (both -1), so the node is delegated and onChanged
                // places it by percent of the parent's end value.
                this.node.delegated = true;
                this.node.targets.add(this.widget.parent.horizontalRun.endNode);
                this.widget.parent.horizontalRun.endNode.dependents.add(this.node);
            }
            // Both of the widget's own edge nodes follow this node, so they resolve once the
            // guideline does.
            addDependency(this.widget.horizontalRun.node);
            addDependency(this.widget.horizontalRun.endNode);
        } else {
            if (begin != -1) {
                this.node.targets.add(this.widget.parent.verticalRun.node);
                this.widget.parent.verticalRun.node.dependents.add(this.node);
                this.node.margin = begin;
            } else if (end != -1) {
                this.node.targets.add(this.widget.parent.verticalRun.endNode);
                this.widget.parent.verticalRun.endNode.dependents.add(this.node);
                this.node.margin = -end;
            } else {
                this.node.delegated = true;
                this.node.targets.add(this.widget.parent.verticalRun.endNode);
                this.widget.parent.verticalRun.endNode.dependents.add(this.node);
            }
            addDependency(this.widget.verticalRun.node);
            addDependency(this.widget.verticalRun.endNode);
        }
    }

    @Override
    boolean supportsChain() {
        return false;
    }

    @Override
    public void setupDimension() {
        if (((Guideline) this.widget).getOrientation() == 1) {
            // Orientation 1 writes the resolved value to X; otherwise it writes it to Y.
            this.widget.setX(this.node.value);
        } else {
            this.widget.setY(this.node.value);
        }
    }
    @Override
    void reset() {
        // Only the node is cleared; the links built in apply live in the node's lists.
        this.node.clear();
    }
}

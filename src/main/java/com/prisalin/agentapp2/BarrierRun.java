/*
 * Places a barrier at the extreme edge of the widgets it references, inside a graph of dependency
 * nodes. resolveDependencies links the barrier's start node both to the matching edge node of each
 * referenced widget and to the barrier's own start and end nodes. apply later reads the resolved
 * values of those edge nodes, takes the minimum or the maximum depending on the barrier type, and
 * resolves start to it. applyToWidget then copies that value into the barrier's x or y.
 */
package com.prisalin.agentapp2;

/**
 * Resolves the position of a barrier from the widgets it references.
 */
class BarrierRun extends WidgetRun {

    public BarrierRun(ConstraintWidget widget) {
        super(widget);
    }

    /**
     * Makes this run's start wait on node: node is recorded as a dependency of start, and start as
     * a target of node.
     */
    private void addDependency(DependencyNode node) {
        start.dependencies.add(node);
        node.targets.add(start);
    }

    @Override
    public void apply(ChangeListener listener) {
        BarrierWidget barrier = (BarrierWidget) widget;
        int orientation = barrier.getBarrierType();

        // target tracks the largest target value and target_index the smallest; -1 marks that no
        // target has been seen yet.
        int target = 0;
        int target_index = -1;
        // smallest and largest value among the targets
        for (DependencyNode node : start.targets) {
            int barrierMargin = node.value;
            if (target_index == -1 || barrierMargin < target_index) {
                target_index = barrierMargin;
            }
            if (target < barrierMargin) {
                target = barrierMargin;
            }
        }
        // 0: left, 2: top
        if (orientation == 0 || orientation == 2) {
            // Left and top barriers take the smallest edge and right and bottom take the largest.
            // Example: targets 10, 40 and 25 with margin 5 give 15 for type 0 and 45 for type 1.
            // With no targets the left/top case resolves to margin - 1 and the other case to the
            // margin.
            start.resolve(target_index + barrier.getMargin());
        } else {
            start.resolve(target + barrier.getMargin());
        }
    }

    @Override
    void resolveDependencies() {
        if (widget instanceof BarrierWidget) {
            // Set before any linking, on every barrier widget whatever its type.
            start.delegateToWidget = true;
            BarrierWidget barrierWidget = (BarrierWidget) widget;
            int type = barrierWidget.getBarrierType();
            boolean allSolved = barrierWidget.allowsGoneWidget();
            // visibility 8: gone
            switch (type) {
                case 0:
                    start.type = DependencyNode.Type.LEFT;
                    for (int i = 0; i < barrierWidget.widgetsCount; i++) {
                        ConstraintWidget widget = barrierWidget.widgets[i];
                        // Gone widgets are skipped unless the barrier allows them, so they neither
                        // push the barrier nor are waited on.
                        if (allSolved || widget.getVisibility() != 8) {
                            DependencyNode node = widget.horizontalRun.start;
                            node.dependencies.add(start);
                            start.targets.add(node);
                        }
                    }
                    // Here widget is the barrier's own widget field again, because the loop's
                    // local of the same name has gone out of scope, so start also depends on the
                    // barrier's own horizontal start and end.
                    addDependency(widget.horizontalRun.start);
                    addDependency(widget.horizontalRun.end);
                    break;
                case 1:
                    // Same linking as case 0, but against each widget's right edge,
                    // horizontalRun.end.
                    start.type = DependencyNode.Type.RIGHT;
                    for (int i = 0; i < barrierWidget.widgetsCount; i++) {
                        ConstraintWidget widget = barrierWidget.widgets[i];
                        if (allSolved || widget.getVisibility() != 8) {
                            DependencyNode node = widget.horizontalRun.end;
                            node.dependencies.add(start);
                            start.targets.add(node);
                        }
                    }
                    addDependency(widget.horizontalRun.start);
                    addDependency(widget.horizontalRun.end);
                    break;
                case 2:
                    // Cases 2 and 3 do the same on the vertical axis, using verticalRun start for
                    // top and end for bottom.
                    start.type = DependencyNode.Type.TOP;
                    for (int i = 0; i < barrierWidget.widgetsCount; i++) {
                        ConstraintWidget widget = barrierWidget.widgets[i];
                        if (allSolved || widget.getVisibility() != 8) {
                            DependencyNode node = widget.verticalRun.start;
                            node.dependencies.add(start);
                            start.targets.add(node);
                        }
                    }
                    addDependency(widget.verticalRun.start);
                    addDependency(widget.verticalRun.end);
                    break;
                case 3:
                    start.type = DependencyNode.Type.BOTTOM;
                    for (int i = 0; i < barrierWidget.widgetsCount; i++) {
                        ConstraintWidget widget = barrierWidget.widgets[i];
                        if (allSolved || widget.getVisibility() != 8) {
                            DependencyNode node = widget.verticalRun.end;
                            node.dependencies.add(start);
                            start.targets.add(node);
                        }
                    }
                    addDependency(widget.verticalRun.start);
                    addDependency(widget.verticalRun.end);
                    break;
            }
        }
    }

    @Override
    public void applyToWidget() {
        if (widget instanceof BarrierWidget) {
            BarrierWidget barrierWidget = (BarrierWidget) widget;
            int orientation = barrierWidget.getBarrierType();
            // 0: left, 1: right
            if (orientation == 0 || orientation == 1) {
                widget.setX(start.value);
            } else {
                widget.setY(start.value);
            }
        }
    }

    @Override
    boolean supportsWrapComputation() {
        return false;
    }

    @Override
    void clear() {
        // Only start is reset; the links built in resolveDependencies stay in place.
        runGroup = null;
        start.clear();
    }
}

/*
 * Builds a peaked outline from three points around centerX, using the radius reduced by 0.001 at
 * construction.
 */
package com.prisalin.agentapp2;

public final class ArcEdgeTreatment extends m50 {
    private final float radius;

    public ArcEdgeTreatment(float radius) {
        this.radius = radius - 0.001f;
    }

    // Draws a pointed marker centred on the edge.
    @Override
    public void c(float length, float centerX, float centerY, v50 shapePath) {
        // Here b always equals a, since r² − r²/2 = r²/2. With a stored radius of 10, both are
        // about 7.07. The apex then sits at y ≈ −4.14 and the side points at y ≈ 2.93, with x =
        // centerX ± 7.07.
        float a = (float) ((this.radius * Math.sqrt(2.0d)) / 2.0d);
        float b = (float) Math.sqrt(Math.pow(this.radius, 2.0d) - Math.pow(a, 2.0d));
        shapePath.n(centerX - a, (float) (-((this.radius * Math.sqrt(2.0d)) - this.radius)) + b);
        shapePath.m(centerX, (float) (-((this.radius * Math.sqrt(2.0d)) - this.radius)));
        shapePath.m(centerX + a, (float) (-((this.radius * Math.sqrt(2.0d)) - this.radius)) + b);
    }

    @Override
    boolean a() {
        return true;
    }
}

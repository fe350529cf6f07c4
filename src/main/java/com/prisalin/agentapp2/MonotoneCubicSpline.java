/*
 * Interpolates D-dimensional values over increasing knots with piecewise cubic Hermite curves.
 * Tangents are zeroed on flat segments and scaled down when large relative to the segment slope.
 * The constructor computes slopes and tangents once. The evaluate methods then find the segment
 * holding t and blend its end values and tangents; the derivative methods use the derivative basis
 * divided by the segment width. Outside the knot range, values are held at the end values.
 */
package com.prisalin.agentapp2;

/**
 * 单调三次插值
 */
public class MonotoneCubicSpline extends Spline {

    /**
     * The caller's arrays are stored by reference. values is indexed [knot][dimension], and
     * tangents has the same shape.
     */
    private double[] knots;
    private double[][] values;
    private double[][] tangents;

    public MonotoneCubicSpline(double[] knots, double[][] values){

        // Needs at least two knots, since the last tangent reads slopes[N - 2], and strictly
        // increasing knots, since each gap is a divisor.
        final int N = knots.length;
        final int D = values[0].length;

        final double[][] slopes = new double[N - 1][D];
        final double[][] tangents = new double[N][D];

        for (int k = 0; k < D; k++){

            for (int i = 0; i < N - 1; i++){
                double d = (knots[i + 1] - knots[i]);

                slopes[i][k] = (values[i + 1][k] - values[i][k]) / d;

                if(i == 0){
                    tangents[i][k] = slopes[i][k];
                }else{
                    // Interior tangents average the slopes on either side; each end tangent copies
                    // its one neighbouring slope. Example: knots 0,1,2 with values 0,1,3 give
                    // slopes 1,2 and tangents 1,1.5,2.
                    tangents[i][k] = (slopes[i][k] + slopes[i - 1][k]) * 0.5;
                }
            }

            tangents[N - 1][k] = slopes[N - 2][k];
        }

        for (int i = 0; i < N - 1; i++) {
            for (int k = 0; k < D; k++){

                // A flat segment forces both of its end tangents to zero, so the curve stays flat
                // across it.
                if (slopes[i][k] == 0.0){
                    tangents[i][k] = 0.0;
                    tangents[i + 1][k] = 0.0;
                }else{
                    double a = tangents[i][k] / slopes[i][k];
                    double b = tangents[i + 1][k] / slopes[i][k];

                    // a and b express the tangents as multiples of the segment slope. When their
                    // hypotenuse exceeds 9, both are scaled by 3/h, giving a vector of length 3.
                    // Example: a=9, b=12 gives h=15 and t=0.2, so a=1.8 and b=2.4. Segments run
                    // left to right, so a tangent changed here is the one the next segment checks.
                    double h = Math.hypot(a, b);
                    if (h > 9.0) {
                        double t = 3.0 / h;
                        tangents[i][k] = t * a * slopes[i][k];
                        tangents[i + 1][k] = t * b * slopes[i][k];
                    }
                }

            }
        }

        this.knots = knots;
        this.values = values;
        this.tangents = tangents;
    }

    @Override
    public double evaluate(double t, int k){
        int n = knots.length;

        // Ends clamp to the first or last value; a t exactly on a knot returns that knot's stored
        // value.
        if (t <= knots[0]){
            return values[0][k];
        }else if (t >= knots[n - 1]){
            return values[n - 1][k];
        }else{
            for (int i = 0; i < n - 1; i++){
                if (t == knots[i]){
                    return values[i][k];
                }else if (t < knots[i + 1]){
                    // Example with knots 0,1,2 and values 0,1,3: t=1.5 falls in segment 1 with h=1
                    // and tt=0.5, giving 0.5*1 + 0.5*3 + 0.125*1.5 - 0.125*2 = 1.9375.
                    double h = knots[i + 1] - knots[i];
                    double tt = (t - knots[i]) / h;
                    return hermiteBasis(h, tt, values[i][k], values[i + 1][k], tangents[i][k], tangents[i + 1][k]);
                }
            }
        }
        // Reached only when no comparison holds, as with a NaN t.
        return 0.0;
    }

    @Override
    public void evaluateRow(double t, double[] outRow) {
        // outRow must hold at least as many entries as values has dimensions; the segment lookup
        // matches evaluate but fills every dimension.
        int n = knots.length;
        int dim = values[0].length;

        if (t <= knots[0]){
            for (int d = 0; d < dim; d++) outRow[d] = values[0][d];
            return;
        }else if (t >= knots[n - 1]){
            for (int d = 0; d < dim; d++) outRow[d] = values[n - 1][d];
            return;
        }else{
            for (int i = 0; i < n - 1; i++){
                if (t == knots[i]){
                    for (int d = 0; d < dim; d++) outRow[d] = values[i][d];
                }
                if (t < knots[i + 1]){
                    double h = knots[i + 1] - knots[i];
                    double tt = (t - knots[i]) / h;
                    for (int d = 0; d < dim; d++){
                        double y0 = values[i][d];
                        double y1 = values[i + 1][d];
                        double m0 = tangents[i][d];
                        double m1 = tangents[i + 1][d];
                        outRow[d] = hermiteBasis(h, tt, y0, y1, m0, m1);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void evaluateFloats(double t, float[] outRow) {
        // Same as evaluateRow, narrowing each result to float.
        int n = knots.length;
        int dim = values[0].length;

        if (t <= knots[0]){
            for (int d = 0; d < dim; d++) outRow[d] = (float) values[0][d];
            return;
        }else if (t >= knots[n - 1]){
            for (int d = 0; d < dim; d++) outRow[d] = (float) values[n - 1][d];
            return;
        }else{
            for (int i = 0; i < n - 1; i++){
                if (t == knots[i]){
                    for (int d = 0; d < dim; d++) outRow[d] = (float) values[i][d];
                }
                if (t < knots[i + 1]){
                    double h = knots[i + 1] - knots[i];
                    double tt = (t - knots[i]) / h;
                    for (int d = 0; d < dim; d++){
                        double y0 = values[i][d];
                        double y1 = values[i + 1][d];
                        double m0 = tangents[i][d];
                        double m1 = tangents[i + 1][d];
                        outRow[d] = (float) hermiteBasis(h, tt, y0, y1, m0, m1);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public double derivative(double t, int k){
        int n = knots.length;

        // t is clamped into the knot range, so outside it the result is the end segment's slope
        // rather than zero.
        if (t < knots[0]){
            t = knots[0];
        }else if (t >= knots[n - 1]){
            t = knots[n - 1];
        }

        for (int i = 0; i < n - 1; i++) {
            // Using <= puts an interior knot into the segment on its left. Dividing by h turns a
            // rate per unit tt into a rate per unit t; at tt=0 the basis reduces to h*t0, giving
            // exactly t0.
            if (t <= knots[i + 1]) {
                double h = knots[i + 1] - knots[i];
                double tt = (t - knots[i]) / h;
                return hermiteDerivativeBasis(h, tt, values[i][k], values[i + 1][k], tangents[i][k], tangents[i + 1][k]) / h;
            }
        }
        return 0.0;
    }

    @Override
    public void derivativeRow(double t, double[] outRow) {
        // Uses the same segment choice and scaling as derivative, applied to every dimension.
        int n = knots.length;
        int dim = values[0].length;

        if (t <= knots[0]){
            t = knots[0];
        }else if (t >= knots[n - 1]){
            t = knots[n - 1];
        }

        for (int i = 0; i < n - 1; i++) {
            if (t <= knots[i + 1]) {
                double h = knots[i + 1] - knots[i];
                double tt = (t - knots[i]) / h;
                for (int d = 0; d < dim; d++){
                    double y0 = values[i][d];
                    double y1 = values[i + 1][d];
                    double m0 = tangents[i][d];
                    double m1 = tangents[i + 1][d];
                    outRow[d] = hermiteDerivativeBasis(h, tt, y0, y1, m0, m1) / h;
                }
                break;
            }
        }
    }

    @Override
    public double[] getKnots() {
        // Returns the stored array itself, not a copy.
        return this.knots;
    }

    /**
     * Derivatives of the four Hermite basis functions with respect to tt. The tangent terms are
     * scaled by h, and callers divide the sum by h.
     */
    private static double hermiteDerivativeBasis(final double h, final double t, final double y0, final double y1, final double t0, final double t1) {
        double a = 6.0 * t * t - 6.0 * t;
        double b = -6.0 * t * t + 6.0 * t;
        double c = 3.0 * t * t - 4.0 * t + 1.0;
        double d = 3.0 * t * t - 2.0 * t;
        return a * y0 + b * y1 + c * h * t0 + d * h * t1;
    }

    /**
     * Cubic Hermite basis on tt in [0,1]: the first two weights give y0 at tt=0 and y1 at tt=1.
     * The last two carry the tangents, multiplied by h because tangents are per unit t.
     */
    private static double hermiteBasis(final double h, final double t, final double y0, final double y1, final double t0, final double t1) {
        double a = 1.0 + 2.0 * t * t * t - 3.0 * t * t;
        double b = -2.0 * t * t * t + 3.0 * t * t;
        double c = t * t * t - 2.0 * t * t + t;
        double d = t * t * t - t * t;
        return a * y0 + b * y1 + c * h * t0 + d * h * t1;
    }


}

/*
 * Immutable 2-D float point with value equality, plus helpers that measure distance and put three
 * points into a fixed corner order. sortVertices takes the point opposite the longest side as
 * topLeft. The sign of a cross product then decides which of the other two is bottomLeft and which
 * is topRight, and the result is written back into the same array.
 */
package com.prisalin.agentapp2;

public class Point2 {
  private final float x;
  private final float y;
  
  public Point2(float posX, float posY) {
    this.x = posX;
    this.y = posY;
  }

  /**
   * Z part of the cross product of (bTopRight - aTopLeft) and (bottomLeft - aTopLeft). Its sign
   * tells on which side of the line from aTopLeft to bTopRight bottomLeft lies, and it is 0 for
   * collinear points.
   */
  private static float cross(Point2 bottomLeft, Point2 aTopLeft, Point2 bTopRight) {
    return
      (bTopRight.x - aTopLeft.x) * (bottomLeft.y - aTopLeft.y) -
      (bTopRight.y - aTopLeft.y) * (bottomLeft.x - aTopLeft.x);
  }

  public static float distance(Point2 pattern1, Point2 pattern2) {
    return MathUtils.distance(pattern1.x, pattern1.y, pattern2.x, pattern2.y);
  }




  /**
   * Needs at least three points and reorders the first three in place as bottomLeft, topLeft,
   * topRight. Example: (0,0), (0,10), (10,0) gives bc ≈ 14.1 as the longest side, so topLeft is
   * (0,0). The cross product is 10*10 - 0*0 = 100, so there is no swap, and the result is (0,10),
   * (0,0), (10,0). On ties the earlier branch wins.
   */
  public static void sortVertices(Point2[] patterns) {
    float abDistance = distance(patterns[0], patterns[1]);
    float bcDistance = distance(patterns[1], patterns[2]);
    float acDistance = distance(patterns[0], patterns[2]);

    Point2 topLeft;
    Point2 topRight;
    Point2 bottomLeft;
    if (bcDistance >= abDistance && bcDistance >= acDistance) {

      topLeft = patterns[0];
      bottomLeft = patterns[1];
      topRight = patterns[2];
    } else if (acDistance >= bcDistance && acDistance >= abDistance) {

      topLeft = patterns[1];
      bottomLeft = patterns[0];
      topRight = patterns[2];
    } else {

      topLeft = patterns[2];
      bottomLeft = patterns[0];
      topRight = patterns[1];
    }

    // A negative cross product means the two outer corners were picked the wrong way round, so
    // they are exchanged.
    if (cross(bottomLeft, topLeft, topRight) < 0.0f) {
      Point2 temp = bottomLeft;
      bottomLeft = topRight;
      topRight = temp;
    }

    patterns[0] = bottomLeft;
    patterns[1] = topLeft;
    patterns[2] = topRight;
  }

  public final float getX() {
    return this.x;
  }

  public final float getY() {
    return this.y;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof Point2) {
      Point2 that = (Point2)other;
      return this.x == that.x && this.y == that.y;
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return 31 * Float.floatToIntBits(this.x) + Float.floatToIntBits(this.y);
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(25);
    result.append('(').append(this.x).append(',').append(this.y).append(')');
    return result.toString();
  }
}

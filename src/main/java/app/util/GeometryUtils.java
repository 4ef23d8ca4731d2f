package app.util;

public abstract class GeometryUtils {
    /** Calculate the x and y point from polar coordinates.
     * @param cx x co-ord of the center point.
     * @param cy y co-ord of the center point.
     * @param radius radius of the circle.
     * @param angleInRadians angle in radians.
     * @return an x and y co-ordinate.
     */
    public static float[] polarToCartesian(float cx, float cy, float radius, float angleInRadians) {
        float[] result = new float[] { 0.0f, 0.0f };

        result[0] = (float) (cx + radius * Math.cos(angleInRadians));
        result[1] = (float) (cy - radius * Math.sin(angleInRadians));

        return result;
    }
}

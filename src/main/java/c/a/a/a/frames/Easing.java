/*
 * Cubic easing curves: each maps elapsed time t within duration d to a value starting at b and
 * changing by c.
 */
package c.a.a.a.frames;

public class Easing {
    public double easeInOutCubic(double t, double b, double c, double d) {
        if ((t /= d / 2) < 1) {
            return c / 2 * t * t * t + b;
        } else {
            return c / 2 * ((t -= 2) * t * t + 2) + b;
        }
    }
    public double easeOutCubic(double t, double b, double c, double d) {
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }
}

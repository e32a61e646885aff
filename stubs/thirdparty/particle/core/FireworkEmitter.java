package thirdparty.particle.core;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the particle library (not served by any registry): a small real emitter that
 * draws particles of one drawable over the activity's content, each moving with a random speed
 * and angle, under a constant acceleration, for timeToLive milliseconds.
 */
public class FireworkEmitter {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();
    private float minSpeed, maxSpeed;
    private int minAngle, maxAngle;
    private float rotation;
    private float acceleration;
    private int accelerationAngle;
    private final List<Particle> particles = new ArrayList<>();

    public FireworkEmitter(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public void setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
    }

    /**
     * Emits particlesPerSecond particles a second from (x, y) for emittingTime milliseconds, at
     * most maxParticles alive at once; the overlay removes itself when the last one dies.
     */
    public void emit(final int x, final int y, final int particlesPerSecond, final int emittingTime) {
        final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
        if (bitmap == null) return;
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final ParticleView view = new ParticleView(activity, bitmap);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofInt(0, emittingTime + (int) timeToLive);
        animator.setDuration(emittingTime + timeToLive);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int emitted;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                int due = (int) (Math.min(now, emittingTime) * particlesPerSecond / 1000L);
                while (emitted < due && alive(now) < maxParticles) {
                    particles.add(newParticle(x, y, now));
                    emitted++;
                }
                for (Particle particle : particles) particle.update(now);
                view.invalidate();
                if (now >= emittingTime + timeToLive) root.removeView(view);
            }
        });
        animator.start();
    }

    private int alive(long now) {
        int count = 0;
        for (Particle particle : particles) if (now - particle.start < timeToLive) count++;
        return count;
    }

    private Particle newParticle(int x, int y, long now) {
        Particle particle = new Particle();
        double speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        double angle = Math.toRadians(minAngle + random.nextInt(Math.max(1, maxAngle - minAngle + 1)));
        particle.x0 = x;
        particle.y0 = y;
        particle.vx = (float) (speed * Math.cos(angle));
        particle.vy = (float) (speed * Math.sin(angle));
        particle.start = now;
        particle.rotation = rotation;
        return particle;
    }

    private class Particle {
        float x0, y0, vx, vy, x, y, rotation, alpha = 1f;
        long start;

        void update(long now) {
            float t = now - start;
            double a = Math.toRadians(accelerationAngle);
            x = x0 + vx * t + (float) (acceleration * Math.cos(a)) * t * t / 2;
            y = y0 + vy * t + (float) (acceleration * Math.sin(a)) * t * t / 2;
            alpha = Math.max(0f, 1f - t / timeToLive);
        }
    }

    private class ParticleView extends View {
        private final Bitmap bitmap;
        private final Paint paint = new Paint();

        ParticleView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : particles) {
                if (particle.alpha <= 0f) continue;
                paint.setAlpha((int) (255 * particle.alpha));
                canvas.save();
                canvas.rotate(particle.rotation, particle.x, particle.y);
                canvas.drawBitmap(bitmap, particle.x - bitmap.getWidth() / 2f, particle.y - bitmap.getHeight() / 2f, paint);
                canvas.restore();
            }
        }
    }
}

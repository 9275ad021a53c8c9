/*
 * Moves a list of particles along randomly shaped cubic Bezier curves and drops those that have
 * faded. On a particle's first update, update() picks a lifespan and three random control points
 * on circles around its start point. On each call it then advances elapsed by the emitter step,
 * places the particle on the curve at elapsed/lifeSpan, shrinks its size and alpha by the decay,
 * and removes it once either reaches zero. The blurred fill paint is built in the constructor.
 */
package app.ui.layer;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 粒子系统：粒子沿三阶贝塞尔曲线运动
 */
public class ParticleSystem {
    public Paint paint;
    public Random random = new Random();

    public ParticleSystem() {
        initPaint();
    }

    public void update(List<Particle> srcData, EmitterConfig emitterConfig) {
        if (emitterConfig == null) {
            return;
        }
        // 更新粒子
        Iterator<Particle> iterator = srcData.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            if (particle.lifeSpan == 0) {
                // nextInt(15) is nonzero 14 times in 15, giving a lifespan in [1, duration/16];
                // otherwise it falls in [1, duration/4]. For duration 400 that is 1..25, or
                // 1..100. duration must be at least 16, or nextInt throws.
                particle.lifeSpan = randomInt(emitterConfig.duration / 4, random.nextInt(15)) + 1;
            }
            Point point;
            if (particle.elapsed == 0) {
                // 首次运动时生成曲线的起点和控制点
                int emitCount = (int) (emitterConfig.duration / emitterConfig.emitRate.getValue());
                particle.startPoint = new Point((int) particle.x, (int) particle.y);
                // ctrlA is the curve's end point, one lifespan away from the start.
                particle.ctrlA = randomPointOnCircle(particle.startPoint.x, particle.startPoint.y, (int) (particle.lifeSpan));
                particle.ctrlB = randomPointOnCircle(particle.startPoint.x, particle.startPoint.y, random.nextInt(emitCount));
                particle.ctrlC = randomPointOnCircle(particle.ctrlA.x, particle.ctrlA.y, random.nextInt(emitCount));
            }
            particle.elapsed += emitterConfig.step.getValue();
            // 已运动时长占比
            float scale = 1.f * particle.elapsed / particle.lifeSpan;
            // 根据贝塞尔曲线计算当前位置
            point = interpolate(scale, particle.startPoint, particle.ctrlB, particle.ctrlC, particle.ctrlA);
            // 衰减粒子
            if (particle.elapsed <= particle.lifeSpan) {
                float decay = emitterConfig.decay.getValue();
                particle.size -= decay;
                particle.alpha -= decay;
            } else {
                if (particle.elapsed >= particle.lifeSpan) {
                    particle.elapsed = 0;
                    particle.lifeSpan = 0;
                    particle.size = 0;
                    particle.alpha = 0;
                }
            }
            // 更新绘制区域
            particle.bounds.left = point.x;
            particle.bounds.top = point.y;
            // The bounds form a square of side size, with its corner at the curve point.
            particle.bounds.right = point.x + (int) particle.size;
            particle.bounds.bottom = point.y + (int) particle.size;
            // 移除已消失的粒子
            if (particle.size <= 0 || particle.alpha <= 0) {
                iterator.remove();
            }
        }
    }

    // 三阶贝塞尔曲线：根据进度比例求曲线上的点
    public final Point interpolate(float scale, Point startPoint, Point ctrlB, Point ctrlC, Point ctrlA) {
        Point destPoint;
        float oneMinT = 1.f - scale;
        float tt = scale * scale;
        float oneMinTt3 = oneMinT * oneMinT * oneMinT;
        float ttt = scale * scale * scale;
        // Standard weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3; at t = 0.5 they are 0.125,
        // 0.375, 0.375 and 0.125. Each partial sum is truncated to int.
        destPoint = new Point((int) (startPoint.x * oneMinTt3), (int) (startPoint.y * oneMinTt3));
        // 加上第一个控制点项
        destPoint.x = (int) (destPoint.x + ctrlB.x * (oneMinT * oneMinT * 3 * scale));
        destPoint.y = (int) (destPoint.y + (oneMinT * oneMinT * 3 * scale) * ctrlB.y);

        // 加上第二个控制点项
        destPoint.x = (int) (destPoint.x + ctrlC.x * (oneMinT * 3 * tt));
        destPoint.y = (int) (destPoint.y + (oneMinT * 3 * tt) * ctrlC.y);

        // 加上终点项
        destPoint.x = (int) (destPoint.x + ctrlA.x * ttt);
        destPoint.y = (int) (destPoint.y + ttt * ctrlA.y);
        return destPoint;
    }

    // 随机返回 value 或 -value
    public final int randomSign(int value) {
        return random.nextBoolean() ? value : 0 - value;
    }

    // value 不为 0 时取 range/4 以内的随机数，否则取 range 以内的随机数
    public final int randomInt(int range, int value) {
        // A range below 4 makes range/4 zero, and nextInt then throws.
        return value != 0 ? random.nextInt(range / 4) : random.nextInt(range);
    }

    // 在以 (x, y) 为圆心、rangeAndRadius 为半径的圆上随机取一点
    public final Point randomPointOnCircle(int x, int y, int rangeAndRadius) {
        if (rangeAndRadius <= 0) {
            // Clamped to 1 because nextInt needs a positive bound; the point is then 0 or 1 away
            // from the centre.
            rangeAndRadius = 1;
        }
        int xOffset = random.nextInt(rangeAndRadius);
        // yOffset completes the Pythagorean triangle: radius 5 with xOffset 3 gives 4. The
        // truncation can put the point slightly inside the circle.
        int yOffset = (int) Math.sqrt((rangeAndRadius * rangeAndRadius) - (xOffset * xOffset));
        return new Point(x + randomSign(xOffset), y + randomSign(yOffset));
    }

    public Paint getPaint() {
        return paint;
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        // SOLID blur keeps the shape opaque and adds a 5-pixel outer glow.
        paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));
    }
}

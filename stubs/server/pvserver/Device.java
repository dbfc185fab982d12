// Stand-in for the app's HTTP/JSON server: the meters it reads. Each monitoring point's reading is a
// deterministic function of the point and the time: a daily load shape scaled by the point's base.
package pvserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Readings of monitoring points, for any past time: load (rate per hour, kW for electricity) and
 * power factor every 15 minutes, energy per hour. Nothing exists after "now".
 */
final class Device {
    /** Relative load by hour of day (two-shift plant, lunch dip). */
    private static final double[] SHAPE = {0.45, 0.42, 0.40, 0.40, 0.42, 0.50, 0.70, 0.95, 1.25, 1.40, 1.45,
        1.40, 1.10, 1.30, 1.42, 1.45, 1.38, 1.25, 1.05, 0.95, 0.85, 0.72, 0.60, 0.50};
    private static final double WEEKEND = 0.6;
    /** A transformer reads what it feeds plus its losses. */
    private static final double LOSS = 1.02;

    private final Data data;
    /** Hourly energy of a point on a finished day, by "pointId@date". */
    private final Map<String, double[]> finishedDays = new HashMap<>();

    Device(Data data) {
        this.data = data;
    }

    /** The 15-minute slot starting at or before t. */
    static LocalDateTime slot(LocalDateTime t) {
        return t.withMinute(t.getMinute() / 15 * 15).withSecond(0).withNano(0);
    }

    /** Load of point p at time t (the reading of the 15-minute slot t falls in). */
    double load(Data.Point p, LocalDateTime t) {
        List<Data.Point> kids = data.children(p);
        if (!kids.isEmpty()) {
            return LOSS * load(kids, t);
        }
        LocalDate d = t.toLocalDate();
        double day = (d.getDayOfWeek().getValue() >= 6 ? WEEKEND : 1.0) * (1 + 0.08 * noise(p.id, d.toEpochDay(), 1));
        return p.base * shape(t) * day * (1 + 0.05 * noise(p.id, slotIndex(t), 2));
    }

    double load(List<Data.Point> set, LocalDateTime t) {
        double sum = 0;
        for (Data.Point p : set) {
            sum += load(p, t);
        }
        return sum;
    }

    /** Power factor of an electricity point at time t: a little higher when the plant runs harder. */
    double pf(Data.Point p, LocalDateTime t) {
        double v = p.pfBase + 0.04 * (shape(t) - 1) + 0.012 * noise(p.id, slotIndex(t), 3);
        return Math.max(0.5, Math.min(0.99, v));
    }

    /** Combined power factor of several points (total active over total apparent power); NaN without load. */
    double pf(List<Data.Point> set, LocalDateTime t) {
        double active = 0, reactive = 0;
        for (Data.Point p : set) {
            double load = load(p, t);
            active += load;
            reactive += load * Math.tan(Math.acos(pf(p, t)));
        }
        return active <= 0 ? Double.NaN : active / Math.hypot(active, reactive);
    }

    /** Energy of each hour of day d, counting only the 15-minute intervals that ended by now. */
    double[] hours(List<Data.Point> set, LocalDate d, LocalDateTime now) {
        double[] sum = new double[24];
        for (Data.Point p : set) {
            double[] h = hours(p, d, now);
            for (int i = 0; i < 24; i++) {
                sum[i] += h[i];
            }
        }
        return sum;
    }

    double dayTotal(List<Data.Point> set, LocalDate d, LocalDateTime now) {
        double sum = 0;
        for (double v : hours(set, d, now)) {
            sum += v;
        }
        return sum;
    }

    private double[] hours(Data.Point p, LocalDate d, LocalDateTime now) {
        LocalDate today = now.toLocalDate();
        if (d.isAfter(today)) {
            return new double[24];
        }
        boolean finished = d.isBefore(today);
        String key = p.id + "@" + d;
        if (finished && finishedDays.containsKey(key)) {
            return finishedDays.get(key);
        }
        double[] h = new double[24];
        for (int s = 0; s < 96; s++) {
            LocalDateTime t = d.atStartOfDay().plusMinutes(15L * s);
            if (t.plusMinutes(15).isAfter(now)) {
                break;
            }
            h[s / 4] += load(p, t) * 0.25;
        }
        if (finished) {
            finishedDays.put(key, h);
        }
        return h;
    }

    private static double shape(LocalDateTime t) {
        double x = t.getHour() + t.getMinute() / 60.0;
        int i = (int) x;
        double f = x - i;
        return SHAPE[i] * (1 - f) + SHAPE[(i + 1) % 24] * f;
    }

    private static long slotIndex(LocalDateTime t) {
        return t.toLocalDate().toEpochDay() * 96 + t.getHour() * 4 + t.getMinute() / 15;
    }

    /** A fixed pseudo-random number in [-1, 1) for (a, b, salt). */
    private static double noise(long a, long b, long salt) {
        long x = a * 0x9E3779B97F4A7C15L ^ b * 0xC2B2AE3D27D4EB4FL ^ salt * 0x165667B19E3779F9L;
        x ^= x >>> 33;
        x *= 0xff51afd7ed558ccdL;
        x ^= x >>> 33;
        x *= 0xc4ceb9fe1a85ec53L;
        x ^= x >>> 33;
        return (x >>> 11) * 0x1.0p-53 * 2 - 1;
    }
}

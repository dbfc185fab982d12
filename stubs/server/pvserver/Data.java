// Stand-in for the app's HTTP/JSON server: its database, loaded from a line-based data file
// (stubs/server/data.txt), plus the state the server changes (logins, visits, read warnings, channel ids).
package pvserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Records of the data file; see the comments in data.txt for each record's fields. */
final class Data {
    static final class Ent {
        int id;
        String code, name, pic;
        LocalDate start;
    }

    static final class User {
        String name, password;
        int logins, visits;
        String channelId = "", channelType = "", androidUser = "";
    }

    static final class Type {
        int code;
        String name, unit;
        double price;
    }

    static final class Ecc {
        int id, eneType, father;
        String code, name, pinyin;
    }

    static final class Point {
        int id, devCode, eneType, isPass, eccId, parentId, hasdevice, isAdd, pvStationCode;
        String name, pinyin;
        double base, pfBase;
    }

    static final class Warning {
        int id, daysAgo, pointId;
        LocalTime time;
        String param, value, max, min, desc;
        final Set<String> readBy = new HashSet<>();
    }

    Ent ent;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Type> types = new TreeMap<>();
    final List<Ecc> eccs = new ArrayList<>();
    final List<Point> points = new ArrayList<>();
    final List<Warning> warnings = new ArrayList<>();
    /** rateType and price of each hour of the day. */
    final int[] rate = new int[24];
    final double[] price = new double[24];
    private final Map<Integer, List<Point>> children = new HashMap<>();

    static Data load(Path file) throws IOException {
        Data d = new Data();
        Arrays.fill(d.rate, -1);
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                d.add(line.split("\\|", -1));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + (n + 1) + ": bad record: " + line, e);
            }
        }
        d.check();
        return d;
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "ent" -> {
                if (ent == null) {
                    ent = new Ent();
                    ent.id = num(f[1]);
                    ent.code = f[2];
                    ent.name = f[3];
                    ent.pic = f[4];
                    ent.start = LocalDate.parse(f[5]);
                }
            }
            case "user" -> {
                User u = new User();
                u.name = f[1];
                u.password = f[2];
                users.put(u.name, u);
            }
            case "type" -> {
                Type t = new Type();
                t.code = num(f[1]);
                t.name = f[2];
                t.unit = f[3];
                t.price = Double.parseDouble(f[4]);
                types.put(t.code, t);
            }
            case "tariff" -> {
                for (int h = num(f[1]); h < num(f[2]); h++) {
                    rate[h] = num(f[3]);
                    price[h] = Double.parseDouble(f[4]);
                }
            }
            case "ecc" -> {
                Ecc e = new Ecc();
                e.id = num(f[1]);
                e.code = f[2];
                e.name = f[3];
                e.eneType = num(f[4]);
                e.father = num(f[5]);
                e.pinyin = f[6];
                eccs.add(e);
            }
            case "point" -> {
                Point p = new Point();
                p.id = num(f[1]);
                p.devCode = num(f[2]);
                p.name = f[3];
                p.eneType = num(f[4]);
                p.isPass = num(f[5]);
                p.eccId = num(f[6]);
                p.parentId = num(f[7]);
                p.hasdevice = num(f[8]);
                p.isAdd = num(f[9]);
                p.pvStationCode = num(f[10]);
                p.base = Double.parseDouble(f[11]);
                p.pfBase = Double.parseDouble(f[12]);
                p.pinyin = f[13];
                points.add(p);
            }
            case "warning" -> {
                Warning w = new Warning();
                w.id = num(f[1]);
                w.daysAgo = num(f[2]);
                w.time = LocalTime.parse(f[3]);
                w.pointId = num(f[4]);
                w.param = f[5];
                w.value = f[6];
                w.max = f[7];
                w.min = f[8];
                w.desc = f[9];
                for (String u : f[10].split(",")) {
                    if (!u.isBlank()) {
                        w.readBy.add(u.trim());
                    }
                }
                warnings.add(w);
            }
            default -> throw new IllegalArgumentException("unknown record kind " + f[0]);
        }
    }

    private void check() {
        if (ent == null) {
            throw new IllegalArgumentException("the data file has no ent record");
        }
        for (int h = 0; h < 24; h++) {
            if (rate[h] < 0 || rate[h] > 3) {
                throw new IllegalArgumentException("the tariff does not cover hour " + h);
            }
        }
        for (Point p : points) {
            if (p.parentId != 0) {
                children.computeIfAbsent(p.parentId, k -> new ArrayList<>()).add(p);
            }
        }
        for (Warning w : warnings) {
            if (point(w.pointId) == null) {
                throw new IllegalArgumentException("warning " + w.id + " names unknown point " + w.pointId);
            }
        }
    }

    private static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    Point point(int id) {
        for (Point p : points) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Point pointByDevCode(int devCode) {
        for (Point p : points) {
            if (p.devCode == devCode) {
                return p;
            }
        }
        return null;
    }

    Ecc ecc(int id) {
        for (Ecc e : eccs) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    Warning warning(int id) {
        for (Warning w : warnings) {
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    /** The points a point (a transformer) feeds; empty for an ordinary point. */
    List<Point> children(Point p) {
        return children.getOrDefault(p.id, List.of());
    }

    boolean isLeaf(Ecc e) {
        for (Ecc o : eccs) {
            if (o.father == e.id) {
                return false;
            }
        }
        return true;
    }

    /** The whole enterprise's use of a type: its points of that type that are not transformers. */
    List<Point> whole(int eneType) {
        List<Point> out = new ArrayList<>();
        for (Point p : points) {
            if (p.eneType == eneType && p.isPass == 0) {
                out.add(p);
            }
        }
        return out;
    }

    /** An ECC's use: the non-transformer points of it and of the ECCs below it. */
    List<Point> members(Ecc e) {
        List<Point> out = new ArrayList<>();
        for (Point p : points) {
            if (p.isPass == 0 && within(p.eccId, e.id)) {
                out.add(p);
            }
        }
        return out;
    }

    private boolean within(int eccId, int ancestor) {
        for (int id = eccId, depth = 0; id != 0 && depth <= eccs.size(); depth++) {
            if (id == ancestor) {
                return true;
            }
            Ecc e = ecc(id);
            id = e == null ? 0 : e.father;
        }
        return false;
    }

    /** The electricity transformers (isPass 1). */
    List<Point> transformers() {
        List<Point> out = new ArrayList<>();
        for (Point p : points) {
            if (p.eneType == 0 && p.isPass == 1) {
                out.add(p);
            }
        }
        return out;
    }
}

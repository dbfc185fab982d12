// Stand-in for the app's HTTP/JSON server: the replies of each path, computed from the data file,
// the server's state and the device readings at the current time.
package pvserver;

import static pvserver.Json.obj;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/** One method per path; each returns the reply object (status "true"), or throws Bad for a "false" reply. */
final class Replies {
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    /** A request the data cannot answer: becomes status "false" with this message. */
    static final class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Bad(String msg) {
            super(msg);
        }
    }

    private final Data data;
    private final Device dev;
    private final Clock clock;
    private LocalDateTime now;

    Replies(Data data, Clock clock) {
        this.data = data;
        this.dev = new Device(data);
        this.clock = clock;
    }

    /** The reply for a path, or null for an unknown path. */
    Map<String, Object> handle(String path, Map<String, String> q) {
        now = LocalDateTime.now(clock).withNano(0);
        try {
            return switch (path) {
                case "/login" -> login(q);
                case "/queryEntUserInfo" -> entUserInfo(q);
                case "/queryWarningCount" -> warningCount(q);
                case "/queryWarningInfo" -> warningInfo(q);
                case "/updateWarningStatus" -> updateWarningStatus(q);
                case "/updateChannelId" -> updateChannelId(q);
                case "/queryPowerPriceInfo" -> powerPrice();
                case "/queryDerelationDataInfo" -> derelation(q);
                case "/queryFactoryEne" -> factoryEne(q);
                case "/queryEveryEcc" -> everyEcc(q);
                case "/queryTimeEnergy" -> timeEnergy(q);
                case "/queryYearEntEneInfo" -> yearEneInfo();
                case "/homeConsumption" -> homeConsumption();
                case "/queryEccInfo" -> eccInfo(q);
                case "/queryMonitorInfo" -> monitorInfo(q);
                case "/queryAllEcc" -> allEcc(q);
                case "/queryAllMonitoringPoints" -> allPoints(q);
                default -> null;
            };
        } catch (Bad | IllegalArgumentException e) {
            Map<String, Object> r = obj("status", "false", "msg", e.getMessage());
            // arrays the client's parsers read even from a failed reply
            switch (path) {
                case "/queryYearEntEneInfo" -> r.put("entEneInfo", List.of());
                case "/queryFactoryEne", "/queryEveryEcc", "/homeConsumption" -> r.put("dataInfo", List.of());
                case "/queryEccInfo", "/queryMonitorInfo", "/queryWarningInfo", "/queryAllEcc",
                    "/queryAllMonitoringPoints" -> r.put("rows", List.of());
                default -> { }
            }
            return r;
        }
    }

    // ---- account and warnings

    private Map<String, Object> login(Map<String, String> q) {
        Data.User u = data.users.get(q.get("userName"));
        if (u == null || !u.password.equals(q.get("password"))) {
            return obj("status", "false", "msg", "用户名或密码错误", "appPic", "", "entNm", "", "ip", "");
        }
        u.logins++;
        return ok("登录成功", "appPic", data.ent.pic, "entNm", data.ent.name, "ip", "");
    }

    private Map<String, Object> entUserInfo(Map<String, String> q) {
        Data.User u = user(q);
        u.visits++;
        long inDay = Math.max(0, ChronoUnit.DAYS.between(data.ent.start, now.toLocalDate()));
        return ok("查询成功", "data", obj("inDay", String.valueOf(inDay), "devCount", String.valueOf(u.logins),
            "visits", String.valueOf(u.visits)));
    }

    private Map<String, Object> warningCount(Map<String, String> q) {
        Data.User u = user(q);
        long unread = data.warnings.stream().filter(w -> !w.readBy.contains(u.name)).count();
        return ok("查询成功", "count", String.valueOf(unread));
    }

    private Map<String, Object> warningInfo(Map<String, String> q) {
        Data.User u = user(q);
        List<Data.Warning> all = new ArrayList<>(data.warnings);
        all.sort(Comparator.comparing((Data.Warning w) -> warningTime(w)).thenComparingInt(w -> w.id).reversed());
        int page = intParam(q, "page", 1), size = intParam(q, "pageSize", 10);
        List<Object> rows = new ArrayList<>();
        for (Data.Warning w : slice(all, page, size)) {
            Data.Point p = data.point(w.pointId);
            rows.add(obj("id", String.valueOf(w.id), "devName", p.name, "paramNm", w.param,
                "eneType", String.valueOf(p.eneType), "warningTime", FULL.format(warningTime(w)),
                "currentValue", w.value, "warningDesc", w.desc, "warningMax", w.max, "warningMin", w.min,
                "status", w.readBy.contains(u.name) ? "1" : "0"));
        }
        return paged("查询成功", all.size(), page, size, rows);
    }

    /** Earlier days at their time of day; today's squeezed into the part of today already past. */
    private LocalDateTime warningTime(Data.Warning w) {
        LocalDate day = now.toLocalDate().minusDays(w.daysAgo);
        if (w.daysAgo > 0) {
            return day.atTime(w.time);
        }
        long past = Duration.between(day.atStartOfDay(), now).getSeconds();
        return day.atStartOfDay().plusSeconds(w.time.toSecondOfDay() * past / 86400);
    }

    private Map<String, Object> updateWarningStatus(Map<String, String> q) {
        Data.User u = user(q);
        String id = q.get("id");
        if (id != null && !id.isEmpty()) {
            Data.Warning w = data.warning(parseInt("id", id));
            if (w == null) {
                throw new Bad("预警不存在: " + id);
            }
            w.readBy.add(u.name);
            return ok("预警 " + id + " 已标记为已读");
        }
        int marked = 0;
        for (Data.Warning w : data.warnings) {
            marked += w.readBy.add(u.name) ? 1 : 0;
        }
        return ok("已将" + marked + "条预警全部标记为已读");
    }

    private Map<String, Object> updateChannelId(Map<String, String> q) {
        Data.User u = user(q);
        String channelId = q.getOrDefault("channelId", "");
        if (channelId.isEmpty()) {
            throw new Bad("channelId为空");
        }
        u.channelId = channelId;
        u.channelType = q.getOrDefault("type", "");
        u.androidUser = q.getOrDefault("androidUser", "");
        return ok("channelId已更新: " + channelId);
    }

    // ---- load, price and power factor

    private Map<String, Object> powerPrice() {
        List<Data.Point> whole = data.whole(0);
        LocalDateTime last = Device.slot(now);
        List<Object> curve = new ArrayList<>();
        for (LocalDateTime t : todaySlots()) {
            curve.add(obj("electricLoad", t.isAfter(now) ? "" : num(dev.load(whole, t)), "electricLoadTime", FULL.format(t)));
        }
        List<Data.Point> pfSet = data.transformers().isEmpty() ? whole : data.transformers();
        double pf = dev.pf(pfSet, last);
        return ok("查询成功",
            "entPowerPrice", obj("price", num(data.price[now.getHour()]), "poFactor", Double.isNaN(pf) ? "" : num(pf),
                "mTime", FULL.format(now)),
            "entEleLoadtimeInfo", obj("electricLoadTime", FULL.format(last), "electricLoad", num(dev.load(whole, last)),
                "listCurElecLoad", curve));
    }

    private Map<String, Object> derelation(Map<String, String> q) {
        int type = intParam(q, "type", 0), paramType = intParam(q, "paramType", 6);
        String id = q.get("monitorId");
        boolean noPoint = id == null || id.isEmpty() || id.equals("-1");
        if (paramType == 7) {
            return powerFactor(noPoint ? defaultPfPoint() : point("monitorId", id));
        }
        if (paramType != 6) {
            throw new Bad("不支持的参数类型: " + paramType);
        }
        boolean whole = noPoint || "1".equals(q.get("mark"));
        Data.Point p = whole ? null : point("monitorId", id);
        List<Data.Point> set = whole ? data.whole(0) : List.of(p);
        String devName = whole ? data.ent.name : p.name;
        if (type == 0) {
            Ext ext = new Ext();
            List<Object> list = todayCurve(ext, t -> dev.load(set, t));
            return ok("查询成功", "paramNm", "负荷", "devName", devName, "info", obj("DATA", ext.json(list)));
        }
        Ext all = new Ext(), maxes = new Ext(), mins = new Ext();
        List<Object> avgList = new ArrayList<>(), maxList = new ArrayList<>(), minList = new ArrayList<>();
        for (LocalDate d = now.toLocalDate().minusDays(29); !d.isAfter(now.toLocalDate()); d = d.plusDays(1)) {
            Ext day = new Ext();
            for (int s = 0; s < 96; s++) {
                LocalDateTime t = d.atStartOfDay().plusMinutes(15L * s);
                if (!t.isAfter(now)) {
                    double v = dev.load(set, t);
                    day.add(v, t);
                    all.add(v, t);
                }
            }
            maxes.add(day.max, day.tMax);
            mins.add(day.min, day.tMin);
            avgList.add(obj("xAxis", DAY.format(d), "yAxis", num(day.sum / day.n)));
            maxList.add(obj("xAxis", DAY.format(d), "yAxis", num(day.max)));
            minList.add(obj("xAxis", DAY.format(d), "yAxis", num(day.min)));
        }
        return ok("查询成功", "paramNm", "负荷", "devName", devName,
            "info", obj("AVGKEY", all.json(avgList), "MAXKEY", maxes.json(maxList), "MINKEY", mins.json(minList)));
    }

    /** The client reads today's average in minReceiveTime and the 30-day average in minValue. */
    private Map<String, Object> powerFactor(Data.Point p) {
        if (p.eneType != 0) {
            throw new Bad(p.name + "不是电力监测点，没有功率因数");
        }
        Ext today = new Ext(), month = new Ext();
        List<Object> list = todayCurve(today, t -> dev.pf(p, t));
        for (LocalDateTime t = now.toLocalDate().minusDays(29).atStartOfDay(); !t.isAfter(now); t = t.plusMinutes(15)) {
            month.add(dev.pf(p, t), t);
        }
        return ok("查询成功", "paramNm", "功率因数", "devName", p.name, "info", obj("DATA",
            obj("minValue", num(month.sum / month.n), "minReceiveTime", num(today.sum / today.n),
                "maxValue", num(today.max), "maxReceiveTime", FULL.format(today.tMax), "list", list)));
    }

    private Data.Point defaultPfPoint() {
        List<Data.Point> candidates = data.transformers().isEmpty() ? data.whole(0) : data.transformers();
        if (candidates.isEmpty()) {
            throw new Bad("没有电力监测点");
        }
        return candidates.get(0);
    }

    /** Max and min with their times, sum and count of readings. */
    private static final class Ext {
        double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY, sum;
        LocalDateTime tMax, tMin;
        int n;

        void add(double v, LocalDateTime t) {
            if (v > max) {
                max = v;
                tMax = t;
            }
            if (v < min) {
                min = v;
                tMin = t;
            }
            sum += v;
            n++;
        }

        Map<String, Object> json(List<Object> list) {
            return obj("minValue", num(min), "minReceiveTime", FULL.format(tMin),
                "maxValue", num(max), "maxReceiveTime", FULL.format(tMax), "list", list);
        }
    }

    // ---- use by period

    private Map<String, Object> factoryEne(Map<String, String> q) {
        int eneType = type(q).code;
        return series(data.whole(eneType), eneType, q);
    }

    private Map<String, Object> everyEcc(Map<String, String> q) {
        String eccId = q.get("eccId"), devCode = q.get("devCode");
        List<Data.Point> set;
        int setType;
        if (eccId != null && !eccId.isEmpty()) {
            Data.Ecc e = data.ecc(parseInt("eccId", eccId));
            if (e == null) {
                throw new Bad("能耗站点不存在: " + eccId);
            }
            set = data.members(e);
            setType = e.eneType;
        } else if (devCode != null && !devCode.isEmpty()) {
            Data.Point p = data.pointByDevCode(parseInt("devCode", devCode));
            if (p == null) {
                throw new Bad("监测点不存在: " + devCode);
            }
            set = List.of(p);
            setType = p.eneType;
        } else {
            throw new Bad("缺少eccId或devCode");
        }
        return series(set, intParam(q, "eneType", setType), q);
    }

    /** Rows of the period (page 1 current, n: n-1 periods back) and the change against the one before. */
    private Map<String, Object> series(List<Data.Point> set, int eneType, Map<String, String> q) {
        int page = intParam(q, "page", 1), timeType = intParam(q, "timeType", 3);
        if (page < 1) {
            throw new Bad("page 须从1开始");
        }
        boolean rated = eneType == 0 && timeType == 0;
        List<Object> rows = new ArrayList<>();
        double total = 0;
        for (Map.Entry<String, double[]> r : periodRows(set, timeType, page).entrySet()) {
            total += r.getValue()[0];
            String rate = rated ? String.valueOf(data.rate[(int) r.getValue()[1]]) : "0";
            rows.add(obj("rateType", rate, "monData", num(r.getValue()[0]), "dateTime", r.getKey()));
        }
        double before = 0;
        for (double[] r : periodRows(set, timeType, page + 1).values()) {
            before += r[0];
        }
        String pct = before == 0 ? "0" : num((total - before) / before * 100);
        return ok("查询成功", "page", String.valueOf(page), "percentage", pct, "dataInfo", rows);
    }

    /** dateTime -> {use, hour of day}: 24 hours, 7 days from Monday, the month's days, or 12 months. */
    private Map<String, double[]> periodRows(List<Data.Point> set, int timeType, int page) {
        LocalDate today = now.toLocalDate();
        int back = page - 1;
        Map<String, double[]> rows = new LinkedHashMap<>();
        switch (timeType) {
            case 0 -> {
                LocalDate d = today.minusDays(back);
                double[] h = dev.hours(set, d, now);
                for (int i = 0; i < 24; i++) {
                    rows.put(HOUR.format(d.atTime(i, 0)), new double[] {h[i], i});
                }
            }
            case 1 -> {
                LocalDate monday = today.with(DayOfWeek.MONDAY).minusWeeks(back);
                for (int i = 0; i < 7; i++) {
                    rows.put(DAY.format(monday.plusDays(i)), new double[] {dev.dayTotal(set, monday.plusDays(i), now), 0});
                }
            }
            case 2 -> {
                YearMonth m = YearMonth.from(today).minusMonths(back);
                for (int i = 1; i <= m.lengthOfMonth(); i++) {
                    rows.put(DAY.format(m.atDay(i)), new double[] {dev.dayTotal(set, m.atDay(i), now), 0});
                }
            }
            case 3 -> {
                int year = today.getYear() - back;
                for (int i = 1; i <= 12; i++) {
                    YearMonth m = YearMonth.of(year, i);
                    rows.put(MONTH.format(m), new double[] {use(set, m.atDay(1), m.atEndOfMonth(), null)[0], 0});
                }
            }
            default -> throw new Bad("不支持的时间类型: " + timeType);
        }
        return rows;
    }

    /** Totals, averages per detail row and the jian/feng/ping/gu split, for 30 days .. since the start. */
    private Map<String, Object> timeEnergy(Map<String, String> q) {
        Data.Type type = type(q);
        int timeType = intParam(q, "timeType", 1);
        String eccId = q.get("eccId"), devId = q.get("devId");
        List<Data.Point> set;
        if (eccId != null && !eccId.isEmpty() && !eccId.equals("-1")) {
            Data.Ecc e = data.ecc(parseInt("eccId", eccId));
            if (e == null) {
                throw new Bad("能耗站点不存在: " + eccId);
            }
            set = data.members(e);
        } else if (devId != null && !devId.isEmpty() && !devId.equals("-1")) {
            set = List.of(point("devId", devId));
        } else {
            set = data.whole(type.code);
        }
        LocalDate today = now.toLocalDate(), month = today.withDayOfMonth(1);
        LocalDate from = switch (timeType) {
            case 1 -> today.minusDays(29);
            case 2 -> month.minusMonths(2);
            case 3 -> month.minusMonths(5);
            case 4 -> month.minusMonths(11);
            case 5 -> data.ent.start;
            default -> throw new Bad("不支持的时间类型: " + timeType);
        };
        boolean split = type.code == 0;
        DateTimeFormatter key = timeType == 1 ? DAY : MONTH;
        Map<String, double[]> buckets = new LinkedHashMap<>();
        double[] total = new double[5];
        for (LocalDate d = from; !d.isAfter(today); d = d.plusDays(1)) {
            double[] bucket = buckets.computeIfAbsent(key.format(d), k -> new double[5]);
            double[] h = dev.hours(set, d, now);
            for (int i = 0; i < 24; i++) {
                int band = split ? 1 + data.rate[i] : 0;
                bucket[0] += h[i];
                total[0] += h[i];
                if (band > 0) {
                    bucket[band] += h[i];
                    total[band] += h[i];
                }
            }
        }
        int n = Math.max(1, buckets.size());
        double[] avg = new double[5];
        for (int i = 0; i < 5; i++) {
            avg[i] = total[i] / n;
        }
        List<Object> detail = new ArrayList<>();
        for (Map.Entry<String, double[]> b : buckets.entrySet()) {
            Map<String, Object> row = obj("date", b.getKey());
            row.putAll(bands(b.getValue(), split));
            row.put("data", num(b.getValue()[0]));
            detail.add(row);
        }
        return ok("查询成功", "info", obj("total", bands(total, split), "avg", bands(avg, split), "detail", detail));
    }

    private static Map<String, Object> bands(double[] v, boolean split) {
        return obj("total", num(v[0]), "jian", split ? num(v[1]) : "0", "feng", split ? num(v[2]) : "0",
            "ping", split ? num(v[3]) : "0", "gu", split ? num(v[4]) : "0");
    }

    // ---- use per energy type this year

    private Map<String, Object> yearEneInfo() {
        List<Object> rows = new ArrayList<>();
        for (Data.Type t : data.types.values()) {
            if (!data.whole(t.code).isEmpty()) {
                rows.add(obj("eneName", t.name, "eneData", num(thisYear(data.whole(t.code), t)[0]),
                    "eneValue", String.valueOf(t.code), "eneDataUnit", t.unit));
            }
        }
        return ok("查询成功", "entEneInfo", rows);
    }

    private Map<String, Object> homeConsumption() {
        List<Object> rows = new ArrayList<>();
        double cost = 0;
        for (Data.Type t : data.types.values()) {
            if (!data.whole(t.code).isEmpty()) {
                double[] use = thisYear(data.whole(t.code), t);
                cost += use[1];
                rows.add(obj("eneType", String.valueOf(t.code), "eneTypeName", t.name, "eneValue", num(use[0]),
                    "eneUnit", t.unit, "eneCostValue", num(use[1])));
            }
        }
        return ok("查询成功", "allEneCost", num(cost), "dataInfo", rows);
    }

    private double[] thisYear(List<Data.Point> set, Data.Type t) {
        return use(set, now.toLocalDate().withDayOfYear(1), now.toLocalDate(), t);
    }

    /**
     * {amount, cost} of a set from one day to another; electricity is priced hour by hour by the
     * tariff, other types by their price, and without a type the cost is 0.
     */
    private double[] use(List<Data.Point> set, LocalDate from, LocalDate to, Data.Type t) {
        double amount = 0, cost = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            double[] h = dev.hours(set, d, now);
            for (int i = 0; i < 24; i++) {
                amount += h[i];
                cost += h[i] * (t == null ? 0 : t.code == 0 ? data.price[i] : t.price);
            }
        }
        return new double[] {amount, cost};
    }

    // ---- lists of ECC sites and monitoring points

    /** Paged ECC sites of a type with this year's use. */
    private Map<String, Object> eccInfo(Map<String, String> q) {
        Integer eneType = optInt(q, "eneType");
        List<Data.Ecc> all = data.eccs.stream().filter(e -> eneType == null || e.eneType == eneType).toList();
        int page = intParam(q, "page", 1), size = intParam(q, "rows", 10);
        List<Object> rows = new ArrayList<>();
        for (Data.Ecc e : slice(all, page, size)) {
            rows.add(obj("eccName", e.name, "monData", num(yearUse(data.members(e))), "id", String.valueOf(e.id)));
        }
        return paged("查询成功", all.size(), page, size, rows);
    }

    /** Paged monitoring points of a type with this year's use. */
    private Map<String, Object> monitorInfo(Map<String, String> q) {
        Integer eneType = optInt(q, "eneType");
        List<Data.Point> all = data.points.stream().filter(p -> eneType == null || p.eneType == eneType).toList();
        int page = intParam(q, "page", 1), size = intParam(q, "rows", 10);
        List<Object> rows = new ArrayList<>();
        for (Data.Point p : slice(all, page, size)) {
            rows.add(obj("devName", p.name, "monData", num(yearUse(List.of(p))), "devCode", String.valueOf(p.devCode)));
        }
        return paged("查询成功", all.size(), page, size, rows);
    }

    private double yearUse(List<Data.Point> set) {
        return use(set, now.toLocalDate().withDayOfYear(1), now.toLocalDate(), null)[0];
    }

    /** ECC sites whose energy type is eccType (all without it); eccType in a row is the node type. */
    private Map<String, Object> allEcc(Map<String, String> q) {
        Integer eneType = optInt(q, "eccType");
        List<Object> rows = new ArrayList<>();
        for (Data.Ecc e : data.eccs) {
            if (eneType == null || e.eneType == eneType) {
                rows.add(obj("eccId", e.id, "eccName", e.name, "eccCode", e.code, "eccType", data.isLeaf(e) ? 1 : 0,
                    "entId", data.ent.id, "father_ecc", String.valueOf(e.father), "pinyin", e.pinyin));
            }
        }
        return paged("查询成功", rows.size(), 1, Math.max(1, rows.size()), rows);
    }

    /** Monitoring points filtered by eneType and isPass (each only when given). */
    private Map<String, Object> allPoints(Map<String, String> q) {
        Integer eneType = optInt(q, "eneType"), isPass = optInt(q, "isPass");
        List<Object> rows = new ArrayList<>();
        for (Data.Point p : data.points) {
            if ((eneType == null || p.eneType == eneType) && (isPass == null || p.isPass == isPass)) {
                rows.add(obj("id", p.id, "devCode", p.devCode, "devName", p.name, "eneType", p.eneType,
                    "entId", data.ent.id, "hasdevice", p.hasdevice, "isAdd", p.isAdd, "isPass", p.isPass,
                    "parentId", String.valueOf(p.parentId), "pinyin", p.pinyin, "pvStationCode", p.pvStationCode));
            }
        }
        return paged("查询成功", rows.size(), 1, Math.max(1, rows.size()), rows);
    }

    // ---- helpers

    private static Map<String, Object> ok(String msg, Object... keyValues) {
        Map<String, Object> r = obj("status", "true", "msg", msg);
        r.putAll(obj(keyValues));
        return r;
    }

    private static Map<String, Object> paged(String msg, int total, int page, int size, List<Object> rows) {
        int pages = (total + size - 1) / size;
        return ok(msg, "total", String.valueOf(total), "currentPage", String.valueOf(page),
            "totalPageCount", String.valueOf(pages), "rows", rows);
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        if (page < 1 || size < 1) {
            throw new Bad("page和pageSize须大于0");
        }
        long from = (long) (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** Today's 15-minute curve as {xAxis, yAxis} rows, "" after now; the readings go into ext too. */
    private List<Object> todayCurve(Ext ext, ToDoubleFunction<LocalDateTime> reading) {
        List<Object> list = new ArrayList<>();
        for (LocalDateTime t : todaySlots()) {
            String y = "";
            if (!t.isAfter(now)) {
                double v = reading.applyAsDouble(t);
                ext.add(v, t);
                y = num(v);
            }
            list.add(obj("xAxis", FULL.format(t), "yAxis", y));
        }
        return list;
    }

    private List<LocalDateTime> todaySlots() {
        List<LocalDateTime> slots = new ArrayList<>();
        for (int s = 0; s < 96; s++) {
            slots.add(now.toLocalDate().atStartOfDay().plusMinutes(15L * s));
        }
        return slots;
    }

    private Data.User user(Map<String, String> q) {
        Data.User u = data.users.get(q.get("userName"));
        if (u == null) {
            throw new Bad("用户不存在: " + q.getOrDefault("userName", ""));
        }
        return u;
    }

    private Data.Type type(Map<String, String> q) {
        Integer code = optInt(q, "eneType");
        Data.Type t = code == null ? null : data.types.get(code);
        if (t == null) {
            throw new Bad("能源类型不存在: " + q.getOrDefault("eneType", ""));
        }
        return t;
    }

    private Data.Point point(String param, String id) {
        Data.Point p = data.point(parseInt(param, id));
        if (p == null) {
            throw new Bad("监测点不存在: " + id);
        }
        return p;
    }

    private static Integer optInt(Map<String, String> q, String name) {
        String v = q.get(name);
        return v == null || v.isEmpty() || v.equals("null") ? null : parseInt(name, v);
    }

    private static int intParam(Map<String, String> q, String name, int def) {
        Integer v = optInt(q, name);
        return v == null ? def : v;
    }

    private static int parseInt(String name, String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Bad("参数错误: " + name + "=" + v);
        }
    }

    /** A plain decimal with 2 places (never "-0.00"). */
    static String num(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.round(v * 100) / 100.0 + 0.0);
    }
}

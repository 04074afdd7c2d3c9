// Part of the server stand-in: the OkGo routes (/app/<group>/<name>.json, both the api.example and the
// farm-api.example families). Each handler returns the envelope's info, or throws Fail for an error envelope.
package meadow.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import meadow.server.StubServer.Fail;
import meadow.server.StubServer.Handler;
import meadow.server.StubServer.Req;

import static meadow.server.Store.s;

class AppRoutes {
    static final String[] TILES = {"购牛", "接收牛", "记录牛体重", "医治", "饲养牛", "康复", "防疫", "过敏", "保健", "购牛场管理",
            "场内调度", "死淘牛", "离线耳标", "查询牛信息", "重置牛耳标", "扫一扫", "流程查询", "补登牛", "售牛", "耳标制作",
            "牛圈盘点", "数牛", "消毒", "加工厂称重", "繁育", "检疫"};
    final Store st;

    AppRoutes(Store st) { this.st = st; }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(List<JsonObject> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

    static JsonArray page(List<JsonObject> l, Req r, int defSize) {
        int size = r.i("pageSize", defSize), p = Math.max(1, r.i("currentPage", 1));
        return arr(l.subList(Math.min(l.size(), (p - 1) * size), Math.min(l.size(), p * size)));
    }

    static String need(Req r, String k, String what) {
        String v = r.s(k);
        if (v == null || v.trim().isEmpty()) throw new Fail(101, what + "不能为空");
        return v.trim();
    }

    JsonObject cow(String rfidOrCode) {
        JsonObject c = st.cattle(rfidOrCode);
        if (c == null) throw new Fail(103, "耳标不存在");
        return c;
    }

    JsonObject cowById(String id) {
        JsonObject c = st.find("cattle", "cattleid", id);
        if (c == null) throw new Fail(103, "牛只不存在");
        return c;
    }

    JsonObject task(String id) {
        JsonObject t = st.find("tasks", "taskid", id);
        if (t == null) throw new Fail(101, "任务不存在");
        return t;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }

    static void addTo(JsonObject o, String k, String v) {
        if (!o.has(k)) o.add(k, new JsonArray());
        if (!strings(o, k).contains(v)) o.getAsJsonArray(k).add(v);
    }

    /** The cattle of a user (owner). */
    List<JsonObject> owned(String ownerId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.all("cattle", "ownerId", ownerId)) if (alive(c)) l.add(c);
        return l;
    }

    static boolean alive(JsonObject c) {
        String stt = s(c, "status");
        return !"死亡".equals(stt) && !"流失".equals(stt) && !"售出".equals(stt) && !"淘汰".equals(stt);
    }

    /** Last weighing of a cow, or null. */
    JsonObject lastInspection(JsonObject c) {
        JsonObject last = null;
        for (JsonObject i : st.all("inspections", "rfid", s(c, "rfid"))) last = i;
        return last;
    }

    /** A cow in the CattleBean shape. */
    JsonObject bean(JsonObject c) {
        JsonObject b = c.deepCopy();
        b.addProperty("breedname", st.dictName("breeds", s(c, "breed")));
        b.addProperty("gender", st.dictName("genders", s(c, "gender")));
        b.addProperty("statusName", s(c, "status"));
        JsonObject owner = st.person(s(c, "ownerId"));
        b.addProperty("owner", owner == null ? null : s(owner, "name"));
        JsonObject farm = st.find("farms", "farmid", s(c, "farmid"));
        b.addProperty("farmName", farm == null ? null : s(farm, "name"));
        JsonObject cf = st.find("custFarms", "id", s(c, "cattleFarmId"));
        b.addProperty("cattleFarm", cf == null ? null : s(cf, "name"));
        b.addProperty("custFarmName", cf == null ? null : s(cf, "name"));
        b.addProperty("custFarmId", s(c, "cattleFarmId"));
        JsonObject shed = st.find("cowsheds", "id", s(c, "dormId"));
        b.addProperty("cowshedName", shed == null ? null : s(shed, "name"));
        b.addProperty("cowshedNo", shed == null ? null : s(shed, "name"));
        JsonObject w = lastInspection(c);
        for (String k : new String[]{"Weight", "BodyLength", "ChestBottom", "ChestWidth", "Height"}) {
            String f = Character.toLowerCase(k.charAt(0)) + k.substring(1);
            b.addProperty("latest" + k, w != null ? s(w, f) : "weight".equals(f) ? s(c, "weightOnBirth") : s(c, f));
        }
        b.remove("ownerId");
        return b;
    }

    /** A cow in the shape of the legacy Cattle / DetailCattle beans. */
    JsonObject detail(JsonObject c) {
        JsonObject b = bean(c);
        JsonObject owner = st.person(s(c, "ownerId"));
        JsonObject out = o("rfid", s(c, "rfid"), "businessCode", s(c, "businessCode"), "dateOfBirth", s(c, "dateOfBirth"),
                "month", s(c, "moonsage"), "moonsage", s(c, "moonsage"), "breed", s(b, "breedname"), "gender", s(b, "gender"),
                "status", s(c, "status"), "owner", s(b, "owner"), "beestings", "1".equals(s(c, "beestings")) || "true".equals(s(c, "beestings")),
                "purchaseLocation", s(b, "cattleFarm"), "photo", s(c, "photo"), "remark", s(c, "remark"),
                "allergyDrugs", s(c, "allergyDrugs"), "created", s(c, "created"), "createdBy", s(c, "createdBy"),
                "ownerObject", owner == null ? null : o("id", s(owner, "id"), "name", s(owner, "name"), "phoneWork", s(owner, "phoneWork")));
        for (String k : new String[]{"weightOnBirth", "chestBottom", "chestWidth", "bodyLength", "height", "diopter",
                "latestWeight", "latestChestWidth", "latestBodyLength", "latestChestBottom", "latestHeight"}) {
            out.addProperty(k, num(s(b, k)));
        }
        out.addProperty("weight", num(s(b, "latestWeight")));
        return out;
    }

    JsonArray beans(List<JsonObject> l) { JsonArray a = new JsonArray(); for (JsonObject c : l) a.add(bean(c)); return a; }

    /** Copies the CattleBean fields a form or body carries onto a stored cow. */
    void merge(JsonObject c, JsonObject from) {
        for (String k : new String[]{"rfid", "businessCode", "breed", "gender", "dateOfBirth", "weightOnBirth", "chestBottom",
                "chestWidth", "bodyLength", "height", "diopter", "beestings", "status", "photo", "moonsage", "remark", "midwife",
                "cattleFarmId", "dormId", "entranceDate", "feedMethod", "dairy", "tempCodeFlag"}) {
            JsonElement v = from.get(k);
            if (v == null || v.isJsonNull()) continue;
            if (k.equals("gender") || k.equals("breed")) v = new JsonPrimitive(idOf(k.equals("gender") ? "genders" : "breeds", v.getAsString()));
            if (k.equals("status")) v = new JsonPrimitive(st.dictName("statuses", v.getAsString()));
            if (k.equals("beestings")) v = new JsonPrimitive(v.getAsString().equals("true") || v.getAsString().equals("1") ? 1 : 0);
            c.add(k, v);
        }
    }

    /** A dictionary id for an id or a name. */
    String idOf(String kind, String idOrName) {
        for (JsonElement e : st.db.getAsJsonObject("dictionary").getAsJsonArray(kind)) {
            if (idOrName.equals(s(e.getAsJsonObject(), "name"))) return s(e.getAsJsonObject(), "id");
        }
        return idOrName;
    }

    JsonObject newCow(String rfid, String code, Req r) {
        JsonObject c = o("cattleid", st.nextId("CT"), "rfid", rfid, "businessCode", code, "status", "健康",
                "ownerId", s(r.me(), "id"), "farmid", s(r.me(), "farmid"), "created", Store.now(), "createdBy", s(r.me(), "name"));
        return st.add("cattle", c);
    }

    JsonObject record(String list, Req r, Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("id", st.nextId("RC"));
        o.addProperty("createdTime", Store.now());
        o.addProperty("createdBy", r.user == null ? null : s(r.user, "name"));
        o.addProperty("userId", r.user == null ? null : s(r.user, "id"));
        return st.add(list, o);
    }

    /** The records of one cow in a list, newest first. */
    List<JsonObject> recordsOf(String list, JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : st.list(list)) {
            JsonObject x = e.getAsJsonObject();
            if (s(c, "rfid").equals(s(x, "rfid")) || s(c, "cattleid").equals(s(x, "cattleid"))) l.add(0, x);
        }
        return l;
    }

    JsonObject taskInfo(JsonObject t) {
        JsonObject i = t.deepCopy();
        i.addProperty("cattleCount", strings(t, "bound").size());
        if (!t.has("loadupCount")) i.addProperty("loadupCount", 0);
        i.addProperty("mainType", s(t, "maintype"));
        for (String k : new String[]{"userId", "toUserId", "bound", "cattleIds", "status", "cars", "vouchers"}) i.remove(k);
        return i;
    }

    /** The cattle a dispatch task makes available: those listed for it, else its holder's not yet bound. */
    List<JsonObject> available(JsonObject t) {
        if (t.has("cattleIds")) return taskCattle(t);
        List<String> bound = strings(t, "bound");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : owned(s(t, "userId"))) if (!bound.contains(s(c, "cattleid"))) l.add(c);
        return l;
    }

    /** The cattle a task is about: those listed for it and those bound to it. */
    List<JsonObject> taskCattle(JsonObject t) {
        List<String> ids = strings(t, "cattleIds");
        for (String b : strings(t, "bound")) if (!ids.contains(b)) ids.add(b);
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids) { JsonObject c = st.find("cattle", "cattleid", id); if (c != null) l.add(c); }
        return l;
    }

    JsonObject userInfo(JsonObject u) {
        JsonObject i = u.deepCopy();
        i.remove("password");
        i.remove("permissionCodes");
        JsonArray codes = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("permissionCodes")) {
            codes.add(o("code", e.getAsInt(), "name", TILES[e.getAsInt() - 1], "icon", ""));
        }
        i.add("permissionCodes", codes);
        int tasks = 0;
        for (JsonObject t : st.all("tasks", "userId", s(u, "id"))) if ("open".equals(s(t, "status"))) tasks++;
        i.addProperty("tasknum", tasks);
        i.addProperty("myCattleNum", owned(s(u, "id")).size());
        i.add("custFarms", activeFarms());
        return i;
    }

    JsonArray activeFarms() {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("custFarms")) if (!e.getAsJsonObject().get("disabled").getAsBoolean()) a.add(e);
        return a;
    }

    static Calendar date(String text) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
        } catch (ParseException | NullPointerException e) {
            throw new Fail(101, "日期格式错误");
        }
        return c;
    }

    /** year/month filter on a "yyyy-MM-dd..." text; 0 means any. */
    static boolean inMonth(String time, int year, int month) {
        if (time == null) return year <= 0;
        return (year <= 0 || time.startsWith(year + "-")) && (month <= 0 || time.substring(5, 7).equals(String.format("%02d", month)));
    }

    List<JsonObject> mine(String list, Req r) {
        List<JsonObject> l = st.all(list, "userId", s(r.me(), "id"));
        java.util.Collections.reverse(l);
        return l;
    }

    void register(Map<String, Handler> m) {
        // ---- user
        m.put("* /app/user/login.json", r -> {
            JsonObject u = st.user(r.s("username"));
            if (u == null || !s(u, "password").equals(r.s("password"))) throw new Fail(101, "用户名或密码错误");
            return o("access_token", st.login(u), "token_type", "bearer", "expires_in", 86400, "username", s(u, "username"));
        });
        m.put("* /app/user/userInfo.json", r -> userInfo(r.me()));
        m.put("* /app/common/getSmsCode.json", r -> {
            String phone = need(r, "phone", "手机号");
            if (st.find("users", "phoneWork", phone) == null) throw new Fail(101, "该手机号未注册");
            JsonObject sms = record("sms", r, "phone", phone, "checkCode", String.format("%06d", new java.util.Random().nextInt(1000000)));
            return o("msgId", s(sms, "id"));
        });
        m.put("* /app/user/updatePwd.json", r -> {
            JsonObject sms = st.find("sms", "id", r.s("msgId"));
            if (sms == null || !s(sms, "phone").equals(r.s("phone")) || !s(sms, "checkCode").equals(r.s("check_code"))) {
                throw new Fail(101, "验证码错误");
            }
            st.find("users", "phoneWork", r.s("phone")).addProperty("password", need(r, "after_password", "新密码"));
            st.list("sms").remove(sms);
            return "修改成功";
        });
        m.put("* /app/user/getUserByQrcode.json", r -> {
            r.me();
            JsonObject u = st.find("users", "id", r.s("userid"));
            if (u == null) throw new Fail(101, "用户不存在");
            int free = 0;
            List<JsonObject> own = owned(s(u, "id"));
            for (JsonObject c : own) if ("健康".equals(s(c, "status"))) free++;
            return o("name", s(u, "name"), "phone", s(u, "phoneWork"), "availablenum", free, "cattlenum", own.size(),
                    "position", s(u, "title"), "farmname", s(u, "pasture"), "department", s(u, "department"));
        });

        // ---- tasks
        m.put("* /app/task/myTasks.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : st.all("tasks", "userId", s(r.me(), "id"))) {
                if ("open".equals(s(t, "status"))) l.add(o("taskid", s(t, "taskid"), "type", s(t, "type"), "maintype", s(t, "maintype"),
                        "typename", s(t, "typename"), "sendname", s(t, "sendname"), "createtime", s(t, "createtime"), "carcode", s(t, "carcode")));
            }
            return l;
        });
        m.put("* /app/task/taskInfo.json", r -> taskInfo(task(r.s("taskid"))));
        m.put("* /app/dispatch/receiveTaskDetail.json", r -> {
            JsonObject t = task(r.s("taskid"));
            if (!"open".equals(s(t, "status"))) throw new Fail(101, "任务已结束");
            JsonObject i = taskInfo(t);
            i.addProperty("cattleCount", available(t).size()); // the cattle the receiver can hand over
            return i;
        });
        m.put("* /app/task/cattleInfoInTask.json", r -> {
            r.me();
            String tid = r.s("taskid");
            JsonObject t = tid == null || tid.isEmpty() ? null : st.find("tasks", "taskid", tid);
            List<String> scope = t != null && t.has("cattleIds") ? strings(t, "cattleIds") : null;
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : r.arr("rfids")) {
                JsonObject c = st.cattle(e.isJsonNull() ? null : e.getAsString());
                if (c != null && !l.contains(c) && (scope == null || scope.contains(s(c, "cattleid")))) l.add(c);
            }
            JsonArray out = beans(l);
            // Asked without a task (the 接收牛 tile), each cow names the user's open task it is listed in.
            if (t == null) for (JsonElement e : out) {
                JsonObject b = e.getAsJsonObject();
                for (JsonObject k : st.all("tasks", "userId", s(r.me(), "id"))) {
                    if ("open".equals(s(k, "status")) && strings(k, "cattleIds").contains(s(b, "cattleid"))) b.addProperty("taskid", s(k, "taskid"));
                }
            }
            return out;
        });
        m.put("* /app/cattle/cattleDetails.json", r -> {
            r.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : r.arr("cattleRfids")) {
                JsonObject c = st.cattle(e.isJsonNull() ? null : e.getAsString());
                if (c != null && !l.contains(c)) l.add(c);
            }
            return beans(l);
        });
        m.put("* /app/task/bindCattles.json", r -> {
            r.me();
            JsonObject t = st.find("tasks", "taskid", r.s("taskid"));
            JsonArray out = new JsonArray();
            for (JsonElement e : r.arr("cattles")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject c = st.cattle(s(in, "rfid"));
                if (c == null) {
                    String code = s(in, "businessCode");
                    c = newCow(s(in, "rfid"), code == null || code.isEmpty() ? st.nextBusinessCode() : code, r);
                    if (t != null && t.has("custfarm")) c.addProperty("cattleFarmId", s(t, "custfarm"));
                }
                merge(c, in);
                if (t != null) addTo(t, "bound", s(c, "cattleid"));
                out.add(o("cattleId", s(c, "cattleid"), "rfid", s(c, "rfid")));
            }
            return out;
        });
        m.put("* /app/task/removeCattle.json", r -> {
            JsonObject t = task(r.s("taskid"));
            JsonObject c = cow(r.s("rfid"));
            JsonArray bound = t.has("bound") ? t.getAsJsonArray("bound") : new JsonArray();
            if (!bound.remove(new JsonPrimitive(s(c, "cattleid")))) throw new Fail(101, "该牛不在任务中");
            return "移除成功";
        });
        m.put("* /app/task/endTask.json", r -> {
            JsonObject t = task(r.s("taskid"));
            if (!"open".equals(s(t, "status"))) throw new Fail(101, "任务已结束");
            for (JsonElement e : r.arr("cattleDorms")) {
                JsonObject cd = e.getAsJsonObject();
                JsonObject c = cowById(s(cd, "cattleId"));
                if (s(cd, "dormId") != null) c.addProperty("dormId", s(cd, "dormId"));
                addTo(t, "bound", s(c, "cattleid"));
            }
            t.addProperty("status", "ended");
            t.addProperty("endtime", Store.now());
            List<String> bound = strings(t, "bound");
            for (String id : bound) {
                JsonObject c = st.find("cattle", "cattleid", id);
                String from = s(st.person(s(c, "ownerId")), "name");
                if (t.has("toUserId")) c.addProperty("ownerId", s(t, "toUserId"));
                else if ("08".equals(s(t, "type")) || "02".equals(s(t, "type"))) c.addProperty("ownerId", s(r.me(), "id"));
                if (t.has("terminiFarmId")) c.addProperty("farmid", s(t, "terminiFarmId"));
                st.add("dispatches", o("cattleid", id, "applyCode", s(t, "taskid"), "applyName", s(t, "typename"),
                        "applyUser", s(r.me(), "name"), "applyType", "00".equals(s(t, "type")) ? "1" : "2", "createTime", Store.now(),
                        "record", List.of(o("from", from == null ? s(t, "sourceFarm") : from, "to", s(t, "terminiFarm"),
                                "date", System.currentTimeMillis(), "dateText", Store.now(), "fromType", "", "toType", ""))));
            }
            return o("taskid", s(t, "taskid"), "num", String.valueOf(t.get("num").getAsInt()), "planreceive", String.valueOf(t.get("num").getAsInt()),
                    "realreceive", String.valueOf(bound.size()), "confirmedCount", String.valueOf(bound.size()),
                    "totalCount", String.valueOf(t.get("num").getAsInt()), "farmname", s(t, "terminiFarm"), "farmid", s(t, "terminiFarmId"));
        });
        m.put("* /app/task/myTaskInfo.json", r -> {
            int y = r.i("year", 0), mo = r.i("month", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : st.all("tasks", "userId", s(r.me(), "id"))) {
                if (inMonth(s(t, "createtime"), y, mo)) l.add(o("taskName", s(t, "typename") + " " + s(t, "taskid"),
                        "cattleCount", strings(t, "bound").size(), "startTimeText", s(t, "createtime"), "endTimeText", s(t, "endtime")));
            }
            return l;
        });
        m.put("* /app/task/taskCattleList.json", r -> beans(taskCattle(task(r.s("taskid")))));
        m.put("* /app/task/cattleList.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            String farm = r.s("custfarmid");
            for (JsonObject c : taskCattle(task(r.s("taskid")))) {
                if (farm == null || farm.isEmpty() || farm.equals(s(c, "cattleFarmId")) || farm.equals(s(c, "farmid"))) l.add(c);
            }
            return beans(l);
        });

        // ---- dispatch
        m.put("* /app/dispatch/putToCar.json", r -> {
            r.me();
            int n = 0;
            JsonArray cars = r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
            for (JsonElement e : cars) {
                JsonObject car = e.getAsJsonObject();
                task(s(car, "taskid"));
                // a companion truck (withcar 1) goes without a plate of its own
                boolean companion = car.has("withcar") && "1".equals(car.get("withcar").getAsString());
                if (!companion && (s(car, "carcode") == null || s(car, "carcode").isEmpty())) throw new Fail(101, "车牌号不能为空");
            }
            for (JsonElement e : cars) {
                JsonObject car = e.getAsJsonObject();
                JsonObject t = task(s(car, "taskid"));
                JsonObject saved = record("cars", r, "taskid", s(t, "taskid"), "carcode", s(car, "carcode"), "drivername", s(car, "drivername"),
                        "contactway", s(car, "contactway"), "withcar", car.get("withcar"), "num", car.get("num"), "farmid", s(car, "farmid"),
                        "cattleIds", car.get("cattleIds"));
                int num = car.has("num") ? car.get("num").getAsInt() : 0;
                t.addProperty("loadupCount", (t.has("loadupCount") ? t.get("loadupCount").getAsInt() : 0) + num);
                n += num;
                addTo(t, "cars", s(saved, "id"));
                // the loaded cattle go with the task: ending it moves them to its destination
                if (car.has("cattleIds") && car.get("cattleIds").isJsonArray()) {
                    for (JsonElement id : car.getAsJsonArray("cattleIds")) addTo(t, "bound", cowById(id.getAsString()).get("cattleid").getAsString());
                }
            }
            return o("cars", st.list("cars").size(), "num", n);
        });
        m.put("* /app/dispatch/buyCattleApply.json", r -> {
            JsonObject farm = st.find("custFarms", "id", need(r, "custfarm", "牧场"));
            if (farm == null) throw new Fail(101, "牧场不存在");
            JsonObject me = r.me();
            JsonObject t = st.add("tasks", o("taskid", st.nextId("TK"), "type", "02", "maintype", "02", "typename", "购牛",
                    "userId", s(me, "id"), "num", r.i("num", 0), "sendname", s(me, "name"), "createtime", Store.now(),
                    "farmer", s(farm, "contactName"), "contacts", s(farm, "contactName"), "contactway", s(farm, "phoneWork"),
                    "sourceFarm", s(farm, "name"), "custfarm", s(farm, "id"), "terminiFarm", s(me, "pasture"),
                    "terminiFarmId", r.s("farmid") == null || r.s("farmid").isEmpty() ? s(me, "farmid") : r.s("farmid"),
                    "remark", r.s("remark"), "status", "open"));
            return s(t, "taskid");
        });
        m.put("* /app/dispatch/uploadCattleVoucher.json", r -> {
            JsonObject t = task(r.s("taskid"));
            JsonArray v = r.arr("vouchers");
            if (v.size() == 0) throw new Fail(101, "请上传凭证");
            t.add("vouchers", v);
            return "上传成功";
        });
        m.put("* /app/dispatch/insideApply.json", r -> {
            JsonObject me = r.me(), from = st.find("users", "id", r.s("sendee"));
            if (from == null) throw new Fail(101, "用户不存在");
            int num = r.i("num", 0);
            if (num <= 0 || num > owned(s(from, "id")).size()) throw new Fail(101, "申请头数不正确");
            JsonObject t = st.add("tasks", o("taskid", st.nextId("TK"), "type", "01", "maintype", "01", "typename", "场内调度",
                    "userId", s(from, "id"), "toUserId", s(me, "id"), "num", num, "sendname", s(me, "name"), "createtime", Store.now(),
                    "farmer", s(me, "name"), "contacts", s(me, "name"), "contactway", s(me, "phoneWork"), "sourceFarm", s(from, "pasture"),
                    "terminiFarm", s(me, "pasture"), "terminiFarmId", s(me, "farmid"), "isAutoapprove", r.i("isAutoapprove", 0), "status", "open"));
            return s(t, "taskid");
        });
        m.put("* /app/dispatch/saleApplyInfo.json", r -> {
            JsonObject sale = null;
            for (JsonObject x : mine("sales", r)) if (r.s("taskid") == null || r.s("taskid").equals(s(x, "taskid"))) { sale = x; break; }
            if (sale == null) throw new Fail(101, "没有销售申请");
            return o("num", sale.getAsJsonArray("cattles").size(), "remark", s(sale, "remark"), "applyCode", s(sale, "applyCode"),
                    "saleReason", s(sale, "saleReason"), "buyerId", s(sale, "buyerId"), "weight", s(sale, "weight"),
                    "liveWeightPrice", s(sale, "liveWeightPrice"), "totalPrice", s(sale, "totalPrice"), "sellTime", s(sale, "sellTime"));
        });
        m.put("* /app/dispatch/saleApply.json", r -> {
            JsonArray cattle = r.arr("cattles");
            if (cattle.size() == 0) throw new Fail(101, "请添加出售的牛");
            JsonObject buyer = st.find("buyers", "id", r.s("buyerId"));
            JsonObject sale = record("sales", r, "taskid", r.s("taskid"));
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) sale.add(e.getKey(), e.getValue());
            sale.addProperty("applyCode", st.nextId("SA"));
            sale.addProperty("statusName", "待审批");
            sale.addProperty("contactName", buyer == null ? s(sale, "buyerInfo") : s(buyer, "contactName"));
            sale.addProperty("contactTel", buyer == null ? s(sale, "buyerPhone") : s(buyer, "contactTel"));
            for (JsonElement e : cattle) cow(s(e.getAsJsonObject(), "rfid")).addProperty("saleApply", s(sale, "applyCode"));
            return s(sale, "applyCode");
        });
        m.put("* /app/dispatch/saleApplyList.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : mine("sales", r)) l.add(saleBean(x));
            return page(l, r, 10);
        });
        m.put("* /app/dispatch/saleApplyDetail.json", r -> {
            JsonObject x = st.find("sales", "applyCode", r.s("applyCode"));
            if (x == null) throw new Fail(101, "申请不存在");
            return saleBean(x);
        });
        m.put("* /app/dispatch/confirmedList.json", r -> {
            JsonObject t = task(r.s("taskid"));
            List<JsonObject> l = taskCattle(t);
            JsonArray perFarm = new JsonArray();
            for (JsonElement f : st.list("custFarms")) {
                int n = 0;
                for (JsonObject c : l) if (s(f.getAsJsonObject(), "id").equals(s(c, "cattleFarmId"))) n++;
                if (n > 0) perFarm.add(o("custfarmid", s(f.getAsJsonObject(), "id"), "custfarmname", s(f.getAsJsonObject(), "name"),
                        "farmtype", "1", "num", String.valueOf(n), "taskid", s(t, "taskid")));
            }
            return o("taskid", s(t, "taskid"), "confirmedCount", String.valueOf(l.size()), "totalCount", String.valueOf(t.get("num").getAsInt()),
                    "cattlecount", perFarm, "farmid", s(t, "terminiFarmId"), "farmname", s(t, "terminiFarm"));
        });
        m.put("* /app/dispatch/confirmedDetail.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : taskCattle(task(r.s("taskid")))) if (r.s("userid") == null || r.s("userid").equals(s(c, "cattleFarmId"))) l.add(c);
            return beans(l);
        });
        m.put("* /app/dispatch/availableCattleList.json", r -> {
            return beans(available(task(r.s("taskid"))));
        });
        m.put("* /app/dispatch/delConfirmedCattle.json", r -> {
            JsonObject t = task(r.s("taskid"));
            List<String> drop = new ArrayList<>();
            for (JsonObject c : taskCattle(t)) {
                if (r.i("farmtype", 0) == 1 ? r.s("id").equals(s(c, "cattleFarmId")) : r.s("id").equals(s(c, "rfid"))) drop.add(s(c, "cattleid"));
            }
            if (drop.isEmpty()) throw new Fail(101, "没有可删除的牛");
            for (String k : new String[]{"cattleIds", "bound"}) {
                if (t.has(k)) for (String id : drop) t.getAsJsonArray(k).remove(new JsonPrimitive(id));
            }
            return o("removed", drop.size());
        });
        m.put("* /app/dispatch/dieoutSelectType.json", r -> {
            r.me();
            return st.nextId("DO");
        });
        m.put("* /app/dispatch/dieoutApply.json", r -> {
            JsonArray cattle = r.arr("cattles");
            if (cattle.size() == 0) throw new Fail(101, "没有申请的牛");
            String type = need(r, "type", "申请类型");
            for (JsonElement e : cattle) {
                JsonObject in = e.getAsJsonObject(), c = cow(s(in, "rfid"));
                c.addProperty("status", "01".equals(type) ? "死亡" : "淘汰");
                if (s(in, "deathCause") != null) c.addProperty("deathCause", s(in, "deathCause"));
                record("demises", r, "applycode", r.s("applycode"), "type", type, "rfid", s(c, "rfid"), "reason", s(in, "deathCause"),
                        "remark", s(in, "remark"), "photos", in.get("photos"));
            }
            return r.s("applycode");
        });

        // ---- cattle
        m.put("* /app/cattle/getCattleManageCode.json", r -> {
            r.me();
            JsonObject c = st.cattle(r.s("rfid"));
            return c != null ? s(c, "businessCode") : st.nextBusinessCode();
        });
        m.put("* /app/cattle/getCattleManageCodeNoRfid.json", r -> { r.me(); return st.nextBusinessCode(); });
        m.put("* /app/cattle/getCattleRfidManageCode.json", r -> {
            r.me();
            String rfid = r.s("rfid"), code = r.s("manageCode");
            JsonObject c = st.cattle(rfid != null && !rfid.isEmpty() ? rfid : code);
            if (c != null) throw new Fail(101, "该牛已登记，管理号" + s(c, "businessCode"));
            // a tag made under tile 20 keeps the number it was made with
            JsonObject tag = rfid != null && !rfid.isEmpty() ? st.find("rfidTags", "rfid", rfid) : st.find("rfidTags", "manageCode", code);
            if (tag != null) return o("rfid", s(tag, "rfid"), "manageCode", s(tag, "manageCode"));
            return o("rfid", rfid == null ? "" : rfid, "manageCode", code != null && !code.isEmpty() ? code : st.nextBusinessCode());
        });
        m.put("* /app/cattle/cattleInfo.json", r -> { r.me(); return detail(cow(r.s("rfidOrBusinessCode"))); });
        m.put("* /app/cattle/getCattleInfoById.json", r -> { r.me(); return bean(cowById(r.s("cattleid"))); });
        m.put("* /app/cattle/lastInspaect.json", r -> {
            JsonObject c = cow(r.s("cattleRfidLastOne")), w = lastInspection(c);
            if (w != null) return w;
            return o("rfid", s(c, "rfid"), "businessCode", s(c, "businessCode"), "weight", num(s(c, "weightOnBirth")),
                    "chestWidth", num(s(c, "chestWidth")), "chestBottom", num(s(c, "chestBottom")), "bodyLength", num(s(c, "bodyLength")),
                    "height", num(s(c, "height")), "weightIncreased", 0, "createdTime", s(c, "dateOfBirth"));
        });
        m.put("* /app/cattle/saveInspaect.json", r -> {
            JsonObject c = cow(r.s("rfid"));
            double w = num(need(r, "weight", "体重"));
            JsonObject rec = record("inspections", r, "rfid", s(c, "rfid"), "businessCode", s(c, "businessCode"), "weight", w,
                    "chestWidth", num(r.s("chestWidth")), "chestBottom", num(r.s("chestBottom")), "height", num(r.s("height")),
                    "bodyLength", num(r.s("bodyLength")), "weightIncreased", num(r.s("weightIncreased")));
            if (r.s("createdTime") != null && !r.s("createdTime").isEmpty()) rec.addProperty("createdTime", r.s("createdTime"));
            return o("id", s(rec, "id"), "rfid", s(c, "rfid"), "weight", w);
        });
        m.put("* /app/cattle/demiseApply.json", r -> {
            JsonObject c = cow(r.s("rfid"));
            if (!alive(c)) throw new Fail(101, "该牛状态为" + s(c, "status"));
            c.addProperty("status", "死亡");
            c.addProperty("deathCause", r.s("reason"));
            return s(record("demises", r, "type", "01", "rfid", s(c, "rfid"), "reason", r.s("reason"), "remark", r.s("remark"),
                    "photo", r.s("photo")), "id");
        });
        m.put("* /app/cattle/updateCattle.json", r -> {
            JsonObject c = st.find("cattle", "cattleid", r.s("cattleid"));
            if (c == null) c = cow(r.s("rfid"));
            merge(c, r.obj());
            return o("cattleid", s(c, "cattleid"), "rfid", s(c, "rfid"), "businessCode", s(c, "businessCode"));
        });
        m.put("* /app/cattle/changeCattleRfidOrManageCode.json", r -> {
            JsonObject c = cow(r.s("oldCode"));
            String nc = need(r, "newCode", "新编号");
            if (st.cattle(nc) != null) throw new Fail(101, "该编号已被使用");
            c.addProperty("00".equals(r.s("changeType")) ? "rfid" : "businessCode", nc);
            return "修改成功";
        });
        m.put("* /app/cattle/cattleDispatchs.json", r -> {
            List<JsonObject> l = recordsOf("dispatches", cowById(r.s("cattleid")));
            return arr(l);
        });
        m.put("* /app/cattle/myCattles.json", r -> {
            List<JsonObject> l = owned(s(r.me(), "id"));
            JsonArray res = new JsonArray();
            for (JsonElement e : page(l, r, 20)) res.add(bean(e.getAsJsonObject()));
            return o("result", res, "totalRecord", l.size());
        });
        m.put("* /app/cattle/getCattleInspactInfoByPage.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : recordsOf("inspections", cowById(r.s("cattleid")))) {
                l.add(o("weight", s(x, "weight"), "chestWidth", s(x, "chestWidth"), "chestBottom", s(x, "chestBottom"),
                        "height", s(x, "height"), "bodyLength", s(x, "bodyLength"), "user", s(x, "createdBy"), "time", s(x, "createdTime")));
            }
            return o("result", page(l, r, 20));
        });
        m.put("* /app/routine/getCattleAllergyInfoByPage.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : recordsOf("allergies", cowById(r.s("cattleid")))) {
                l.add(o("drugName", s(x, "drugName"), "time", s(x, "createdTime"), "remark", s(x, "remark")));
            }
            return o("result", page(l, r, 20));
        });
        m.put("* /app/routine/getCattleHealthCareInfoByPage.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : recordsOf("healthcares", cowById(r.s("cattleid")))) {
                l.add(o("careTypeName", s(x, "methodNames"), "time", s(x, "createdTime"), "remark", s(x, "remark")));
            }
            return o("result", page(l, r, 20));
        });
        m.put("* /app/routine/getCattleAntiepidemicInfoByPage.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : recordsOf("antiepidemics", cowById(r.s("cattleid")))) {
                l.add(o("eventType", s(x, "eventType"), "diseaseName", s(x, "diseaseName"), "antiepidemicName", s(x, "vaccineNames"),
                        "time", s(x, "createdTime"), "prescriber", s(x, "createdBy"), "remark", s(x, "remark"), "photo", x.get("photoIds"),
                        "drugList", x.get("drugList")));
            }
            return o("result", page(l, r, 20));
        });
        m.put("* /app/disease/getCattleDiseaseInfoByPage.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            JsonObject c = cowById(r.s("cattleid"));
            // "02" a treatment (with its drugs), "00" a recovery, "04" a death
            for (JsonObject x : recordsOf("treatments", c)) {
                boolean recovery = "康复".equals(s(x, "diseaseName"));
                l.add(o("eventType", recovery ? "00" : "02", "diseaseName", s(x, "diseaseName"), "time", s(x, "createdTime"), "prescriber", s(x, "createdBy"),
                        "remark", s(x, "remark"), "photo", x.get("photoIds"), "drugList", x.has("drugList") ? x.get("drugList") : drugBeans(x.has("drug") ? x.getAsJsonArray("drug") : new JsonArray())));
            }
            for (JsonObject x : recordsOf("demises", c)) {
                if ("01".equals(s(x, "type"))) l.add(o("eventType", "04", "diseaseName", st.dictName("demiseReason", s(x, "reason")), "time", s(x, "createdTime"),
                        "prescriber", s(x, "createdBy"), "remark", s(x, "remark")));
            }
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed());
            return o("result", page(l, r, 20));
        });
        m.put("* /app/feeding/getCattleFeedInfoByPage.json", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : recordsOf("feedings", cowById(r.s("cattleid")))) {
                if (inMonth(s(x, "createdTime"), r.i("year", 0), r.i("month", 0))) {
                    l.add(o("feedName", s(x, "fodder"), "feedNum", s(x, "amount"), "time", s(x, "createdTime"), "user", s(x, "createdBy")));
                }
            }
            return o("result", page(l, r, 20));
        });
        m.put("* /app/cattle/checkCattleDorm.json", r -> {
            JsonObject shed = st.find("cowsheds", "id", need(r, "dormId", "牛舍"));
            if (shed == null) throw new Fail(101, "牛舍不存在");
            int n = 0;
            for (JsonElement e : r.arr("cattleRfids")) { cow(e.getAsString()).addProperty("dormId", s(shed, "id")); n++; }
            record("inventories", r, "dormId", s(shed, "id"), "num", n);
            return o("dormId", s(shed, "id"), "num", n);
        });
        m.put("* /app/cattle/getEntranceCattleStatus.json", r -> st.list("entranceStatus"));

        // ---- care records
        m.put("* /app/routine/saveHealthCare.json", r -> {
            JsonArray cattle = r.arr("cattles");
            List<JsonObject> l = new ArrayList<>();
            if (cattle.size() == 0) l = owned(s(r.me(), "id"));
            for (JsonElement e : cattle) l.add(cow(e.isJsonObject() ? s(e.getAsJsonObject(), "rfid") : e.getAsString()));
            StringBuilder names = new StringBuilder();
            for (JsonElement e : r.arr("methods")) names.append(names.length() > 0 ? "," : "").append(s(e.getAsJsonObject(), "name"));
            if (names.length() == 0) throw new Fail(101, "请选择保健方式");
            for (JsonObject c : l) record("healthcares", r, "rfid", s(c, "rfid"), "methods", r.arr("methods"), "methodNames", names.toString(),
                    "remark", r.s("remark"));
            return "保存成功，共" + l.size() + "头";
        });
        m.put("* /app/routine/saveAllergy.json", r -> {
            JsonElement d = r.obj().get("drug");
            if (d != null && d.isJsonArray()) d = d.getAsJsonArray().size() > 0 ? d.getAsJsonArray().get(0) : null;
            JsonObject drug = d != null && d.isJsonObject() ? d.getAsJsonObject() : null;
            if (drug == null) throw new Fail(101, "请选择过敏药物");
            JsonArray cattle = r.arr("cattles");
            if (cattle.size() == 0) throw new Fail(101, "没有过敏的牛");
            for (JsonElement e : cattle) {
                JsonObject c = cow(e.isJsonObject() ? s(e.getAsJsonObject(), "rfid") : e.getAsString());
                String had = s(c, "allergyDrugs");
                c.addProperty("allergyDrugs", had == null || had.isEmpty() ? s(drug, "name") : had + "," + s(drug, "name"));
                record("allergies", r, "rfid", s(c, "rfid"), "drugId", s(drug, "id"), "drugName", s(drug, "name"), "remark", r.s("remark"));
            }
            return "保存成功";
        });
        m.put("* /app/routine/saveAntiepidemic.json", r -> {
            JsonArray cattle = r.arr("cattles");
            List<JsonObject> l = new ArrayList<>();
            if (cattle.size() == 0) l = owned(s(r.me(), "id"));
            for (JsonElement e : cattle) l.add(cow(e.isJsonObject() ? s(e.getAsJsonObject(), "rfid") : e.getAsString()));
            JsonArray vaccines = r.arr("vaccines").size() > 0 ? r.arr("vaccines") : r.arr("vaccineItems");
            StringBuilder names = new StringBuilder();
            for (JsonElement e : vaccines) if (e.isJsonObject()) names.append(names.length() > 0 ? "," : "").append(s(e.getAsJsonObject(), "name"));
            JsonArray photos = photoIds(r);
            for (JsonObject c : l) record("antiepidemics", r, "rfid", s(c, "rfid"), "eventType", "防疫", "diseaseName", r.s("diseaseName"),
                    "vaccineNames", names.toString(), "drugList", drugBeans(vaccines), "photoIds", photos, "remark", r.s("remark"));
            return "保存成功，共" + l.size() + "头";
        });
        m.put("* /app/disease/saveDisease.json", r -> {
            JsonArray cattle = r.arr("cattle");
            if (cattle.size() == 0) throw new Fail(101, "没有医治的牛");
            String dis = need(r, "diseaseId", "病因");
            JsonArray photos = photoIds(r);
            for (JsonElement e : cattle) {
                JsonObject c = cow(s(e.getAsJsonObject(), "rfid"));
                c.addProperty("status", "患病");
                c.addProperty("diseaseId", dis);
                c.addProperty("diseaseName", st.dictName("diseases", dis));
                c.addProperty("lastDiseaseDateStr", Store.now().substring(0, 10));
                JsonObject rec = record("treatments", r, "rfid", s(c, "rfid"), "diseaseId", dis, "diseaseName", st.dictName("diseases", dis),
                        "remark", r.s("remark"), "drug", r.arr("drug"), "drugList", drugBeans(r.arr("drug")), "photoIds", photos);
                if (r.s("createdTime") != null) rec.addProperty("createdTime", r.s("createdTime"));
            }
            return o("num", cattle.size());
        });
        m.put("* /app/disease/recovery.json", r -> {
            JsonObject c = cow(r.s("rfid"));
            if (!"患病".equals(s(c, "status"))) throw new Fail(101, "该牛不是患病状态");
            c.addProperty("status", "健康");
            c.remove("diseaseId");
            c.remove("diseaseName");
            record("treatments", r, "rfid", s(c, "rfid"), "diseaseName", "康复", "remark", r.s("remark"));
            return "康复成功";
        });
        m.put("* /app/disease/getCurrentUserDiseaseCattle.json", r -> {
            String code = r.s("businessCode"), shed = r.s("cowshedNo");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : owned(s(r.me(), "id"))) {
                JsonObject b = bean(c);
                if ("患病".equals(s(c, "status")) && (code == null || code.isEmpty() || s(c, "businessCode").contains(code))
                        && (shed == null || shed.isEmpty() || (s(b, "cowshedName") != null && s(b, "cowshedName").contains(shed)))) l.add(c);
            }
            return beans(l);
        });
        m.put("* /app/disease/vaccineList.json", r -> {
            String cat = need(r, "categoryId", "类别");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : st.all("vaccines", "categoryId", cat)) {
                l.add(o("id", s(v, "id"), "name", s(v, "name"), "dose", s(v, "dose"), "used", s(v, "used"),
                        "category", st.dictName("vaccineCategories", cat)));
            }
            return o("id", cat, "name", st.dictName("vaccineCategories", cat), "vaccineItem", l);
        });
        m.put("* /app/disease/drugList.json", r -> {
            String kw = r.s("keyword");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : st.all("drugs", "categoryId", need(r, "categoryId", "类别"))) {
                if (kw == null || kw.isEmpty() || s(d, "name").contains(kw)) {
                    JsonObject spec = d.getAsJsonArray("specs").get(0).getAsJsonObject();
                    l.add(o("id", s(d, "id"), "name", s(d, "name"), "useUnitName", s(d, "useUnitName"), "spec", s(spec, "spec"),
                            "specName", s(spec, "specName"), "dose", 1));
                }
            }
            return l;
        });
        m.put("* /app/disease/getSpecList.json", r -> {
            JsonObject d = st.find("drugs", "id", need(r, "drugId", "药品"));
            if (d == null) throw new Fail(101, "药品不存在");
            return d.getAsJsonArray("specs");
        });

        // ---- feeding
        m.put("* /app/feeding/fodderList.json", r -> st.all("feeds", "moonsageId", need(r, "moonsageID", "月龄")));
        m.put("* /app/feeding/saveFeeding.json", r -> {
            JsonElement ce = r.obj().get("cattles");
            List<JsonObject> l = new ArrayList<>();
            if (ce == null || ce.isJsonNull()) l = owned(s(r.me(), "id"));
            else for (JsonElement e : ce.getAsJsonArray()) l.add(cow(e.getAsString()));
            JsonArray fodders = r.arr("fodders");
            if (fodders.size() == 0) throw new Fail(101, "请选择饲料");
            String batch = st.nextId("FB");
            for (JsonObject c : l) for (JsonElement f : fodders) {
                JsonObject fo = f.getAsJsonObject();
                record("feedings", r, "rfid", s(c, "rfid"), "fodder", s(fo, "name"), "fodderId", s(fo, "id"), "amount", num(s(fo, "amount")), "batch", batch);
            }
            return "饲喂成功，共" + l.size() + "头";
        });

        // ---- registration, RFID tags
        m.put("* /app/register/init.json", r -> {
            JsonObject i = st.db.getAsJsonObject("registerInit").deepCopy();
            JsonArray farms = new JsonArray();
            for (JsonElement e : st.list("custFarms")) farms.add(o("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
            i.add("custFarmList", farms);
            return i;
        });
        m.put("* /app/register/getBreederList.json", r -> {
            String name = r.s("name");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : st.all("breeders", null, null)) if (name == null || s(b, "displayName").contains(name)) l.add(b);
            return o("breederList", l);
        });
        m.put("* /app/register/getCowshedListByKey.json", r -> {
            String key = r.s("key");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : st.all("cowsheds", null, null)) {
                if (key == null || s(d, "name").contains(key)) l.add(o("id", s(d, "id"), "name", s(d, "name"), "name2", s(d, "name"),
                        "num", st.all("cattle", "dormId", s(d, "id")).size()));
            }
            return l;
        });
        m.put("* /app/register/getSourceFarmListByKey.json", r -> {
            String key = r.s("key");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : st.all("custFarms", null, null)) {
                if (key == null || s(f, "name").contains(key)) l.add(o("id", s(f, "id"), "name", s(f, "name")));
            }
            return l;
        });
        m.put("* /app/register/save.json", r -> {
            String rfid = need(r, "rfid", "耳标"), code = need(r, "businessCode", "管理号");
            if (st.cattle(rfid) != null) throw new Fail(101, "该耳标已登记");
            if ("1".equals(r.s("tempCodeFlag")) || code.length() < 8) code = st.nextBusinessCode();
            if (st.cattle(code) != null) throw new Fail(101, "该管理号已被使用");
            JsonObject c = newCow(rfid, code, r);
            merge(c, r.obj());
            c.addProperty("businessCode", code);
            c.addProperty("sourceFarmId", r.s("sourceFarmId"));
            c.addProperty("feedId", r.s("feedId"));
            c.addProperty("registerReason", r.s("registerReason"));
            JsonObject tag = st.find("rfidTags", "rfid", rfid);
            if (tag != null) { tag.addProperty("flag", 1); tag.addProperty("flagName", "已使用"); }
            return o("rfid", rfid, "businessCode", code, "cattleid", s(c, "cattleid"));
        });
        m.put("* /app/register/addrfid.json", r -> {
            r.me();
            String rfid = need(r, "rfid", "耳标");
            if (st.cattle(rfid) != null || st.find("rfidTags", "rfid", rfid) != null) throw new Fail(101, "该耳标已使用");
            // each tag made gets a number of its own, even before the batch is saved
            String code = st.nextBusinessCode();
            st.add("issuedCodes", o("manageCode", code, "rfid", rfid));
            return code;
        });
        m.put("* /app/register/saverfid.json", r -> {
            JsonArray in = r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
            if (in.size() == 0) throw new Fail(101, "没有耳标");
            for (JsonElement e : in) {
                String rfid = s(e.getAsJsonObject(), "rfid"), code = s(e.getAsJsonObject(), "manageCode");
                if (st.cattle(rfid) != null || st.find("rfidTags", "rfid", rfid) != null) throw new Fail(101, "耳标" + rfid + "已使用");
                record("rfidTags", r, "rfid", rfid, "manageCode", code, "flag", 0, "flagName", "未使用").addProperty("createTime", Store.now());
            }
            return o("num", in.size());
        });
        m.put("* /app/register/rfidListByUser.json", r -> page(mine("rfidTags", r), r, 20));

        // ---- farms
        m.put("* /app/common/getNearlyCustFarm.json", r -> {
            String kw = r.s("keyword");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : activeFarms()) {
                JsonObject f = e.getAsJsonObject();
                if (kw == null || kw.isEmpty() || (s(f, "name") + s(f, "address") + s(f, "contactName")).contains(kw)) l.add(f);
            }
            if (r.s("longitude") != null && r.s("latitude") != null && !r.s("longitude").isEmpty()) {
                double x = num(r.s("longitude")), y = num(r.s("latitude"));
                // each farm's distance in km from the request's location, answered as its radius
                List<JsonObject> near = new ArrayList<>();
                for (JsonObject f : l) {
                    JsonObject d = f.deepCopy();
                    double dy = Math.toRadians(num(s(f, "latitude")) - y), dx = Math.toRadians(num(s(f, "longitude")) - x);
                    double h = Math.pow(Math.sin(dy / 2), 2) + Math.cos(Math.toRadians(y)) * Math.cos(Math.toRadians(num(s(f, "latitude")))) * Math.pow(Math.sin(dx / 2), 2);
                    d.addProperty("radius", 2 * 6371 * Math.asin(Math.sqrt(h)));
                    near.add(d);
                }
                near.sort(Comparator.comparingDouble(f -> f.get("radius").getAsDouble()));
                return near;
            }
            return l;
        });
        m.put("* /app/common/addCustFarm.json", r -> {
            r.me();
            need(r, "name", "牧场名称");
            JsonObject f = r.obj().deepCopy();
            for (JsonElement c : r.me().getAsJsonArray("custInfos")) {
                if (s(c.getAsJsonObject(), "id").equals(s(f, "customId"))) f.addProperty("custName", s(c.getAsJsonObject(), "name"));
            }
            f.addProperty("id", st.nextId("M"));
            f.addProperty("disabled", false);
            return st.add("custFarms", f);
        });
        m.put("* /app/common/updateCustFarm.json", r -> {
            JsonObject f = st.find("custFarms", "id", r.s("id"));
            if (f == null) throw new Fail(101, "牧场不存在");
            for (String k : new String[]{"name", "contactName", "contactNickName", "phoneWork", "phoneHome", "address"}) {
                if (r.s(k) != null) f.addProperty(k, r.s(k));
            }
            for (String k : new String[]{"longitude", "latitude", "radius"}) if (r.s(k) != null) f.addProperty(k, num(r.s(k)));
            if (r.s("disabled") != null) f.addProperty("disabled", Boolean.parseBoolean(r.s("disabled")));
            return f;
        });
        m.put("* /app/common/farmList.json", r -> { r.me(); return st.list("farms"); });
        m.put("* /app/common/getRegionListByFarmId.json", r -> {
            JsonObject f = st.find("farms", "farmid", r.s("farmid") != null ? r.s("farmid") : s(r.me(), "farmid"));
            return f == null ? new JsonArray() : f.getAsJsonArray("regions");
        });

        // ---- common lookups
        m.put("* /app/common/getDataDict.json", r -> st.db.getAsJsonObject("dictionary"));
        m.put("* /app/common/getVersionInfo.json", r -> {
            JsonObject v = st.db.getAsJsonObject("version").deepCopy();
            if (!s(v, "updateUrl").startsWith("http")) v.addProperty("updateUrl", r.base + s(v, "updateUrl"));
            return v;
        });
        m.put("* /app/common/buyerList.json", r -> { r.me(); return st.list("buyers"); });
        m.put("* /app/common/getFinishedFactoryType.json", r -> st.db.getAsJsonObject("enums").get("finishedFactoryType"));
        m.put("* /app/common/getWaigouType.json", r -> st.db.getAsJsonObject("enums").get("waigouType"));
        m.put("* /app/common/getDisinfectEnumList.json", r -> st.db.getAsJsonObject("enums").get("disinfect"));
        m.put("* /app/breeding/childbirthDetailEnum.json", r -> st.db.getAsJsonObject("enums").get("childbirthDetail"));
        m.put("* /app/quarantine/quarantineEnum.json", r -> st.db.getAsJsonObject("enums").get("quarantine"));
        m.put("* /app/common/upload.json", r -> {
            r.me();
            if (r.files.isEmpty()) throw new Fail(101, "没有上传的文件");
            List<String> ids = new ArrayList<>();
            for (StubServer.Part p : r.files) {
                String id = st.nextId("P");
                st.uploads.put(id, p.bytes);
                ids.add(id);
            }
            return ids;
        });
        m.put("* /app/routine/saveDisinfect.json", r -> {
            need(r, "disinfectTypeCode", "消毒类型");
            if (r.arr("disinfectObjectVoList").size() == 0) throw new Fail(101, "请选择消毒对象");
            JsonObject rec = record("disinfects", r);
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) rec.add(e.getKey(), e.getValue());
            return s(rec, "id");
        });

        // ---- plant weighing
        m.put("* /app/routine/saveFinishedFactory.json", r -> {
            JsonObject c = cow(need(r, "manageCode", "管理号"));
            double w = num(need(r, "weight", "重量"));
            c.addProperty("status", "售出");
            JsonObject rec = record("factory", r, "rfid", s(c, "rfid"), "businessCode", s(c, "businessCode"), "weight", w);
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) rec.add(e.getKey(), e.getValue());
            return o("id", s(rec, "id"));
        });
        m.put("* /app/routine/saveCattleByFinishedFactory.json", r -> {
            String code = need(r, "businessCode", "管理号");
            if (st.cattle(code) != null) throw new Fail(101, "该管理号已被使用");
            JsonObject c = newCow(null, code, r);
            merge(c, r.obj());
            c.addProperty("moonsage", r.s("visualMonthAge"));
            c.addProperty("status", "售出");
            JsonObject rec = record("factory", r, "businessCode", code);
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) rec.add(e.getKey(), e.getValue());
            return s(c, "cattleid");
        });

        // ---- breeding
        m.put("* /app/breeding/getExpectedChildbirth.json", r -> {
            cowById(need(r, "cattleid", "牛只"));
            Calendar c = date(need(r, "breedingTime", "配种时间"));
            c.add(Calendar.DAY_OF_MONTH, 283);
            return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        });
        m.put("* /app/breeding/saveBreedingInfo.json", r -> breed("breedings", r, "breedingTime"));
        m.put("* /app/breeding/saveFetusCheck.json", r -> breed("fetusChecks", r, "checkTime"));
        m.put("* /app/breeding/saveBreedingFetus.json", r -> breed("fetusBirths", r, "childbirth"));
        m.put("* /app/breeding/breedingInfoListByUser.json", r -> page(mine("breedings", r), r, 20));
        m.put("* /app/breeding/fetusCheckListByUser.json", r -> page(mine("fetusChecks", r), r, 20));
        m.put("* /app/breeding/breedingFetusByUser.json", r -> page(mine("fetusBirths", r), r, 20));
        m.put("* /app/breeding/findRecentlyCowBreedingRecord.json", r -> {
            JsonObject b = lastBreeding(need(r, "cattleid", "牛只"));
            if (b == null) throw new Fail(101, "该牛没有配种记录");
            return o("cattleid", s(b, "cattleid"), "breedingTime", s(b, "breedingTime"), "expectedChildbirth", s(b, "expectedChildbirth"),
                    "estrusTime", s(b, "estrusTime"));
        });

        // ---- quarantine
        m.put("* /app/quarantine/saveQuarantine.json", r -> {
            need(r, "quarantineCode", "检疫编号");
            JsonObject q = record("quarantines", r);
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) q.add(e.getKey(), e.getValue());
            q.addProperty("quarantineId", s(q, "id"));
            ints(q, "positiveNum", "quarantineNum", "sampleNum");
            q.addProperty("createTime", Store.now());
            for (JsonElement e : r.arr("cattleIds")) cowById(e.getAsString()).addProperty("quarantineId", s(q, "id"));
            return o("quarantineId", s(q, "id"));
        });
        m.put("* /app/quarantine/quarantineListByUser.json", r -> page(mine("quarantines", r), r, 20));
        m.put("* /app/quarantine/quarantineDetail.json", r -> {
            JsonObject q = st.find("quarantines", "quarantineId", r.s("quarantineId"));
            if (q == null) throw new Fail(101, "检疫记录不存在");
            return q;
        });
    }

    static JsonArray photoIds(Req r) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : r.arr("photos")) {
            ids.add(!e.isJsonObject() ? e.getAsString() : s(e.getAsJsonObject(), "path") != null ? s(e.getAsJsonObject(), "path") : s(e.getAsJsonObject(), "id"));
        }
        return ids;
    }

    /** The used drugs or vaccines of a record in the DrugBean shape {name, specName, dose}. */
    JsonArray drugBeans(JsonArray used) {
        JsonArray out = new JsonArray();
        for (JsonElement e : used) {
            JsonObject u = e.getAsJsonObject(), d = st.find("drugs", "id", s(u, "id"));
            String specName = s(u, "specName");
            if (d != null) for (JsonElement sp : d.getAsJsonArray("specs")) {
                if (s(sp.getAsJsonObject(), "spec").equals(s(u, "spec"))) specName = s(sp.getAsJsonObject(), "specName");
            }
            out.add(o("name", d != null ? s(d, "name") : s(u, "name"), "specName", specName, "dose", s(u, "dose")));
        }
        return out;
    }

    JsonObject breed(String list, Req r, String timeKey) {
        JsonObject c = cowById(need(r, "cattleid", "牛只"));
        need(r, timeKey, "时间");
        JsonObject b = record(list, r);
        for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) b.add(e.getKey(), e.getValue());
        b.addProperty("cowManageCode", s(c, "businessCode"));
        ints(b, "freezeSpermNumber", "isPregnant");
        b.addProperty("createTime", Store.now());
        JsonObject bred = "fetusChecks".equals(list) ? lastBreeding(s(c, "cattleid")) : null;
        if (bred != null) {
            b.addProperty("breedingTime", s(bred, "breedingTime"));
            b.addProperty("expectedChildbirth", s(bred, "expectedChildbirth"));
        }
        if ("breedings".equals(list)) {
            Calendar d = date(r.s("breedingTime"));
            d.add(Calendar.DAY_OF_MONTH, 283);
            b.addProperty("expectedChildbirth", new SimpleDateFormat("yyyy-MM-dd").format(d.getTime()));
        }
        return o("id", s(b, "id"), "cattleid", s(c, "cattleid"));
    }

    /** A cow's latest breeding record; null when it has none. */
    JsonObject lastBreeding(String cattleid) {
        List<JsonObject> l = st.all("breedings", "cattleid", cattleid);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    JsonObject saleBean(JsonObject x) {
        JsonObject b = o("applyCode", s(x, "applyCode"), "buyerId", s(x, "buyerId"), "saleReason", s(x, "saleReason"),
                "sellReasonName", s(x, "saleReasonName"), "statusName", s(x, "statusName"), "liveWeightPrice", s(x, "liveWeightPrice"),
                "totalPrice", s(x, "totalPrice"), "contactName", s(x, "contactName"), "contactTel", s(x, "contactTel"),
                "applyCount", x.getAsJsonArray("cattles").size(), "remark", s(x, "remark"), "weight", s(x, "weight"),
                "createTime", s(x, "createdTime"), "sellTime", s(x, "sellTime"), "photos", x.has("photos") ? x.get("photos") : new JsonArray());
        JsonObject q = st.find("quarantines", "objectId", s(x, "applyCode"));
        if (q != null) {
            b.addProperty("quarantineId", s(q, "quarantineId"));
            b.addProperty("quarantineCode", s(q, "quarantineCode"));
            b.addProperty("resultName", quarantineName("result", s(q, "quarantineResult")));
            b.addProperty("reportTypeName", quarantineName("report", s(q, "reportType")));
        }
        return b;
    }

    /** The name of a quarantine enum entry ("type", "report", "result") by its id. */
    String quarantineName(String kind, String id) {
        for (JsonElement e : st.db.getAsJsonObject("enums").getAsJsonObject("quarantine").getAsJsonArray(kind)) {
            if (s(e.getAsJsonObject(), "id").equals(id)) return s(e.getAsJsonObject(), "name");
        }
        return id;
    }

    /** Keeps the given keys as whole numbers (the list beans read them as Integer), dropping what is not a number. */
    static void ints(JsonObject o, String... keys) {
        for (String k : keys) {
            try {
                if (o.has(k)) o.addProperty(k, (int) Double.parseDouble(s(o, k)));
            } catch (NumberFormatException | NullPointerException e) {
                o.remove(k);
            }
        }
    }

    static double num(String v) {
        try { return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { throw new Fail(101, "数值格式错误: " + v); }
    }
}

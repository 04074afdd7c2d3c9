// Part of the server stand-in: the routes of the legacy services/http handler (host HttpConfig, paths api/...,
// cattle/cattleInfo.json, common/upload.json, ...). Each handler returns the envelope's data, or throws Fail
// (code 103 "耳标不存在" for an unknown RFID or code, as the legacy scan screens expect).
package meadow.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meadow.server.StubServer.Fail;
import meadow.server.StubServer.Handler;
import meadow.server.StubServer.Raw;
import meadow.server.StubServer.Req;

import static meadow.server.AppRoutes.num;
import static meadow.server.AppRoutes.o;
import static meadow.server.Store.s;

class LegacyRoutes {
    final Store st;
    final AppRoutes app;

    LegacyRoutes(Store st) { this.st = st; this.app = new AppRoutes(st); }

    /**
     * Per sender (username): the hand-over under way, {kind ("" external, "Internal"), receiver's username}.
     * The kind is that of the dispatch list the sender opened last, else that of the receiver's (an
     * escort shows his code after opening his list); when neither opened one, it is internal.
     */
    final Map<String, String[]> handOvers = new HashMap<>();

    /** Keeps a push message (Message's fields) for the user "to", as the push service would deliver it. */
    void push(Req r, String to, String type, String businessCode, String remark) {
        app.record("pushes", r, "toUsername", to, "type", type, "fromUsername", s(r.me(), "username"), "businessCode", businessCode, "remark", remark);
    }

    JsonArray cattle(List<JsonObject> l) { JsonArray a = new JsonArray(); for (JsonObject c : l) a.add(app.detail(c)); return a; }

    /** A person in the Owner / UserInfo / Cattleman shape. */
    JsonObject person(JsonObject p) {
        JsonObject out = o("id", s(p, "id"), "username", s(p, "username"), "name", s(p, "name"), "title", s(p, "title"),
                "phoneWork", s(p, "phoneWork"), "address", s(p, "address"), "text", s(p, "name"));
        if (p.has("pasture")) out.addProperty("pasture", s(p, "pasture"));
        return out;
    }

    JsonObject receiver(Req r) {
        JsonObject u = st.user(r.s("receiver"));
        if (u == null) throw new Fail(101, "接收人不存在");
        return u;
    }

    /** Hands the batch's cattle from the token user to the receiver. */
    Object transfer(Req r, String kind) {
        JsonObject me = r.me(), to = receiver(r);
        JsonArray cattle = r.arr("cattles");
        if (cattle.size() == 0) throw new Fail(101, "没有移交的牛");
        String batch = st.nextId("TB");
        for (JsonElement e : cattle) {
            JsonObject c = app.cow(s(e.getAsJsonObject(), "rfid"));
            if (!s(me, "id").equals(s(c, "ownerId")) && !"押运员".equals(s(me, "title"))) {
                throw new Fail(101, "耳标" + s(c, "rfid") + "不属于" + s(me, "name"));
            }
            JsonObject from = st.person(s(c, "ownerId"));
            c.addProperty("ownerId", s(to, "id"));
            c.addProperty("farmid", s(to, "farmid"));
            app.record("transfers", r, "batch", batch, "kind", kind, "rfid", s(c, "rfid"), "remark", s(e.getAsJsonObject(), "remark"),
                    "dispatch", r.s("dispatch"), "file", r.s("file"), "fromUsername", s(from, "name"), "fromPhoneWork", s(from, "phoneWork"),
                    "fromTitle", s(from, "title"), "toUsername", s(to, "name"), "toPhoneWork", s(to, "phoneWork"), "toTitle", s(to, "title"));
        }
        handOvers.remove(s(me, "username"));
        push(r, s(to, "username"), (kind.equals("pickup") || kind.equals("arrival") ? "" : "Internal") + "Finished", null, null);
        return o("batch", batch, "count", cattle.size());
    }

    Object loseAll(Req r, List<JsonObject> l) {
        if (l.isEmpty()) throw new Fail(101, "没有流失的牛");
        for (JsonObject c : l) {
            c.addProperty("status", "流失");
            app.record("losses", r, "rfid", s(c, "rfid"), "remark", r.s("remark"));
        }
        return o("count", l.size());
    }

    /** Records in the given list per month from "from" to "to" (yyyy-MM-dd). */
    JsonArray monthly(Req r, String list, String kind) {
        Calendar from = AppRoutes.date(r.s("from") == null ? "2000-01-01" : r.s("from"));
        Calendar to = r.s("to") == null ? Calendar.getInstance() : AppRoutes.date(r.s("to"));
        JsonArray out = new JsonArray();
        for (Calendar m = (Calendar) from.clone(); !m.after(to); m.add(Calendar.MONTH, 1)) {
            int n = 0;
            for (JsonElement e : st.list(list)) {
                JsonObject x = e.getAsJsonObject();
                if ((kind == null || kind.equals(s(x, "kind")) || kind.equals(s(x, "type")))
                        && AppRoutes.inMonth(s(x, "createdTime"), m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1)) n++;
            }
            out.add(o("year", m.get(Calendar.YEAR), "month", m.get(Calendar.MONTH) + 1, "amount", n));
        }
        return out;
    }

    /** The class (2, 8, 14, 18) of a moonsage text "0-2...", "2-8...", "8-14...", "14-18...". */
    static int bucket(String moonsage) {
        String[] keys = {"0-2", "2-8", "8-14", "14-18"};
        for (int i = 0; i < keys.length; i++) if (moonsage != null && moonsage.startsWith(keys[i])) return new int[]{2, 8, 14, 18}[i];
        return -1;
    }

    void register(Map<String, Handler> m) {
        m.put("GET api/Cattle", r -> {
            r.me();
            String code = r.s("rfidOrBusinessCode"), owner = r.s("ownerId");
            if (code != null) {
                // a cow the sender looks up during a hand-over is released to the receiver
                JsonObject c = app.cow(code);
                String[] h = handOvers.get(s(r.me(), "username"));
                if (h != null && h[1] != null) push(r, h[1], h[0] + "Released", s(c, "businessCode"), null);
                return app.detail(c);
            }
            List<JsonObject> l = owner == null ? st.all("cattle", null, null) : app.owned(owner);
            return cattle(l);
        });
        m.put("POST api/Cattle", r -> {
            String rfid = AppRoutes.need(r, "rfid", "耳标"), code = AppRoutes.need(r, "businessCode", "管理号");
            if (st.cattle(rfid) != null) throw new Fail(101, "该耳标已登记");
            JsonObject c = st.cattle(code);
            if (c != null && s(c, "rfid") != null && !s(c, "rfid").isEmpty()) throw new Fail(101, "该管理号已被使用");
            if (c == null) c = app.newCow(rfid, code, r);
            app.merge(c, r.obj());
            c.addProperty("rfid", rfid);
            if (r.s("owner") != null) c.addProperty("ownerId", r.s("owner"));
            if (r.s("status") == null) c.addProperty("status", "健康");
            return o("rfid", rfid, "businessCode", code);
        });
        m.put("POST cattle/buyCattle.json", r -> {
            JsonArray cattle = r.arr("cattles");
            if (cattle.size() == 0) throw new Fail(101, "没有购买的牛");
            AppRoutes.need(r, "file", "凭证照片");
            String batch = st.nextId("PB");
            for (JsonElement e : cattle) {
                JsonObject in = e.getAsJsonObject();
                String rfid = s(in, "rfid");
                if (rfid == null || rfid.isEmpty()) throw new Fail(101, "耳标不能为空");
                JsonObject c = st.cattle(rfid);
                if (c == null) {
                    String code = s(in, "businessCode");
                    c = app.newCow(rfid, code == null || code.isEmpty() ? st.nextBusinessCode() : code, r);
                }
                app.merge(c, in);
                c.addProperty("ownerId", s(r.me(), "id"));
                app.record("purchases", r, "batch", batch, "rfid", s(c, "rfid"), "file", r.s("file"), "location", s(in, "purchaseLocation"));
            }
            return o("batch", batch, "count", cattle.size());
        });
        m.put("POST api/Cattle/RFID", r -> {
            JsonObject c = app.cow(AppRoutes.need(r, "businessCode", "管理号"));
            String rfid = AppRoutes.need(r, "rfid", "耳标");
            JsonObject other = st.cattle(rfid);
            if (other != null && other != c) throw new Fail(101, "该耳标已被使用");
            c.addProperty("rfid", rfid);
            return o("rfid", rfid, "businessCode", s(c, "businessCode"));
        });
        m.put("POST api/Cattle/Lose", r -> loseAll(r, List.of(app.cow(r.s("rfid")))));
        m.put("POST api/Cattle/GangLose", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : r.arr("gang")) l.add(app.cow(s(e.getAsJsonObject(), "rfid")));
            return loseAll(r, l);
        });
        m.put("POST api/Cattle/LoseByOwner", r -> {
            if (st.person(r.s("ownerId")) == null) throw new Fail(101, "农户不存在");
            return loseAll(r, app.owned(r.s("ownerId")));
        });
        m.put("GET api/Cattleman", r -> {
            r.me();
            String kw = r.s("keyword");
            JsonArray out = new JsonArray();
            for (JsonObject p : st.all("cattlemen", null, null)) {
                if (kw == null || kw.isEmpty() || (s(p, "name") + s(p, "address") + s(p, "phoneWork")).contains(kw)) {
                    JsonObject x = person(p);
                    x.addProperty("currentOwned", app.owned(s(p, "id")).size());
                    out.add(x);
                }
            }
            return out;
        });
        m.put("GET api/User", r -> {
            r.me();
            String kw = r.s("keyword");
            JsonArray out = new JsonArray();
            List<JsonObject> people = st.all("users", null, null);
            people.addAll(st.all("cattlemen", null, null));
            for (JsonObject p : people) {
                if (kw == null || (s(p, "name") + s(p, "username") + s(p, "title")).contains(kw)) out.add(person(p));
            }
            return out;
        });
        m.put("GET api/User/*", r -> {
            r.me();
            JsonObject u = st.find("users", "id", r.tail);
            if (u == null) throw new Fail(101, "用户不存在");
            if (!u.equals(r.me())) {
                // the sender has the receiver's identity: the receiver is told who hands over
                String[] theirs = handOvers.get(s(u, "username"));
                String[] h = handOvers.computeIfAbsent(s(r.me(), "username"), k -> new String[]{theirs == null ? "Internal" : theirs[0], null});
                h[1] = s(u, "username");
                push(r, h[1], h[0] + "Confirmed", null, null);
            }
            return person(u);
        });
        m.put("POST api/User/PushInfo", r -> {
            r.me();
            app.record("pushInfos", r, "pushUserId", AppRoutes.need(r, "userId", "用户"), "channelId", r.s("channelId"));
            return o("userId", r.s("userId"));
        });
        m.put("POST api/TransferStatus", r -> {
            r.me();
            if (st.user(r.s("toUsername")) == null) throw new Fail(101, "用户不存在");
            JsonObject msg = app.record("statusMessages", r);
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) msg.add(e.getKey(), e.getValue());
            push(r, r.s("toUsername"), r.s("status"), r.s("businessCode"), r.s("remark"));
            return o("id", s(msg, "id"));
        });
        for (String kind : new String[]{"External", "Internal"}) {
            m.put("GET api/" + kind + "DispatchRecord", r -> {
                handOvers.put(s(r.me(), "username"), new String[]{kind.equals("Internal") ? "Internal" : "", null});
                JsonArray items = new JsonArray();
                for (JsonObject d : st.all("dispatchRecords", "kind", kind.toLowerCase())) {
                    if (s(r.me(), "username").equals(s(d, "supercargo"))) {
                        JsonObject x = d.deepCopy();
                        x.remove("kind");
                        x.remove("supercargo");
                        items.add(x);
                    }
                }
                return o("supercargo", s(r.me(), "name"), "items", items);
            });
        }
        m.put("POST api/ExternalTransfer/Pickup", r -> transfer(r, "pickup"));
        m.put("POST api/ExternalTransfer/Arrival", r -> transfer(r, "arrival"));
        m.put("POST api/InternalTransfer/Handing", r -> transfer(r, "handing"));
        m.put("POST api/InternalTransfer/Out", r -> transfer(r, "out"));
        m.put("POST api/InternalTransfer/In", r -> transfer(r, "in"));
        m.put("POST api/SaleRecord", r -> {
            JsonArray cattle = r.arr("cattle");
            if (cattle.size() == 0) throw new Fail(101, "没有出售的牛");
            AppRoutes.need(r, "file", "凭证照片");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : cattle) {
                JsonObject c = app.cow(s(e.getAsJsonObject(), "rfid"));
                if (!AppRoutes.alive(c)) throw new Fail(101, "耳标" + s(c, "rfid") + "状态为" + s(c, "status"));
                l.add(c);
            }
            for (JsonObject c : l) c.addProperty("status", "售出");
            JsonObject sale = app.record("sales", r, "applyCode", st.nextId("SR"), "cattles", cattle, "buyerInfo", r.s("partyA"),
                    "contactName", r.s("partyA"), "partyB", r.s("partyB"), "saleReason", r.s("saleReason"),
                    "saleReasonName", st.dictName("saleReasons", r.s("saleReason")), "statusName", "已出售",
                    "photos", List.of(o("path", r.s("file"))));
            return o("batch", s(sale, "applyCode"), "amount", l.size());
        });
        m.put("GET cattle/cattleInfo.json", r -> {
            r.me();
            JsonObject c = app.cow(r.s("rfidOrBusinessCode"));
            JsonArray feeding = new JsonArray(), weight = new JsonArray(), transfer = new JsonArray(), treatment = new JsonArray(),
                    anti = new JsonArray(), allergy = new JsonArray(), care = new JsonArray();
            for (JsonObject x : app.recordsOf("feedings", c)) feeding.add(o("batch", s(x, "batch"), "fodder", s(x, "fodder"),
                    "amount", (int) num(s(x, "amount")), "createdTime", s(x, "createdTime"), "createdBy", s(x, "createdBy")));
            for (JsonObject x : app.recordsOf("inspections", c)) {
                JsonObject w = o("createdTime", s(x, "createdTime"), "createdBy", s(x, "createdBy"));
                for (String k : new String[]{"weight", "chestWidth", "chestBottom", "bodyLength", "height", "weightIncreased"}) w.addProperty(k, num(s(x, k)));
                weight.add(w);
            }
            for (JsonObject x : app.recordsOf("transfers", c)) transfer.add(o("batch", s(x, "batch"), "fromUsername", s(x, "fromUsername"),
                    "fromPhoneWork", s(x, "fromPhoneWork"), "fromTitle", s(x, "fromTitle"), "toUsername", s(x, "toUsername"),
                    "toPhoneWork", s(x, "toPhoneWork"), "toTitle", s(x, "toTitle"), "createdTime", s(x, "createdTime"), "createdBy", s(x, "createdBy")));
            for (JsonObject x : app.recordsOf("treatments", c)) {
                StringBuilder drugs = new StringBuilder();
                if (x.has("drugList")) for (JsonElement d : x.getAsJsonArray("drugList")) drugs.append(drugs.length() > 0 ? "," : "").append(s(d.getAsJsonObject(), "name"));
                treatment.add(o("disease", s(x, "diseaseName"), "drug", drugs.toString(), "createdTime", s(x, "createdTime"), "createdBy", s(x, "createdBy")));
            }
            for (JsonObject x : app.recordsOf("antiepidemics", c)) anti.add(o("disease", s(x, "diseaseName"), "vaccine", s(x, "vaccineNames"),
                    "prescriber", s(x, "createdBy"), "createdTime", s(x, "createdTime"), "createdBy", s(x, "createdBy")));
            for (JsonObject x : app.recordsOf("allergies", c)) allergy.add(o("drug", s(x, "drugName"), "createdTime", s(x, "createdTime"),
                    "createdBy", s(x, "createdBy")));
            for (JsonObject x : app.recordsOf("healthcares", c)) care.add(o("healthcaremethod", s(x, "methodNames"),
                    "createdTime", s(x, "createdTime"), "createdBy", s(x, "createdBy")));
            JsonArray remark = new JsonArray();
            if (s(c, "remark") != null && !s(c, "remark").isEmpty()) {
                remark.add(o("genre", "备注", "remark", s(c, "remark"), "createdTime", s(c, "created") != null ? s(c, "created") : s(c, "dateOfBirth"),
                        "createdBy", s(c, "createdBy")));
            }
            for (JsonObject x : app.recordsOf("losses", c)) remark.add(o("genre", "流失", "remark", s(x, "remark"),
                    "createdTime", s(x, "createdTime"), "createdBy", s(x, "createdBy")));
            JsonArray purchase = new JsonArray();
            for (JsonObject x : app.recordsOf("purchases", c)) purchase.add(o("batch", s(x, "batch"), "location", s(x, "location"),
                    "createdTime", s(x, "createdTime"), "createdBy", s(x, "createdBy")));
            return o("cattleId", s(c, "cattleid"), "purchase", purchase, "feeding", feeding, "treatment", treatment,
                    "antiEpidemic", anti, "allergy", allergy, "healthCare", care, "weight", weight, "transfer", transfer, "remark", remark);
        });
        m.put("POST common/upload.json", m.get("* /app/common/upload.json"));
        Handler photo = r -> {
            byte[] b = st.uploads.get(r.tail);
            if (b == null) throw new Fail(101, "照片不存在");
            return new Raw(b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png" : "image/jpeg", b);
        };
        m.put("GET api/Photo/*", photo);
        m.put("GET api/photo/*", photo);
        m.put("GET cattle/getCattleManageCode.json", r -> { r.me(); return st.nextBusinessCode(); });
        m.put("GET common/getNearlyCustFarm.json", m.get("* /app/common/getNearlyCustFarm.json"));

        // ---- supervisor reports
        m.put("GET api/Report/Home", r -> {
            r.me();
            int sick = 0, total = 0;
            for (JsonObject c : st.all("cattle", null, null)) {
                if (AppRoutes.alive(c)) total++;
                if ("患病".equals(s(c, "status"))) sick++;
            }
            String month = Store.now().substring(0, 7);
            return o("totalityOfCattle", total, "totalityOfSickCattle", sick,
                    "totalityOfNewCasesOfSick", count("treatments", month, null), "totalityOfNewCaseOfDemise", count("demises", month, null),
                    "totalityOfNewCaseOfSale", count("sales", month, null), "totalityOfNewCaseOfTransferIn", count("transfers", month, "arrival"),
                    "totalityOfNewCaseOfTransferOut", count("transfers", month, "pickup"));
        });
        m.put("GET api/Report/SupplyAndDemand", r -> {
            r.me();
            JsonObject out = new JsonObject();
            for (int b : new int[]{2, 8, 14, 18}) {
                int pasture = 0, cattleman = 0, deliver = 0;
                for (JsonObject c : st.all("cattle", null, null)) {
                    if (!AppRoutes.alive(c) || bucket(s(c, "moonsage")) != b) continue;
                    if (st.find("users", "id", s(c, "ownerId")) != null) pasture++; else cattleman++;
                }
                for (JsonObject d : st.all("dispatchRecords", null, null)) if ((int) num(s(d, "moonsage")) == b) deliver += (int) num(s(d, "amount"));
                out.addProperty("pastureOwned" + b, pasture);
                out.addProperty("cattlemanOwned" + b, cattleman);
                out.addProperty("pastureTobeDelivered" + b, deliver);
                out.addProperty("cattlemanTobeDelivered" + b, 0);
                out.addProperty("cattlemanDemand" + b, 0);
            }
            return out;
        });
        m.put("GET api/Report/Cattleman", r -> {
            r.me();
            JsonArray out = new JsonArray();
            for (JsonObject p : st.all("cattlemen", null, null)) {
                if (r.s("criteria") == null || s(p, "name").contains(r.s("criteria"))) {
                    out.add(o("id", s(p, "id"), "name", s(p, "name"), "address", s(p, "address"), "phoneWork", s(p, "phoneWork"),
                            "amount", app.owned(s(p, "id")).size()));
                }
            }
            return out;
        });
        m.put("GET api/Report/Pasture", r -> {
            r.me();
            JsonArray out = new JsonArray();
            for (JsonObject f : st.all("farms", null, null)) {
                if (r.s("criteria") == null || s(f, "name").contains(r.s("criteria"))) {
                    int n = 0;
                    for (JsonObject c : st.all("cattle", "farmid", s(f, "farmid"))) if (AppRoutes.alive(c)) n++;
                    out.add(o("id", s(f, "farmid"), "name", s(f, "name"), "amount", n));
                }
            }
            return out;
        });
        m.put("GET api/Report/Employee", r -> {
            r.me();
            JsonArray out = new JsonArray();
            for (JsonObject u : st.all("users", null, null)) {
                boolean inPasture = r.s("pasture") == null || r.s("pasture").equals(s(u, "farmid")) || r.s("pasture").equals(s(u, "pasture"));
                if (inPasture && (r.s("criteria") == null || s(u, "name").contains(r.s("criteria")))) {
                    out.add(o("id", s(u, "id"), "name", s(u, "name"), "phoneWork", s(u, "phoneWork"), "amount", app.owned(s(u, "id")).size()));
                }
            }
            return out;
        });
        m.put("GET api/Report/MonthlyOfSick", r -> { r.me(); return monthly(r, "treatments", null); });
        m.put("GET api/Report/MonthlyOfDemise", r -> { r.me(); return monthly(r, "demises", null); });
        m.put("GET api/Report/MonthlyOfSale", r -> { r.me(); return monthly(r, "sales", null); });
        m.put("GET api/Report/MonthlyOfTransferIn", r -> { r.me(); return monthly(r, "transfers", "arrival"); });
        m.put("GET api/Report/MonthlyOfTransferOut", r -> { r.me(); return monthly(r, "transfers", "pickup"); });
    }

    int count(String list, String month, String kind) {
        int n = 0;
        for (JsonElement e : st.list(list)) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "createdTime") != null && s(x, "createdTime").startsWith(month) && (kind == null || kind.equals(s(x, "kind")))) n++;
        }
        return n;
    }
}

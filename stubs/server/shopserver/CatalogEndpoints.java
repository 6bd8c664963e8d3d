// Part of the stub shop server, which stands in for the shop's HTTP server: the catalogue routes.
package shopserver;

import static shopserver.ShopServer.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** Welcome pages, stores, home screen, categories and fruit detail. */
class CatalogEndpoints {

    static void register(ShopServer s) {
        s.route("getWelcomePages", r -> {
            List<Object> list = new ArrayList<>();
            for (String name : r.state.welcomePages) list.add(obj("pageUrl", State.img(name)));
            if (list.isEmpty()) throw new ApiError(6041, "暂无欢迎页");
            return obj("pageUrls", list);
        });
        s.route("getMallListByCity", r -> {
            List<State.Store> stores = new ArrayList<>(r.state.stores);
            stores.sort((a, b) -> Double.compare(meters(r, a), meters(r, b)));
            Map<String, List<Object>> areas = new LinkedHashMap<>();
            for (State.Store st : stores)
                areas.computeIfAbsent(st.area, k -> new ArrayList<>()).add(obj("mallId", st.id, "mallName", st.name,
                        "mallAddress", st.address, "distance", distance(meters(r, st)), "operatingStatus", st.operatingStatus));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : areas.entrySet()) list.add(obj("areaName", e.getKey(), "malls", e.getValue()));
            return obj("areas", list);
        });
        s.route("getNearestMall", r -> {
            State.Store best = null;
            for (State.Store st : r.state.stores)
                if (st.operatingStatus.isEmpty() && (best == null || meters(r, st) < meters(r, best))) best = st;
            if (best == null) throw new ApiError(6004, "附近暂无营业的自提点");
            return obj("mallId", best.id, "mallName", best.name, "mallAddress", best.address, "distance", distance(meters(r, best)));
        });
        s.route("getSpecificHomeInfo", r -> {
            State.User u = r.optUser();
            State.Store st = r.store();
            if (u != null) u.mallId = st.id;
            Map<String, Object> m = obj("mallId", st.id, "mallName", st.name, "mallAddress", st.address);
            m.putAll(AccountEndpoints.userFields(r.state, u, st.id));
            m.put("fruits", fruits(r, f -> true));
            List<Object> recommends = new ArrayList<>(), focusPics = new ArrayList<>();
            for (State.Recommend x : st.recommends)
                recommends.add(obj("recommendFruitId", x.fruitId, "recommendImgUrl", State.img(x.img),
                        "recommendContentUrl", x.page.isEmpty() ? "" : State.page(x.page + "?mallId=" + st.id), "pageTitle", x.title, "fruitFlag", x.flag));
            for (State.Banner b : st.banners)
                focusPics.add(obj("picImgUrl", State.img(b.img), "picContentUrl", b.page.isEmpty() ? "" : State.page(b.page + "?mallId=" + st.id),
                        "fruitId", b.fruitId));
            m.put("recommends", recommends);
            m.put("focusPics", focusPics);
            return m;
        });
        s.route("getAllCategoryList", r -> {
            String mallId = r.store().id;
            List<Object> types = new ArrayList<>();
            types.add(obj("typeId", "0", "typeName", "全部", "goodTypes", List.of(goodType("0", "全部", "cat-all"))));
            for (State.Type t : r.state.types) {
                List<Object> goodTypes = new ArrayList<>();
                for (State.GoodType g : t.goodTypes)
                    for (State.Fruit f : r.state.fruits)
                        if (f.goodTypeId.equals(g.id) && f.stock.containsKey(mallId)) {
                            goodTypes.add(goodType(g.id, g.name, g.img));
                            break;
                        }
                if (goodTypes.isEmpty()) continue;
                goodTypes.add(0, goodType("0", "全部", "cat-" + t.id)); // "0" stands for the whole type
                types.add(obj("typeId", t.id, "typeName", t.name, "goodTypes", goodTypes));
            }
            return obj("types", types);
        });
        s.route("getFruitsByCategoryId", r -> obj("fruits", fruits(r, f -> (r.str("typeId").equals("0") || f.typeId.equals(r.str("typeId")))
                && (r.str("goodTypeId").equals("0") || f.goodTypeId.equals(r.str("goodTypeId"))))));
        s.route("getFruitCategoryById", r -> obj("fruits", fruits(r, f -> r.str("goodTypeId").equals("0")
                || f.goodTypeId.equals(r.str("goodTypeId")))));
        s.route("getPreferredFruitList", r -> obj("fruits", fruits(r, f -> f.preferred)));
        s.route("getPackageGiftList", r -> obj("fruits", fruits(r, f -> f.packageGift)));
        s.route("getFruitDetail", r -> {
            State.Fruit f = fruit(r);
            int stock = 0;
            for (int n : f.stock.values()) stock += n;
            List<Object> activitys = new ArrayList<>();
            for (State.Promotion p : f.promotions) activitys.add(obj("activityDesc", p.desc, "activityRule", p.rule));
            return obj("fruitId", f.id, "fruitName", f.name, "fruitMainImgUrl", State.img(f.img),
                    "fruitDetailImgUrl", State.page("fruit?fruitId=" + f.id), "discountDes", f.discountDes,
                    "originalPrice", State.money(f.originalPrice), "presentPrice", State.money(f.presentPrice),
                    "productName", f.productName, "productArea", f.productArea, "specification", f.specification,
                    "usageMode", f.usageMode, "storageMode", f.storageMode, "fruitSaleStatus", State.saleStatus(f, stock),
                    "actIdentity", State.actIdentity(f), "startTime", f.actStart == 0 ? "" : State.time(f.actStart),
                    "endTime", f.actEnd == 0 ? "" : State.time(f.actEnd), "currentTime", State.time(System.currentTimeMillis()),
                    "shareWapURL", State.page("fruit?fruitId=" + f.id), "shareLogoUrl", State.img(f.img), "activitys", activitys);
        });
        s.route("page/fruit", r -> {
            State.Fruit f = fruit(r);
            // In the app's XWebView the page adds one to the cart through its "android" object.
            return ShopServer.html(f.name, "<img src=\"" + State.img(f.img) + "\" width=\"100%\"><p>" + f.description + "</p>"
                    + "<script>if (window.android) document.write('<button onclick=\"android.addShopCartFruit(\\'" + f.id
                    + "\\', \\'1\\')\">加入购物车</button>')</script>");
        });
        s.route("page/fruitFestival", r -> {
            // The store's fruits on sale, each added to the cart through the XWebView's "android" object.
            State.Page page = r.state.pages.get("fruitFestival");
            StringBuilder body = new StringBuilder("<p>" + page.text + "</p>");
            for (Object o : fruits(r, f -> true)) {
                Map<?, ?> f = (Map<?, ?>) o;
                if (!f.get("fruitSaleStatus").equals("在售")) continue;
                body.append("<p>").append(f.get("fruitName")).append(" ￥").append(f.get("presentPrice")).append("/")
                        .append(f.get("specification")).append(" <button onclick=\"android.addShopCartFruit('")
                        .append(f.get("fruitId")).append("', '1')\">加入购物车</button></p>");
            }
            return ShopServer.html(page.title, body.toString());
        });
        s.route("getDeliveryMallDetail", r -> {
            State.Store st = r.store();
            List<Object> imgs = new ArrayList<>();
            for (String p : st.photos) if (imgs.size() < 3) imgs.add(obj("mallImgUrl", State.img(p)));
            return obj("mallName", st.name, "mallAddress", st.address, "mallPhone", st.phone, "mallRemarks", st.remarks,
                    "shopHours", st.hours, "latitude", String.valueOf(st.latitude), "longitude", String.valueOf(st.longitude),
                    "imgs", imgs);
        });
    }

    /** The store's fruits (those it stocks) that match, as home-grid items. */
    private static List<Object> fruits(Req r, Predicate<State.Fruit> match) {
        String mallId = r.store().id;
        List<Object> list = new ArrayList<>();
        for (State.Fruit f : r.state.fruits) {
            Integer stock = f.stock.get(mallId);
            if (stock == null || !match.test(f)) continue;
            list.add(obj("fruitId", f.id, "fruitName", f.name, "fruitSaleStatus", State.saleStatus(f, stock),
                    "discountDes", f.discountDes, "presentPrice", State.money(f.presentPrice),
                    "originalPrice", State.money(f.originalPrice), "specification", f.specification, "logoUrl", State.img(f.img)));
        }
        return list;
    }

    private static Map<String, Object> goodType(String id, String name, String img) {
        return obj("goodTypeId", id, "goodTypeName", name, "imgUrl", State.img(img));
    }

    private static State.Fruit fruit(Req r) throws ApiError {
        State.Fruit f = r.state.fruit(r.str("fruitId"));
        if (f == null) throw new ApiError(6006, "商品不存在");
        return f;
    }

    /** Great-circle distance from the caller's point to the store. */
    private static double meters(Req r, State.Store st) {
        double lat = Math.toRadians(r.num("latitude")), lat2 = Math.toRadians(st.latitude);
        double dLat = lat2 - lat, dLon = Math.toRadians(st.longitude - r.num("longitude"));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String distance(double m) {
        return m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
    }
}

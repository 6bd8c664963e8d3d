// Part of the stub shop server, which stands in for the shop's HTTP server: the address, coupon, flash-sale and pre-sale routes.
package shopserver;

import static shopserver.ShopServer.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Delivery addresses, coupons, flash sale and pre-sale. */
class PromoEndpoints {

    private static final int PAGE_SIZE = 10, MAX_ADDRESSES = 10;
    private static final long DAY = 24 * 3600 * 1000L;

    static void register(ShopServer s) {
        s.route("getMyAddressList", r -> {
            State.User u = r.user();
            if (u.addresses.isEmpty()) throw new ApiError(6082, "您还没有收货地址");
            List<Object> list = new ArrayList<>();
            for (State.Address a : u.addresses)
                list.add(address(a.rowId, a.receiveAddress, a.detailAddress, a.contactPhone, a.contactName,
                        !r.str("mallId").isEmpty() && outOfRange(r.store(), a), a.rowId.equals(r.str("rowId"))));
            return obj("addresses", list);
        });
        s.route("getAddressList", r -> { // the store itself, where its goods are picked up
            State.Store st = r.store();
            return obj("addresses", List.of(address(st.id, st.address, st.name, st.phone, st.name, false, false)));
        });
        s.route("addAddress", r -> {
            State.User u = r.user();
            if (u.addresses.size() >= MAX_ADDRESSES) throw new ApiError(6001, "您的地址数量过多，请先删除");
            State.Address a = new State.Address();
            a.rowId = r.state.newId();
            fill(r, a);
            u.addresses.add(a);
            return obj("operation", "地址添加成功");
        });
        s.route("editAddress", r -> {
            fill(r, address(r));
            return obj("operation", "地址修改成功");
        });
        s.route("deleteAddress", r -> {
            r.user().addresses.remove(address(r));
            return obj("operation", "地址删除成功");
        });

        s.route("getAvailableCouponList", r -> {
            List<Object> list = new ArrayList<>();
            for (State.UserCoupon c : coupons(r.user(), true))
                if (r.str("orderMoney").isEmpty() || c.minOrder <= r.num("orderMoney")) list.add(coupon(c));
            if (list.isEmpty()) throw new ApiError(6015, "暂无可用的优惠券");
            return obj("coupons", list);
        });
        s.route("getHistoryCouponList", r -> {
            List<Object> list = new ArrayList<>();
            for (State.UserCoupon c : coupons(r.user(), false)) list.add(coupon(c));
            if (list.isEmpty()) throw new ApiError(6015, "暂无历史优惠券");
            return obj("coupons", list);
        });
        s.route("getCouponByCode", r -> {
            State.User u = r.user();
            State.CouponTemplate t = null;
            for (State.CouponTemplate x : r.state.couponTemplates) if (x.code.equals(r.str("couponCode").trim())) t = x;
            if (t == null) throw new ApiError(6001, "优惠券码无效");
            for (State.UserCoupon c : u.coupons) if (c.code.equals(t.code)) throw new ApiError(6001, "您已领取过该优惠券");
            State.UserCoupon c = new State.UserCoupon();
            c.id = r.state.newId();
            c.code = t.code;
            c.title = t.title;
            c.faceValue = t.faceValue;
            c.minOrder = t.minOrder;
            c.validFrom = System.currentTimeMillis();
            c.validTo = c.validFrom + t.validDays * DAY;
            u.coupons.add(c);
            return obj("couponNum", String.valueOf(r.state.couponCount(u)));
        });

        s.route("getSecKillNowList", r -> {
            long now = System.currentTimeMillis();
            List<State.FlashSale> found = new ArrayList<>();
            for (State.FlashSale f : r.state.flashSales)
                if (f.mallId.equals(r.store().id) && f.start <= now && now < f.end) found.add(f);
            List<Object> list = new ArrayList<>();
            for (State.FlashSale f : page(r, found, 6050, "暂无秒杀商品", 6051)) {
                Map<String, Object> m = saleItem(r.state, f);
                m.put("discountDes", r.state.fruit(f.fruitId).discountDes);
                m.put("fruitSaleStatus", f.stock > 0 ? "疯狂抢购" : "已抢光");
                list.add(m);
            }
            return obj("fruits", list);
        });
        s.route("getSecKillPreviewList", r -> {
            long now = System.currentTimeMillis();
            List<State.FlashSale> found = new ArrayList<>();
            for (State.FlashSale f : r.state.flashSales) if (f.mallId.equals(r.store().id) && now < f.start) found.add(f);
            found.sort(Comparator.comparingLong(f -> f.start));
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (State.FlashSale f : page(r, found, 6050, "暂无秒杀预告", 6051)) {
                Map<String, Object> m = saleItem(r.state, f);
                m.put("fruitSaleTime", State.time(f.start).substring(11, 16) + "开抢");
                m.put("longTime", f.start - now);
                days.computeIfAbsent(State.time(f.start).substring(0, 10), k -> new ArrayList<>()).add(m);
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : days.entrySet()) list.add(obj("spikeDate", e.getKey(), "fruits", e.getValue()));
            return obj("forenotices", list);
        });
        s.route("getSecKillFruitDetail", r -> {
            State.FlashSale f = flashSale(r, null);
            State.Fruit fr = r.state.fruit(f.fruitId);
            long now = System.currentTimeMillis();
            int sold = 0;
            for (State.SpikeRecord x : f.records) sold += x.num;
            String status = now < f.start ? "即将开抢" : now >= f.end ? "已结束" : f.stock > 0 ? "疯狂抢购"
                    : unpaid(r.state, f) ? "还有机会" : "已抢光";
            List<State.SpikeRecord> latest = new ArrayList<>(f.records.subList(Math.max(0, f.records.size() - 5), f.records.size()));
            Collections.reverse(latest);
            return obj("startTime", State.time(f.start), "currentTime", State.time(now), "fruitId", fr.id, "fruitName", fr.name,
                    "originalPrice", State.money(fr.originalPrice), "presentPrice", State.money(f.price), "discountDes", fr.discountDes,
                    "productName", fr.productName, "productArea", fr.productArea, "specification", fr.specification,
                    "usageMode", fr.usageMode, "storageMode", fr.storageMode, "fruitMainImgUrl", State.img(fr.img),
                    "fruitDetailImgUrl", State.page("fruit?fruitId=" + fr.id), "fruitSaleStatus", status,
                    "surplusNumDesc", "剩余" + f.stock + "件",
                    "spikeDesc", "秒杀时间" + State.time(f.start).substring(5, 16) + "至" + State.time(f.end).substring(5, 16)
                            + "，每人限购" + f.limit + "份",
                    "spikeNumsDesc", "可提供秒杀" + (f.stock + sold) + "份", "spikeInfos", spikeInfos(latest));
        });
        s.route("getSecKillRecordList", r -> {
            List<State.SpikeRecord> all = new ArrayList<>(flashSale(r, null).records);
            Collections.reverse(all);
            return obj("spikeInfos", spikeInfos(page(r, all, 6059, "暂无抢购记录", 6061)));
        });
        s.route("submitSecKillFruit", r -> {
            State.User u = r.user();
            State.FlashSale f = flashSale(r, r.store().id);
            long now = System.currentTimeMillis();
            int n = count(r, "buyNum"), bought = 0;
            for (State.SpikeRecord x : f.records) if (x.phone.equals(u.phone)) bought += x.num;
            if (now < f.start) throw new ApiError(6001, "秒杀尚未开始");
            if (now >= f.end) throw new ApiError(6001, "秒杀已结束");
            if (f.stock <= 0) throw new ApiError(6037, "已抢光");
            if (n < 1) throw new ApiError(6001, "请输入有效数量");
            if (bought + n > f.limit) throw new ApiError(6001, "每人限购" + f.limit + "份");
            if (n > f.stock) throw new ApiError(6037, "仅剩" + f.stock + "件");
            State.Fruit fr = r.state.fruit(f.fruitId);
            List<Object> goods = new ArrayList<>(List.of(CartOrderEndpoints.goods(fr, f.price, n, fr.discountDes)));
            return CartOrderEndpoints.draft(r.state, u, r.store(), goods, Math.round(f.price * n * 100) / 100.0, true);
        });

        s.route("getPreSaleFruitList", r -> {
            long now = System.currentTimeMillis();
            List<State.PreSale> found = new ArrayList<>();
            for (State.PreSale p : r.state.preSales) if (p.mallId.equals(r.store().id)) found.add(p);
            List<Object> list = new ArrayList<>();
            for (State.PreSale p : page(r, found, 6042, "暂无预售商品", 6049)) {
                State.Fruit f = r.state.fruit(p.fruitId);
                list.add(obj("fruitId", f.id, "fruitName", f.name, "goodState", now >= p.end ? "已结束" : p.sold >= p.stock ? "已售罄" : "预售中",
                        "logoUrl", State.img(f.img), "preSalePrice", State.money(p.finalPrice), "specification", f.specification,
                        "quantityAttention", "已预订" + p.sold + "份", "depositFee", State.money(p.deposit)));
            }
            return obj("fruits", list);
        });
        s.route("getPreSaleFruitDetail", r -> {
            State.PreSale p = null;
            for (State.PreSale x : r.state.preSales)
                if (x.fruitId.equals(r.str("fruitId")) && System.currentTimeMillis() < x.end && p == null) p = x;
            if (p == null) throw new ApiError(6010, "该预售已结束");
            State.Fruit f = r.state.fruit(p.fruitId);
            return obj("fruitId", f.id, "fruitName", f.name, "originalPrice", State.money(f.originalPrice),
                    "presentPrice", State.money(p.finalPrice), "discountDes", f.discountDes, "productName", f.productName,
                    "productArea", f.productArea, "specification", "规格：" + f.specification, "usageMode", f.usageMode,
                    "storageMode", f.storageMode, "fruitMainImgUrl", State.img(f.img),
                    "fruitDetailImgUrl", State.page("fruit?fruitId=" + f.id), "fruitSaleStatus", p.sold >= p.stock ? "已售罄" : "立即付定金",
                    "depositFee", State.money(p.deposit), "preSaleDesc", "预售截止时间：" + State.time(p.end),
                    "preSalePayDesc", "定金￥" + State.money(p.deposit) + "，尾款￥" + State.money(p.finalPrice - p.deposit),
                    "preSaleNumDesc", "已预订" + p.sold + "份，剩余" + (p.stock - p.sold) + "份",
                    "preSalePayFinalPay", "尾款支付时间：" + finalPayTime(p));
        });
        s.route("submitPreSaleDepositPay", r -> {
            State.User u = r.user();
            State.PreSale p = null;
            for (State.PreSale x : r.state.preSales) if (x.fruitId.equals(r.str("fruitId")) && x.mallId.equals(r.store().id)) p = x;
            if (p == null || System.currentTimeMillis() >= p.end) throw new ApiError(6010, "该预售已结束");
            int n = count(r, "fruitBuyNum");
            if (p.sold >= p.stock) throw new ApiError(6037, "已售罄");
            if (n < 1) throw new ApiError(6001, "请输入有效数量");
            if (p.sold + n > p.stock) throw new ApiError(6037, "仅剩" + (p.stock - p.sold) + "份");
            p.sold += n;
            State.Fruit f = r.state.fruit(p.fruitId);
            List<State.OrderLine> lines = new ArrayList<>(List.of(CartOrderEndpoints.line(f, p.finalPrice, n, f.discountDes)));
            State.Order o = CartOrderEndpoints.newOrder(r.state, u, p.mallId, "待付定金", lines);
            o.preSale = true;
            o.deposit = p.deposit * n;
            o.totalFee = o.realPrice = p.finalPrice * n;
            o.finalPayTime = finalPayTime(p);
            return CartOrderEndpoints.orderInfo(r.state, u, o, o.deposit);
        });
        s.route("payPreSaleDepositFee", r -> {
            State.Order o = preSaleOrder(r, "待付定金");
            return CartOrderEndpoints.orderInfo(r.state, r.user(), o, o.deposit);
        });
        s.route("submitPreSaleFinalPay", r -> {
            State.User u = r.user();
            State.Order o = finalPayOrder(r);
            List<Object> goods = new ArrayList<>();
            for (State.OrderLine l : o.lines) goods.add(CartOrderEndpoints.goods(r.state.fruit(l.fruitId), l.price, l.num, l.discountDes));
            Map<String, Object> m = CartOrderEndpoints.draft(r.state, u, r.state.store(o.mallId), goods, o.totalFee, true);
            m.put("isSpikeFruit", false);
            m.put("depositFee", "-￥" + State.money(o.deposit));
            m.put("realPrice", State.money(o.totalFee - o.deposit));
            return m;
        });
        s.route("payPayFinalPay", r -> {
            State.Order o = finalPayOrder(r);
            if (o.deliveryMethod == null || o.deliveryMethod.isEmpty()) throw new ApiError(6023, "请先选择提货方式");
            return CartOrderEndpoints.orderInfo(r.state, r.user(), o, o.realPrice - o.deposit);
        });
        s.route("confirmPayFinalPay", r -> {
            State.Order o = finalPayOrder(r);
            State.Store st = r.state.store(o.mallId);
            String method = r.str("deliveryMethod");
            if (!method.equals("自提") && !(method.equals("配送") && st.delivery)) throw new ApiError(6001, "请选择提货方式");
            CartOrderEndpoints.delivery(r, o, st, o.totalFee);
            o.realPrice = o.totalFee + o.shippingCost;
            return CartOrderEndpoints.orderInfo(r.state, r.user(), o, o.realPrice - o.deposit);
        });
    }

    private static Map<String, Object> address(String rowId, String receiveAddress, String detailAddress, String phone,
            String name, boolean out, boolean checked) {
        return obj("rowId", rowId, "receiveAddress", receiveAddress, "detailAddress", detailAddress, "receiverPhone", phone,
                "contactName", name, "outOfRangeFlag", String.valueOf(out), "isChecked", checked);
    }

    private static State.Address address(Req r) throws ApiError {
        for (State.Address a : r.user().addresses) if (a.rowId.equals(r.str("rowId"))) return a;
        throw new ApiError(6001, "地址不存在");
    }

    /** Sets the address from the call; "" coordinates or store keep the old ones. */
    private static void fill(Req r, State.Address a) {
        a.receiveAddress = r.str("receiveAddress");
        a.detailAddress = r.str("detailAddress");
        a.contactPhone = r.str("contactPhone");
        a.contactName = r.str("contactName");
        if (!r.str("longitude").isEmpty() || a.longitude == null) a.longitude = r.str("longitude");
        if (!r.str("latitude").isEmpty() || a.latitude == null) a.latitude = r.str("latitude");
        if (!r.str("mallId").isEmpty() || a.mallId == null) a.mallId = r.str("mallId");
    }

    /** Farther from the store than it delivers, or with no position to tell. */
    static boolean outOfRange(State.Store st, State.Address a) {
        try {
            double lat = Math.toRadians(Double.parseDouble(a.latitude)), lat2 = Math.toRadians(st.latitude);
            double dLon = Math.toRadians(st.longitude - Double.parseDouble(a.longitude));
            double h = Math.pow(Math.sin((lat2 - lat) / 2), 2) + Math.cos(lat) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            return 6371000 * 2 * Math.asin(Math.sqrt(h)) > st.deliveryRadius;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** The user's usable coupons (未使用, 使用中) or the used and expired ones; expiry is marked on the way. */
    private static List<State.UserCoupon> coupons(State.User u, boolean usable) {
        List<State.UserCoupon> list = new ArrayList<>();
        for (State.UserCoupon c : u.coupons) {
            if ("未使用".equals(c.status) && System.currentTimeMillis() > c.validTo) c.status = "已过期";
            if (usable == (c.status.equals("未使用") || c.status.equals("使用中"))) list.add(c);
        }
        return list;
    }

    private static Map<String, Object> coupon(State.UserCoupon c) {
        return obj("couponId", c.id, "status", c.status, "faceValue", State.money(c.faceValue), "couponTitle", c.title,
                "limitOrderMoney", c.minOrder > 0 ? "满" + State.money(c.minOrder) + "元可用" : "无门槛",
                "validTimeContent", "有效期：" + State.time(c.validFrom).substring(0, 10) + "至" + State.time(c.validTo).substring(0, 10));
    }

    /** One page of the list; none or past its end is an error. */
    private static <T> List<T> page(Req r, List<T> all, int none, String noneMsg, int noMore) throws ApiError {
        int from = (Math.max(1, (int) r.num("pageIndex")) - 1) * PAGE_SIZE;
        if (all.isEmpty()) throw new ApiError(none, noneMsg);
        if (from >= all.size()) throw new ApiError(noMore, "没有更多了");
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static Map<String, Object> saleItem(State st, State.FlashSale f) {
        State.Fruit fr = st.fruit(f.fruitId);
        return obj("fruitId", fr.id, "fruitName", fr.name, "logoUrl", State.img(fr.img), "originalPrice", State.money(fr.originalPrice),
                "presentPrice", State.money(f.price), "surplusNums", String.valueOf(f.stock), "specification", fr.specification);
    }

    /** The flash sale of the fruit (in that store when given): one not over yet first. */
    private static State.FlashSale flashSale(Req r, String mallId) throws ApiError {
        State.FlashSale found = null;
        for (State.FlashSale f : r.state.flashSales)
            if (f.fruitId.equals(r.str("fruitId")) && (mallId == null || f.mallId.equals(mallId))
                    && (found == null || found.end <= System.currentTimeMillis() && f.end > found.end)) found = f;
        if (found == null) throw new ApiError(6006, "该商品没有秒杀活动");
        return found;
    }

    /** Whether unpaid orders still hold some of the sale's stock, which comes back if they are cancelled. */
    private static boolean unpaid(State st, State.FlashSale f) {
        for (State.User u : st.users.values())
            for (State.Order o : u.orders)
                if (o.seckill && o.mallId.equals(f.mallId) && o.status.equals("未付款") && o.lines.get(0).fruitId.equals(f.fruitId)) return true;
        return false;
    }

    private static List<Object> spikeInfos(List<State.SpikeRecord> records) {
        List<Object> list = new ArrayList<>();
        for (State.SpikeRecord x : records) {
            String name = x.nickName == null || x.nickName.isEmpty() ? x.phone.replaceAll("^(\\d{3})\\d{4}", "$1****") : x.nickName;
            list.add(obj("spikeTime", x.time, "spikeName", name + " 抢到" + x.num + "份"));
        }
        return list;
    }

    /** A quantity of 1 to 999; anything else is 0. */
    private static int count(Req r, String name) {
        String v = r.str(name).trim();
        return v.matches("\\d{1,3}") ? Integer.parseInt(v) : 0;
    }

    private static String finalPayTime(State.PreSale p) {
        return State.time(p.end) + "之后";
    }

    private static State.Order preSaleOrder(Req r, String status) throws ApiError {
        for (State.Order o : r.user().orders)
            if (o.id.equals(r.str("orderId"))) {
                if (!o.preSale || !o.status.equals(status)) throw new ApiError(6023, "订单状态已变更");
                return o;
            }
        throw new ApiError(6001, "订单不存在");
    }

    /** A pre-sale order awaiting its balance, which is paid once the pre-sale has ended. */
    private static State.Order finalPayOrder(Req r) throws ApiError {
        State.Order o = preSaleOrder(r, "待付尾款");
        for (State.PreSale p : r.state.preSales)
            if (p.mallId.equals(o.mallId) && p.fruitId.equals(o.lines.get(0).fruitId) && System.currentTimeMillis() < p.end)
                throw new ApiError(6001, "请于" + o.finalPayTime + "支付尾款");
        return o;
    }
}

// Part of the stub shop server, which stands in for the shop's HTTP server: the cart and order routes.
package shopserver;

import static shopserver.ShopServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Cart, checkout, orders and payment results. */
class CartOrderEndpoints {

    static final String GIFT = "赠品";
    private static final String CHANGED = "购物车已变更，请重新结算";
    private static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    static void register(ShopServer s) {
        s.route("getMyShopCartList", r -> {
            State.User u = r.user();
            String mallId = mall(r, u);
            if (items(u, mallId, false).isEmpty()) throw new ApiError(6014, "购物车还是空的");
            return cartList(r.state, u, mallId);
        });
        s.route("updateShopCartFruitChecked", r -> {
            State.User u = r.user();
            State.CartItem c = item(u, r.str("fruitId"));
            c.checked = !c.checked;
            return cartOp(r.state, u, c.mallId, c.checked);
        });
        s.route("updateShopCartAllChecked", r -> {
            State.User u = r.user();
            String mallId = mall(r, u);
            List<State.CartItem> items = items(u, mallId, false);
            if (items.isEmpty()) throw new ApiError(6014, "购物车还是空的");
            boolean all = items.size() == items(u, mallId, true).size();
            for (State.CartItem c : items) c.checked = !all;
            return cartOp(r.state, u, mallId, !all);
        });
        s.route("updateShopCartFruitNum", r -> {
            State.User u = r.user();
            State.CartItem c = item(u, r.str("fruitId"));
            c.buyNum = buyNum(r, r.state.fruit(c.fruitId), c.mallId, 0);
            return cartOp(r.state, u, c.mallId, c.checked);
        });
        s.route("deleteShopCartGoods", r -> {
            State.User u = r.user();
            String mallId = u.mallId;
            for (String id : r.str("fruitId").split(",")) {
                State.CartItem c = item(u, id);
                u.cart.remove(c);
                mallId = c.mallId;
            }
            return cartList(r.state, u, mallId);
        });
        s.route("addShopCartFruit", r -> {
            State.User u = r.user();
            State.Fruit f = r.state.fruit(r.str("fruitId"));
            if (f == null) throw new ApiError(6006, "商品不存在");
            String mallId = f.stock.containsKey(u.mallId) ? u.mallId : null;
            for (State.Store st : r.state.stores) if (mallId == null && f.stock.containsKey(st.id)) mallId = st.id;
            String act = State.actIdentity(f);
            if (mallId == null || act.equals("1") || act.equals("3")) throw new ApiError(6037, "该商品暂不能购买");
            State.CartItem c = find(u, mallId, f.id);
            int n = buyNum(r, f, mallId, c == null ? 0 : c.buyNum);
            if (c == null) {
                c = new State.CartItem();
                c.mallId = mallId;
                c.fruitId = f.id;
                u.cart.add(c);
            }
            c.buyNum += n;
            c.checked = true;
            return cartOp(r.state, u, mallId, true);
        });
        s.route("submitShopingCart", r -> {
            State.User u = r.user();
            String mallId = mall(r, u);
            List<State.CartItem> items = items(u, mallId, true);
            if (items.isEmpty()) throw new ApiError(6014, "请选择要购买的商品");
            List<Object> goods = new ArrayList<>();
            double total = 0;
            for (State.CartItem c : items) {
                State.Fruit f = r.state.fruit(c.fruitId);
                if (f.stock.getOrDefault(mallId, 0) < c.buyNum) throw new ApiError(6037, f.name + "库存不足");
                goods.add(goods(f, f.presentPrice, c.buyNum, f.discountDes));
                total += f.presentPrice * c.buyNum;
            }
            return draft(r.state, u, r.store(), goods, round(total), false);
        });
        s.route("getSelectSendGiftList", r -> {
            State.User u = r.user();
            String mallId = mall(r, u);
            State.FullGift g = fullGift(r.state, mallId, checkedTotal(r.state, u, mallId));
            List<Object> gifts = new ArrayList<>();
            for (String id : g == null ? new ArrayList<String>() : g.giftFruitIds) {
                State.Fruit f = r.state.fruit(id);
                gifts.add(obj("fruitId", f.id, "fruitName", f.name, "logoUrl", State.img(f.img), "originalPrice",
                        "￥" + State.money(f.presentPrice), "fruitPrice", "￥0.00", "discountDes", GIFT, "buyNums", "1",
                        "specification", f.specification));
            }
            if (gifts.isEmpty()) throw new ApiError(6042, "暂无可选赠品");
            return obj("gifts", gifts);
        });
        s.route("submitOrder", r -> submitOrder(r, r.user()));
        s.route("refreshPayOrder", r -> {
            State.User u = r.user();
            State.Order o = order(u, r.str("orderId"));
            if (!o.status.equals("未付款")) throw new ApiError(6023, "订单状态已变更");
            return orderInfo(r.state, u, o, o.realPrice);
        });
        s.route("payOrderSuccess", r -> {
            State.User u = r.user();
            State.Order o = order(u, r.str("orderId"));
            if (o.status.equals("已取消")) throw new ApiError(6023, "订单已取消");
            if (o.status.equals("未付款") || o.status.equals("待付尾款")) {
                o.status = "待提货";
                o.payType = "在线支付";
                for (State.UserCoupon c : u.coupons) if (o.id.equals(c.orderId)) c.status = "已使用";
                if ("自提".equals(o.deliveryMethod)) o.verifyCode = String.format("%06d", RANDOM.nextInt(1000000));
                step(o, "支付成功", o.verifyCode == null ? "商家正在备货" : "提货码：" + o.verifyCode);
            } else if (o.status.equals("待付定金")) {
                o.status = "待付尾款";
                o.payType = "在线支付";
                step(o, "定金已支付", "尾款支付时间：" + o.finalPayTime);
            }
            State.Store st = r.state.store(o.mallId);
            String warn = o.status.equals("待付尾款") ? "请于" + o.finalPayTime + "支付尾款"
                    : "配送".equals(o.deliveryMethod) ? "我们将于" + o.deliveryTime + "送货上门"
                    : "请凭提货码" + o.verifyCode + "于" + o.deliveryTime + "到" + st.name + "提货";
            return obj("successTitle", o.status.equals("待付尾款") ? "定金支付成功" : "支付成功", "successTip",
                    "订单号：" + o.number, "warnTip", warn, "openShareWxUrl", shareUrl(o), "shareType", "1",
                    "isShowShareBtn", true);
        });
        s.route("getMyOrdersList", r -> {
            State.User u = r.user();
            String filter = r.str("orderFilter");
            List<State.Order> list = new ArrayList<>();
            for (int i = u.orders.size() - 1; i >= 0; i--) {
                String st = u.orders.get(i).status;
                if (filter.equals("待付款") ? st.equals("未付款") || st.startsWith("待付")
                        : filter.equals("全部订单") || filter.equals(st)) list.add(u.orders.get(i));
            }
            int from = (Math.max(1, (int) r.num("pageIndex")) - 1) * PAGE_SIZE;
            if (list.isEmpty()) throw new ApiError(6033, "暂无订单");
            if (from >= list.size()) throw new ApiError(6034, "没有更多订单了");
            List<Object> out = new ArrayList<>();
            for (int i = from; i < list.size() && out.size() < PAGE_SIZE; i++) out.add(listItem(r.state, list.get(i)));
            return obj("orderList", out);
        });
        s.route("getMyOrderDetail", r -> {
            State.Order o = order(r.user(), r.str("orderId"));
            State.Store st = r.state.store(o.mallId);
            List<Object> fruits = new ArrayList<>(), prices = new ArrayList<>();
            for (State.OrderLine l : o.lines)
                fruits.add(obj("fruitName", l.name, "fruitImgUrl", State.img(l.img), "frutiTotalPrice", State.money(l.price * l.num),
                        "buyNums", "x" + l.num, "discountDes", l.discountDes, "specification", l.specification));
            prices.add(obj("priceTitle", "商品总额", "price", State.money(o.totalFee)));
            if (o.fullCutValue > 0) prices.add(obj("priceTitle", "满减优惠", "price", "-" + State.money(o.fullCutValue)));
            if (o.couponValue > 0) prices.add(obj("priceTitle", "优惠券", "price", "-" + State.money(o.couponValue)));
            if (o.deposit > 0) prices.add(obj("priceTitle", "定金", "price", State.money(o.deposit)));
            if ("配送".equals(o.deliveryMethod)) prices.add(obj("priceTitle", "配送费", "price", State.money(o.shippingCost)));
            prices.add(obj("priceTitle", "实付金额", "price", State.money(o.realPrice)));
            return obj("mallId", o.mallId, "mallName", st.name, "telephone", "门店电话：" + st.phone, "payFlag", payFlag(o),
                    "finalPayTime", o.finalPayTime, "isPreSaleOrder", o.preSale,
                    "verifyCode", o.verifyCode == null ? "付款后生成提货码" : "提货码：" + o.verifyCode,
                    "payType", o.payType == null ? "" : "支付方式：" + o.payType, "remark", "备注：" + o.remark,
                    "deliveryTime", "提货时间：" + o.deliveryTime, "deliveryType", o.deliveryMethod == null ? "" : o.deliveryMethod,
                    "deliveryInfo", "收货信息：" + o.contactName + " " + o.deliveryAddress, "deliveryTelephone",
                    "联系电话：" + o.receiverPhone, "deliveryGoodsTime", "配送时间：" + o.deliveryTime,
                    "isShowShareBtn", o.payType != null, "openShareWxUrl", shareUrl(o), "fruits", fruits, "priceInfos", prices);
        });
        s.route("getMyOrderStatus", r -> {
            State.Order o = order(r.user(), r.str("orderId"));
            List<Object> steps = new ArrayList<>();
            for (int i = 0; i < o.history.size(); i++) {
                State.StatusStep x = o.history.get(i);
                steps.add(obj("statusName", x.name, "operateTime", x.time, "description", x.description, "number", String.valueOf(i + 1)));
            }
            String button = o.status.equals("未付款") ? "继续付款" : o.status.equals("待付定金") ? "付定金"
                    : o.status.equals("待付尾款") ? "付尾款" : o.status.equals("已完成") && !o.commented ? "去点评"
                    : o.status.equals("已取消") ? "" : "看看别的（首页）";
            return obj("buttonState", button, "payFlag", payFlag(o), "status", steps);
        });
        s.route("cancelOrder", r -> {
            State.User u = r.user();
            State.Order o = order(u, r.str("orderId"));
            if (!o.status.equals("未付款") && !o.status.equals("待付定金")) throw new ApiError(6023, "订单当前状态不能取消");
            o.status = "已取消";
            step(o, "订单已取消", r.str("reason"));
            for (State.UserCoupon c : u.coupons)
                if (o.id.equals(c.orderId)) {
                    c.status = "未使用";
                    c.orderId = "";
                }
            for (State.OrderLine l : o.lines) { // stock goes back
                State.FlashSale fs = o.seckill ? flashSale(r.state, l.fruitId, o.mallId) : null;
                if (fs != null) {
                    fs.stock += l.num;
                    fs.records.removeIf(x -> x.phone.equals(u.phone) && x.time.equals(o.createTime));
                } else if (o.preSale) {
                    for (State.PreSale p : r.state.preSales) if (p.fruitId.equals(l.fruitId) && p.mallId.equals(o.mallId)) p.sold -= l.num;
                } else if (!GIFT.equals(l.discountDes)) {
                    r.state.fruit(l.fruitId).stock.computeIfPresent(o.mallId, (k, v) -> v + l.num);
                }
            }
            return obj("couponNum", String.valueOf(r.state.couponCount(u)));
        });
        s.route("submitCommentOrder", r -> {
            State.Order o = order(r.user(), r.str("orderId"));
            if (!o.status.equals("已完成") || o.commented) throw new ApiError(6001, o.commented ? "该订单已评价" : "订单完成后才能评价");
            o.commented = true;
            step(o, "订单已评价", "商品质量" + r.str("fruitQuality") + "分，服务质量" + r.str("serviceQuality") + "分。" + r.str("opinion"));
            return obj("operation", "评价成功，感谢您的反馈");
        });
        // test/admin route: the store hands the goods over
        s.route("admin/finishOrder", r -> {
            for (State.User u : r.state.users.values())
                for (State.Order o : u.orders)
                    if (o.id.equals(r.str("orderId"))) {
                        if (!o.status.equals("待提货")) throw new ApiError(6023, "订单不是待提货状态");
                        o.status = "已完成";
                        step(o, "订单已完成", "感谢您的惠顾");
                        return obj("orderId", o.id, "orderStatus", o.status);
                    }
            throw new ApiError(6001, "订单不存在");
        });
    }

    private static Object submitOrder(Req r, State.User u) throws ApiError {
        State st = r.state;
        State.Store store = r.store();
        String mallId = store.id, method = r.str("deliveryMethod");
        String[] ids = r.str("fruitIds").split(","), nums = r.str("fruitBuyNums").split(",");
        if (!method.equals("自提") && !(method.equals("配送") && store.delivery)) throw new ApiError(6001, "请选择提货方式");
        if (r.str("contactName").trim().isEmpty()) throw new ApiError(6001, "请填写联系人");
        List<State.OrderLine> lines = new ArrayList<>();
        State.FlashSale fs = null;
        if ("true".equals(r.str("isSpikeFruit"))) {
            fs = flashSale(st, ids[0], mallId);
            long now = System.currentTimeMillis();
            if (fs == null || ids.length != 1 || now < fs.start || now > fs.end) throw new ApiError(6001, "秒杀未开始或已结束");
            int n = nums[0].matches("\\d{1,3}") ? Integer.parseInt(nums[0]) : 0, bought = 0;
            for (State.SpikeRecord x : fs.records) if (x.phone.equals(u.phone)) bought += x.num;
            if (n < 1) throw new ApiError(6001, "请输入有效数量");
            if (bought + n > fs.limit) throw new ApiError(6001, "每人限购" + fs.limit + "份");
            if (n > fs.stock) throw new ApiError(6037, "已抢光");
            lines.add(line(st.fruit(fs.fruitId), fs.price, n, ""));
        } else {
            if (items(u, mallId, true).size() != ids.length || ids.length != nums.length) throw new ApiError(6035, CHANGED);
            for (int i = 0; i < ids.length; i++) {
                State.CartItem c = find(u, mallId, ids[i]);
                if (c == null || !c.checked || !nums[i].equals(String.valueOf(c.buyNum))) throw new ApiError(6035, CHANGED);
                State.Fruit f = st.fruit(c.fruitId);
                if (f.stock.getOrDefault(mallId, 0) < c.buyNum) throw new ApiError(6037, f.name + "库存不足");
                lines.add(line(f, f.presentPrice, c.buyNum, f.discountDes));
            }
        }
        double total = 0;
        for (State.OrderLine l : lines) total += l.price * l.num;
        total = round(total);
        State.FullCut cut = fs != null ? null : fullCut(st, mallId, total);
        State.FullGift gift = fs != null ? null : fullGift(st, mallId, total);
        double cutValue = cut == null ? 0 : cut.cut;
        String giftId = r.str("fullSendGiftId");
        if (Math.abs(r.num("fullCutValue") - cutValue) > 0.001 || !giftId.isEmpty() && (gift == null || !gift.giftFruitIds.contains(giftId)))
            throw new ApiError(6035, "优惠信息已变更，请重新结算");
        State.UserCoupon cp = null;
        for (State.UserCoupon c : u.coupons) if (c.id.equals(r.str("couponId"))) cp = c;
        if (!r.str("couponId").isEmpty() && (cp == null || !usable(cp, total - cutValue))) throw new ApiError(6001, "优惠券不可用");
        // all checks passed: take the stock and create the order
        if (fs != null) {
            fs.stock -= lines.get(0).num;
        } else {
            for (State.OrderLine l : lines) {
                st.fruit(l.fruitId).stock.computeIfPresent(mallId, (k, v) -> v - l.num);
                u.cart.remove(find(u, mallId, l.fruitId));
            }
        }
        if (!giftId.isEmpty()) lines.add(line(st.fruit(giftId), 0, 1, GIFT));
        State.Order o = newOrder(st, u, mallId, "未付款", lines);
        if (fs != null) {
            State.SpikeRecord x = new State.SpikeRecord();
            x.phone = u.phone;
            x.nickName = u.nickName;
            x.time = o.createTime;
            x.num = lines.get(0).num;
            fs.records.add(x);
        }
        o.seckill = fs != null;
        o.totalFee = total;
        o.fullCutValue = cutValue;
        o.giftFruitId = giftId;
        if (cp != null) {
            o.couponId = cp.id;
            o.couponValue = cp.faceValue;
            cp.status = "使用中";
            cp.orderId = o.id;
        }
        delivery(r, o, store, total);
        o.realPrice = round(Math.max(0, total - cutValue - o.couponValue) + o.shippingCost);
        return orderInfo(st, u, o, o.realPrice);
    }

    /** The pick-up or delivery choice a checkout sends, and the shipping cost it brings on that goods total. */
    static void delivery(Req r, State.Order o, State.Store store, double goodsTotal) {
        o.deliveryMethod = r.str("deliveryMethod");
        o.deliveryTime = r.str("deliveryTime");
        o.deliveryAddress = r.str("deliveryAddress");
        o.addressId = r.str("addressId");
        o.contactName = r.str("contactName");
        o.receiverPhone = r.str("receiverPhone");
        o.remark = r.str("orderRemark");
        o.shippingCost = o.deliveryMethod.equals("配送") && goodsTotal < store.freeShippingFrom ? store.shippingCost : 0;
    }

    /** A new order of the user's with its first status step; callers fill in prices and delivery. */
    static State.Order newOrder(State st, State.User u, String mallId, String status, List<State.OrderLine> lines) {
        State.Order o = new State.Order();
        o.id = st.newId();
        long now = System.currentTimeMillis();
        o.number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + o.id;
        o.mallId = mallId;
        o.status = status;
        o.lines = lines;
        o.createTime = State.time(now);
        step(o, "订单已提交", "");
        u.orders.add(o);
        return o;
    }

    static State.OrderLine line(State.Fruit f, double price, int num, String discountDes) {
        State.OrderLine l = new State.OrderLine();
        l.fruitId = f.id;
        l.name = f.name;
        l.img = f.img;
        l.specification = f.specification;
        l.discountDes = discountDes;
        l.price = price;
        l.num = num;
        return l;
    }

    static void step(State.Order o, String name, String description) {
        State.StatusStep x = new State.StatusStep();
        x.name = name;
        x.time = State.time(System.currentTimeMillis());
        x.description = description;
        o.history.add(x);
    }

    /** What the pay screen shows: the order and the amount to pay now. */
    static Map<String, Object> orderInfo(State st, State.User u, State.Order o, double fee) {
        StringBuilder des = new StringBuilder();
        for (State.OrderLine l : o.lines) des.append(des.length() == 0 ? "" : ",").append(l.name).append(" x").append(l.num);
        return obj("orderId", o.id, "orderNo", o.number, "orderDes", des.toString(), "totalFee", State.money(fee),
                "couponNum", String.valueOf(st.couponCount(u)), "cartDotNum", String.valueOf(st.cartCount(u, o.mallId)));
    }

    /** An order draft (SubmitShopingCartBean) for the goods; promotions and coupons do not apply to flash sales. */
    static Map<String, Object> draft(State st, State.User u, State.Store store, List<Object> goods, double total, boolean spike) {
        State.FullCut cut = spike ? null : fullCut(st, store.id, total);
        State.FullGift gift = spike ? null : fullGift(st, store.id, total);
        double cutValue = cut == null ? 0 : cut.cut;
        State.UserCoupon cp = null;
        for (State.UserCoupon c : u.coupons) if (!spike && usable(c, total - cutValue) && (cp == null || c.faceValue > cp.faceValue)) cp = c;
        Map<String, Object> m = obj("goods", goods, "totalFee", State.money(total), "isFullCut", cut != null,
                "fullCutValue", State.money(cutValue), "fullCutAttend", cut == null ? "" : "满" + fmt(cut.threshold) + "减" + fmt(cut.cut),
                "isFullSent", gift != null, "fullSendGiftId", "", "fullSendGift", "", "couponId", cp == null ? "" : cp.id,
                "couponFaceValue", cp == null ? "无" : "-￥" + State.money(cp.faceValue), "couponTitle", cp == null ? "" : cp.title,
                "realPrice", State.money(Math.max(0, total - cutValue - (cp == null ? 0 : cp.faceValue))),
                "selectTime", store.slots.split(",")[0], "deliveryTime", store.slots, "isDelivery", store.delivery,
                "isFreeShippingCost", total >= store.freeShippingFrom, "shippingCost", State.money(store.shippingCost),
                "deliveryInstruction", "（满" + fmt(store.freeShippingFrom) + "元免运费）", "isSpikeFruit", spike);
        if (gift != null) {
            State.Fruit g = st.fruit(gift.giftFruitIds.get(0));
            goods.add(goods(g, 0, 1, GIFT));
            m.put("fullSendGiftId", g.id);
            m.put("fullSendGift", g.name);
        }
        return m;
    }

    static Map<String, Object> goods(State.Fruit f, double price, int num, String discountDes) {
        return obj("fruitId", f.id, "fruitName", f.name, "fruitPrice", State.money(price), "fruitImgUrl", State.img(f.img),
                "buyNums", String.valueOf(num), "specification", f.specification, "discountDes", discountDes);
    }

    private static Map<String, Object> listItem(State st, State.Order o) {
        List<Object> fruits = new ArrayList<>(), buttons = new ArrayList<>();
        for (State.OrderLine l : o.lines) fruits.add(goods(st.fruit(l.fruitId), l.price, l.num, l.discountDes));
        for (String b : st.orderButtons.getOrDefault(o.status, new ArrayList<String>()))
            if (!(b.equals("评价") && o.commented)) buttons.add(obj("buttonName", b, "buttonFlag", payFlag(o)));
        String payFee = o.status.equals("待付定金") ? "定金¥" + State.money(o.deposit)
                : o.status.equals("待付尾款") ? "尾款¥" + State.money(o.realPrice - o.deposit) : "实付¥" + State.money(o.realPrice);
        return obj("orderId", o.id, "orderTime", o.createTime, "orderStatus", o.status, "finalPayTime", o.finalPayTime,
                "deliveryType", o.deliveryMethod == null ? "" : o.deliveryMethod, "verifyCode", o.verifyCode == null ? "" : o.verifyCode,
                "payFee", payFee, "totalPrice", State.money(o.realPrice), "isPreSaleOrder", o.preSale, "fruits", fruits,
                "buttons", buttons);
    }

    /** "0" until the delivery of the order is chosen (pre-sale before its final payment), then "1". */
    private static String payFlag(State.Order o) {
        return o.deliveryMethod == null || o.deliveryMethod.isEmpty() ? "0" : "1";
    }

    private static String shareUrl(State.Order o) {
        return State.page("shareCoupon?orderId=" + o.id);
    }

    private static State.Order order(State.User u, String id) throws ApiError {
        for (State.Order o : u.orders) if (o.id.equals(id)) return o;
        throw new ApiError(6001, "订单不存在");
    }

    private static State.FlashSale flashSale(State st, String fruitId, String mallId) {
        for (State.FlashSale x : st.flashSales) if (x.fruitId.equals(fruitId) && x.mallId.equals(mallId)) return x;
        return null;
    }

    private static boolean usable(State.UserCoupon c, double amount) {
        return "未使用".equals(c.status) && System.currentTimeMillis() <= c.validTo && c.minOrder <= amount;
    }

    /** The store's best full-cut rule the amount reaches, or null. */
    static State.FullCut fullCut(State st, String mallId, double total) {
        State.FullCut best = null;
        for (State.FullCut c : st.fullCuts)
            if (c.mallId.equals(mallId) && c.threshold <= total && (best == null || c.threshold > best.threshold)) best = c;
        return best;
    }

    /** The store's best full-gift rule the amount reaches, when no full cut applies. */
    static State.FullGift fullGift(State st, String mallId, double total) {
        State.FullGift best = null;
        if (fullCut(st, mallId, total) != null) return null;
        for (State.FullGift g : st.fullGifts)
            if (g.mallId.equals(mallId) && g.threshold <= total && (best == null || g.threshold > best.threshold)) best = g;
        return best;
    }

    /** Sets the store the caller names as the user's current one. */
    private static String mall(Req r, State.User u) {
        return u.mallId = r.store().id;
    }

    private static List<State.CartItem> items(State.User u, String mallId, boolean checkedOnly) {
        List<State.CartItem> list = new ArrayList<>();
        for (State.CartItem c : u.cart) if (c.mallId.equals(mallId) && (c.checked || !checkedOnly)) list.add(c);
        return list;
    }

    private static State.CartItem find(State.User u, String mallId, String fruitId) {
        for (State.CartItem c : u.cart) if (c.mallId.equals(mallId) && c.fruitId.equals(fruitId)) return c;
        return null;
    }

    /** The cart item of that fruit, in the user's current store first. */
    private static State.CartItem item(State.User u, String fruitId) throws ApiError {
        State.CartItem c = find(u, u.mallId, fruitId);
        for (State.CartItem x : u.cart) if (c == null && x.fruitId.equals(fruitId)) c = x;
        if (c == null) throw new ApiError(6035, CHANGED);
        return c;
    }

    private static int buyNum(Req r, State.Fruit f, String mallId, int have) throws ApiError {
        String s = r.str("buyNum").trim();
        int n = s.matches("\\d{1,3}") ? Integer.parseInt(s) : 0;
        if (n < 1) throw new ApiError(6020, "请输入有效数量");
        if (have + n > Math.min(f.stock.getOrDefault(mallId, 0), 999)) throw new ApiError(6020, "库存不足");
        return n;
    }

    private static double checkedTotal(State st, State.User u, String mallId) {
        double sum = 0;
        for (State.CartItem c : items(u, mallId, true)) sum += st.fruit(c.fruitId).presentPrice * c.buyNum;
        return round(sum);
    }

    private static Map<String, Object> cartOp(State st, State.User u, String mallId, boolean checked) {
        Map<String, Object> m = summary(st, u, mallId);
        m.put("isChecked", checked);
        return m;
    }

    private static Map<String, Object> cartList(State st, State.User u, String mallId) {
        List<Object> list = new ArrayList<>();
        for (State.CartItem c : items(u, mallId, false)) {
            State.Fruit f = st.fruit(c.fruitId);
            list.add(obj("fruitId", f.id, "logoUrl", State.img(f.img), "fruitName", f.name, "presentPrice", State.money(f.presentPrice),
                    "buyNum", String.valueOf(c.buyNum), "specification", f.specification, "discountDes", f.discountDes,
                    "isChecked", c.checked));
        }
        Map<String, Object> m = summary(st, u, mallId);
        m.put("cartList", list);
        return m;
    }

    private static Map<String, Object> summary(State st, State.User u, String mallId) {
        List<State.CartItem> items = items(u, mallId, false);
        double total = checkedTotal(st, u, mallId);
        return obj("cartDotNum", String.valueOf(st.cartCount(u, mallId)), "favourTip", favourTip(st, mallId, total),
                "isAllChecked", !items.isEmpty() && items.size() == items(u, mallId, true).size(), "sumPrice", State.money(total));
    }

    /** What the store's full-cut / full-gift rules give the checked amount, or how much more reaches the next one. */
    private static String favourTip(State st, String mallId, double total) {
        State.FullCut cut = fullCut(st, mallId, total), nextCut = null;
        State.FullGift gift = fullGift(st, mallId, total), nextGift = null;
        if (cut != null) return "已满" + fmt(cut.threshold) + "元，结算时立减" + fmt(cut.cut) + "元";
        if (gift != null) return "已满" + fmt(gift.threshold) + "元，结算时可选赠品一份";
        for (State.FullCut c : st.fullCuts) if (c.mallId.equals(mallId) && (nextCut == null || c.threshold < nextCut.threshold)) nextCut = c;
        if (nextCut != null) return "再买" + fmt(nextCut.threshold - total) + "元，可立减" + fmt(nextCut.cut) + "元";
        for (State.FullGift g : st.fullGifts) if (g.mallId.equals(mallId) && (nextGift == null || g.threshold < nextGift.threshold)) nextGift = g;
        return nextGift == null ? "" : "再买" + fmt(nextGift.threshold - total) + "元，可获赠品一份";
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : State.money(v);
    }
}

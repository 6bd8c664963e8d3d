// Part of the stub shop server, which stands in for the shop's HTTP server: its state in memory, seeded from shop-data.json.
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** All in-memory state of the stand-in shop server, seeded from shop-data.json; users, sessions, carts and orders start empty. */
public class State {

    public static final String BASE = "https://fruit-admin.example:8088/";

    // ---- seed data (shop-data.json); times there are minutes from now, turned into epoch ms on load
    public String smsSender;                                        // the number users text an uplink code to
    public User newUser;                                            // field defaults for a first login
    public List<String> welcomePages = new ArrayList<>();           // image names
    public List<Store> stores = new ArrayList<>();
    public List<Type> types = new ArrayList<>();
    public List<Fruit> fruits = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();                // given to every new user
    public List<Question> questions = new ArrayList<>();
    public List<CouponTemplate> couponTemplates = new ArrayList<>();
    public List<FullCut> fullCuts = new ArrayList<>();
    public List<FullGift> fullGifts = new ArrayList<>();
    public List<FlashSale> flashSales = new ArrayList<>();
    public List<PreSale> preSales = new ArrayList<>();
    public Map<String, List<String>> orderButtons = new HashMap<>(); // order status -> button names
    public Map<String, Page> pages = new HashMap<>();                // web pages by name

    // ---- runtime
    public Map<String, User> users = new LinkedHashMap<>();         // by phone
    public Map<String, User> sessions = new HashMap<>();            // session -> user
    public Map<String, SmsCode> smsCodes = new HashMap<>();         // by phone
    public Map<String, List<String>> sentSms = new HashMap<>();     // SMS gateway stand-in: phone -> texts sent
    public Map<String, byte[]> images = new HashMap<>();            // uploaded images by name
    public List<Feedback> feedbacks = new ArrayList<>();
    public int seq = 1000;

    public static class Store {
        public String id, name, area, address, phone, hours, remarks, operatingStatus = "";
        public String slots;                                       // its pick-up and delivery time slots, comma-separated
        public double latitude, longitude;
        public boolean delivery = true;                            // offers delivery besides pickup
        public double shippingCost = 6, freeShippingFrom = 49;
        public double deliveryRadius = 5000;                       // meters from the store that it delivers to
        public List<String> photos = new ArrayList<>();            // image names, at most 3
        public List<Banner> banners = new ArrayList<>();
        public List<Recommend> recommends = new ArrayList<>();
    }

    public static class Banner {
        public String img, fruitId = "", page = "";
    }

    public static class Recommend {
        public String img, title = "", fruitId = "", flag = "1", page = ""; // flag 1 normal, 2 flash sale, 3 pre-sale
    }

    public static class Type {
        public String id, name;
        public List<GoodType> goodTypes = new ArrayList<>();
    }

    public static class GoodType {
        public String id, name, img;
    }

    public static class Fruit {
        public String id, name, typeId = "", goodTypeId = "", img, discountDes = "", productName, productArea,
                specification, usageMode, storageMode, description;
        public double originalPrice, presentPrice;
        public boolean preferred, packageGift;
        public Map<String, Integer> stock = new HashMap<>();       // mallId -> stock; absent: not sold there
        public Integer actStartOffsetMinutes, actEndOffsetMinutes;
        public long actStart, actEnd;                              // 0: no activity
        public List<Promotion> promotions = new ArrayList<>();
    }

    public static class Promotion {
        public String desc, rule;
    }

    public static class Page {
        public String title, text;
    }

    public static class Question {
        public String title, answer;
    }

    public static class Notice {
        public String id, title, content, sendTime;
        public boolean read;
    }

    public static class Feedback {
        public String userPhone, contactPhone, content, type, time;
    }

    public static class SmsCode {
        public String code;
        public boolean uplink, received;                           // uplink: the user texts it to smsSender
    }

    public static class User {
        public String id, phone, nickName, realName, sex, birthday, hobbies, faceUrl, level, identity, identityUrl,
                deviceId;
        public String mallId = "";                                 // the store the user last chose
        public List<Notice> notices = new ArrayList<>();
        public List<CartItem> cart = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<Address> addresses = new ArrayList<>();
        public List<UserCoupon> coupons = new ArrayList<>();
    }

    public static class CartItem {
        public String mallId, fruitId;
        public int buyNum;
        public boolean checked = true;
    }

    public static class Order {
        public String id, number, mallId, status, payType, deliveryMethod, deliveryTime, deliveryAddress, addressId,
                contactName, receiverPhone, remark = "", couponId = "", giftFruitId = "", verifyCode, createTime,
                finalPayTime = "";
        public double totalFee, shippingCost, couponValue, fullCutValue, deposit, realPrice;
        public boolean preSale, seckill, commented;
        public List<OrderLine> lines = new ArrayList<>();
        public List<StatusStep> history = new ArrayList<>();
    }

    public static class OrderLine {
        public String fruitId, name, img, specification, discountDes = "";
        public double price;
        public int num;
    }

    public static class StatusStep {
        public String name, time, description = "";
    }

    public static class Address {
        public String rowId, mallId, receiveAddress, detailAddress, contactPhone, contactName, longitude, latitude;
        public boolean checked;
    }

    public static class CouponTemplate {
        public String code, title;
        public double faceValue, minOrder;
        public int validDays;
    }

    public static class UserCoupon {
        public String id, code, title, orderId = "", status = "未使用"; // 未使用 / 使用中 / 已使用 / 已过期
        public double faceValue, minOrder;
        public long validFrom, validTo;
    }

    public static class FullCut {
        public String mallId;
        public double threshold, cut;
    }

    public static class FullGift {
        public String id, mallId;
        public double threshold;
        public List<String> giftFruitIds = new ArrayList<>();
    }

    public static class FlashSale {
        public String fruitId, mallId;
        public double price;
        public int stock, limit;                                   // limit: per user
        public Integer startOffsetMinutes, endOffsetMinutes;
        public long start, end;
        public List<SpikeRecord> records = new ArrayList<>();
    }

    public static class SpikeRecord {
        public String phone, nickName, time;
        public int num;
    }

    public static class PreSale {
        public String fruitId, mallId;
        public double deposit, finalPrice;                         // finalPrice: whole price; tail = finalPrice - deposit
        public int stock, sold;
        public Integer endOffsetMinutes;
        public long end;
    }

    /** Reads the seed file from the class path and turns its relative times into epoch ms. */
    public static State load() {
        Reader in = new InputStreamReader(State.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8);
        State s = new Gson().fromJson(in, State.class);
        long now = System.currentTimeMillis();
        for (Fruit f : s.fruits) {
            if (f.actStartOffsetMinutes != null) f.actStart = now + f.actStartOffsetMinutes * 60000L;
            if (f.actEndOffsetMinutes != null) f.actEnd = now + f.actEndOffsetMinutes * 60000L;
        }
        for (FlashSale f : s.flashSales) {
            f.start = now + f.startOffsetMinutes * 60000L;
            f.end = now + f.endOffsetMinutes * 60000L;
        }
        for (PreSale p : s.preSales) p.end = now + p.endOffsetMinutes * 60000L;
        return s;
    }

    public String newId() {
        return String.valueOf(++seq);
    }

    /** The store with that id, or the first one when the id is empty or unknown. */
    public Store store(String id) {
        for (Store s : stores) if (s.id.equals(id)) return s;
        return stores.get(0);
    }

    public Fruit fruit(String id) {
        for (Fruit f : fruits) if (f.id.equals(id)) return f;
        return null;
    }

    public User createUser(String phone) {
        Gson gson = new Gson();
        User u = gson.fromJson(gson.toJson(newUser), User.class);
        u.id = newId();
        u.phone = phone;
        for (Notice n : notices) addNotice(u, n.title, n.content);
        users.put(phone, u);
        return u;
    }

    public Notice addNotice(User u, String title, String content) {
        Notice n = new Notice();
        n.id = newId();
        n.title = title;
        n.content = content;
        n.sendTime = time(System.currentTimeMillis());
        u.notices.add(n);
        return n;
    }

    public int cartCount(User u, String mallId) {
        int n = 0;
        for (CartItem c : u.cart) if (c.mallId.equals(mallId)) n += c.buyNum;
        return n;
    }

    /** Coupons the user can still use. */
    public int couponCount(User u) {
        int n = 0;
        long now = System.currentTimeMillis();
        for (UserCoupon c : u.coupons) if ("未使用".equals(c.status) && now <= c.validTo) n++;
        return n;
    }

    public int unreadCount(User u) {
        int n = 0;
        for (Notice x : u.notices) if (!x.read) n++;
        return n;
    }

    /** "1" not started, "2" running, "3" ended, "" no activity. */
    public static String actIdentity(Fruit f) {
        long now = System.currentTimeMillis();
        if (f.actStart == 0 && f.actEnd == 0) return "";
        return now < f.actStart ? "1" : f.actEnd == 0 || now < f.actEnd ? "2" : "3";
    }

    public static String saleStatus(Fruit f, int stock) {
        String act = actIdentity(f);
        return stock <= 0 ? "已售罄" : act.equals("1") ? "即将开始" : act.equals("3") ? "已结束" : "在售";
    }

    public static String img(String name) {
        return BASE + "img/" + name + ".png";
    }

    public static String page(String path) {
        return BASE + "page/" + path;
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}

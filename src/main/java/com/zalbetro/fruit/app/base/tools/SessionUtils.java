/*
 * Stores per-user and per-session values in PreferUtils under fixed string keys: the session,
 * profile fields, badge counts, the chosen store, the current order and the delivery address. Each
 * put writes a value, and the matching get reads it back with a default when nothing is stored, so
 * both must use the same key. Login state comes only from the stored session: isLogin is true for
 * any non-empty value, and the clear methods write "" instead of removing keys. The refresh
 * methods consult isLogin to decide whether badge views show counts, and push registration runs on
 * its own thread.
 */
package com.zalbetro.fruit.app.base.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;

import org.apache.commons.lang.StringUtils;

/**
 * @ClassName: SessionUtils
 * @Descrption: 类说明 session相关的维护
 * 
 */
public class SessionUtils {

	/**
	 * Private constructor, since every member is static.
	 */
	private SessionUtils() {
	}

	/**
	 * 
	 * @param userPhone
	 *            用户手机号；接口返回的手机号或用户输入的手机号
	 */
	public static void putUserPhone(String userPhone) {
		// Overwrites any earlier phone; clearUserPhone later resets this same key to "".
		PreferUtils.put("userPhone", userPhone);
	}

	/**
	 * 
	 * @return 用户手机号
	 */
	public static String getUserPhone() {
		// Returns "" when no phone has been stored.
		return PreferUtils.getString("userPhone", "");
	}

	/**
	 * @return 用户昵称
	 */
	public static String getUserNickName() {
		// Unlike most getters here, a missing nickname falls back to the fixed text 游客 rather than
		// "".
		return PreferUtils.getString("userNickName", "游客");
	}

	/**
	 * @param userNickName
	 *            用户昵称
	 */
	public static void putUserNickName(String userNickName) {
		PreferUtils.put("userNickName", userNickName);
	}

	/**
	 * @return 用户等级
	 */
	public static String getUserLevel() {
		return PreferUtils.getString("userLevel", "");
	}

	/**
	 * @param userLevel
	 *            用户等级
	 */
	public static void putUserLevel(String userLevel) {
		PreferUtils.put("userLevel", userLevel);
	}

	/**
	 * @return 身份标识
	 */
	public static String getUserIdentity() {
		return PreferUtils.getString("userIdentity", "");
	}

	/**
	 * @param userIdentity
	 *            身份标识
	 */
	public static void putUserIdentity(String userIdentity) {
		PreferUtils.put("userIdentity", userIdentity);
	}

	/**
	 * @return 用户头像地址
	 */
	public static String getUserFaceUrl() {
		return PreferUtils.getString("userFaceUrl", "");
	}

	/**
	 * @param userFaceUrl
	 *            用户头像地址
	 */
	public static void putUserFaceUrl(String userFaceUrl) {
		PreferUtils.put("userFaceUrl", userFaceUrl);
	}

	/**
	 * @param contactName
	 *            联系人名称
	 */
	public static void putContactName(String contactName) {
		PreferUtils.put("contactName", contactName);
	}

	/**
	 * @return 默认的提货人姓名
	 */
	public static String getContactName() {
		// Reads the same "contactName" key that putContactName writes.
		return PreferUtils.getString("contactName", "");
	}

	/**
	 * @param userRealName
	 *            用户真实姓名
	 */
	public static void putUserRealName(String userRealName) {
		PreferUtils.put("userRealName", userRealName);
	}

	/**
	 * @return 用户真实姓名
	 */
	public static String getUserRealName() {
		return PreferUtils.getString("userRealName", "");
	}

	/**
	 * @param count
	 *            购物车数量
	 */
	public static void putCartCount(String count) {
		// Counts are stored as strings, and refreshCartDotNum treats "" and "0" alike as no badge.
		PreferUtils.put("cartCount", count);
	}

	/**
	 * @return 购物车数量
	 */
	public static String getCartCount() {
		return PreferUtils.getString("cartCount", "");
	}

	/**
	 * @param count
	 *            可用卡券数量
	 */
	public static void putValidCouponNum(String count) {
		PreferUtils.put("validCouponNum", count);
	}

	/**
	 * @return 可用卡券数量
	 */
	public static String getValidCouponNum() {
		return PreferUtils.getString("validCouponNum", "");
	}

	/**
	 * @param count
	 *            未读消息数量
	 */
	public static void putUnreadNoticesNum(String count) {
		// Stored under "unReadNoticeNum", the key that getUnreadNoticesNum and
		// ClearUnreadNoticesNum also use.
		PreferUtils.put("unReadNoticeNum", count);
	}

	/**
	 * @return 未读消息数量
	 */
	public static String getUnreadNoticesNum() {
		return PreferUtils.getString("unReadNoticeNum", "");
	}

	/**
	 * @param mallId
	 *            门店ID
	 */
	public static void putMallId(String mallId) {
		PreferUtils.put("mallId", mallId);
	}

	/**
	 * @param distance
	 *            距自提点距离的米数
	 */
	public static void putMallDistance(String distance) {
		// Stored under the bare key "distance", which getMallDistance reads back.
		PreferUtils.put("distance", distance);
	}

	/**
	 * @return 距自提点距离的米数
	 */
	public static String getMallDistance() {
		return PreferUtils.getString("distance", "");
	}

	/**
	 * @return 门店ID
	 */
	public static String getMallId() {
		return PreferUtils.getString("mallId", "");
	}
	/**
	 * @param orderId
	 *            当前选中的订单ID
	 */
	public static void putCurrentOrderId(String orderId) {
		// The order ID is stored under "OrderId", and putCurrentOrderCode uses a separate
		// "OrderCode" key.
		PreferUtils.put("OrderId", orderId);
	}
	
	/**
	 * @return 当前选中的订单ID
	 */
	public static String getCurrentOrderId() {
		return PreferUtils.getString("OrderId", "");
	}

	/**
	 * @param orderCode
	 *            当前选中的订单编号
	 */
	public static void putCurrentOrderCode(String orderCode) {
		PreferUtils.put("OrderCode", orderCode);
	}

	/**
	 * @param mallName
	 *            门店名称
	 */
	public static void putMallName(String mallName) {
		PreferUtils.put("mallName", mallName);
	}

	/**
	 * @return 门店名称
	 */
	public static String getMallName() {
		// Until a store name is saved, this returns a locating-in-progress message in place of a
		// name.
		return PreferUtils.getString("mallName",
				"正在定位离您最近的自提点...");
	}

	/**
	 * @param mallAddress
	 *            门店地址
	 */
	public static void putMallAddress(String mallAddress) {
		PreferUtils.put("mallAddress", mallAddress);
	}

	/**
	 * @return 门店地址
	 */
	public static String getMallAddress() {
		return PreferUtils.getString("mallAddress", "");
	}

	/**
	 * @param payWay
	 *            支付方式
	 */
	public static void putPayWay(int payWay) {
		PreferUtils.put("payWay", payWay);
	}

	/**
	 * @return 默认支付方式
	 */
	public static int getPayWay() {
		// Returns 1 when no pay way is stored; this value is kept as an int, not a string.
		return PreferUtils.getInt("payWay", 1);
	}

	/**
	 * @param session
	 *            session
	 */
	public static void putSession(String session) {
		PreferUtils.put("session", session);
	}

	/**
	 * @return session
	 */
	public static String getSession() {
		// Returns "" when no session is stored, the same value clearSession writes.
		return PreferUtils.getString("session", "");
	}

	/**
	 * @effect 清空session
	 */
	public static void clearSession() {
		// Writing "" instead of removing the key makes getSession return exactly the value isLogin
		// treats as logged out.
		PreferUtils.put("session", "");
	}

	/**
	 * @effect 清空phone
	 */
	public static void clearUserPhone() {
		PreferUtils.put("userPhone", "");
	}

	/**
	 * @effect 清空cartCount
	 */
	public static void clearCartCount() {
		// After this, refreshCartDotNum hides the cart badge when given the stored value.
		PreferUtils.put("cartCount", "");
	}

	/**
	 * @effect 清空validCoupon
	 */
	public static void clearValidCouponNum() {
		PreferUtils.put("validCouponNum", "");
	}

	/**
	 * @effect 清空unReadMsgNum
	 */
	public static void ClearUnreadNoticesNum() {
		PreferUtils.put("unReadNoticeNum", "");
	}

	/**
	 * @effect 是否已登录判断依据
	 */
	public static boolean isLogin() {
		// Any non-empty session string counts as logged in; its content is not checked further.
		return !TextUtils.equals(SessionUtils.getSession(), "");
	}

	/**
	 * @param deliveryName
	 *            收货人姓名
	 */
	public static void putDeliveryName(String deliveryName) {
		PreferUtils.put("deliveryName", deliveryName);
	}

	/**
	 * @return 收货人姓名
	 */
	public static String getDeliveryName() {
		return PreferUtils.getString("deliveryName", "");
	}

	/**
	 * @param deliveryPhone
	 *            收货人手机号
	 */
	public static void putDeliveryPhone(String deliveryPhone) {
		PreferUtils.put("deliveryPhone", deliveryPhone);
	}

	/**
	 * @return 收货人手机号
	 */
	public static String getDeliveryPhone() {
		return PreferUtils.getString("deliveryPhone", "");
	}

	/**
	 * @param deliveryAddress
	 *            收货人地址
	 */
	public static void putDeliveryAddress(String deliveryAddress) {
		PreferUtils.put("deliveryAddress", deliveryAddress);
	}

	/**
	 * @return 收货人地址
	 */
	public static String getDeliveryAddress() {
		return PreferUtils.getString("deliveryAddress", "");
	}

	/**
	 * @param deliveryAddressId
	 *            收货地址ID
	 */
	public static void putDeliveryAddressId(String deliveryAddressId) {
		PreferUtils.put("deliveryAddressId",
				deliveryAddressId);
	}

	/**
	 * @return 收货地址ID
	 */
	public static String getDeliveryAddressId() {
		// Returns "" until putDeliveryAddressId has stored an ID.
		return PreferUtils.getString("deliveryAddressId",
				"");
	}

	/**
	 * 刷新购物车数量
	 * 
	 * @param mNumTv
	 *            显示的TextView
	 * @param numValue
	 *            购物车数量
	 */
	public static void refreshCartDotNum(TextView mNumTv, String numValue) {

		// The badge is hidden when logged out, when the count is null or "", or when it is exactly
		// "0". Otherwise it is shown with the text as given, so "00" or "12" appear unchanged.
		if (!isLogin() || StringUtils.isEmpty(numValue)
				|| StringUtils.equals(numValue, "0")) {
			mNumTv.setVisibility(View.GONE);
		} else {
			mNumTv.setVisibility(View.VISIBLE);
			mNumTv.setText(numValue);
		}
	}

	/**
	 * 显示卡券的可用数
	 * 
	 * @param mNumTv
	 *            显示卡券个数的TextView
	 * @param numValue
	 *            卡券或未读消息的数量
	 */
	public static void refreshCouponNumOrUnreadMsgNum(TextView mNumTv,
			String numValue) {

		if (!isLogin() || StringUtils.isEmpty(numValue)
				|| StringUtils.equals(numValue, "0")) {
			// Unlike the cart badge, this view keeps its visibility and only has its text blanked
			// in the same three cases.
			mNumTv.setText("");
		} else {
			mNumTv.setText(numValue);
		}
	}

	/**
	 * 在后台线程中为友盟推送添加别名和标签
	 * 
	 * @param context
	 * @param alia
	 *            别名
	 * @param tag
	 *            标签
	 */
	public static void addUmengPushAliasAndTags(final Context context,
			final String alia, final String tag) {

		// A new thread is started on each call, keeping the push calls off the caller's thread.
		// Nothing waits for it, so the caller gets no result or error back.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (!TextUtils.isEmpty(alia)) {
						// The alias is added only when non-empty, and always with the fixed alias
						// type "guanwang".
						PushAgent.getInstance(context).addAlias(alia,
								"guanwang");
					}
					if (!TextUtils.isEmpty(tag)) {
						// The tag manager is reset before the tag is added, and an empty tag skips
						// both calls, leaving existing tags as they were.
						PushAgent.getInstance(context).getTagManager().reset();
						PushAgent.getInstance(context).getTagManager().add(tag);
					}
				} catch (Exception e) {
					// Any failure from PushAgent is only printed and not rethrown, so the thread
					// simply ends.
					e.printStackTrace();
				}
			}
		}).start();
	}
}

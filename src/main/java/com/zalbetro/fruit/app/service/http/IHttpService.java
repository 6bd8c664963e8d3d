/*
 * Declares the app's server calls as annotated interface methods that all return void. Each method
 * takes the callback receiver, context, as its first parameter, and its annotation names the
 * request parameters, the refresh callback and the result bean class. These are the same three
 * things HttpResponseHandler is built from: context, resultClass and refreshMethod. So a
 * successful reply is parsed into resultClass and handed to the context method named by
 * refreshMethod. None of the methods overrides the annotation's default baseURL.
 */
package com.zalbetro.fruit.app.service.http;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.service.entity.CategoryBean;
import com.zalbetro.fruit.app.service.entity.CouponNumBean;
import com.zalbetro.fruit.app.service.entity.DeliveryAddressListBean;
import com.zalbetro.fruit.app.service.entity.DeliveryMallDetailBean;
import com.zalbetro.fruit.app.service.entity.FruitDetailBean;
import com.zalbetro.fruit.app.service.entity.HomeBean;
import com.zalbetro.fruit.app.service.entity.IssueListBean;
import com.zalbetro.fruit.app.service.entity.LoginSessionBean;
import com.zalbetro.fruit.app.service.entity.MallListBean;
import com.zalbetro.fruit.app.service.entity.MyAddressListBean;
import com.zalbetro.fruit.app.service.entity.MyCouponsListBean;
import com.zalbetro.fruit.app.service.entity.MyFullSentGiftListBean;
import com.zalbetro.fruit.app.service.entity.MyInfoBean;
import com.zalbetro.fruit.app.service.entity.MyInfoFacePicBean;
import com.zalbetro.fruit.app.service.entity.MyOrderDetailBean;
import com.zalbetro.fruit.app.service.entity.MyOrderListBean;
import com.zalbetro.fruit.app.service.entity.MyOrderStatusBean;
import com.zalbetro.fruit.app.service.entity.NearestMallBean;
import com.zalbetro.fruit.app.service.entity.NoticeDetailBean;
import com.zalbetro.fruit.app.service.entity.NoticeListBean;
import com.zalbetro.fruit.app.service.entity.OperationBean;
import com.zalbetro.fruit.app.service.entity.PaySucessBean;
import com.zalbetro.fruit.app.service.entity.PreSaleFruitDetailBean;
import com.zalbetro.fruit.app.service.entity.PreSaleFruitListBean;
import com.zalbetro.fruit.app.service.entity.SecondKillFruitDetailBean;
import com.zalbetro.fruit.app.service.entity.SecondKillNowFruitListBean;
import com.zalbetro.fruit.app.service.entity.SecondKillPreviewFruitListBean;
import com.zalbetro.fruit.app.service.entity.ShopCartOperationBean;
import com.zalbetro.fruit.app.service.entity.ShopingCartListBean;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.service.entity.ValidCouponNumBean;
import com.zalbetro.fruit.app.service.entity.VerifyBean;
import com.zalbetro.fruit.app.service.entity.VerifyCheckCodeBean;
import com.zalbetro.fruit.app.service.entity.WelcomeListBean;

/**
 * In each method, the arguments array lists the parameter names in the same order as the
 * parameters that follow context. getWelcomePages and getQuestionList have none, and
 * getHistoryCouponList and getDeliveryMallDetail use the single-string form. The type of a value
 * can differ between methods: pageIndex is an int in some methods and a String in others, and
 * longitude is a double in getMallListByCity but a String in addAddress. Several calls share one
 * bean class, such as HomeBean or OrderInfoBean. Because refreshMethod is a plain string, renaming
 * a callback on a context class also means editing the matching annotation here.
 */
public interface IHttpService {
    /**
     * 获取欢迎页信息
     *
     */
    @HttpRequest(arguments = {}, refreshMethod = "refreshWelcome", resultClass = WelcomeListBean.class)
    public void getWelcomePages(Object context);

    /**
     * 获取验证码
     *
     */
    @HttpRequest(arguments = {"userPhone"}, refreshMethod = "refreshVerifyCode", resultClass = VerifyBean.class)
    public void getVerifyCode(Object context, String userPhone);

    /**
     * 获取验证码进行验证
     *
     */
    @HttpRequest(arguments = {"userPhone","captcha","chkTime"}, refreshMethod = "refreshChkVerifyCode", resultClass = VerifyCheckCodeBean.class)
    public void getChkVerifyCode(Object context, String userPhone,String captcha,String chkTime);
    /*
     * 发送短信验证码
    */
    @HttpRequest(arguments = {"userPhone","sendType"}, refreshMethod = "refreshSmsCaptcha", resultClass = OperationBean.class)
    public void getSmsCaptcha(Object context, String userPhone,int sendType);

    /**
     * 登录或注册
     *
     */
    @HttpRequest(arguments = {"userPhone", "smsCode", "appType", "deviceId", "mallId"}, refreshMethod = "refreshLoginData", resultClass = LoginSessionBean.class)
    public void loginAndRegister(Object context, String userPhone, String smsCode, String appType, String deviceId, String mallId);

    /**
     * 首页频道及楼层信息
     *
     */
    @HttpRequest(arguments = {"session", "mallId"}, refreshMethod = "refreshSpecificHomeInfo", resultClass = HomeBean.class)
    public void getSpecificHomeInfo(Object context, String session, String mallId);

    /**
     * 个人资料页_获取用户信息
     *
     */
    @HttpRequest(arguments = {"session"}, refreshMethod = "refreshMyInfo", resultClass = MyInfoBean.class)
    public void getUserInfo(Object context, String session);

    /**
     * 个人资料页_修改用户信息
     *
     */
    @HttpRequest(arguments = {"session",
            "userNickName",
            "userSex",
            "userBirthdayDate",
            "userHobbies",
            "userFaceImg",
            "userRealName"}, refreshMethod = "refreshChangedMyInfo", resultClass = MyInfoFacePicBean.class)

    public void updateUserInfo(Object context,
                               String session,
                               String userNickName,
                               String userSex,
                               String userBirthdayDate,
                               String userHobbies,
                               String userFaceImg,
                               String userRealName);

    /**
     * 首页分类列表
     *
     */
    @HttpRequest(arguments = {"mallId"}, refreshMethod = "refreshAllFruitCategoryGoods", resultClass = CategoryBean.class)
    public void getAllCategoryList(Object context, String mallId);

    /**
     * 首页二级分类果品列表
     *
     */
    @HttpRequest(arguments = {"mallId", "goodTypeId"}, refreshMethod = "refreshCategoryFruitList", resultClass = HomeBean.class)
    public void getFruitCategoryById(Object context, String mallId, String goodTypeId);

    /**
     * 首页推荐果品列表
     *
     */
    @HttpRequest(arguments = {"mallId"}, refreshMethod = "refreshPreferredFruitList", resultClass = HomeBean.class)
    public void getPreferredFruitList(Object context, String mallId);

    /**
     * 首页打包礼物列表
     *
     */
    @HttpRequest(arguments = {"mallId"}, refreshMethod = "refreshPackageGiftList", resultClass = HomeBean.class)
    public void getPackageGiftList(Object context, String mallId);

    /**
     * 查看果品详情
     *
     */
    @HttpRequest(arguments = {"fruitId"}, refreshMethod = "refreshFruitDetail", resultClass = FruitDetailBean.class)
    public void getFruitDetail(Object context, String fruitId);


    /**
     * 返回城市商城列表
     *
     */
    @HttpRequest(arguments = {"longitude", "latitude"}, refreshMethod = "refreshMallList", resultClass = MallListBean.class)
    public void getMallListByCity(Object context, double longitude, double latitude);

    /**
     * 根据用户定位判断当前用户最近的店
     *
     */
    @HttpRequest(arguments = {"longitude", "latitude"}, refreshMethod = "refreshNearestMall", resultClass = NearestMallBean.class)
    public void getNearestMall(Object context, double longitude, double latitude);

    /**
     * 提交新地址
     *
     */
    @HttpRequest(arguments = {"session",
            "receiveAddress",
            "detailAddress",
            "contactPhone",
            "contactName",
            "longitude",
            "latitude",
            "mallId",}, refreshMethod = "refreshAddAddress", resultClass = OperationBean.class)

    public void addAddress(Object context,
                           String session,
                           String receiveAddress,
                           String detailAddress,
                           String contactPhone,
                           String contactName,
                           String longitude,
                           String latitude,
                           String mallId);

    /**
     * 获取用户地址列表
     *
     */
    @HttpRequest(arguments = {"session", "mallId", "rowId"}, refreshMethod = "refreshMyAddressList", resultClass = MyAddressListBean.class)
    public void getMyAddressList(Object context, String session, String mallId, String rowId);

    /**
     * 获取商城下的用户地址列表
     *
     */
    @HttpRequest(arguments = {"mallId"}, refreshMethod = "refreshAddressList", resultClass = DeliveryAddressListBean.class)
    public void getAddressList(Object context, String mallId);

    /**
     * 用户修改地址
     *
     */
    @HttpRequest(arguments = {"session",
            "mallId",
            "rowId",
            "receiveAddress",
            "detailAddress",
            "contactPhone",
            "contactName",
            "longitude",
            "latitude",}, refreshMethod = "refresEditAddress", resultClass = OperationBean.class)

    public void editAddress(Object context,
                            String session,
                            String mallId,
                            String rowId,
                            String receiveAddress,
                            String detailAddress,
                            String contactPhone,
                            String contactName,
                            String longitude,
                            String latitude);

    /**
     * 用户删除地址
     *
     */
    @HttpRequest(arguments = {"session",
            "rowId"}, refreshMethod = "refreshDeleteAddress", resultClass = OperationBean.class)
    public void deleteAddress(Object context,
                              String session,
                              String rowId);

    /**
     * 问题反馈
     *
     */
    @HttpRequest(arguments = {"session",
            "feedbackContent",
            "feedType",
            "userPhone"}, refreshMethod = "refreshSubmitFeedBack", resultClass = OperationBean.class)
    public void submitFeedBack(Object context,
                               String session,
                               String feedbackContent,
                               String feedType,
                               String userPhone);

    /**
     * 问题列表页
     *
     */
    @HttpRequest(arguments = {}, refreshMethod = "refreshIssue", resultClass = IssueListBean.class)
    public void getQuestionList(Object context);

    /**
     * 获取用户通知的列表
     *
     */

    @HttpRequest(arguments = {"session",
            "pageIndex"}, refreshMethod = "refreshNotices", resultClass = NoticeListBean.class)
    public void getMyNoticeList(Object context,
                                String session,
                                int pageIndex);

    /**
     * 获取用户通知的详情
     *
     */
    @HttpRequest(arguments = {"session",
            "noticeId"}, refreshMethod = "refreshNoticeDetail", resultClass = NoticeDetailBean.class)
    public void getMyNoticeDetailById(Object context,
                                      String session,
                                      String noticeId);

    /**
     * 秒杀_今日上榜果品列表
     *
     */

    @HttpRequest(arguments = {"mallId",
            "pageIndex"}, refreshMethod = "refreshSecondKillNowFruitList", resultClass = SecondKillNowFruitListBean.class)
    public void getSecKillNowList(Object context,
                                  String mallId,
                                  int pageIndex);

    /**
     * 秒杀_预告果品列表
     *
     */

    @HttpRequest(arguments = {"mallId",
            "pageIndex"}, refreshMethod = "refreshSecondKillPreviewFruitList", resultClass = SecondKillPreviewFruitListBean.class)
    public void getSecKillPreviewList(Object context,
                                      String mallId,
                                      int pageIndex);

    /**
     * 获取秒杀果品详情
     *
     */
    @HttpRequest(arguments = {"fruitId"}, refreshMethod = "refreshSecondKillFruitDetail", resultClass = SecondKillFruitDetailBean.class)
    public void getSecKillFruitDetail(Object context, String fruitId);

    /**
     *查看秒杀活动抢购记录列表
     */
    @HttpRequest(arguments = {"fruitId",
            "pageIndex"}, refreshMethod = "refreshSecKillRecordList", resultClass = SecondKillFruitDetailBean.class)
    public void getSecKillRecordList(Object context,
                                     String fruitId,
                                     int pageIndex);
    /**
     * 提交订单
     *
     */
    @HttpRequest(arguments = {
                    "session",
                    "appType",
                    "fruitIds",
                    "fruitBuyNums",
                    "orderRemark",
                    "totalFee",
                    "contactName",
                    "couponId",
                    "deliveryTime",
                    "deliveryMethod",
                    "deliveryAddress",
                    "receiverPhone",
                    "isSpikeFruit",
                    "mallId",
                    "addressId",
                    "fullSendGiftId",
                    "fullCutValue",
                    "orderFlag"
    }, refreshMethod = "refreshSubmitOrder", resultClass = OrderInfoBean.class)
    public void submitOrder(Object context,
                            String session,
                            String appType,
                            String fruitIds,
                            String fruitBuyNums,
                            String orderRemark,
                            String totalFee,
                            String contactName,
                            String couponId,
                            String deliveryTime,
                            String deliveryMethod,
                            String deliveryAddress,
                            String receiverPhone,
                            String isSpikeFruit,
                            String mallId,
                            String addressId,
                            String fullSendGiftId,
                            String fullCutValue,
                            String orderFlag);

    /**
     *秒杀果品提交订单
     */
    @HttpRequest(arguments = {"session",
            "mallId",
            "fruitId",
            "buyNum"}, refreshMethod = "refreshSubmitSecKillFruit", resultClass = SubmitShopingCartBean.class)
    public void submitSecKillFruit(Object context,
                                   String session,
                                   String mallId,
                                   String fruitId,
                                   String buyNum);

    /**
     * 支付宝_支付完成回调
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId"}, refreshMethod = "refreshPaySucess", resultClass = PaySucessBean.class)
    public void payOrderSuccess(Object context,
                                String session,
                                String orderId);

    /**
     * 订单_支付预售定金
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId"}, refreshMethod = "refreshPayPreSaleDepositFee", resultClass = OrderInfoBean.class)
    public void payPreSaleDepositFee(Object context,
                                     String session,
                                     String orderId);

    /**
     * 获取预售果品详情
     *
     */
    @HttpRequest(arguments = {"fruitId"}, refreshMethod = "refreshPreSaleFruitDetail", resultClass = PreSaleFruitDetailBean.class)
    public void getPreSaleFruitDetail(Object context, String fruitId);

    /**
     * 获取预售果品列表
     *
     */
    @HttpRequest(arguments = {"mallId",
            "pageIndex"}, refreshMethod = "refreshPreSaleFruitList", resultClass = PreSaleFruitListBean.class)
    public void getPreSaleFruitList(Object context, String mallId,String pageIndex);

    /**
     * 获取系统购物车已经有的果品列表
     *
     */
    @HttpRequest(arguments = {"session", "mallId"}, refreshMethod = "refreshShopCartData", resultClass = ShopingCartListBean.class)
    public void getMyShopCartList(Object context,
                                  String session,
                                  String mallId);

    /**
     * 删除购物车里的商品
     *
     */
    @HttpRequest(arguments = {"session", "fruitId"}, refreshMethod = "refreshDeleteResult", resultClass = ShopingCartListBean.class)
    public void deleteShopCartGoods(Object context,
                                    String session,
                                    String fruitId);

    /**
     * 更新购物车全选或全不选状态
     *
     */
    @HttpRequest(arguments = {"session", "mallId"}, refreshMethod = "refreshShopGoodSelectedAll", resultClass = ShopCartOperationBean.class)
    public void updateShopCartAllChecked(Object context,
                                         String session,
                                         String mallId);

    /**
     * 更新购物车中果品的选择状态
     *
     */
    @HttpRequest(arguments = {"session", "fruitId"}, refreshMethod = "refreshShopGoodsState", resultClass = ShopCartOperationBean.class)
    public void updateShopCartFruitChecked(Object context,
                                           String session,
                                           String fruitId);

    /**
     * 更新购物车中果品的数量
     *
     */
    @HttpRequest(arguments = {"session", "fruitId", "buyNum"}, refreshMethod = "refreshShopGoodsNums", resultClass = ShopCartOperationBean.class)
    public void updateShopCartFruitNum(Object context,
                                       String session,
                                       String fruitId,
                                       String buyNum);

    /**
     * 添加果品到购物车
     *
     */
    @HttpRequest(arguments = {"session", "fruitId", "buyNum"}, refreshMethod = "refreshAddShopCartFruit", resultClass = ShopCartOperationBean.class)
    public void addShopCartFruit(Object context,
                                 String session,
                                 String fruitId,
                                 String buyNum);

    /**
     * 结算购物车果品列表的商品
     *
     */
    @HttpRequest(arguments = {"session", "mallId", "isNewVersion"}, refreshMethod = "refreshSubmitShopingCart", resultClass = SubmitShopingCartBean.class)
    public void submitShopingCart(Object context,
                                  String session,
                                  String mallId,
                                  String isNewVersion);

    /**
     * 支付宝—普通订单支付信息获取
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId"}, refreshMethod = "refreshPayOrdinaryOrder", resultClass = OrderInfoBean.class)
    public void refreshPayOrder(Object context,
                                String session,
                                String orderId);

    /**
     * 取消订单
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId",
            "reason"}, refreshMethod = "refreshCancelOrder", resultClass = ValidCouponNumBean.class)
    public void cancelOrder(Object context,
                            String session,
                            String orderId,
                            String reason);

    /**
     * 一次性获取所有有效优惠券列表
     *
     */
    @HttpRequest(arguments = {"session",
            "mallId",
            "fruitId",
            "orderMoney"}, refreshMethod = "refreshGetAvailableCouponsList", resultClass = MyCouponsListBean.class)
    public void getAvailableCouponList(Object context,
                                       String session,
                                       String mallId,
                                       String fruitId,
                                       String orderMoney);

    /**
     * 枚举所有的历史优惠券
     *
     */
    @HttpRequest(arguments = "session", refreshMethod = "refreshGetHistoryCouponsList", resultClass = MyCouponsListBean.class)
    public void getHistoryCouponList(Object context,
                                     String session);

    /**
     * 用户自己通过优惠码获取优惠券
     *
     */
    @HttpRequest(arguments = {"session",
            "couponCode",
            "deviceId"}, refreshMethod = "refreshCouponByCode", resultClass = CouponNumBean.class)
    public void getCouponByCode(Object context,
                                String session,
                                String couponCode,
                                String deviceId);


    /**
     * 提交预售果品尾款
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId"}, refreshMethod = "refreshSubmitPreSaleFinalPay", resultClass = SubmitShopingCartBean.class)
    public void submitPreSaleFinalPay(Object context,
                                      String session,
                                      String orderId);


    /**
     * 提交预售定金
     *
     */
    @HttpRequest(arguments = {"session",
            "appType",
            "fruitId",
            "fruitBuyNum",
            "mallId",}, refreshMethod = "refreshSubmitPreSaleDepositPay", resultClass = OrderInfoBean.class)
    public void submitPreSaleDepositPay(Object context,
                                        String session,
                                        String appType,
                                        String fruitId,
                                        String fruitBuyNum,
                                        String mallId);

    /**
     * 订单_支付预售尾款
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId"}, refreshMethod = "refreshPayPayFinalPay", resultClass = OrderInfoBean.class)
    public void payPayFinalPay(Object context,
                               String session,
                               String orderId);

    /**
     * 支付宝支付预售尾款
     *
     */
    @HttpRequest(arguments = {"session", 
            "orderId",
            "orderRemark",
            "contactName",
            "deliveryTime",
            "deliveryMethod",
            "deliveryAddress",
            "receiverPhone",
            "addressId",
            "orderFlag"
    }, refreshMethod = "refreshConfirmPayFinalPay", resultClass = OrderInfoBean.class)
    public void confirmPayFinalPay(Object context,
                                   String session,
                                   String orderId,
                                   String orderRemark,
                                   String contactName,
                                   String deliveryTime,
                                   String deliveryMethod,
                                   String deliveryAddress,
                                   String receiverPhone,
                                   String addressId,
                                   String orderFlag);

    /**
     * 获取全场满送商城所有满送优惠活动
     *
     */
    @HttpRequest(arguments = {"session",
            "mallId"}, refreshMethod = "refreshMyFullSentGiftList", resultClass = MyFullSentGiftListBean.class)
    public void getSelectSendGiftList(Object context,
                                      String session,
                                      String mallId);

    /**
     * 按分类获取果品列表
     *
     */
    @HttpRequest(arguments = {"mallId",
            "typeId",
            "goodTypeId"}, refreshMethod = "refreshCategoryByFruitList", resultClass = HomeBean.class)
    public void getFruitsByCategoryId(Object context,
                                      String mallId,
                                      String typeId,
                                      String goodTypeId);

    /**
     * 商户详情
     *
     */
    @HttpRequest(arguments = "mallId", refreshMethod = "refreshDeliveryMallDetail", resultClass = DeliveryMallDetailBean.class)
    public void getDeliveryMallDetail(Object context, String mallId);

    /**
     * 订单详情
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId"}, refreshMethod = "refreshMyOrderDetail", resultClass = MyOrderDetailBean.class)
    public void getMyOrderDetail(Object context,
                                 String session,
                                 String orderId);

    /**
     * 感谢信_提交评价
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId",
            "opinion",
            "fruitQuality",
            "serviceQuality"}, refreshMethod = "refreshSubmitCommentOrder", resultClass = OperationBean.class)
    public void submitCommentOrder(Object context, String session, String orderId, String opinion, String fruitQuality, String serviceQuality);

    /**
     * 订单状态
     *
     */
    @HttpRequest(arguments = {"session",
            "orderId"}, refreshMethod = "refreshMyOrderStatus", resultClass = MyOrderStatusBean.class)
    public void getMyOrderStatus(Object context,
                                 String session,
                                 String orderId);

    /**
     * 获取订单列表
     *
     */
    @HttpRequest(arguments = {"session",
            "pageIndex",
            "orderFilter"}, refreshMethod = "refreshMyOrdersList", resultClass = MyOrderListBean.class)
    public void getMyOrdersList(Object context,
                                String session,
                                String pageIndex,
                                String orderFilter);

}

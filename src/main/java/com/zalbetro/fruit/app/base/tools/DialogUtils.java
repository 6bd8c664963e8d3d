/*
 * Builds and shows the app's dialogs and one bottom panel, wiring each button back to the screen
 * that opened it. Loading dialogs sit in a static map under a tag the caller chooses, so
 * showLoading and dismissLoading can run from different places. Error dialogs sit in a second map
 * keyed by the hosting activity, which lets the retry, settings and back buttons find and close
 * the dialog that showError opened. Several dialogs share one sequence: createDialog with a theme,
 * inflate a layout, set the cancel rules, attach listeners in a private init method, then show.
 * Their confirm buttons call into the owning activity and close the dialog through dismissExit.
 */
package com.zalbetro.fruit.app.base.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.service.entity.MyAddressListBean;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.ui.activity.MallListActivity;
import com.zalbetro.fruit.app.ui.activity.ManageAddressActivity;
import com.zalbetro.fruit.app.ui.activity.MyCouponActivity;
import com.zalbetro.fruit.app.ui.activity.MyInfoActivity;
import com.zalbetro.fruit.app.ui.activity.ShoppingCartActivity;
import com.zalbetro.fruit.app.ui.activity.SubmitDiscountOrderActivity;
import com.zalbetro.fruit.app.ui.activity.SubmitOrdinaryOrderActivity;
import com.zalbetro.fruit.app.ui.activity.SubmitPreSaleOrderActivity;
import com.zalbetro.fruit.app.ui.activity.SubmitSecKillOrderActivity;
import com.zalbetro.fruit.app.ui.activity.VerifyActivity;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.widget.BottomView;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.FruitGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Holds only static helpers and static dialog caches, so every screen in the process shares the
 * same two maps.
 */
public class DialogUtils {

    /**
     * Maps a tag to its open loading dialog. showLoading stores under the tag and dismissLoading
     * looks it up, so both calls must pass the same string. A second showLoading with the same tag
     * replaces the stored entry.
     */
    private static ConcurrentHashMap<String, Dialog> loadingCache = new ConcurrentHashMap<>();
    /**
     * Maps a hosting activity to its error dialog. Fragments are keyed by their activity, so all
     * fragments of one activity share a single entry and at most one error dialog is tracked per
     * activity.
     */
    private static ConcurrentHashMap<Object, Dialog> errorCache = new ConcurrentHashMap<>();

    /**
     * Blocks instantiation, since all members are static.
     */
    private DialogUtils() {

    }


    /**
     * 显示loading对话框
     *
     * @param object
     * @param tag
     */
    public static void showLoading(Object object, String tag) {
        // object must be a support Fragment or a FragmentActivity, because anything else fails the
        // cast in the else branch. A fragment's dialog is built on its activity's context.
        Dialog dialog;
        if (isFragment(object)) {
            dialog = createDialog(((Fragment) object).getActivity(), R.style.Dialog_Loading);
        } else {
            dialog = createDialog(((FragmentActivity) object), R.style.Dialog_Loading);
        }
        // The dialog is stored before it is shown, so a dismissLoading(tag) that follows right
        // away can still find it.
        loadingCache.put(tag, dialog);
        dialog.setContentView(R.layout.dialog_loading);
        // Only outside touches are blocked. Back can still cancel the dialog, and that leaves its
        // entry in loadingCache until dismissLoading(tag) removes it.
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示错误对话框
     *
     * @param object
     */
    public static void showError(Object object) {

        // Each branch returns early when its key already has a cached dialog, so repeated errors
        // on one screen produce one dialog rather than a stack.
        Dialog dialog;
        if (isFragment(object)) {
            // The fragment case is keyed by getActivity(), the same rule that dismissError and the
            // settings button use.
            if (errorCache.get(((Fragment) object).getActivity()) != null)
                return;
            dialog = createDialog(((Fragment) object).getActivity(), R.style.Dialog_Common);
            errorCache.put(((Fragment) object).getActivity(), dialog);
        } else {
            // An activity is keyed by itself; like a fragment's, a second call is ignored while its
            // dialog is cached, so the shown dialog's buttons always find it.
            if (errorCache.get(object) != null)
                return;
            dialog = createDialog(((FragmentActivity) object), R.style.Dialog_Common);
            errorCache.put(object, dialog);
        }
        // Closing the dialog with the back key drops it from the cache too.
        final Object key = isFragment(object) ? ((Fragment) object).getActivity() : object;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // The two-argument remove drops the entry only while it still maps to this dialog,
                // so a newer dialog stored under the same key is left in place.
                errorCache.remove(key, d);
            }
        });
        View view = View.inflate(dialog.getContext(), R.layout.dialog_error, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Back cancels the dialog and reaches the listener above, while an outside touch does
        // nothing.
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);	//添加动画  
        // The buttons get the original fragment or activity rather than the key, because retry
        // works on that object itself.
        initErrorBtnListener(object, view);
        dialog.show();
    }

    /**
     * 显示退出登录对话框
     *
     * @param context
     */
    public static void showExit(Context context) {
        // context must be an Activity, since the confirm button casts it in order to finish it.
        Dialog dialog = createDialog(context, R.style.Dialog_Common);
        View view = View.inflate(dialog.getContext(), R.layout.dialog_exit, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        initExitBtnListener(context, dialog, view);
        dialog.show();
    }

    /**
     * 显示购物车删除确定对话框
     *
     * @param context
     */
    public static void showConfirmDialog(ShoppingCartActivity context) {
        // Asks before deleting cart items. Confirm runs asyncDoDelete on the cart activity, and
        // both buttons close the dialog.
        Dialog dialog = createDialog(context, R.style.Dialog_Common);

        View view = View.inflate(dialog.getContext(), R.layout.dialog_confirm, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        initConfrimBtnListener(context, dialog, view);
        dialog.show();
    }

    /**
     * 显示商城切换确定对话框
     *
     * @param context
     */
    public static void showChangeMallDialog(MallListActivity context) {
        // Asks before switching mall. Confirm calls setSelected on the list activity before the
        // dialog closes.
        Dialog dialog = createDialog(context, R.style.Dialog_Common);
        View view = View.inflate(dialog.getContext(), R.layout.dialog_change_mall, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        initChangeMallListener(context, dialog, view);
        dialog.show();
    }


    /**
     * 显示删除地址确定对话框
     *
     * @param context
     */
    public static void showDeleteAddressDialog(ManageAddressActivity context, MyAddressListBean.AddressesBean item) {
        Dialog dialog = createDialog(context, R.style.Dialog_Common);
        View view = View.inflate(dialog.getContext(), R.layout.dialog_change_address, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The address item is captured by the listeners, so confirm deletes exactly the entry the
        // dialog was opened for.
        initChangeAddressistener(context, dialog, view, item);
        dialog.show();
    }

    /**
     * 显示呼叫对话框
     *
     * @param context
     */
    public static void showTelDialog(final Activity context, final String tel) {
        // Uses a stock AlertDialog, whose buttons close the dialog after their listener runs, so
        // the positive button needs no explicit dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("呼叫:" + tel);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentUtils.startDialNumberIntent(context, tel);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * 关闭loading对话框
     *
     * @param tag
     */
    public static void dismissLoading(String tag) {
        // An unknown tag, or one already dismissed, falls through as a no-op.
        Dialog dialog = loadingCache.get(tag);
        // 判断dialog是否存在
        if (dialog != null) {
            // The entry is removed before dismiss, so a failing dismiss cannot leave a stale
            // dialog in the map.
            loadingCache.remove(tag);
            // Exceptions from dismiss are printed and swallowed, so closing a loading dialog never
            // throws to the caller.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 关闭错误对话框
     */
    public static void dismissError(Object object) {
        // Follows showError's key rule: a fragment is looked up by its activity, anything else by
        // itself. The dialog is dismissed first and the entry removed after.
        if (isFragment(object)) {
            errorCache.get(((Fragment) object).getActivity()).dismiss();
            errorCache.remove(((Fragment) object).getActivity());
        } else {
            errorCache.get(object).dismiss();
            errorCache.remove(object);
        }
    }

    /**
     * 关闭退出对话框
     */
    public static void dismissExit(Dialog dialog) {
        // A plain dismiss that every confirm-style dialog here uses, not only the exit one.
        dialog.dismiss();
    }

    /**
     * Every dialog in this class is constructed here with its theme. It is public, so other code
     * can build a themed dialog the same way.
     */
    public static Dialog createDialog(Context context, int theme) {
        return new Dialog(context, theme);
    }

    /**
     * Only support-library fragments count. A FragmentActivity or any other object takes the
     * activity branch of the callers.
     */
    private static boolean isFragment(Object object) {
        if (object instanceof Fragment) {
            return true;
        }
        return false;
    }

    private static void initErrorBtnListener(final Object object, View view) {
        FancyButton btn_retry = view.findViewById(R.id.retry);
        btn_retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the screen object and the name retryRetrive to ReflectUtils.invokeMethod,
                // then closes the dialog. Retry therefore runs while the dialog is still in
                // errorCache.
                ReflectUtils.invokeMethod(object, "retryRetrive");
                dismissError(object);
            }
        });
        FancyButton btn_set_network = view.findViewById(R.id.set_network);
        btn_set_network.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is looked up again rather than captured, and its context opens the
                // settings screen. This button leaves the error dialog open.
                Dialog dialog;
                if (isFragment(object)) {
                    dialog = errorCache.get(((Fragment) object).getActivity());
                } else {
                    dialog = errorCache.get(object);
                }
                IntentUtils.startSettingIntent(dialog.getContext());
            }
        });
        FancyButton btn_back = view.findViewById(R.id.back);
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the dialog and does not retry.
                dismissError(object);
            }
        });
    }

    private static void initExitBtnListener(final Context context, final Dialog dialog, View view) {
        FancyButton btn_exit = view.findViewById(R.id.fancybtn_home_personal_exit_confirm);
        btn_exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout wipes the session and the cart, notice and coupon counters. The four
                // delivery fields are overwritten with empty strings rather than removed.
                SessionUtils.clearSession();
                SessionUtils.clearCartCount();
                SessionUtils.ClearUnreadNoticesNum();
                SessionUtils.clearValidCouponNum();
                SessionUtils.putDeliveryAddressId("");
                SessionUtils.putDeliveryAddress("");
                SessionUtils.putDeliveryName("");
                SessionUtils.putDeliveryPhone("");
                // The dialog is closed first, then the calling activity is finished.
                dismissExit(dialog);
                ((Activity) context).finish();
            }
        });
        FancyButton btn_cancel = view.findViewById(R.id.fancybtn_home_personal_exit_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissExit(dialog);
            }
        });

    }

    private static void initConfrimBtnListener(final ShoppingCartActivity context, final Dialog dialog, View view) {
        view.findViewById(R.id.fbtn_shoping_cart_confirm_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete and closes the dialog at once, without waiting for the delete
                // to finish.
                context.asyncDoDelete();
                dismissExit(dialog);
            }
        });
        view.findViewById(R.id.fbtn_shoping_cart_cacel_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExit(dialog);
            }
        });
    }

    private static void initChangeMallListener(final MallListActivity context, final Dialog dialog, View view) {
        view.findViewById(R.id.fbtn_mall_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.setSelected();
                dismissExit(dialog);
            }
        });
        view.findViewById(R.id.fbtn_mall_cacel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExit(dialog);
            }
        });
    }

    private static void initChangeAddressistener(final ManageAddressActivity context, final Dialog dialog, View view,
                                                 final MyAddressListBean.AddressesBean item) {
        view.findViewById(R.id.fbtn_delete_address_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.delete(item);
                dismissExit(dialog);
            }
        });
        view.findViewById(R.id.fbtn_delete_address_cacel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExit(dialog);
            }
        });
    }

    public static void showShopCartRefreshDialog(final ShoppingCartActivity context) {
        // Final so the refresh button's listener can dismiss it.
        final Dialog dialog = createDialog(context, R.style.Dialog_Common);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shopcart_refresh, null);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes this dialog, so the refresh button is the only
        // way out, and it always triggers asyncRetrive.
        dialog.setCancelable(false);

        view.findViewById(R.id.fbtn_dialog_shopcart_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.asyncRetrive();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showChangeTimeDialog(final Activity context, final SubmitShopingCartBean bean, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_time, null);
        final Dialog dialog = createDialog(context, R.style.Dialog_Common);
        dialog.setContentView(view);
        // This picker closes on an outside touch or back without changing the selection.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        ListView lvTime = view.findViewById(R.id.lv_time);
        TextView titleTxt = view.findViewById(R.id.tv_change_time_title);
        titleTxt.setText(title);
        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the chosen slot text to whichever order activity opened the dialog. Any
                // activity other than the first three is cast to SubmitPreSaleOrderActivity, so
                // callers must be one of these four types.
                if (context instanceof SubmitOrdinaryOrderActivity) {
                    ((SubmitOrdinaryOrderActivity) context).refreshSelectTime((String) parent.getAdapter().getItem(position));
                } else if (context instanceof SubmitSecKillOrderActivity) {
                    ((SubmitSecKillOrderActivity) context).refreshSelectTime((String) parent.getAdapter().getItem(position));
                } else if (context instanceof SubmitDiscountOrderActivity) {
                    ((SubmitDiscountOrderActivity) context).refreshSelectTime((String) parent.getAdapter().getItem(position));
                } else {
                    ((SubmitPreSaleOrderActivity) context).refreshSelectTime((String) parent.getAdapter().getItem(position));
                }
                dialog.dismiss();
            }
        });
        // Marks the row whose text equals bean.getSelectTime(). TextUtils.equals treats two nulls
        // as equal and null versus text as unequal, so a null selection marks no row.
        BaseQuickAdapter<String> adapter = new BaseQuickAdapter<String>(context, R.layout.item_order_change_time) {
            @Override
            public void convert(int positon, BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_dialog_time, item);
                if (TextUtils.equals(bean.getSelectTime(), item)) {
                    helper.showOrGoneView(R.id.iv_dialog_time, true);
                } else {
                    helper.showOrGoneView(R.id.iv_dialog_time, false);
                }
            }

        };
        lvTime.setAdapter(adapter);
        // Rows come from the comma-separated delivery times. For example, "9-11,14-16" gives the
        // rows "9-11" and "14-16", and if the selected time is "14-16", only the second row shows
        // the check icon.
        adapter.refreshGridOrListViews(new ArrayList<String>(Arrays.asList(bean.getDeliveryTime().split(","))));
        dialog.show();
    }


    public static void showMyInfoInterestsDialog(final MyInfoActivity myInfoActivity, final String[] interests, final String SelectedInterests) {
        // Collects the chosen interests. Because it is a set, rebinding a row or toggling the same
        // interest twice never adds a duplicate.
        final Set<String> checkedInterests = new HashSet<>();
        final BottomView mInfoInterestsBv = new BottomView(myInfoActivity, R.layout.panel_myinfo_interests_view);
        View view = mInfoInterestsBv.getView();
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoInterestsBv.dismissBottomView();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the collected set to the activity. Back closes the panel without reporting
                // anything.
                myInfoActivity.refreshSelectInterests(checkedInterests);
                mInfoInterestsBv.dismissBottomView();
            }
        });
        FruitGridView lvInterests = view.findViewById(R.id.gv_info_interests);
        lvInterests.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the check box through the BaseViewHolder stored as the row's tag
                        // and flips it, since the tap lands on the row rather than on the box.
                        CheckBox ck = ((BaseViewHolder) view.getTag()).getView(R.id.ch_info_interest);
                        ck.toggle();
                        if (ck.isChecked()) {
                            // position indexes interests directly, because the adapter was filled
                            // from the same array in the same order. For example, a tap on row 2
                            // adds or removes interests[2].
                            checkedInterests.add(interests[position]);
                        } else {
                            checkedInterests.remove(interests[position]);
                        }
                    }
                }
        );
        BaseQuickAdapter<String> adapter = new BaseQuickAdapter<String>(myInfoActivity, R.layout.item_info_interests) {
            @Override
            public void convert(int positon, BaseViewHolder helper, String item) {
                helper.setText(R.id.ch_info_interest, item);
                CheckBox ck = helper.getView(R.id.ch_info_interest);
                // An item is checked when it is one of the comma-separated SelectedInterests.
                // Binding also adds it to checkedInterests, so confirming without touching
                // anything keeps the earlier choices.
                if (Arrays.asList(SelectedInterests.split(",")).contains(item)) {
                    ck.setChecked(true);
                    checkedInterests.add(item);
                } else {
                    ck.setChecked(false);
                }
            }

        };
        lvInterests.setAdapter(adapter);
        // The rows are copied from interests, which keeps position and array index aligned for the
        // click handler above.
        adapter.refreshGridOrListViews(new ArrayList<String>(Arrays.asList(interests)));
        mInfoInterestsBv.showBottomView(false);
    }


    /**
     * 显示用户信息界面切换提示对话框
     *
     * @param myInfoActivity
     */
    public static void showConfirmSaveInfoDialog(MyInfoActivity myInfoActivity) {
        Dialog dialog = createDialog(myInfoActivity, R.style.Dialog_Common);
        View view = View.inflate(dialog.getContext(), R.layout.dialog_confirm_save_my_info, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes this dialog, so the user must pick save or
        // leave.
        dialog.setCancelable(false);
        initConfrimSaveInfoListener(myInfoActivity, dialog, view);
        dialog.show();
    }

    private static void initConfrimSaveInfoListener(final MyInfoActivity context, final Dialog dialog, View view) {
        view.findViewById(R.id.fbtn_my_info_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving keeps the info screen open and only closes the dialog.
                context.saveInfoValue();
                dismissExit(dialog);
            }
        });
        view.findViewById(R.id.fbtn_my_info_not_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without saving closes the dialog and then finishes the info screen.
                dismissExit(dialog);
                context.finish();
            }
        });
    }

    /**
     * 展示短信预览对话框
     *
     * @param context
     * @param smsphone
     * @param smscontent
     */
    public static void showSMS(final VerifyActivity context, String smsphone, String smscontent) {
        Dialog dialog = createDialog(context, R.style.Dialog_Common);
        View view = View.inflate(dialog.getContext(), R.layout.dialog_sms, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        initSMSBtnListener(context, dialog, view, smsphone, smscontent);
        dialog.show();
    }

    private static void initSMSBtnListener(final VerifyActivity context, final Dialog SMSDialog, View view, final String smsphone, final String smscontent) {
        TextView smsDetail = view.findViewById(R.id.tv_sms_detail);
        // Shows the exact text that the confirm button will send.
        smsDetail.setText(smscontent);
        FancyButton btn_exit = view.findViewById(R.id.fancybtn_verify_exit_conform);
        btn_exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends through the default SmsManager. No sent-status intent is passed, only a
                // delivery intent that broadcasts VerifyActivity.SMS_DELIVERED_ACTION when
                // delivery is reported.
                SmsManager smsManager = SmsManager.getDefault();
                Intent itDeliver = new Intent(VerifyActivity.SMS_DELIVERED_ACTION);
                // Uses request code 0 and no flags, so repeated sends get a matching PendingIntent
                // for the same action rather than distinct ones.
                PendingIntent mDeliverPI = PendingIntent.getBroadcast(context, 0,
                        itDeliver, 0);
                smsManager.sendTextMessage(smsphone, null, smscontent, null, mDeliverPI);
                SMSDialog.dismiss();
            }
        });
        FancyButton btn_cancel = view.findViewById(R.id.fancybtn_verify_exit_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the preview without sending.
                dismissExit(SMSDialog);
            }
        });

    }


    /**
     * 显示优惠券兑换对话框
     *
     * @param context
     */
    public static void showInputtingCouponCodeDialog(final MyCouponActivity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_code, null);
        final Dialog couponCodeDialog = createDialog(context, R.style.Dialog_Common);
        couponCodeDialog.setContentView(view);
        couponCodeDialog.setCanceledOnTouchOutside(true);
        couponCodeDialog.setCancelable(true);
        // Looked up on the dialog after setContentView, so the field comes from the inflated
        // coupon layout.
        final EditText couponCodeEt = couponCodeDialog.findViewById(R.id.et_coupon_code);
        couponCodeDialog.findViewById(R.id.fbtn_get_coupon_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input is trimmed, so an entry of only spaces counts as empty: it shows the toast
                // and leaves the dialog open.
                String couponCode = couponCodeEt.getText().toString().trim();
                if (StringUtils.isNotEmpty(couponCode)) {
                    context.getAvailableCouponByCode(couponCode);
                    // The keyboard is closed with the focused view's window token before the
                    // dialog goes away. The cancel button does the same.
                    SystemUtils.closeKeybord(couponCodeDialog.getCurrentFocus().getWindowToken(), context);
                    couponCodeDialog.dismiss();
                } else {
                    ToastUtils.custom("请输入优惠券码");
                }

            }
        });
        couponCodeDialog.findViewById(R.id.fbtn_get_coupon_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.closeKeybord(couponCodeDialog.getCurrentFocus().getWindowToken(), context);
                couponCodeDialog.dismiss();
            }
        });
        couponCodeDialog.show();
        // The keyboard opens after show, so the code field is focused and ready for typing.
        SystemUtils.openKeybord(couponCodeEt, context);  //获得焦点打开键盘
    }

}

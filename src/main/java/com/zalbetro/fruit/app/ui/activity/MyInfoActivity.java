/*
 * Loads, edits and saves the signed-in user's profile. asyncRetrive asks the server for the user's
 * info, and the reply arrives in refreshMyInfo, which fills the widgets and records their starting
 * values. Gender and avatar come from two bottom panels, the birthday from a date picker and
 * interests from a dialog; names are typed. An avatar goes from the album or camera through the
 * system crop screen into mBaseFacePhoto as Base64. Saving is skipped when nothing differs from
 * the recorded values; otherwise the input is checked and sent, and the reply in
 * refreshChangedMyInfo updates the session and closes the screen.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DateTimePickDialogUtil;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.MyInfoBean;
import com.zalbetro.fruit.app.service.entity.MyInfoFacePicBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.BottomView;
import com.zalbetro.fruit.app.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Description:  显示头像
     */
    private CircleImageView mHeadPicCiv;
    /**
     * Description:  显示性别
     */
    private TextView mMyGenderTv;
    /**
     * Description:  显示生日
     */
    private TextView mMyBirthdayTv;
    /**
     * Description:  显示手机号
     */
    private TextView mMyPhoneTv;
    /**
     * Description:  显示等级
     */
    private TextView mMyGradeTv;
    /**
     * Description:  显示称号
     */
    private TextView mMyTitleTv;
    /**
     * Description:  显示兴趣
     */
    private TextView mMyInterestsTv;
    /**
     * Description:  昵称
     */
    private EditText mMyNickNameEt;
    /**
     * Description:  个人信息保存
     */
    private TextView mMyInfoSaveTv;

    /**
     * Description:    从相册选取，拍照
     */
    private BottomView mAcquireHeadPicBv;
    /**
     * These three views live inside mAcquireHeadPicBv's layout and are assigned in
     * findAquireHeadPicWidgets, so they are null until findWidgets has run.
     */
    private TextView mAquireHeadPicCancleTv;
    private TextView mStartCameraTv;
    private TextView mChoicePicTv;

    /**
     * Description:   性别选择
     */
    private BottomView mSetSexBv;
    /**
     * Like the avatar panel's views, these come from mSetSexBv's layout and are assigned in
     * findSetGenderWidgets.
     */
    private TextView mSetSexCancleTv;
    private TextView mSetManTv;
    private TextView mSetWomanTv;

    //未完善
    private String mNotPerfect = "待完善";
    /**
     * The mUpdate* fields hold the values first shown by refreshMyInfo; isNotNeedToSave compares
     * them with the current widget text to decide whether anything was edited.
     */
    private String mUpdateNickName = "";//保存初始昵称
    private String mUpdateSex = "";//保存初始性别
    private String mUpdateBirthdayDate = "";//保存初始用户生日日期
    private String mUpdateHobbies = "";//保存初始用户兴趣爱好
    /**
     * Stays empty until a crop result is encoded; a non-empty value alone makes isNotNeedToSave
     * false and is passed unchanged to updateUserInfo.
     */
    private String mBaseFacePhoto = ""; //新头像的Base64数据

    /**
     * Description:  兴趣爱好
     */
    private String[] mInfoInterests = new String[]{"摄影", "时尚", "绘画", "美食", "旅行", "设计", "影视", "音乐",
            "文学", "宠物", "手工", "涂鸦", "建筑", "漫画", "运动", "读书", "舞蹈", "社交", "书法", "饮茶", "休闲", "娱乐"};
    /**
     * Description:  用户姓名
     */
    private EditText mMyRealNameEt;
    /**
     * Trimmed real name as first shown, compared in isNotNeedToSave the same way as the nickname.
     */
    private String mUpdateRealName = "";
    /**
     * 称号url地址
     */
    private String identityUrl;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through the base class's onCreateView after the platform
        // onCreate.
        super.onCreateView(R.layout.activity_my_info);
    }

    /**
     * Must run before initListener, which attaches click and focus listeners to every field
     * assigned here.
     */
    protected void findWidgets() {
        /**
         * Description: 我的信息组件
         */
        findMyInfoWidgets();
        /**
         * Description: 获取头像组件
         */
        findAquireHeadPicWidgets();
        /**
         * Description: 设置性别组件
         */
        findSetGenderWidgets();
    }

    private void findMyInfoWidgets() {
        mHeadPicCiv = findView(R.id.civ_my_info_head_pic); //头像
        mMyGenderTv = findView(R.id.tv_my_info_gender); //性别
        mMyGradeTv = findView(R.id.tv_my_info_grade); //等级
        mMyTitleTv = findView(R.id.tv_my_info_title); //称号
        mMyBirthdayTv = findView(R.id.tv_my_info_birthday); //生日日期
        mMyPhoneTv = findView(R.id.tv_my_info_phone); //手机号
        mMyInterestsTv = findView(R.id.tv_my_info_interests); //兴趣爱好
        mMyNickNameEt = findView(R.id.et_my_info_nick_Name); //昵称
        mMyRealNameEt = findView(R.id.et_my_info_real_Name); //用户真实姓名
        mMyInfoSaveTv = findView(R.id.tv_my_info_save); //保存按钮
    }

    private void findAquireHeadPicWidgets() {
        // Both bottom panels are built once here and only shown or dismissed afterwards from the
        // click handlers.
        mAcquireHeadPicBv = new BottomView(this, R.layout.panel_my_info_aquire_pic_bottom_view);  //底部从相册选取和拍照提示框
        //从底部选取照片
        View acquirePicView = mAcquireHeadPicBv.getView();
        mAquireHeadPicCancleTv = acquirePicView.findViewById(R.id.tv_aquire_pic_cancle);  //取消
        //开始照相
        mStartCameraTv = acquirePicView.findViewById(R.id.tv_start_camera);
        //从相册选取照片
        mChoicePicTv = acquirePicView.findViewById(R.id.tv_choice_pic);
    }

    private void findSetGenderWidgets() {
        mSetSexBv = new BottomView(this, R.layout.panel_my_info_set_sex_bottom_view); //底部选择性别提示框
        //底部性别选择
        View setSexView = mSetSexBv.getView();
        mSetSexCancleTv = setSexView.findViewById(R.id.tv_set_sex_cancle);//取消提示框
        //设置男人
        mSetManTv = setSexView.findViewById(R.id.tv_set_man);
        //设置女人
        mSetWomanTv = setSexView.findViewById(R.id.tv_set_woman);
    }


    @Override
    protected void asyncRetrive() {
        // The reply is handled in refreshMyInfo; the session token identifies the user.
        ProxyUtils.getHttpProxy().getUserInfo(this, SessionUtils.getSession());
    }

    protected void refreshMyInfo(MyInfoBean bean) {
        // A null or empty face URL shows the logged-out placeholder instead of loading an image.
        if (StringUtils.isEmpty(bean.getUserFaceUrl())) {
            mHeadPicCiv.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_slider_user_unlogin));
        } else {
            ImageLoader.getInstance().displayImage(bean.getUserFaceUrl(), mHeadPicCiv);
        }

        mMyGenderTv.setText(bean.getUserSex());//用户性别
        mMyBirthdayTv.setText(bean.getUserBirthdayDate());//用户生日
        mMyPhoneTv.setText(bean.getUserPhone());//用户手机号
        mMyGradeTv.setText(bean.getUserLevel());//用户等级
        mMyTitleTv.setText(bean.getUserIdentity());//用户称号
        identityUrl = bean.getUserIdentityUrl();//称号Url地址
        mMyInterestsTv.setText(bean.getUserHobbies());//用户兴趣爱好
        mMyNickNameEt.setText(bean.getUserNickName());//用户昵称
        mMyRealNameEt.setText(bean.getUserRealName());//用户姓名

        // The starting values are read back from the widgets after setText, so they match exactly
        // what isNotNeedToSave reads later; a server nickname of " Ann " is recorded as "Ann", and
        // the field still reads " Ann " when trimmed, so it counts as unchanged.
        mUpdateSex = mMyGenderTv.getText().toString();
        mUpdateNickName = mMyNickNameEt.getText().toString().trim();
        mUpdateRealName = mMyRealNameEt.getText().toString().trim();
        mUpdateHobbies = mMyInterestsTv.getText().toString();
        mUpdateBirthdayDate = mMyBirthdayTv.getText().toString();

        //用户等级存储
        if (!bean.getUserLevel().equals(SessionUtils.getUserLevel())) {
            // The level is stored only when it differs from the one in the session, and push alias
            // and tags are then set again with an empty alias and the new level.
            SessionUtils.putUserLevel(bean.getUserLevel());
            SessionUtils.addUmengPushAliasAndTags(this, "", bean.getUserLevel());
        }
    }

    /**
     * Reply to updateUserInfo. The names stored in the session are taken from the edit fields, not
     * from the bean; a blank nickname is stored as a fixed string resource, and the face URL is
     * replaced only when the server returns a non-empty one, so the earlier URL stays otherwise.
     */
    protected void refreshChangedMyInfo(MyInfoFacePicBean bean) {
        if (StringUtils.isEmpty(mMyNickNameEt.getText().toString().trim())) {
            SessionUtils.putUserNickName(getResources().getString(R.string.my_info_no_pet_name));

        } else {
            SessionUtils.putUserNickName(mMyNickNameEt.getText().toString().trim());

        }
        if (StringUtils.isEmpty(mMyRealNameEt.getText().toString().trim())) {
            SessionUtils.putUserRealName("");

        } else {
            SessionUtils.putUserRealName(mMyRealNameEt.getText().toString().trim());

        }
        if (!StringUtils.isEmpty(bean.getUserFaceUrl())) {
            SessionUtils.putUserFaceUrl(bean.getUserFaceUrl());
        }

        ToastUtils.custom("保存成功");

        // Leaves the screen only after the session has been updated and the success toast shown.
        finish();
    }

    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // After the base class shows the message, RuleUtils checks whether the error code means
        // the session is no longer valid.
        RuleUtils.checkSessionInValidForResult(this, errorCode);
    }

    protected void initListener() {
        initMyInfoWidgetListener();
        initAquirePicWidgetListener();
        initSelectGenderWidgetListener();
        initEditTextListener();
    }

    /**
     * Description: 我的信息组件事件监听
     */
    private void initMyInfoWidgetListener() {
        mHeadPicCiv.setOnClickListener(this);
        mMyInfoSaveTv.setOnClickListener(this);
    }


    /**
     * Description: 选择性别组件事件监听
     */
    private void initSelectGenderWidgetListener() {
        mSetSexCancleTv.setOnClickListener(this);
        mSetManTv.setOnClickListener(this);
        mSetWomanTv.setOnClickListener(this);

    }

    /**
     * Description: 选取图片组件事件监听
     */
    private void initAquirePicWidgetListener() {
        mAquireHeadPicCancleTv.setOnClickListener(this);
        mStartCameraTv.setOnClickListener(this);
        mChoicePicTv.setOnClickListener(this);
    }

    /**
     * @Description: 编辑框焦点监听
     */
    private void initEditTextListener() {
        mMyNickNameEt.setOnFocusChangeListener(focusChangeListener);
        mMyRealNameEt.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //个人信息保存按钮
            case R.id.tv_my_info_save:
                // Nothing changed, so the screen closes without a request.
                if (isNotNeedToSave()) {
                    finish();
                    return;
                }
                saveInfoValue();
                break;
            //用户头像
            case R.id.civ_my_info_head_pic:
                // Opens the album/camera panel; its buttons are handled by the cases below.
                mAcquireHeadPicBv.showBottomView(true); //改变头像弹出框事件
                break;
            //开始照相按钮
            case R.id.tv_start_camera:
                startCamera(); //启动相机
                break;
            //从相册选取按钮
            case R.id.tv_choice_pic:
                choicePic(); //选取图片
                break;
            //取消改变头像弹出框事件
            case R.id.tv_aquire_pic_cancle:
                mAcquireHeadPicBv.dismissBottomView();
                break;
            //点击选择性别框，选择男事件
            case R.id.tv_set_man:
                setSexIsMan();
                break;
            //点击选择性别框，选择女事件
            case R.id.tv_set_woman:
                setSexIsWoman();
                break;
            //点击选择性别框，取消事件
            case R.id.tv_set_sex_cancle:
                mSetSexBv.dismissBottomView();
                break;
        }
    }

    /**
     * 称号点击事件
     *
     * @param v
     */
    public void onClickMyInfoTitle(View v) {
        // identityUrl is the value stored by the last refreshMyInfo and is appended to a fixed
        // base address for the web view.
        IntentUtils.startAty(this, WebViewActivity.class, ParamUtils.build().put("URL", "https://admin.example:8088/" + identityUrl).put("title", "称号介绍").create());
    }

    /**
     * 性别点击事件
     *
     * @param v
     */
    public void onClickMyInfoGender(View v) {
        // Opens the gender panel; its man, woman and cancel buttons are routed through onClick.
        mSetSexBv.showBottomView(true);
    }

    /**
     * 生日点击事件
     *
     * @param v
     */
    public void onClickMyInfoBirthday(View v) {
        // The birthday text itself is handed to the picker, which writes the chosen date back into
        // it.
        showDateTimePicker();
    }

    /**
     * 兴趣爱好点击事件
     *
     * @param v
     */
    public void onClickMyInfoInterests(View v) {
        // The current comma-joined interests text goes to the dialog with the full list of
        // choices; refreshSelectInterests turns a set of choices back into that text.
        DialogUtils.showMyInfoInterestsDialog(this, mInfoInterests, mMyInterestsTv.getText().toString());
    }

    /**
     * @Description: 选择照片
     */
    private void choicePic() {
        // ACTION_PICK on the external image collection returns the chosen image's Uri in the
        // result intent.
        Intent picIntent = new Intent(Intent.ACTION_PICK, null);
        //指定照片来源和类型
        picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // 选取结果在onActivityResult中按requestCode处理
        startActivityForResult(picIntent, REQUESTCODE_PICK);
    }


    /**
     * @Description: 点击图像，弹出点击选择性别框，选择女
     */
    private void setSexIsWoman() {
        // The gender shown is the panel label's text, so whatever that label says is what gets
        // compared and saved.
        mMyGenderTv.setText(mSetWomanTv.getText());
        mSetSexBv.dismissBottomView();
    }

    /**
     * The file name is shared by startCamera, which tells the camera where to write, and the
     * REQUESTCODE_TAKE branch of onActivityResult, which reads it back; the three request codes
     * tell the three results apart.
     */
    private static final String IMAGE_FILE_NAME = "HoldqiqiHeadImage.jpg";
    private static final int REQUESTCODE_PICK = 101;
    private static final int REQUESTCODE_TAKE = 102;
    private static final int REQUESTCODE_CUTTING = 103;

    /**
     * @Description: 拍照取图
     */
    private void startCamera() {
        // Because EXTRA_OUTPUT is set, the camera writes the photo to the file in the external
        // storage root, and onActivityResult rebuilds that same path instead of reading the result
        // intent.
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定照片的存储路径和文件名
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        startActivityForResult(takeIntent, REQUESTCODE_TAKE);
    }


    /**
     * @Description: 点击图像，弹出点击选择性别框，选择男
     */
    private void setSexIsMan() {
        mMyGenderTv.setText(mSetManTv.getText());
        mSetSexBv.dismissBottomView();
    }

    /**
     * 设置日期
     */
    private void showDateTimePicker() {
        // 生日
        String initEndDateTime = "";
        // When the text contains the placeholder wording, no birthday is set, so the picker starts
        // with an empty initial value.
        if (mMyBirthdayTv.getText().toString().contains(mNotPerfect)) {
            initEndDateTime = "";
        } else {
            initEndDateTime = mMyBirthdayTv.getText().toString().trim(); // 初始化时间
        }

        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(MyInfoActivity.this, initEndDateTime);
        dateTimePicKDialog.dateTimePicKDialog(mMyBirthdayTv);
    }

    /**
     * @Description: 完善个人信息，保持信息
     */
    public void saveInfoValue() {
        // 昵称输入验证
        try {
            // The emoji check throws on a bad nickname; its message is shown as a toast and
            // nothing is sent.
            RuleUtils.checkEmojiCharacter(mMyNickNameEt); //验证是否含有表情符号
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
            return;
        }
        //真实姓名
        String trueName = mMyRealNameEt.getText().toString().trim();
        // 姓名输入验证
        if (!StringUtils.isEmpty(trueName)) {
            // The real name is checked only when non-empty, so a blank name is sent as an empty
            // string; the thrown message is replaced by a fixed toast.
            try {
                RuleUtils.checkContactNameInput(trueName);
            } catch (Exception e) {
                ToastUtils.custom("用户姓名含有非法的字符");
                return;
            }
        }
        // 提交用户信息
        ProxyUtils.getHttpProxy().updateUserInfo(this, SessionUtils.getSession(),
                mMyNickNameEt.getText().toString().trim(), mMyGenderTv.getText().toString(),
                mMyBirthdayTv.getText().toString(), mMyInterestsTv.getText().toString(), mBaseFacePhoto, trueName);

    }

    /**
     * 数据是否变化
     *
     * @return
     */
    private boolean isNotNeedToSave() {
        // True only when no new avatar is pending and all five fields equal their starting values;
        // names are trimmed on both sides, so changing "Ann" to "Ann " is not an edit, while
        // gender, hobbies and birthday are compared exactly.
        return StringUtils.isEmpty(mBaseFacePhoto) && mUpdateNickName.equals(mMyNickNameEt.getText().toString().trim())
                && mUpdateRealName.equals(mMyRealNameEt.getText().toString().trim())
                && mUpdateSex.equals(mMyGenderTv.getText().toString())
                && mUpdateHobbies.equals(mMyInterestsTv.getText().toString())
                && mUpdateBirthdayDate.equals(mMyBirthdayTv.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //取消取图或则取消拍照时需要设置
        if (resultCode == RESULT_CANCELED)
            return;
        // The album and camera results both go to the crop screen, and only the crop result
        // changes the avatar; a cancelled result returns above without dismissing the panel or
        // calling super.
        switch (requestCode) {
            //从相册选取
            case REQUESTCODE_PICK:
                try {
                    // A missing result intent throws NullPointerException here, which is caught
                    // and logged, so no crop starts.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            // 如果拍照成功，取出Sd卡中的照片
            case REQUESTCODE_TAKE:
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + IMAGE_FILE_NAME);
                // The photo is read from the same external-storage path that startCamera passed to
                // the camera.
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case REQUESTCODE_CUTTING:
                // A crop result without an intent leaves the avatar and mBaseFacePhoto as they
                // were.
                if (data != null) {
                    setPicToView(data);
                }
                break;

        }
        // The avatar panel is closed after every non-cancelled result, whichever branch ran.
        mAcquireHeadPicBv.dismissBottomView();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param uri Uri对象，得到文件的路径
     * @Description: 打开系统自带裁剪，截取头像
     */
    public void startPhotoZoom(Uri uri) {
        // The crop intent asks for a 1:1 area scaled to 80 by 80 pixels and, with return-data, for
        // the bitmap in the result extras under "data", which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        //  返回数据
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * @param picdata Intent intent数据
     * @Description: 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // With no extras nothing is changed, so mBaseFacePhoto keeps any earlier value.
        Bundle extras = picdata.getExtras();
        //防止错误空指针异常
        if (extras != null) {
            //获取图片对象
            Bitmap photo = extras.getParcelable("data");
            //转换头像为Base64数据
            updateBaseFacePhoto(photo);
            //给图像设置数据
            mHeadPicCiv.setImageBitmap(photo);

        }
    }


    /**
     * @param photodata 裁剪后的图片资源
     * @Description: 将裁剪后的照片转换为Base64字符串
     */

    private void updateBaseFacePhoto(Bitmap photodata) {

        // PNG is lossless, so the quality value 80 has no effect on the bytes produced.
        try {

            //字节数组输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //压缩图片资源保存到输出流
            photodata.compress(Bitmap.CompressFormat.PNG, 80, baos);

            // Closing a ByteArrayOutputStream does nothing, so toByteArray still returns the
            // compressed bytes.
            baos.close();
            // 转换为字节数组
            byte[] buffer = baos.toByteArray();
            //Base64.encodeToString：将字节数组转换为Base64字符串
            mBaseFacePhoto = Base64.encodeToString(buffer, 0, buffer.length,
                    Base64.DEFAULT);

        } catch (Exception e) {
            // On failure mBaseFacePhoto keeps its previous value, empty if no avatar was encoded
            // before.
            e.printStackTrace();
            // No new avatar is saved: the user is told so.
            ToastUtils.custom("头像处理失败，请重新选择");
        }

    }

    /**
     * 焦点监听器
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast relies on this listener being attached only to the two EditTexts in
            // initEditTextListener. On focus the hint is moved into the view's tag and cleared; on
            // losing focus it is put back from the tag.
            EditText et = (EditText) v;
            if (!hasFocus) {
                // 当失去焦点时
                et.setHint(et.getTag().toString()); // 根据Tag恢复提示
            } else {
                // 当获得焦点时
                String hint = et.getHint().toString(); // 取出原提示
                et.setTag(hint); // 保存原提示到Tag
                et.setHint(null); // 清空提示
            }
        }
    };

    public void refreshSelectTime(String time) {
        mMyGenderTv.setText(time);
    }

    public void refreshSelectInterests(Set<String> interests) {
        // The chosen interests are joined with commas and the trailing comma removed, so
        // {"摄影","美食"} gives "摄影,美食" in the set's iteration order; an empty set gives empty text.
        StringBuffer selectedInterests = new StringBuffer();
        for (String interest : interests) {
            selectedInterests.append(interest).append(",");
        }
        if (selectedInterests.length() > 0)
            selectedInterests.deleteCharAt(selectedInterests.length() - 1);
        mMyInterestsTv.setText(selectedInterests);
    }

    @Override
    public void onBackClick(View view) {
        // The on-screen back button uses the same change check as saving: leave directly, or ask
        // whether to save first.
        if (isNotNeedToSave()) {
            finish();
        } else {
            DialogUtils.showConfirmSaveInfoDialog(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and a save prompt shown only when there are unsaved
        // edits; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isNotNeedToSave()) {
            DialogUtils.showConfirmSaveInfoDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

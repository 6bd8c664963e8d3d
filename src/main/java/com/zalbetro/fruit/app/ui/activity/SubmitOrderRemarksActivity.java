/*
 * Edits an order remark received in the "content" extra and returns the trimmed text under the
 * same key with RESULT_OK. If the emoji check throws, its message is shown as a toast and the
 * screen stays open.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.ui.base.BaseActivity;

/**
 * 功能：订单备注
 *
 */
public class SubmitOrderRemarksActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 确定按钮
     */
    private ImageView ivConfirm;
    /**
     * 备注显示框
     */
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_submit_order_remarks);
    }

    @Override
    protected void findWidgets() {
        ivConfirm = findView(R.id.iv_order_remarks_confrim);
        etContent = findView(R.id.et_order_remarks_content);
    }

    @Override
    protected void excuteOther() {
        // A missing extra gives null, which TextView shows as empty text.
        etContent.setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected void initListener() {
        ivConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm image has this listener. The emoji check runs before anything is
        // returned, so text it rejects never leaves this screen.
        try {
            RuleUtils.checkEmojiCharacter(etContent);
            String content = etContent.getText().toString().trim();
            Intent data = new Intent();
            data.putExtra("content", content);
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
        }
    }
}

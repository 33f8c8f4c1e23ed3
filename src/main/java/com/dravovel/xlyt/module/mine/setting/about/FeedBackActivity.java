/*
 * Collects a feedback message and posts it together with device and version details. onCreate
 * takes the model and hardware version from the device found under the stored "devid", and the
 * software version from the "sver" extra. Sending trims the text, shows the shared wait dialog and
 * calls updateContent. Success closes the screen with a thank-you message; failure keeps it open
 * and asks the user to retry.
 */
package com.dravovel.xlyt.module.mine.setting.about;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FeedBackActivity extends Activity implements View.OnClickListener {
    private EditText msg = null;
    private ImageView back = null;
    private TextView summit = null;

    /**
     * m and hv stay null when FrameService finds no current device, and are posted as such.
     */
    private String m = null;
    private String hv = null;
    private String sv = null;
    private String uploadCon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        back = (ImageView) findViewById(R.id.backimg);
        back.setOnClickListener(FeedBackActivity.this);
        summit = (TextView) findViewById(R.id.send_message_btn);
        summit.setOnClickListener(FeedBackActivity.this);
        msg = (EditText) findViewById(R.id.feedbackcontentet1);
        msg.addTextChangedListener(new EditTextChangeListener());
        DeviceDisplay deviceDisplay = FrameService.getCurrentDevice(
                SharePreferenceDataUtil.getSharedStringData(
                        FeedBackActivity.this, "devid"), false);

        if (deviceDisplay != null) {
            m = deviceDisplay.getDevice().getModel();
            hv = deviceDisplay.getDevice().getSoftvers();
        }

        sv = getIntent().getStringExtra("sver");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_message_btn:
                uploadCon = msg.getText().toString();
                // The text is capped at 140 characters, so a 200-character message sends only its
                // first 140. The cap is applied before the empty check below, which returns
                // without sending.
                if (uploadCon.length() > 140) {
                    uploadCon = uploadCon.substring(0, 140);
                }
                if (StringUtils.isEmpty(uploadCon)) {
                    return;
                }
                // Avoids stacking a second wait dialog when one is already showing.
                if (!DialogUtils.isShowWaitDialog()) {
                    DialogUtils.showWaitDialog(FeedBackActivity.this, "加载中...", -1L);
                }
                updateContent();

                break;
            case R.id.backimg:
                finish();
                break;
        }
    }

    /**
     * All three callbacks are empty, so the listener has no effect on the text.
     */
    public class EditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Posts the form fields to the feedback path, with platFormType fixed to "1". Both callbacks
     * dismiss the wait dialog shown in onClick.
     */
    public void updateContent() {
        String url = HttpClentLinkNet.getInstants().getFeedBackPath();
        AjaxParams params = new AjaxParams();
        params.put("boxModel", m);
        params.put("hardNo", hv);
        params.put("softNo", sv);
        params.put("platFormType", "1");
        params.put("content", uploadCon);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                if (DialogUtils.isShowWaitDialog())
                    DialogUtils.dismissDialog();
                // The activity finishes before the confirmation message is shown and the action is
                // tracked.
                FeedBackActivity.this.finish();
                DialogShow.showMessage(FeedBackActivity.this, "已收到，感谢您的反馈");
                UploadUserAction.MobileAppTracker("意见反馈", "", "设置_关于", FeedBackActivity.this);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (DialogUtils.isShowWaitDialog())
                    DialogUtils.dismissDialog();
                DialogShow.showMessage(FeedBackActivity.this, "发送失败，请重试");
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared wait dialog so it does not stay up after this screen is destroyed.
        DialogUtils.dismissDialog();
        super.onDestroy();
    }
}

/*
 * Lets a tester edit the interface address, the WeChat address and the base path used by
 * HttpClentLinkNet. LoadFram shows the current values. Committing requires all three fields to be
 * non-empty after trimming. It stores them in shared preferences and updates the static fields so
 * later requests in this process use them, then closes the screen.
 */
package com.dravovel.xlyt.module.mine.setting.about;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

public class TestSettingActivity extends CActivity implements View.OnClickListener {

    private ImageView backImg;
    private ImageView msgCommit;
    private EditText interfaceIpEdit;
    private EditText weixinIpEdit;
    private EditText baseAddress;
    private String interfaceIpStr;
    private String weixinIpStr;
    private String baseAddressStr;

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.test_setting_activity);
        backImg = (ImageView) findViewById(R.id.test_setting_back_img);
        interfaceIpEdit = (EditText) findViewById(R.id.interface_ip_edit);
        weixinIpEdit = (EditText) findViewById(R.id.weixin_ip_edit);
        baseAddress = (EditText) findViewById(R.id.base_address_edit);
        msgCommit = (ImageView) findViewById(R.id.msg_commit);

        interfaceIpEdit.setText(HttpClentLinkNet.ip);
        weixinIpEdit.setText(HttpClentLinkNet.wx_ip);
        // Shows only the part of BaseAddr after the ip prefix, so it needs BaseAddr to be at least
        // as long as ip. For example, a 10-character ip and a 14-character BaseAddr show the last
        // 4 characters.
        String baseAddr = HttpClentLinkNet.BaseAddr.substring(HttpClentLinkNet.ip.length());
        baseAddress.setText(baseAddr);
        backImg.setOnClickListener(this);
        msgCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_commit:
                interfaceIpStr = interfaceIpEdit.getText().toString().trim();
                weixinIpStr = weixinIpEdit.getText().toString().trim();
                baseAddressStr = baseAddress.getText().toString().trim();
                if (StringUtils.isNotEmpty(interfaceIpStr)
                        && StringUtils.isNotEmpty(weixinIpStr)
                        && StringUtils.isNotEmpty(baseAddressStr)) {
                    SharePreferenceDataUtil.setSharedStringData(TestSettingActivity.this, "interfaceIp",
                            interfaceIpStr);
                    SharePreferenceDataUtil.setSharedStringData(TestSettingActivity.this, "weixinIp",
                            weixinIpStr);
                    // The full base address is rebuilt as interface address plus path, the reverse
                    // of the split made in LoadFram.
                    String base = interfaceIpStr + baseAddressStr;
                    SharePreferenceDataUtil.setSharedStringData(TestSettingActivity.this, "baseAddress",
                            base);
                    // Writing the static fields directly makes the change take effect without a
                    // restart.
                    HttpClentLinkNet.ip = interfaceIpStr;
                    HttpClentLinkNet.wx_ip = weixinIpStr;
                    HttpClentLinkNet.BaseAddr = base;
                    finish();
                } else {
                    Toast.makeText(this, "配置不能为空！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.test_setting_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Runs the app's About screen, which shows the version label, opens feedback and help, and checks
 * for updates. Tapping the update row shows a shared wait dialog and calls sendVersionReq. The
 * parsed response goes to compareToVersion, which does one of three things: reports the app is
 * current, offers to install an already downloaded APK signed like this app, or offers to download
 * the newer release through UpdateService. The preference keys "ignoreVersion" and
 * "ignoreFilePath" remember prompts the user chose to skip. When test settings are enabled, a run
 * of logo taps opens TestSettingActivity.
 */
package com.dravovel.xlyt.module.mine.setting.about;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.UpdateService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.UpdateItem;
import com.dravovel.xlyt.module.mine.setting.AboutMeParseUtil;
import com.dravovel.xlyt.util.CatogeryDataParseUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ICallBack;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.SettingTopView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;

public class AboutMeActivity extends CActivity implements View.OnClickListener {
    private TextView s_ver = null;
    private ImageView logoImage;
    private SettingTopView topView;

    private String modle = null;
    /**
     * Filled in LoadFram; stays null if the package lookup fails, and then version and the label
     * are never set.
     */
    private PackageInfo info = null;
    private String temp_h_ver = "";

    /**
     * Parsed update list; element 0 is read as the latest release by compareToVersion and by the
     * dialog callbacks that run later.
     */
    private ArrayList<UpdateItem> update = null;
    /**
     * Raw versionName without prefix or suffix, used for update comparisons and passed to the
     * feedback screen as "sver".
     */
    private String version = null;
    private ProgressDialog pd = null;
    private static final String ALPHA_IP = "http://203.0.113.231:8000/";
    private static final String BETA_IP = "http://203.0.113.177:8080/";
    /**
     * Tap counter state for the hidden test-settings entry; index counts logo taps and flag
     * decides whether the delayed message may reset it.
     */
    private boolean flag = true;
    private int index = 0;
    /**
     * Each logo tap below eight posts message 804 one second later, and the reset runs only while
     * flag is true. Taps 1–3 must land before the first pending 804 fires. The third tap sees
     * index 2, sets flag false, and from then on index is never reset for this activity instance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 804:
                    if (flag) {
                        index = 0;
                        flag = true;
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        Log.i(TAG, "---> AboutMeActivity onClick() " + v.getId());
        switch (v.getId()) {
            case R.id.about_logo_img:
                // Only reacts when HttpClentLinkNet.isOpenTestSetting is on; otherwise logo taps
                // do nothing.
                if (HttpClentLinkNet.isOpenTestSetting) {
                    if (index > 1)
                        flag = false;
                    index++;
                    // The eighth tap opens the test settings. Later taps pass neither branch,
                    // because index only grows past 8 and is no longer reset.
                    if (index == 8) {
                        Intent intent2 = new Intent(this, TestSettingActivity.class);
                        startActivity(intent2);
                    } else if (index < 8) {
                        mHandler.sendEmptyMessageDelayed(804, 1000);
                        // Toasts appear only on taps 5, 6 and 7 as a countdown before the screen
                        // opens.
                        if (index == 5 || index == 6 || index == 7)
                            Toast.makeText(AboutMeActivity.this, "打开设置第" + index + "点击", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.about_index_1:
                // The wait dialog is dismissed later, either in onFailure or in every branch of
                // compareToVersion.
                if (!DialogUtils.isShowWaitDialog())
                    DialogUtils.showWaitDialog(this, "加载中...", -1L);

                sendVersionReq();


                break;
            case R.id.about_index_2:
                // Extras for the feedback screen; FeedBackActivity reads only "sver" from them.
                Intent intent = new Intent(AboutMeActivity.this,
                        FeedBackActivity.class);
                intent.putExtra("modle", modle);
                intent.putExtra("hver", temp_h_ver);
                intent.putExtra("sver", version);
                startActivity(intent);
                UploadUserAction.MobileAppTracker("意见反馈", "", "设置_关于", AboutMeActivity.this);
                break;
            case R.id.about_index_3:
                Intent intent1 = new Intent(this, HelpActivity.class);
                intent1.putExtra("url", "http://www.help.example/help/xlyt/andr/");
                intent1.putExtra("title", "使用帮助");
                startActivity(intent1);
                UploadUserAction.MobileAppTracker("使用帮助", "", "设置_关于", AboutMeActivity.this);
                break;
            case R.id.backimg:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void InitView() {
    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.aboutme);
        TextView tvCompany = (TextView) findViewById(R.id.tv_company);
        findViewById(R.id.about_index_1).setOnClickListener(this);
        findViewById(R.id.about_index_2).setOnClickListener(this);
        findViewById(R.id.about_index_3).setOnClickListener(this);
        try {
            // A NameNotFoundException is only logged, leaving info null.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        s_ver = (TextView) findViewById(R.id.s_ver);
        if (info != null) {
            // The field keeps the raw value for comparisons; the local declared next shadows it
            // and is used only for the label.
            version = info.versionName;
            String version = info.versionName;
            // The suffix depends on which server HttpClentLinkNet.ip points at. For example,
            // "2.3.1" shows as "V2.3.1a" when ip equals ALPHA_IP.
            if (BETA_IP.equals(HttpClentLinkNet.ip)) {
                version = "V" + version + "_beta";
            } else if (ALPHA_IP.equals(HttpClentLinkNet.ip)) {
                version = "V" + version + "a";
            } else {
                version = "V" + version;
            }

            // The label shows the suffixed local value, e.g. "V2.3.1" or "V2.3.1_beta".
            s_ver.setText(version);
        }

        tvCompany.setText(getString(R.string.company));
        topView = (SettingTopView) findViewById(R.id.about_top_view);
        topView.setTitleStr("关于小鹿快听");
        topView.setRefreshFlag(-1);
        topView.setCallBack(new SettingTopView.SetCallBack() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onBackClick() {
                finish();
                // Plays the slide-out animation after finishing.
                overridePendingTransition(0, R.anim.new_push_right_out);
            }

        });
        logoImage = (ImageView) findViewById(R.id.about_logo_img);
    }

    /**
     * Issues a GET to the update URL. On success the result is turned into a string, parsed by
     * AboutMeParseUtil and passed to compareToVersion. On failure the wait dialog is dismissed and
     * a toast is shown.
     */
    public void sendVersionReq() {
        String url = HttpClentLinkNet.getInstants().getUpdateUrlPath();
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String jsv = "";
                // A null response becomes an empty string before parsing.
                if (t != null) {
                    jsv = String.valueOf(t);
                }
                compareToVersion(AboutMeParseUtil.getAboutMeData(jsv));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (DialogUtils.isShowWaitDialog())
                    DialogUtils.dismissDialog();
                Toast.makeText(AboutMeActivity.this, "获取版本失败", Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 打开等待框
     */
    public void showWaitDialog() {
        // This dialog is held in pd and is separate from the shared DialogUtils wait dialog used
        // by the update check. Back can cancel it, but touches outside cannot.
        pd = ProgressDialog.show(this, null, "升级中...");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭等待框
     */
    public void dismissDialog() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    public boolean isShowWaitDialog() {
        if (pd == null)
            return false;

        return pd.isShowing();
    }

    /**
     * True only when Util.existSDCard reports storage and more than 30 MB is free; exactly 30 MB
     * returns false.
     */
    public boolean isCanDown() {
        boolean canDown = false;
        if (Util.existSDCard()) {
            Long size = getAvailaleSize();
            if (size > 30) {
                canDown = true;
            }
        }
        return canDown;
    }

    /**
     * Free space in whole megabytes, truncated by integer division. For example, 25600 available
     * blocks of 4096 bytes gives 104857600 bytes, which is 100 MB.
     */
    public long getAvailaleSize() {
        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // blockSize单位是byte，结果转换为MB
        return availableBlocks * blockSize / 1024 / 1024;
    }

    /**
     * Treats a null or empty list as up to date. Otherwise it compares the raw version with
     * element 0's versionNo through CatogeryDataParseUtil.isUpdate. When newer, it looks for
     * Downloads/ + APP_NAME + versionNo + ".apk", so versionNo "2.4.0" gives a file name ending in
     * "2.4.0.apk".
     */
    private void compareToVersion(JsonResult<UpdateItem> updateR) {
        update = updateR.getList();
        if (update == null || update.size() == 0) {
            if (DialogUtils.isShowWaitDialog())
                DialogUtils.dismissDialog();
            Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
        } else if (CatogeryDataParseUtil.isUpdate(version,
                update.get(0).getVersionNo())) {
            File installFile = new File(Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + "//" + Constants.APP_NAME
                    + update.get(0).getVersionNo() + ".apk");

            // A downloaded file is reused only if it exists and passes the signature check;
            // otherwise the download prompt is offered instead.
            if (installFile.exists() && isSignedLikeThisApp(installFile)) {
                showInstallDialog(installFile, update.get(0).getVersionNo());
            } else {
                compareToVersion();
            }
            // The wait dialog is dismissed after the install or download prompt has been
            // requested.
            if (DialogUtils.isShowWaitDialog())
                DialogUtils.dismissDialog();
        } else {
            if (DialogUtils.isShowWaitDialog())
                DialogUtils.dismissDialog();
            Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the archive can be parsed, has at least one signature, declares this
     * app's package name, and has signatures equal to the installed app's. Arrays.equals needs the
     * same count and order. Any failed lookup returns false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Download prompt. It is skipped when the stored "ignoreVersion" equals the latest versionNo,
     * and it re-checks isUpdate before showing the dialog. It needs update to be non-empty, which
     * the caller guarantees. Confirming starts UpdateService.startDownload with the release's URL
     * and versionNo; declining with the box checked stores that versionNo so the prompt stays
     * silent for it.
     */
    private void compareToVersion() {
        String ignoreVersion = SharePreferenceDataUtil.getSharedStringData(
                AboutMeActivity.this, "ignoreVersion");
        if (!ignoreVersion.equals(update.get(0).getVersionNo())) {
            if (CatogeryDataParseUtil.isUpdate(version,
                    update.get(0).getVersionNo())) {
                DialogShow.dialogShow1(AboutMeActivity.this,
                        true, true,
                        update.get(0).getVersionNo(),
                        new DialogShow.ICheckedCallBack() {

                            @Override
                            public void OnCheckedCallBackDispath(
                                    boolean bSucceed, boolean bChecked) {
                                if (bSucceed) {
                                    UpdateService upService = new UpdateService();
                                    upService.startDownload(
                                            AboutMeActivity.this,
                                            update.get(0).getDownUrl(), update.get(0).getVersionNo());
                                } else {
                                    if (bChecked) {
                                        SharePreferenceDataUtil.setSharedStringData(AboutMeActivity.this, "ignoreVersion",
                                                update.get(0).getVersionNo());
                                    }
                                }
                            }
                        });

            }
        }
    }

    /**
     * Returns silently when this file's absolute path equals the stored "ignoreFilePath".
     * Declining with the box checked stores that path. Declining without it sets "curInstallTime"
     * to 1.
     */
    public void showInstallDialog(final File installFile, String version) {
        String ignoreFilePath = SharePreferenceDataUtil.getSharedStringData(
                AboutMeActivity.this, "ignoreFilePath");
        if (installFile.getAbsolutePath().equals(ignoreFilePath)) {
            return;
        }

        DialogShow.dialogShow1(AboutMeActivity.this,
                false, true,
                version,
                new DialogShow.ICheckedCallBack() {

                    @Override
                    public void OnCheckedCallBackDispath(
                            boolean bSucceed, boolean bChecked) {
                        if (bSucceed) {
                            // The signature is checked again at confirm time, so a file that no
                            // longer matches when the user confirms is not opened.
                            if (!isSignedLikeThisApp(installFile)) {
                                return;
                            }
                            // Clears the stored "version" string before handing the file to the
                            // package installer.
                            SharePreferenceDataUtil.setSharedStringData(AboutMeActivity.this, "version",
                                    "");
                            Intent intent = new Intent();
                            // NEW_TASK lets the installer start as its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(installFile),
                                    "application/vnd.android.package-archive");
                            startActivity(intent);
                        } else {
                            if (bChecked) {
                                SharePreferenceDataUtil.setSharedStringData(AboutMeActivity.this, "ignoreFilePath",
                                        installFile.getAbsolutePath());
                            } else {
                                SharePreferenceDataUtil.setSharedIntData(AboutMeActivity.this, "curInstallTime", 1);
                            }
                        }
                    }
                });
    }

    /**
     * Shows a confirm dialog. Its callback starts UpdateService with the URL as the "url" extra
     * when isCanDown allows; otherwise it shows an out-of-space notice. The callback returns
     * false.
     */
    public void softwareUpdate(final String softwareurl) {
        com.dravovel.xlyt.util.DialogShow.dialogShow(this, "提示",
                "\n发现新版本，是否升级？\n",
                new ICallBack() {

                    @Override
                    public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
                        if (isCanDown()) {
                            Intent intent = new Intent();
                            intent.setClass(AboutMeActivity.this, UpdateService.class);
                            intent.putExtra("url", softwareurl);
                            startService(intent);
                        } else {

                            com.dravovel.xlyt.util.DialogShow.dialogShow3(AboutMeActivity.this, "提示",
                                    "空间不足，无法安装", null);
                        }

                        return false;
                    }
                });
    }
}

/*
 * Main screen: a bottom bar switches between fragments kept in one container, and on the first
 * resume with the screen on it checks for an app update that can download a new APK. getBinding
 * inflates the layout, and initController wires the five bar views and builds the fragment list
 * and the download manager. onState and onClick both go through switchFragment, so initController
 * must have run before either. The update path runs getUpdate, then showUpdateDialog, then
 * AppDownloadManager, with the unknown-sources permission handled by AndroidOPermissionActivity on
 * Android O and above.
 */
package com.example.chybox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.example.chybox.base.BaseActivity;
import com.example.chybox.databinding.ActivityMainBinding;
import com.example.chybox.manager.BoxManager;
import com.example.chybox.manager.appUpdate.AndroidOPermissionActivity;
import com.example.chybox.manager.appUpdate.AppDownloadManager;
import com.example.chybox.respon.UpdateData;
import com.example.chybox.retrofit_convert.DataLoader;
import com.example.chybox.ui.fragment.GameFragment;
import com.example.chybox.ui.fragment.HomeFragment;
import com.example.chybox.ui.fragment.MyFragment;
import com.example.chybox.ui.fragment.ServeFragment;
import com.example.chybox.ui.fragment.WelfareFragment;
import com.example.chybox.ui.my.CustomerCenterActivity;
import com.example.chybox.util.APKVersionCodeUtils;
import com.example.chybox.view.AppUpdateDialog;
import com.example.chybox.view.CustomTitleBar;
import com.example.chybox.view.UpdateProgressDialog;

import io.reactivex.internal.observers.BlockingBaseObserver;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements View.OnClickListener {

    /**
     * Assigned in getBinding and read by initController and switchIcon; switchIconNew reads the
     * inherited binding instead.
     */
    private ActivityMainBinding mainBinding;
    /**
     * Built lazily on the first switchIcon or switchIconNew call and shared by both, whichever
     * runs first; each holds four views, for tab indexes 0 to 3.
     */
    private List<ImageView> images;
    private List<TextView> textViews;
    /**
     * Order is home, welfare, serve, my, game, so index 4 is the game fragment and index 2 is the
     * serve fragment.
     */
    private List<Fragment> fragments;
    /**
     * The fragment last committed; the next switch hides it.
     */
    private Fragment currentFragment;
    /**
     * Indexed by tab position 0 to 3, matching images: icon holds the selected image and
     * iconDefault the unselected one.
     */
    private int[] iconDefault = {R.mipmap.flysywdjtb, R.mipmap.syfltbwdjzt, R.mipmap.sykftb, R.mipmap.sywdtbwdj};
    private int[] icon = {R.mipmap.sysytbdjzt, R.mipmap.flyfldjtb, R.mipmap.sykftb, R.mipmap.wdsywdbqltb};

    /**
     * The alternate icon pair used only by switchIconNew, with the same indexing.
     */
    private int[] iconNewDefault = {R.mipmap.flysywdjtb, R.mipmap.dongm, R.mipmap.jywdjtb, R.mipmap.sywdtbwdj};
    private int[] iconNew = {R.mipmap.sysytbdjzt, R.mipmap.dongm_hov, R.mipmap.jyydjtb, R.mipmap.wdsywdbqltb};

    private AppDownloadManager appDownloadManager;

    public static final String coid="coid_";

    @Override
    protected ActivityMainBinding getBinding() {
        mainBinding = ActivityMainBinding.inflate(LayoutInflater.from(this));

        BoxManager.getInstance().getToken();

        return mainBinding;
    }

    @Override
    protected CustomTitleBar getCustomTitleBar() {
        return null;
    }

    @Override
    protected void initView() {

        BoxManager.initSetting(this,coid);

    }

    @Override
    protected void onState(Bundle savedInstanceState) {
        // Only a fresh start selects tab 0; when state is restored, no tab is chosen here.
        if (savedInstanceState == null) {
            switchFragment(0, false);
            switchIcon(0);

        }
    }

    @Override
    protected void initController() {
        mainBinding.llHome.setOnClickListener(this);
        mainBinding.llWelfare.setOnClickListener(this);
        mainBinding.gameImage.setOnClickListener(this);
        mainBinding.llServe.setOnClickListener(this);
        mainBinding.llMy.setOnClickListener(this);
        HomeFragment homeFragment = new HomeFragment();
        WelfareFragment welfareFragment = new WelfareFragment();

        GameFragment gameFragment = new GameFragment(this);
        ServeFragment serveFragment = new ServeFragment();
        MyFragment myFragment = new MyFragment();
        fragments = Arrays.asList(homeFragment,welfareFragment,serveFragment,myFragment,gameFragment);

        // The same instance serves onResume, onDestroy and every update dialog.
        appDownloadManager=new AppDownloadManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appDownloadManager != null) {
            appDownloadManager.resume();
        }
        //如果软件处于启动状态
        if (isScreenOn()&&isUpdate) {
            getUpdate();
            isUpdate=false;
        }
        // For a logged-in user with this exact user name, a dialog lists the channel, or "无渠道"
        // when it is empty. Tapping the item does nothing.
        if(BoxManager.didLogin()&&BoxManager.getInstance().getUser_name().equals("10000000000")){
            String channel=BoxManager.getChannel().isEmpty()?"无渠道":BoxManager.getChannel();
            String text[]={channel};
            new AlertDialog.Builder(this, R.style.Theme_ChyBox_DrayAlertDialog).setItems(text,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appDownloadManager.onPause();

    }

    /*获取更新数据*/
    boolean isUpTips=false,isUpdate=true;
    public void getUpdate(){
        new DataLoader().update().subscribe(new BlockingBaseObserver<UpdateData>() {

            @Override
            public void onError(Throwable e) {
                Log.e("update",e.toString());
            }

            @Override
            public void onNext(UpdateData data) {
                Log.d("update",data.getMsg());
                // For example, a server versionNum of 122 against an installed code of 121 opens
                // the dialog; 121 against 121 takes the toast branch.
                if(data.getData().getVersionNum() >  APKVersionCodeUtils.getAppVersionCode(MainActivity.this)) {
                    showUpdateDialog(data);
                }
                else{
                    if(isUpTips) {

                        ToastUtils.showShort("已是最新版本");
                    }
                }
                isUpTips=true;
            }
        });
    }

    //更新提示框
    private void showUpdateDialog(UpdateData data) {
        UpdateProgressDialog updateProgressDialog = new UpdateProgressDialog(this, R.style.DialogStyle);
        AppUpdateDialog updateDialog = new AppUpdateDialog(this, R.style.DialogStyle,
                data.getData().getVersion(), data.getData().getContent().replace("\\n", "\n"));

        /*点击升级*/
        updateDialog.setOnUpdateClickListener(new AppUpdateDialog.OnUpdateClickListener() {
            @Override
            public void update(AppUpdateDialog dialog) {
                // Every progress callback calls show and then sets the progress, so the progress
                // dialog appears with the first reported bytes.
                appDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                    @Override
                    public void update(int currentByte, int totalByte) {
                        Log.e("update","currentByte=="+currentByte+"totalByte"+totalByte);
                        updateProgressDialog.show();
                        updateProgressDialog.setProgress(currentByte, totalByte);
                    }
                });

                // From Android O on, installing an APK needs the install-unknown-apps permission.
                // If it is granted, the download starts now; otherwise the same download runs from
                // the listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getPackageManager().canRequestPackageInstalls()) {
                        if (data.getData().getUpdateUrl() != null) {
                            appDownloadManager.downloadApk(data.getData().getUpdateUrl(),
                                    "ChyBox", "版本更新");
                        } else {
                            ToastUtils.showShort(R.string.json_failure);
                        }
                    } else {//请求安装未知应用来源的权限

                        // The listener is static on the permission activity and must be set before
                        // that activity starts, so its success callback can retry the download
                        // with this data.
                        AndroidOPermissionActivity.sListener = new AppDownloadManager.AndroidOInstallPermissionListener() {
                            @Override
                            public void permissionSuccess() {
                                if (data.getData().getUpdateUrl() != null) {
                                    appDownloadManager.downloadApk(data.getData().getUpdateUrl(),
                                            "ChyBox", "版本更新");
                                } else {
                                    ToastUtils.showShort(R.string.json_failure);
                                }

                            }

                            @Override
                            public void permissionFail() {
                                Toast.makeText(MainActivity.this, "授权失败，无法安装应用", Toast.LENGTH_SHORT).show();
                            }
                        };

                        Intent intent = new Intent(MainActivity.this, AndroidOPermissionActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (data.getData().getUpdateUrl() != null) {
                        appDownloadManager.downloadApk(data.getData().getUpdateUrl(),
                                "ChyBox", "版本更新");
                    } else {
                        ToastUtils.showShort(R.string.json_failure);
                    }
                }
                // The dialog closes right away in every branch, including while the permission
                // screen is still open. The progress dialog shows once the download reports progress.
                dialog.dismiss();
            }
        });
        /*点击取消*/
        updateDialog.setOnCancelClickListener(new AppUpdateDialog.OnCancelClickListener() {
            @Override
            public void cancel(AppUpdateDialog dialog) {
                // A forced update keeps the dialog open and shows a toast. setCancelable(false)
                // and setCanceledOnTouchOutside(false) block back and outside taps, so the update
                // button is the only way out.
                if (data.getData().isMust()) {//强制更新
                    ToastUtils.showShort("当前版本必须更新");
                } else {//用户选择
                    dialog.dismiss();
                }
            }
        });
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }


    /**
     * Returns false below API 20 or if the lookup throws, and in either case onResume skips the
     * update check.
     */
    private boolean isScreenOn() {
        boolean isScreenOn = false;
        try {
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = pm.isInteractive();    // API 20 及以上使用新方法判断屏幕是否为点亮状态
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isScreenOn;
    }


    /**
     * 切换底部icon
     */
    public void switchIcon(int position) {
        if (images == null) {
            images = Arrays.asList(mainBinding.ivHome, mainBinding.ivWelfare, mainBinding.ivServe, mainBinding.ivMy);
        }
        if (textViews == null) {
            textViews = Arrays.asList(mainBinding.tvHome, mainBinding.tvWelfare, mainBinding.tvServe, mainBinding.tvMy);
        }
        // The loop runs over the four tab views only. Position 4, the game tab, matches no index,
        // so all four show as unselected.
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(ContextCompat.getColor(this,
                    position == i ? R.color.blue_main : R.color.gray_main));
            images.get(i).setImageResource(position ==
                    i ? icon[i] : iconDefault[i]);
        }
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(int position, boolean isAdd) {
        // Throws for any position outside 0 to 4.
        Fragment targetFragment = fragments.get(position);
        if (targetFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment that is already added is shown again and the current one hidden. When the
            // target is the current fragment, it is hidden and then shown in the same transaction.
            if (targetFragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).show(targetFragment);
                } else {
                    transaction.show(targetFragment);
                }
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).add(R.id.container, targetFragment);
                } else {
                    // With no current fragment, anything already in the container, such as a
                    // fragment restored by the system, is removed so the new fragment is the only
                    // one there.
                    if (isAdd || getSupportFragmentManager().findFragmentById(R.id.container) != null)
                        transaction.remove(getSupportFragmentManager().findFragmentById(R.id.container));
                    transaction.add(R.id.container, targetFragment);
                }
            }
            // currentFragment is updated before commit, and commit applies the transaction
            // asynchronously.
            currentFragment = targetFragment;
            transaction.commit();
        }

    }

    /**
     * 切换底部icon
     */
    public void switchIconNew(int position) {
        if (images == null) {
            // Uses the base class binding, yet fills the same lists that switchIcon fills from
            // mainBinding.
            images = Arrays.asList(binding.ivHome, binding.ivWelfare, binding.ivServe, binding.ivMy);
        }
        if (textViews == null) {
            textViews = Arrays.asList(binding.tvHome, binding.tvWelfare, binding.tvServe, binding.tvMy);
        }
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(ContextCompat.getColor(this,
                    position == i ? R.color.blue_main : R.color.gray_main));
            images.get(i).setImageResource(position == i ? iconNew[i] : iconNewDefault[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // The serve item opens CustomerCenterActivity instead of switching tabs, so the selected
        // tab and fragment stay as they were.
        switch (v.getId()) {
            case R.id.ll_home:
                switchIcon(0);
                switchFragment(0, true);
                break;
            case R.id.ll_welfare:
                switchIcon(1);
                switchFragment(1, true);
                break;
            case R.id.game_image:
            // The fragment switches before the icons here; switchIcon(4) then clears every tab
            // highlight.
            switchFragment(4, true);
            switchIcon(4);
                break;
            case R.id.ll_serve:

                startActivity(new Intent(MainActivity.this, CustomerCenterActivity.class));
                break;
            case R.id.ll_my:
                switchIcon(3);
                switchFragment(3, true);
                break;
        }
    }
}

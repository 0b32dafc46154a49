/*
 * A launch screen that shows a splash ad while getting a first location fix, then hands over to
 * MainActivity. With network available, it creates the SplashAD in its container, starts an AMap
 * location client and configures MobclickAgent analytics. Without network, it shows a toast, calls
 * Utils.setNetworkConfig and finishes. A dismissed ad or a failed ad load both open MainActivity.
 * Each location fix asks StationLab to refresh stations for the reported city.
 */
package com.lorratia.bikeinfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.lorratia.bikeinfo.MainActivity;
import com.lorratia.bikeinfo.R;
import com.lorratia.bikeinfo.model.StationLab;
import com.lorratia.bikeinfo.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SplashADActicity extends Activity implements SplashADListener, AMapLocationListener {

    private ViewGroup mContainer;
    private SplashAD mSplashAD;
    private AMapLocationClient mAMapLocationClient;

    /**
     * finish drops the splash from the back stack, so Back from MainActivity does not return here.
     */
    private void showBikeInfo() {
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        // Without network, all ad, location and analytics setup is skipped and mAMapLocationClient
        // stays null, which is why onPause and onDestroy check it.
        if(Utils.checkNetwork(this)) {
            mContainer = findViewById(R.id.ad_container);
            // Passing this as the listener routes the ad's outcome to onADPresent, onADClicked,
            // onADDismissed or onNoAD.
            mSplashAD = new SplashAD(this, mContainer, Utils.APP_ID, Utils.SPLASH_POS_ID, this);
            mAMapLocationClient = Utils.createAMapLocationClient(this,this);
            mAMapLocationClient.startLocation();
            MobclickAgent.setDebugMode(false);
            MobclickAgent.setScenarioType(this,MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.openActivityDurationTrack(false);
        } else {
            Utils.showToast(this,"需要访问网络取数据，请先开启网络~");
            Utils.setNetworkConfig(this);
            this.finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAMapLocationClient!=null){
            mAMapLocationClient.stopLocation();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAMapLocationClient!=null){
            // Destroying the client here ends location work after the hand-over, and nulling the
            // field keeps a second call harmless.
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
    }

    @Override
    public void onADDismissed() {
        showBikeInfo();
        Log.d("MyTag","onADDismissed");
    }

    @Override
    public void onADPresent() {
        Log.d("MyTag","onADPresent");
        MobclickAgent.onEvent(this,"SplashADOpen");
    }

    @Override
    public void onADClicked() {
        Log.d("MyTag","onADClicked");
        MobclickAgent.onEvent(this,"SplashClick");
    }

    @Override
    public void onNoAD(int errorCode) {
        // A failed load moves on to MainActivity at once. The error code is then reported as a
        // string parameter of the NoAD event.
        showBikeInfo();
        Log.d("MyTag","onNoAD error code:" + errorCode);
        Map<String,String> map = new HashMap<>();
        map.put("errorCode",""+errorCode);
        MobclickAgent.onEvent(this,"NoAD",map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Back cannot close the splash while the ad is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;   // 禁止跳过广告页面
        }
        return super.onKeyDown(keyCode, event); // 其他按键对应默认行为
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix, until onPause stops the client, triggers a StationLab refresh for that fix's
        // city, with null as the first argument.
        StationLab.getInstance().updateStationsInfo(null,aMapLocation.getCity());
    }

}

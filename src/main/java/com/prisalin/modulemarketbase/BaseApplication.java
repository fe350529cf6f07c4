/*
 * Application class holding process-wide state: the main thread with its handler and looper, a
 * singleton reference, a SoundPool of cue sounds looked up by string key together with a vibrator,
 * and the setup of an OCR token with its model files. onCreate stores the main-thread values and
 * the instance, starts loading the sounds on a background thread, then initialises storage, toasts
 * and the speech library. Screens play cues through playSoundOrVibrate; until the background load
 * has created the pool, sounds are skipped, and until it ends, the vibrator is null. startOcrToken
 * runs its setup only while no token exists.
 */
package com.prisalin.modulemarketbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.bonree.agent.android.engine.external.AppStateInfo;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.SpeechUtility;
import com.fenbelix.sdk.ImageDecoder;
import com.prisalin.agentapp2.AppStorage;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.PiecesKey;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.modulemarketbase.orc.HWOcrClientToken;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

public class BaseApplication extends Application {

    /**
     * -1 until onCreate records the main thread's id.
     */
    private static int            mMainThreadId = -1;
    private static Thread         mMainThread;
    private static Handler        mMainThreadHandler;
    private static Looper         mMainLooper;
    private static BaseApplication mInstance     = null;
    /**
     * These four strings are the arguments of the OCR token's constructor; domainName also goes to
     * requestToken.
     */
    String  domainName = "ocr_account";
    String  userName   = "ocr_account";
    String  password   = "YOUR_OCR_PASSWORD";
    String  region     = "cn-south-1";

    private HWOcrClientToken ocrToken;
    private boolean          isOrderBuy;
    /**
     * Asset file names read by initPb, first the model and then an image, both handed to
     * ImageDecoder.
     */
    protected static String PB_NAME    = "lenet_4.pb";
    protected static String IMAGE_NAME = "phone_img.jpg";
    public static    String appId;
    public static    boolean isFirst;




    /**
     * 在主线程ID。
     */
    public static int getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * 获取主线程。
     */
    public static Thread getMainThread() {
        return mMainThread;
    }

    /**
     * 获取主线程的handler。
     */
    public static Handler getMainHandler() {
        return mMainThreadHandler;
    }

    /**
     * 获取主线程的looper。
     */
    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }


    @Override
    public void onCreate() {
        AppStateInfo.onCreateAppBegin(getClass().getName());
        super.onCreate();

        // Captured here because onCreate runs on the main thread, and the no-argument Handler
        // binds to that thread's looper.
        mMainThreadId = android.os.Process.myTid();
        mMainThread = Thread.currentThread();
        mMainThreadHandler = new Handler();
        mMainLooper = getMainLooper();
        // Set before any screen can call getApplication, since the Application's onCreate precedes
        // activity creation.
        mInstance = this;

        // Sound loading runs off the main thread; a play requested before it has created the pool
        // is dropped.
        new Thread(new Runnable() {
            public void run() {
                initSound();
            }
        }).start();
        AppStorage.init(this);
        ToastUtils.init(this);
        // 设置你申请的应用appid
        SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APP_ID");

        AppStateInfo.onCreateAppEnd(getClass().getName());
    }


    /**
     * Null before onCreate; afterwards the single process-wide instance.
     */
    public static BaseApplication getApplication() {
        return mInstance;
    }

    /***-----------------初始化语音--------------------------------------------*/
    private   volatile SoundPool   mSoundPool;
    /**
     * Maps cue keys to SoundPool ids; synchronized because the loader thread writes while screens
     * may already read.
     */
    private   Map<String, Integer> mSoundIdMap = Collections.synchronizedMap(new HashMap<>());
    public    Vibrator                 mVibrator;
    /**
     * Milliseconds per vibration, used for every cue that vibrates.
     */
    public    long                     mVibrateTime = 500l;  // 震动时间
    /**
     * Stream id returned by the latest play call; stopSound stops that stream.
     */
    int streamId;

    private void initSound(){
        if (mSoundPool == null) {
            // At most 6 streams play at once, on the music stream; the final 0 is the sample-rate
            // quality argument.
            mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);

            // Each putSound loads a raw resource and stores the returned id under its key; keys
            // are case-sensitive, so SCAN_FAIL is a key of its own.
            putSound("entry_success", R.raw.beep); // 入库成功声音
            putSound("entry_fail",R.raw.scanwrong); // 入库失败声音
            putSound("special_ship_in",R.raw.special_ship_in);// 特殊做件成功声音
            putSound("special_ship_no_in",R.raw.special_ship_no_in);// 禁止做件成功声音
            putSound("select_phone",R.raw.select_phone);//扫描手机运单前缀后选择手机或运单
            putSound("yuyin_buzu", R.raw.yuyin_buzu);// xx话音布条提示语
            putSound("select_deliver", R.raw.select_deliver);// 选择快件中的“派件”
            putSound("multiple_pick_code", R.raw.multiple_pick_code);// 格口一次只能扫描一个件
            putSound("multiple_package_careful_process",R.raw.multiple_package_careful_process);// 此分拣器仅限包裹，大票或其他快递品种需人工分拣
            putSound("scan_high_way",R.raw.scan_high_way);//高速入库扫描
            putSound("first_user",R.raw.first_user); // 入库提示不留空格
            putSound("check_phone",R.raw.check_phone); // 请扫手机运单号
            putSound("ship_has_in", R.raw.ship_has_in);//运单已入库
            putSound("SCAN_FAIL", R.raw.scan_fail); // 扫描失败
            putSound("scan_shelf_number", R.raw.can_shelf_number);//扫描货架号
            putSound("scan_repeat", R.raw.scan_repeat);//重复扫描
            putSound("error_phone",R.raw.error_phone); // 扫描手机号格式不正确
            putSound("to_home_gate", R.raw.to_home_gate);//去家门口快递柜
            putSound("goods_shelf_error", R.raw.goods_shelf_error); //货架有误
            putSound("please_input_code", R.raw.please_input_code);// 请输入取件码位数不正确
            putSound("change_shelf_number", R.raw.change_shelf_numberr);//请扫描新货架号
            putSound("please_input_shelf_no", R.raw.please_input_shelf_no);//请输入货架号
            putSound("goods_shelf_not_exit", R.raw.goods_shelf_not_exit);// 货架不存在
            putSound("no_package", R.raw.no_package);// 没有包装
            // Several keys share one resource, e.g. have_out_stock and has_signed both load
            // has_signed; each load returns its own id.
            putSound("have_out_stock", R.raw.has_signed);// 已出库
            putSound("ex_warehouse_success", R.raw.out_of_success);// 出库成功
            putSound("not_go_to", R.raw.not_go_to);// 运单不该出库
            putSound("has_out_of", R.raw.has_out_of);// 运单已经出库
            putSound("scan_phone_success", R.raw.scan_phone_success);// 扫描手机取件码正确
            putSound("back_package", R.raw.back_package);// 请退包装
            putSound("warehouse_success", R.raw.warehouse_success);// 入库成功
            putSound("special_user", R.raw.special_user);// 该用户为特殊用户

            putSound("has_signed", R.raw.has_signed);  // 已签收
            putSound("has_back", R.raw.has_back);      //已退回
            putSound("may_special", R.raw.may_special);//该包裹可能为特殊快件
            putSound("mobile_not_null", R.raw.moblie_not_null);//手机号不能为空
            putSound("input_right_shipid", R.raw.input_right_shipid);//请输入正确的单号
            putSound("ship_disaccord", R.raw.ship_disaccord);//单号不对应
            putSound("collect_cancel", R.raw.collect_cancel);  //收件账单已取消
            putSound("collect_new", R.raw.collect_new);  //收货
            putSound("no_scan", R.raw.no_scan);  //请扫运单条码
            putSound("voice_demo",R.raw.voice_demo);//讯飞语音demo界面
            putSound("customer_complain",R.raw.customer_complain);//用户投诉

            //敏感件相关系统声音提示
            putSound("in_teshujian",R.raw.teshujian);
            putSound("in_teshujian_debang",R.raw.teshujian_debang);
            putSound("in_teshujian_shentong",R.raw.teshujian);

            //快递公司名称
            putSound("zt_company",R.raw.zhongtong);//中通
            putSound("yz_company",R.raw.youzheng);//邮政
            putSound("zjs_company",R.raw.zhaijisong);//宅急送
            putSound("yd_company",R.raw.prisalin);
            putSound("yt_company",R.raw.yuantong);//圆通
            putSound("ys_company",R.raw.yousu);//优速
            putSound("tt_company",R.raw.tiantian);//天天
            putSound("se_company",R.raw.suer);//速尔
            putSound("eyoubao_company",R.raw.eyoubao);//E邮宝
            putSound("sf_company",R.raw.shunfeng);//顺丰
            putSound("sn_company",R.raw.suning);//苏宁
            putSound("jt_company",R.raw.jitu);//极兔
            putSound("dn_company",R.raw.danniao);//丹鸟
            putSound("st_company",R.raw.shentong);//申通
            putSound("qf_company",R.raw.quanfeng);//全峰
            putSound("kj_company",R.raw.kuaijie);//快捷
            putSound("jd_company",R.raw.jingdong);//京东
            putSound("gt_company",R.raw.guotong);//国通
            putSound("fw_company",R.raw.fengwang);//风网
            putSound("db_company",R.raw.debang);//德邦
            putSound("bs_company",R.raw.baishi);//百世
            putSound("an_company",R.raw.anneng);//安能
            putSound("ems_company",R.raw.ems);//EMS
            putSound("select_company",R.raw.selectcompany);//自选分拣请选择快递品牌
            putSound("scan_phone",R.raw.scan_phone);//请扫描手机运单号
            putSound("select_phone_tip",R.raw.select_phone_tip);//提示选择手机/运单
            //盘库
            int panku_yundanweiruku=R.raw.panku_yundanweiruku;
            putSound("panku_yundanweiruku",panku_yundanweiruku);
            int panku_yundanyichuku=R.raw.panku_yundanyichuku;
            putSound("panku_yundanyichuku",panku_yundanyichuku);
            int panku_yundanyipandian=R.raw.panku_yundanyipandian;
            putSound("panku_yundanyipandian",panku_yundanyipandian);
            int panku_yundanbushuyu=R.raw.panku_yundanbushuyu;
            putSound("panku_yundanbushuyu",panku_yundanbushuyu);
            int panku_yundanfeicihuojia=R.raw.panku_yundanfeicihuojia;
            putSound("panku_yundanfeicihuojia",panku_yundanfeicihuojia);



            //派件扫描 一单一件的音频内容
            putSound(PiecesKey.MISSION_CODE_UNIFIED,R.raw.yiku_weiruku);
            putSound(PiecesKey.MISSION_CODE_NOT_EXIST,R.raw.yiku_yichuku);
            putSound(PiecesKey.MISSION_CODE_SHELF_ERROR,R.raw.yiku_wucihuojia);

            // Loading a key a second time replaces its map entry with the newer id; the sample
            // loaded first stays in the pool.
            putSound("panku_yundanweiruku", panku_yundanweiruku); // 运单未入库
            putSound("panku_yundanyichuku", panku_yundanyichuku);
            putSound("panku_yundanyipandian", panku_yundanyipandian);
            putSound("panku_yundanbushuyu", panku_yundanbushuyu); // 货架不属于此库存
            putSound("panku_yundanfeicihuojia", panku_yundanfeicihuojia); // 上缴非设定货架

            putSound("new_scan_code_out_apply", R.raw.new_scan_code_out_apply); // 打开取货界面，扫描取件码出库提醒
        }

        // 震动
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public HWOcrClientToken getOcrToken() {
        return ocrToken;
    }



    /**
     * 系统声音
     *
     * @param key     语音key
     * @param isSound 是否播放声音，允许有震动，没有声音
     */

    public void playSoundOrVibrate(String key,boolean isSound,boolean isVibrator,int delay) {
        if (isSound) {
            // An unknown key gives null; unboxing it in play throws inside the try, so the error
            // is only printed.
            final Integer soundId = mSoundIdMap.get(key);
            // Null until initSound has created the pool, and then neither an immediate nor a
            // delayed play happens.
            if (mSoundPool != null) {
                if (delay == 0) {
                    try {
                        // Full volume on both channels, priority 0, no loop, normal rate.
                        streamId = mSoundPool.play(soundId, 1, 1, 0, 0, 1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // delay counts seconds on RxJava's timer, e.g. 2 plays the clip two seconds
                    // later on a background scheduler, while this call returns at once.
                    Observable.timer(delay, TimeUnit.SECONDS).subscribe(new ThrowingConsumer<Long>() {
                        @Override
                        public void accept(Long second) throws Exception {
                            try {
                                streamId = mSoundPool.play(soundId, 1, 1, 0, 0, 1);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
        // Vibration depends on neither isSound nor delay: it starts at once and lasts mVibrateTime
        // ms.
        if (isVibrator) {
            if (mVibrator != null) {
                mVibrator.vibrate(mVibrateTime);
            }
        }
    }

    public boolean isOrderBuy(){
        return isOrderBuy;
    }


    public void putSound(String key, int id) {
        // Needs the pool from initSound; loading finishes asynchronously, so a clip played right
        // after it is registered may not be ready yet.
        int soundId = mSoundPool.load(this, id, 1);
        mSoundIdMap.put(key, soundId);
    }

    public void setOrderBuy(boolean orderBuy){
        isOrderBuy = orderBuy;

    }


    public void startOcrToken(Activity activity) {
        // Returns at once when a token was already built, so later screens reuse it.
        if (this.ocrToken != null) {
            return;
        } else {
            LogUtils.log("这里进行初始化" + activity.getClass().getSimpleName());
        }
        // Model loading starts on its own thread and is not awaited before the token is created.
        initPb();
        ocrToken = new HWOcrClientToken(domainName, userName, password, region);
        // The token request runs on a new thread only when the token reports ready; otherwise
        // ocrToken stays set and later calls return early without retrying.
        if (ocrToken.ready) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ocrToken.requestToken(domainName);
                }
            }).start();
        }
    }

    private void initPb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = getAssets();
                try {
                    InputStream in = assetManager.open(PB_NAME);
                    DataInputStream inputStream = new DataInputStream(in);
                    // The buffer is sized from available(), and readFully must fill it exactly;
                    // any IOException stops both reads and skips the ImageDecoder setup.
                    byte[] model = new byte[in.available()];
                    inputStream.readFully(model);
                    inputStream.close();
                    in.close();

                    InputStream is = assetManager.open(IMAGE_NAME);
                    DataInputStream stream = new DataInputStream(is);
                    byte[] imageData = new byte[is.available()];
                    stream.readFully(imageData);
                    stream.close();
                    is.close();
                    // Both byte arrays are passed together, model first.
                    ImageDecoder.initPbWithStream(model, imageData);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    public void stopSound(String key) {
        // 0 means no play has succeeded yet, since SoundPool.play returns 0 on failure; only the
        // most recent stream is stopped.
        if (streamId!=0){
            mSoundPool.stop(streamId);
        }
    }
    @Override
    public void attachBaseContext(Context base) {
        // The AppStateInfo begin/end calls bracket the base-context attach, as they bracket
        // onCreate.
        AppStateInfo.attachBaseContextBegin(this, base);
        super.attachBaseContext(base);
        AppStateInfo.attachBaseContextEnd(this);
    }

}

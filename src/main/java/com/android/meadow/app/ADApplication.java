/*
 * Sets up the app process at start and tears it down on exit. Among other steps, onCreate records
 * the singleton and initialises JPush, crash reporting, the local database access object, file
 * logging, the image cache, the app version, the OkGo HTTP client and the UHF RFID reader. The
 * class also keeps a static stack of open activities, which exitApplication and the crash handler
 * use to finish every screen before killing the process.
 */
package com.android.meadow.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.android.meadow.BaseActivity;
import com.android.meadow.Constants;
import com.android.meadow.LibApp;
import com.android.meadow.app.dao.Dao;
import com.android.meadow.app.dao.IDao;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.push.ServerPushHelper;
import com.android.meadow.util.ADLog;
import com.android.meadow.util.CrashHandlerN;
import com.android.meadow.util.ImageUtil;
import com.android.meadow.util.SDCardUtil;
import com.android.meadow.util.SharedPreferencesUtil;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.handheld.uhfr.UHFRManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.bugly.crashreport.CrashReport;
import com.uhf.api.cls.Reader;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.Iterator;
import java.util.Stack;

import org.apache.log4j.Level;

/**
 * 入口类
 */
public class ADApplication extends LibApp implements CrashHandlerN.UncaughtExceptionHanlderListener {
    /**
     * Created in onCreate, then closed and cleared in onTerminate, after which getDao returns
     * null.
     */
    private IDao mDao;
    private static ADApplication sInstance;
    /**
     * Static, so every caller shares one reader handle. It stays null when
     * UHFRManager.getIntance() returns null, and exitApplication closes and clears it.
     */
    public static UHFRManager mUhfrManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so code run by the steps below can already reach the app
        // through getInstance().
        sInstance = this;

        //初始化Utils
        Utils.init(ADApplication.this);

        JPushInterface.setDebugMode(true); 	// 设置开启日志
        JPushInterface.init(this);     		// 初始化 JPush

        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        mDao = new Dao(getApplicationContext());

        ServerPushHelper.setBind(this, false, null, null);
        ServiceContainer.getInstance().init(getApplicationContext());

        // 初始化系统全局Log日志系统
        try {
            LogConfigurator logConfigurator = new LogConfigurator();
            // Logs go to CattleCrashLog/logs/ad.log on external storage. The folder is created
            // first so the file appender can open the file.
            String logsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CattleCrashLog/logs";
            String fullLogPath = logsDir + File.separator + "ad.log";
            checkAndCreateLogFolder(logsDir);

            logConfigurator.setFileName(fullLogPath);//设置文件名全路径
            logConfigurator.setRootLevel(Level.INFO);//设置最低的bug日志级别
            logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
            logConfigurator.setUseFileAppender(true);//使用文件输出日志
            // Each log file is capped at 10 * 1024 * 1024 = 10485760 bytes.
            logConfigurator.setMaxFileSize(10 * 1024 * 1024);//设置文件日志的最大字节
            logConfigurator.setMaxBackupSize(7);//设置log备份数
            logConfigurator.setImmediateFlush(true);//设置即时刷新log到磁盘
            logConfigurator.configure();  //加载配置

            ADLog.f("App", "AD App start...");

            // The image cache folder is created only when external storage is present, before
            // initImageEngine is given that path. Any failure in this try block is only logged, so
            // startup continues.
            if (Environment.getExternalStorageDirectory() != null && Environment.getExternalStorageDirectory().exists()) {
                File cache = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
                if (!cache.exists()) {
                    cache.mkdirs();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        //初始化imageloader
        ImageUtil.initImageEngine(this, Constants.ImageLoader.IMAGE_ENGINE_CACHE);

        //设置版本号
        String version = "";
        try {
            // If the package lookup throws, the version is never passed to ServiceContainer.
            version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ServiceContainer.getInstance().setVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /***************************OKGO初始化****************************************/
        OkGo.init(this);                                                //必须调用初始化
        // OkGo.init must run before the instance is configured; here the server address
        // interceptor is added before any request is sent.
        OkGo.getInstance().addInterceptor(com.android.meadow.services.http.ServerAddress.interceptor()); //meadow.server 设置

        HttpHeaders headers = new HttpHeaders();//全局公共头
        headers.put("client_id", "android_client");

        try {
            // All three timeouts are 60 seconds (60000 ms), caching is off, and cookies persist
            // across launches.
            OkGo.getInstance().debug("OkGo", java.util.logging.Level.INFO, true)             //是否开启调试
                    .setConnectTimeout(60000)               //全局的连接超时时间
                    .setReadTimeOut(60 * 1000)                 //全局的读取超时时间
                    .setWriteTimeOut(60 * 1000)                //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)                //全局统一设置缓存模式,不使用缓存
                    .setCacheTime(-1L)   //全局统一设置缓存时间,永不过期
                    .setCookieStore(new PersistentCookieStore())                                                   //cookie持久化
                    .addCommonHeaders(headers);                   //全局统一设置公共头
        }catch (Exception e) {
            e.printStackTrace();
        }

        SDKInitializer.initialize(this);
        ZXingLibrary.initDisplayOpinion(this);

        // device_type is written as 1 on every launch, overwriting any earlier value.
        SharedPreferencesUtil.getInstance(this).putInt("device_type", 1);
        initUhfr();
    }

    /**
     * Applies the stored reader settings. Read and write power default to 30, and the frequency
     * region to code 1, when nothing is saved. If no reader is returned, nothing is configured.
     */
    private void initUhfr() {
        mUhfrManager = UHFRManager.getIntance();
        if (mUhfrManager != null) {
            int readPower = SharedPreferencesUtil.getInstance(this).getInt(SharedPreferencesUtil.READ_POWER, 30);
            int writePower = SharedPreferencesUtil.getInstance(this).getInt(SharedPreferencesUtil.WRITE_POWER, 30);
            mUhfrManager.setPower(readPower, writePower);

            int fre_region = SharedPreferencesUtil.getInstance(this).getInt(SharedPreferencesUtil.FRE_REGION, 1);
            mUhfrManager.setRegion(Reader.Region_Conf.valueOf(fre_region));
        }
    }

    /**
     * 返回uhfr操作实例
     * @return
     */
    public UHFRManager getUHFRManager() {
        return mUhfrManager;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mDao != null) {
            mDao.closeDb();
            mDao = null;
        }
        sInstance = null;
    }

    /**
     * Returns the instance set in onCreate. Before that, or after onTerminate, it constructs a
     * bare instance whose onCreate never ran, so its getDao() gives null.
     */
    public static ADApplication getInstance() {
        if(sInstance == null) {
            sInstance = new ADApplication();
        }
        return sInstance;
    }

    public IDao getDao() {
        return mDao;
    }

    /**
     * The reader is closed before every activity is finished and the process is killed.
     */
    public void exitApplication() {
        if (mUhfrManager != null) {
            mUhfrManager.close();
            mUhfrManager = null;
        }

        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Uses the crash root under external storage when getRootDir gives one. Otherwise it falls
     * back to /sdcard/<package name>/CrashLog/.
     */
    protected String getCrashLogDir() {
        StringBuffer buffer = new StringBuffer();
        if (getRootDir() != null) {
            buffer.append(getRootDir());
            buffer.append(File.separator);
            buffer.append("CrashLog/");
        } else {
            buffer.append(File.separator);
            buffer.append("sdcard");
            buffer.append(File.separator);
            buffer.append(getPackageName());
            buffer.append(File.separator);
            buffer.append("CrashLog/");
        }
        return buffer.toString();
    }

    protected String getRootDir() {
        if (SDCardUtil.isSDCardAvaiable()) {
            return new StringBuffer().append(Environment.getExternalStorageDirectory().getPath())
                    .append(File.separator).append(getPackageName()).append("/CrashHandler/").toString();
        } else {
            return null;
        }
    }

    public void checkAndCreateLogFolder(String path) {
        File folder = new File(path);
        if (!folder.exists())
            folder.mkdirs();
    }

    /**
     * 以下管理Activity的stack
     */
    private static Stack<BaseActivity> stack = new Stack<BaseActivity>();

    /**
     * 入栈
     *
     * @param aty
     */
    public void push(final BaseActivity aty) {
        // The stack is static and shared by all callers. Pushing an activity that is already in it
        // is ignored, so each activity appears at most once.
        if (!stack.contains(aty)) {
            stack.push(aty);
        }
    }

    public boolean isExist(final BaseActivity aty) {
        if (stack.contains(aty)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finishes the activity even when it was not on the stack. The result only tells whether it
     * was removed.
     */
    public boolean remove(final BaseActivity aty) {
        boolean result = stack.remove(aty);
        aty.finish();
        return result;
    }

    public void finishAll() {
        // Removing through the iterator keeps the loop clear of ConcurrentModificationException.
        // Activities are finished from the bottom of the stack upward, oldest first.
        for (Iterator<BaseActivity> it = stack.iterator(); it.hasNext(); ) {
            BaseActivity a = it.next();
            it.remove();

            a.finish();
        }
    }

    @Override
    public void handlerUncaughtException() {
        exitApplication();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }
}

/*
 * Checks a version description against the installed app's version code, shows an update prompt,
 * and downloads the new APK through the system DownloadManager. showRemindDialog asks
 * checkNeedUpdate whether to prompt, and its confirm button leads to showDownloadDialog, which
 * reuses the same lazily built dialog, reveals the progress bar and enqueues the download in
 * downloadForSys. A ContentObserver on the downloads provider calls queryDownloadStatus on every
 * change; it pushes progress to the bar and listener, and on success launches the installer only
 * if the archive's package name and signature set match the running app. mDownloadId,
 * isDownloading and downloadObserver carry the download state between these calls. A version must
 * be set before checkMinVersion or ignoreVersion is called, because both read it directly.
 */
package com.android.meadow.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.android.meadow.app.ADApplication;
import com.android.meadow.app.R;
import com.android.meadow.widget.HorizontalProgressBar;

import java.util.Arrays;
import java.util.HashSet;

/**
 * V lets callers pass a subclass of Version; only the base fields are read here.
 */
public class UpdateManager<V extends UpdateManager.Version> {
    // 下载保存目录
    private static final String mSavePath = Environment.DIRECTORY_DOWNLOADS;
    private DownloadManager mDownloadManager;
    private String mApkName = null;

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private Dialog mVersionDialog;
    private Drawable mIconDrawable;
    private HorizontalProgressBar mUpdateProgressBar;
    private Context mContext;
    private ContentObserver downloadObserver;
    /**
     * Zero means no download is enqueued; the cancel path and the failure path both reset it to
     * zero.
     */
    private long mDownloadId = 0;
    /**
     * Static cache shared by every instance, filled on the first successful getVersionCode call;
     * zero means not yet read.
     */
    private static int mCurrVersionCode = 0;
    /**
     * Read once in the constructor and compared with lastVersion and minVersion; it stays zero if
     * the package lookup fails.
     */
    private int mVersionCode = 0;
    private String mVersionName;
    private String mAppName = "";
    private Version mVersion;

    /**
     * Guards downloadForSys so a second request refreshes the status instead of enqueueing the
     * same file again.
     */
    private boolean isDownloading = false;
    /**
     * Optional callback; when null, failures are shown as a toast instead.
     */
    private UpdateListener checkVisonlistener;

    public UpdateManager(Context c) {
        // With no version, checkNeedUpdate returns false until setVersion is called.
        this(c, null);
    }

    public UpdateManager(Context c, V version) {
        super();
        this.mContext = c;
        this.mVersion = version;

        // Version code, name, label and icon all come from the running package; on failure the
        // error is logged and the fields keep their defaults.
        try {
            PackageManager packageManager = this.mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
            mVersionCode = packageManager.getPackageInfo(this.mContext.getPackageName(), 0).versionCode;
            mVersionName = packageManager.getPackageInfo(this.mContext.getPackageName(), 0).versionName;
            mAppName = packageManager.getApplicationLabel(applicationInfo).toString();
            mIconDrawable = applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(getClass(), e.getMessage());
        }
        // The downloaded file is named after the app label, e.g. the label "Meadow" gives
        // "Meadow.apk" in the downloads directory.
        mApkName = mAppName + ".apk";

        mDownloadManager = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

    }

    public void setVersion(V version) {
        this.mVersion = version;
    }

    public void setVersion(int lastVersion, String lastVersionName, int minVersion, String updateUrl, String updateContext) {
        // Builds a fresh base Version, replacing any previously set one.
        mVersion = new Version();
        mVersion.lastVersion = lastVersion;
        mVersion.lastVersionName = lastVersionName;
        mVersion.minVersion = minVersion;
        mVersion.updateUrl = updateUrl;
        mVersion.updateContext = updateContext;
    }

    /**
     * 获取当前应用的版本号
     */
    public static final int getVersionCode(Context context) {

        // Zero acts as "not cached", so a failed lookup is retried on the next call.
        if (mCurrVersionCode == 0) {
            try {
                mCurrVersionCode = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.error(UpdateManager.class, e.getMessage());
            }
        }

        return mCurrVersionCode;
    }

    /**
     * 显示版本信息框
     */
    public void showRemindDialog(boolean isShowNoNewest) {
        // 判断是否需要下载
        if (!checkNeedUpdate()) {
            // Only a manual check passes true, so the "already newest" dialog appears on request
            // rather than on silent checks.
            if (isShowNoNewest) {
                showNoNewestDialog();
            }
            return;
        }

        // Builds the dialog views on first use; the TextViews below are null until this has run.
        this.getVersionDialog();

        // 设置标题资源
        Resources resource = mContext.getResources();
        mTitleTv.setText(resource.getString(R.string.update_title));

        // An empty release note falls back to the default text formatted with the app name.
        if (TextUtils.isEmpty(mVersion.updateContext)) {
            mContentTv.setText(mContext.getResources().getString(R.string.update_content, mAppName));
        } else {
            mContentTv.setText(mVersion.updateContext);
        }

        // Forced update: the dialog ignores outside touches and the back key, and the cancel
        // button exits the app instead of dismissing.
        if (this.checkMinVersion()) {
            // 当前版本低于最小版本要求，必须更新，下载完成后立即安装
            mCancelBtn.setText(mContext.getString(R.string.update_exit));
            mVersionDialog.setCanceledOnTouchOutside(false);
            mVersionDialog.setCancelable(false);
            mVersionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning true consumes BACK so the dialog stays open; other keys get normal
                    // handling.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Log.i("dialog", "KEYCODE_BACK");
                            return true;

                        default:
                            return false;
                    }
                }
            });
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ADApplication.getInstance().exitApplication();
                }
            });

        } else {
            // Optional update: cancel closes the dialog and, if a download was already enqueued,
            // removes it and stops observing progress.
            mVersionDialog.setCanceledOnTouchOutside(true);
            // 稍后更新
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 稍后提醒
                    getVersionDialog().dismiss();
                    if (mDownloadId != 0) {
                        mDownloadManager.remove(mDownloadId);
                        mDownloadId = 0;
                        isDownloading = false;
                        if (downloadObserver != null) {
                            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                        }
                    }
                }
            });
        }

        // 立刻更新
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始更新
                showDownloadDialog();
            }
        });

        // Routes a dialog cancel through the cancel button, so cancelling runs the same cleanup as
        // tapping it.
        getVersionDialog().setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mCancelBtn.performClick();
                    }
                });
        // 显示提醒对话框
        getVersionDialog().show();
    }

    /**
     * Inflates the layout once and keeps the views in fields; mContext must be an Activity for the
     * inflater cast. If anything throws, the exception is printed and mVersionDialog stays null.
     */
    private Dialog getVersionDialog() {
        if (null == mVersionDialog) {
            try {
                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.version_update_dialog, null);
                mTitleTv = (TextView) view.findViewById(R.id.title_tv);
                mContentTv = (TextView) view.findViewById(R.id.content_tv);
                mUpdateProgressBar = (HorizontalProgressBar) view.findViewById(R.id.update_pb);
                // The progress bar stays hidden until showDownloadDialog reveals it.
                mUpdateProgressBar.setVisibility(View.INVISIBLE);
                mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
                mConfirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
                mConfirmBtn.setVisibility(View.VISIBLE);
                mVersionDialog = DialogUtil.createCustomDialog(mContext, view);
            } catch (Exception e) {
                System.out.print(e);
            }
        }
        return mVersionDialog;
    }

    /**
     * 显示[已是最新版本的提醒框]
     */
    private void showNoNewestDialog() {
        // Reuses the update dialog and shows it before the text is filled in.
        getVersionDialog().show();
        mTitleTv.setText(mContext.getResources().getString(R.string.update_not_newest));
        mContentTv.setText(mContext.getResources().getString(R.string.update_not_need_warn, mAppName, mVersionName));

        mConfirmBtn.setText(mContext.getResources().getString(R.string.yes));
        // 关闭提醒对话框
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVersionDialog.dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDownloading = false;
                mVersionDialog.dismiss(); // 忽略本次提示
            }
        });
    }

    /**
     * 检查是否需要更新
     */
    public boolean checkNeedUpdate() {
        // A missing version counts as "no update", and the listener's onFail receives null.
        if (null == mVersion) {
            if (null != checkVisonlistener) {
                checkVisonlistener.onFail(null);
            }
            return false;
        }
        // 是否需要更新
        if (mVersion.lastVersion <= mVersionCode) {
            return false;
        }

        // With an ignored code of 13, lastVersion 13 gives 13 < 13, which is false, so no prompt;
        // lastVersion 14 prompts again. The stored default is 0.
        return new DbConfig(mContext).getVersionIgnoreCode() < mVersion.lastVersion;
    }

    /**
     * 更新
     */
    public void showDownloadDialog() {
        if (!checkNeedUpdate()) {
            return;
        }
        // Re-shows the remind dialog so its text, cancel behaviour and visibility are set; the
        // confirm listener it installs is replaced below.
        showRemindDialog(false); // 显示提醒弹出框，带进度条
        // 设置进度
        mUpdateProgressBar.setVisibility(View.VISIBLE);
        // Forced updates hide the confirm button so only exit remains, while optional updates turn
        // it into a "background" button that just closes the dialog as the download continues.
        if (this.checkMinVersion()) {
            mConfirmBtn.setVisibility(View.GONE);
        } else {
            mConfirmBtn.setText(mContext.getResources().getString(R.string.background_update));
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(mContext, R.string.background_wait);
                    // 更新提醒
                    mVersionDialog.dismiss();
                }
            });
        }
        downloadForSys();

    }


    /**
     * 下载
     */
    private void downloadForSys() {
        // The first call enqueues; later calls while a download runs only refresh its status.
        if (!isDownloading) {
            isDownloading = true;
            Uri resource = Uri.parse(mVersion.updateUrl);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            // Downloads over mobile data or Wi-Fi, including while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(true);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The MIME type is guessed from the URL's file extension.
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mVersion.updateUrl));
            request.setMimeType(mimeString);
            request.setShowRunningNotification(true);
            request.setVisibleInDownloadsUi(true);

            //sdcard的目录下的download文件夹，必须设置
            request.setDestinationInExternalPublicDir(mSavePath, mApkName);
            request.setTitle(mAppName);
            request.setDescription(mContext.getString(R.string.updated_form, mAppName));
            //添加请求下载
            mDownloadId = mDownloadManager.enqueue(request);
        } else {
            queryDownloadStatus();
        }
        //注册ContentObserver
        registerReceiver();

    }

    /**
     * 监听下载进度
     */
    private void registerReceiver() {
        // The observer is created once; if it already exists it is unregistered first, so repeated
        // calls leave a single registration.
        if (downloadObserver == null) {
            // new Handler() binds to the calling thread's Looper, so onChange, and with it the
            // dialog updates, run on that thread.
            downloadObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    queryDownloadStatus();
                }
            };
        } else {
            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
        }
        // Observes all descendants of the app's downloads URI, and each change triggers a status
        // query by id.
        mContext.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"),
                true, downloadObserver);
    }

    /**
     * 查看下载进度
     * 状态码定义在DownloadManager类中
     */
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        // Restricts the result to the one download this manager enqueued.
        query.setFilterById(mDownloadId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            // No row, for example after the download was removed, means nothing to update.
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        LogUtil.info(getClass(), ("STATUS_PAUSED"));
                        break;
                    case DownloadManager.STATUS_PENDING:
                        LogUtil.info(getClass(), ("STATUS_PENDING"));
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        LogUtil.info(getClass(), ("STATUS_RUNNING"));
                        //计算下载进度
                        int totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int loadedSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // Example: 2,500,000 of 10,000,000 bytes gives (0.25 * 100), cast to 25.
                        int process = (int) (((float) loadedSize / totalSize) * 100);
                        // The bar is updated only while the dialog is visible; the listener gets
                        // every value.
                        if (this.mVersionDialog != null && mVersionDialog.isShowing()) {
                            mUpdateProgressBar.setProgress(process);
                        }
                        if (null != checkVisonlistener) {
                            checkVisonlistener.onProgress(process);
                        }
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // 下载完成安装APK
                        LogUtil.info(getClass(), ("STATUS_SUCCESSFUL"));

                        // Success clears the flag, reports 100, closes the dialog, attempts
                        // installation and stops observing; mDownloadId keeps its value.
                        isDownloading = false;
                        if (checkVisonlistener != null) {
                            checkVisonlistener.onProgress(100);
                        }
                        if (this.mVersionDialog != null && mVersionDialog.isShowing()) {
                            mVersionDialog.dismiss();
                        }

                        String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        installApk(uri);

                        if (downloadObserver != null) {
                            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                        }

                        // tryFinish only dismisses the dialog if it is still showing.
                        if (this.checkMinVersion()) {
                            this.tryFinish();
                        }
                        break;
                    // Failure deletes the download record and resets every piece of download
                    // state, so the next request enqueues from scratch.
                    case DownloadManager.STATUS_FAILED:
                        LogUtil.info(getClass(), ("STATUS_FAILED"));
                        mDownloadManager.remove(mDownloadId);
                        mDownloadId = 0;
                        isDownloading = false;
                        if (downloadObserver != null) {
                            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                        }
                        if (this.checkMinVersion()) {
                            this.tryFinish();
                        }
                        if (checkVisonlistener != null) {
                            checkVisonlistener.onFail(mContext.getString(R.string.update_fail));
                        } else {
                            ToastUtil.show(mContext, mContext.getString(R.string.update_fail));
                        }

                        break;
                }
            }
        } finally {
            // The cursor is closed in finally even if a column lookup throws.
            if (c != null) c.close();
        }
    }

    /**
     * 忽略本次提醒
     */
    public void ignoreVersion() {
        // Ignoring is allowed only when the installed code meets minVersion; e.g. minVersion 10
        // with installed 9 stores nothing, so forced updates keep prompting.
        if (mVersion.minVersion <= mVersionCode) {
            DbConfig db = new DbConfig(mContext);
            db.setVersionIgnoreCode(mVersion.lastVersion);
        }
    }

    public boolean checkMinVersion() {
        // True means a forced update, e.g. minVersion 15 against installed 12.
        return mVersion.minVersion > mVersionCode;
    }

    private void tryFinish() {
        if (this.mVersionDialog != null && mVersionDialog.isShowing()) {
            mVersionDialog.dismiss();
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk(String uri) {
        // The installer is started only when the archive matches the running app; a mismatch
        // reports the same failure as a failed download.
        if (!isSignedLikeCurrentApp(uri)) {
            LogUtil.error(getClass(), "downloaded package does not match the installed application");
            if (checkVisonlistener != null) {
                checkVisonlistener.onFail(mContext.getString(R.string.update_fail));
            } else {
                ToastUtil.show(mContext, mContext.getString(R.string.update_fail));
            }
            return;
        }
        // The NEW_TASK flag from getInstallIntent lets this start from any Context.
        mContext.startActivity(getInstallIntent(uri));
    }

    /**
     * 校验下载的APK包名和签名与当前应用一致
     */
    private boolean isSignedLikeCurrentApp(String uri) {
        // The local URI comes from COLUMN_LOCAL_URI; its path part is read as a file path for
        // getPackageArchiveInfo.
        if (uri == null) {
            return false;
        }
        String path = Uri.parse(uri).getPath();
        if (path == null) {
            return false;
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo current = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, has no signatures, or declares a different
            // package name.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || current.signatures == null || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Compared as sets, so order and duplicates do not matter, but both sides must hold
            // exactly the same signatures.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(current.signatures)));
        } catch (Exception e) {
            // Any exception during parsing or lookup counts as a mismatch.
            LogUtil.error(getClass(), e.getMessage());
            return false;
        }
    }

    private Intent getInstallIntent(String uri) {
        // VIEW with the package-archive MIME type asks the system to open its package installer.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(uri), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Holds a single listener and replaces any earlier one; passing null sends failures back to
     * toasts.
     */
    public void listener(UpdateListener listener) {
        this.checkVisonlistener = listener;
    }


    /**
     * Update description parcelled in the field order below; the fields are public and filled by
     * setVersion or by callers.
     */
    public static class Version implements Parcelable {
        public Version() {
        }

        public int lastVersion;
        public int minVersion;
        public String updateUrl;
        public String lastVersionName;
        public String updateContext;

        public static void main(String[] args) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.lastVersion);
            dest.writeInt(this.minVersion);
            dest.writeString(this.updateUrl);
            dest.writeString(this.lastVersionName);
            dest.writeString(this.updateContext);
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them.
         */
        protected Version(Parcel in) {
            this.lastVersion = in.readInt();
            this.minVersion = in.readInt();
            this.updateUrl = in.readString();
            this.lastVersionName = in.readString();
            this.updateContext = in.readString();
        }

        /**
         * Required by Parcelable so a Version can be rebuilt from a Parcel, for example from
         * Intent extras.
         */
        public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
            @Override
            public Version createFromParcel(Parcel source) {
                return new Version(source);
            }

            @Override
            public Version[] newArray(int size) {
                return new Version[size];
            }
        };
    }

    /**
     * onFail receives null when no version is set, or the localized failure text; onProgress
     * receives 0 to 100 as computed in queryDownloadStatus.
     */
    public interface UpdateListener {
        void onFail(String error);

        void onProgress(int progress);
    }

    /**
     * Inner helper over a private SharedPreferences file that remembers the one version code the
     * user chose to ignore.
     */
    private class DbConfig {
        private static final String DB_NAME = "version_config";
        private static final String IGNORE_VERSION_CODE = "ignore_version_code";
        private Context context;

        public DbConfig(Context c) {
            this.context = c;
        }

        public int getVersionIgnoreCode() {
            // Returns 0 when nothing is stored, so no version is treated as ignored.
            return getPreferences().getInt(IGNORE_VERSION_CODE, 0);
        }

        public void setVersionIgnoreCode(float versionCode) {
            // The float argument is truncated to int before storing, matching the int read in
            // getVersionIgnoreCode.
            SharedPreferences.Editor editor = getPreferences().edit();
            // 以int保存，与getVersionIgnoreCode读取的类型一致
            editor.putInt(IGNORE_VERSION_CODE, (int) versionCode);
            // apply writes to disk asynchronously, but later reads through the same preferences
            // see the new value at once.
            editor.apply();
        }

        private SharedPreferences getPreferences() {
            return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        }
    }
}

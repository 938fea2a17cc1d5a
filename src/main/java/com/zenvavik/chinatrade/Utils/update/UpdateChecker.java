/*
 * Offers an app update in a dialog, downloads the new APK through a separate download service and
 * opens the system installer once the download reports full progress. A caller first hands over
 * the update data with setUpdateApp and then calls checkForUpdates, which passes a copy of that
 * data through a worker thread to a Handler. The Handler picks the forced or the normal dialog.
 * The update button starts downLoadApk. Progress comes back through an inner ResultReceiver that
 * drives the progress dialog and, at 100, calls setUpdate. The activity, the progress dialog, the
 * update data and the target APK file are kept in fields shared by these steps.
 */
package com.zenvavik.chinatrade.Utils.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.UpdateAppBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.DownloadService;
import com.zenvavik.chinatrade.Utils.PublicUtils;

import java.io.File;

public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    /**
     * Used for dialogs, the service start, the FileProvider lookup and the installer launch, so it
     * must be a live activity.
     */
    private Activity mContext;
    private Thread mThread;
    private ProgressDialog mProgressDialog;
    /**
     * Set by downLoadApk and read later by the receiver and setUpdate, so the install step works
     * only after a download has been started.
     */
    private File apkFile;
    private UpdateAppBean.DataBean updateApp;

    /**
     * Must be called before checkForUpdates, which does nothing while this is null.
     */
    public void setUpdateApp(UpdateAppBean.DataBean updateApp) {
        this.updateApp = updateApp;
    }

    /**
     * The progress dialog is horizontal with a determinate bar and cannot be cancelled by back or
     * an outside touch. It closes only when the receiver sees progress 100.
     */
    public UpdateChecker(Activity context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("正在下载");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }
    //判断是否更新

    public void checkForUpdates() {
        if (updateApp == null) {
            return;
        }
        //检查更新
        Log.e(TAG, "updateApp: " + updateApp);
        // Created without a Looper argument, so it binds to the calling thread's Looper. The
        // dialogs are therefore built on that thread, normally the UI thread.
        Handler mhandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    updateApp = (UpdateAppBean.DataBean) msg.obj;
                    Log.e(TAG, "mAppVersion: " + updateApp.toString());
                    // A force-upgrade value of "0" leads to the dialog without the ignore button.
                    // Any other non-null value leads to the dialog that can be dismissed.
                    if (updateApp.getForceUpgrade().equals("0")) {
                        forceUpdateDialog();
                    } else {
                        normalUpdateDialog();
                    }
                }
            }
        };
        // Copies the four update fields into a fresh bean and posts it with what = 1. The handler
        // then replaces updateApp with that copy.
        mThread = new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                if (updateApp != null) {
                    UpdateAppBean.DataBean dataBean = new UpdateAppBean.DataBean();
                    dataBean.setForceUpgrade(updateApp.getForceUpgrade());
                    dataBean.setUpdateExplain(updateApp.getUpdateExplain());
                    dataBean.setUpdatePath(updateApp.getUpdatePath());
                    dataBean.setVersionName(updateApp.getVersionName());
                    msg.what = 1;
                    msg.obj = dataBean;
                    mhandler.sendMessage(msg);
                } else {
                    Log.e(TAG, "can't get app update json");
                }
            }
        };
        mThread.start();
    }

    public void normalUpdateDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.updateAppDialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_update_app, null);
        TextView tvVersion = v.findViewById(R.id.tv_version);
        TextView tvContent = v.findViewById(R.id.tv_content);
        TextView tvIgnore = v.findViewById(R.id.tv_ignore);
        TextView tvUpdate = v.findViewById(R.id.tv_update);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);

        tvVersion.setText("版本号：" + updateApp.getVersionName());
        tvContent.setText(updateApp.getUpdateExplain());
        dialog.show();
        tvUpdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downLoadApk();

            }
        });
        tvIgnore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!mContext.isFinishing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public void forceUpdateDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.updateAppDialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_update_app, null);
        TextView tvVersion = v.findViewById(R.id.tv_version);
        TextView tvContent = v.findViewById(R.id.tv_content);
        TextView tvIgnore = v.findViewById(R.id.tv_ignore);
        TextView tvUpdate = v.findViewById(R.id.tv_update);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        tvVersion.setText("版本号：" + updateApp.getVersionName());
        tvContent.setText(updateApp.getUpdateExplain());
        dialog.show();

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downLoadApk();
            }
        });
        // With the ignore button gone, the only control that closes this dialog is the update
        // button.
        tvIgnore.setVisibility(View.GONE);
        if (!mContext.isFinishing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }


    /**
     * 下载apk
     */
    public void downLoadApk() {
        final String url = updateApp.getUpdatePath();
        // If external storage is not mounted, it returns silently: no progress dialog and no
        // download.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        File file = new File(PublicUtils.path);
        if (!file.exists() || !file.isDirectory())
            file.mkdirs();

        // The name keeps its leading slash. A URL ending in /files/app.apk gives "/app.apk", which
        // is appended directly to PublicUtils.path.
        String fileName = url.substring(url.lastIndexOf("/"), url.length());
        String filePath = PublicUtils.path + fileName;
        apkFile = new File(filePath);  // path为apk的下载路径，必须是完整路径名
        mProgressDialog.show();

        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("dest", filePath);
        // The receiver gets a Handler on the calling thread, so progress callbacks run there and
        // can update the dialog.
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        mContext.startService(intent);
    }


    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only progress results are handled, and any other result code is ignored. The value
            // is treated as a percentage, so 100 ends the download phase.
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                int progress = resultData.getInt("progress");
                mProgressDialog.setProgress(progress);
                if (progress == 100) {
                    mProgressDialog.dismiss();
                    // Runs chmod 644 on the downloaded file so other users can read it, then goes
                    // straight on to the install intent.
                    String[] cmd = {"chmod", "644", apkFile.toString()};
                    try {
                        ProcessBuilder pb = new ProcessBuilder(cmd);
                        pb.start();
                        setUpdate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Leaves quietly if the APK file is missing. On Android 7.0 and later it builds a content URI
     * through FileProvider, whose authority must match a registered provider or getUriForFile
     * throws IllegalArgumentException. On earlier versions it uses a plain file URI.
     */
    private void setUpdate() {
        //设置intent的Action属性
        if (!apkFile.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".updateFileProvider", apkFile);
            // Lets the activity that handles the intent read the content URI despite not owning
            // the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        // The APK MIME type makes the system route this ACTION_VIEW intent to the package
        // installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        //confirm installation
        mContext.startActivity(intent);
    }
}

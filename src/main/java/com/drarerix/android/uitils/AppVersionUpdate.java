/*
 * Asks the user whether to update and, if they confirm, downloads a new APK and opens the system
 * installer. Confirming calls downLoadApk, which shows a progress dialog and works on a background
 * thread. There, getFileFromServer streams the file from the app's new version URL into external
 * storage, and isSignedLikeThisApp then decides between installApk and deleting the file. Any
 * exception closes the progress dialog and posts an error toast to the main thread.
 */
package com.drarerix.android.uitils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * App版本更新功能
 */

public class AppVersionUpdate {
	
	
	public static void showUpdataDialog(final Context mContext) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mView = inflater.inflate(R.layout.versionupdate_dialog, null);
		TextView txtTitle = (TextView) mView.findViewById(R.id.tipdialog_txt_title);
		TextView txtDes = (TextView) mView.findViewById(R.id.tipdialog_txt_des);
		Button btnSure = (Button) mView.findViewById(R.id.btn_sure);
		Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
		txtTitle.setText("版本升级");
		txtDes.setText("是否更新版本?");
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(mView);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// On a screen 1080 pixels wide, for example, the dialog is 918 pixels wide.
		p.width = (int) (DrareRixApp.getScreenWidth() * 0.85); // 宽度为屏幕宽度*0.85
		dialogWindow.setAttributes(p);
		dialog.show();

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				downLoadApk(mContext);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private static void downLoadApk(final Context mContext) {
		final ProgressDialog pd;    //进度条对话框
		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					DrareRixApp application = DrareRixApp.getApplication();
					File file = getFileFromServer(application.getNewVersionUrl(), pd);
					sleep(3000);
					// A null file, meaning storage was not mounted, is neither installed nor
					// deleted; the progress dialog just closes with no message.
					if (isSignedLikeThisApp(file)) {
						installApk(file);
					} else if (file != null) {
						file.delete();
					}
					pd.dismiss(); //结束掉进度条对话框
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
					// The toast has to be shown on the main thread, so it is posted to a Handler
					// on the main Looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					});
				}
			}
		}.start();
	}


	//安装包必须与当前应用同包名、同签名
	private static boolean isSignedLikeThisApp(File file) {
		// Returns true only if the archive parses, carries at least one signature, names this
		// app's package, and has a signature array equal to the installed one element by element.
		if (file == null) {
			return false;
		}
		Context app = DrareRixApp.getApplication();
		PackageManager pm = app.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return installed.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns null without any network access when external storage is not mounted; connection and
	 * stream errors go to the caller.
	 */
	static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			URL url = new URL(path);
			HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			//获取到文件的大小 
			pd.setMax(conn.getContentLength());
            // The size in MiB for the label, so 5,242,880 bytes gives 5.00; the progress bar's max
            // is counted in bytes.
            float all = (float)(conn.getContentLength()/1024.0/1024.0);
			InputStream is = conn.getInputStream();
			// Every download uses the same file name, so a new download overwrites the previous
			// file.
			File file = new File(Environment.getExternalStorageDirectory(), "iyouhuClient.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len ;
			int total=0;
			// Copies 1024 bytes at a time; halfway through a 5 MiB file the label reads
			// "2.50M/5.00M".
			while((len =bis.read(buffer))!=-1){
				fos.write(buffer, 0, len);
				total+= len;
                float downloaded = (float)(total/1024.0/1024.0);
                pd.setProgress(total);
                pd.setProgressNumberFormat(String.format("%.2fM/%.2fM",downloaded,all));           //动态显示当前下载进度
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		}
		else{
			return null;
		}
	}

	//安装应用的意图  默认带下载安装地址
	protected static void installApk(File file) {
		Intent intent = new Intent();
		//执行动作
		intent.setAction(Intent.ACTION_VIEW);
		//在新任务中启动
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		// The new-task flag is needed because the installer is started from the application
		// context, not from an activity.
		DrareRixApp.getApplication().startActivity(intent);
	}

}

package com.belvelor.app.sys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.services.app.HBServiceApp;

import java.io.File;

/**
 * 下载新版本：进度(28)和失败(23)交给调用者的 handler，下载完成后交给系统安装
 */
public class HBDownNewSoftUtil {
	private Context context;
	private Handler handler;
	private File file;

	public HBDownNewSoftUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void downFile(String url) {
		file = new File(context.getFilesDir(), "update.apk");
		HBServiceApp service = new HBServiceApp(downHandler, context, true, false);
		service.downloadFile(context, downHandler, url, file);
	}

	/**
	 * DownloadRequester 回 0 成功、1 失败，28 为进度
	 */
	private Handler downHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HBDefine.REFRESH_PERCENT) {
				handler.sendMessage(Message.obtain(handler, msg.what, msg.obj));
				return;
			}
			HBDialogApp.destoryDialog();
			if (msg.what == HBDefine.SUCCESS) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				handler.sendMessage(Message.obtain(handler, HBDefine.UPDATE_ERRO, msg.obj));
			}
		}
	};
}

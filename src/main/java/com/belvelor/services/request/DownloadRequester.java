/*
 * Downloads a URL into a local File on a worker thread and tells a Handler whether it worked.
 * downFile returns the writeFile result from HBServerConn, or -1 when there is no file, the send
 * fails or an exception occurs.
 */
package com.belvelor.services.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvelor.app.util.HBDefine;
import com.belvelor.services.http.HBServerConn;

import java.io.File;

public class DownloadRequester implements Runnable{
	private Handler handler;
	private String url;
	private File file;
	public void setParameter(Context context,Handler handler,String url,File file){
		this.handler = handler;
		this.url = url;
		this.file = file;
	}
	
	public void run() {
		try {
			int cmd = downFile(file,url);
			// A non-zero result triggers exactly one retry, and the second result decides the
			// message.
			if(cmd != 0) {
				cmd = downFile(file,url);
			}
			Message msg = new Message();
			if(cmd == 0){
				msg.what = HBDefine.SUCCESS;
				msg.obj = "软件更新成功！";
			} else {
				msg.what = HBDefine.ERRO;
				msg.obj = HBDefine.ERRO_NOTE;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = HBDefine.ERRO;
			msg.obj = HBDefine.ERRO_NOTE;
			handler.sendMessage(msg);
		}
	}
	
	
	private int downFile(File file,String fileUrl) {
		int error = -1;
		try {
			if(file != null){
				HBServerConn conn = new HBServerConn("DOWNLOADFILE",fileUrl,"","");
				if(conn.send() == 0){
					error = conn.writeFile(file,handler); 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return error;
   }
}

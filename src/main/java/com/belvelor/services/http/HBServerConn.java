/*
 * Sends one HTTP GET or POST and then reads its reply, either as text or into a file with progress
 * messages. The constructor stores the request parts, and for downloads it splits a full URL into
 * host, path and query. send() picks GET or POST from the request type and the global network
 * type, and when the network type is 2 it routes through a proxy domain. The chosen method opens
 * the connection and sets sendStatus. getResponseMsg or writeFile must then be called on the same
 * object: each requires sendStatus 0, consumes the connection and disconnects it.
 */
package com.belvelor.services.http;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.HBDebugInfo;
import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.base.MyZIP;
import com.belvelor.servers.constant.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HBServerConn
{
	//定义常量
	public static final String HTTP = "http://";
	public static final String POST = "POST";
	public static final String GET = "GET";
	public static final String DOWNLOADFILE = "DOWNLOADFILE";
	public static final String UPLOADFILE = "UPLOADFILE";
	public static final int MAX_TIME_OUT_COUNT = 3; //最大连接次数;
	/**
	 * Passed to setConnectTimeout in both get and post.
	 */
	public static final int MAX_TIME_OUT_TIME = 5000; //连接超过时间，单位毫秒
	//定义变量
	private String requestType;
	private String webAppPath;
	private String requestParams;
	private String requestURL;
	private HttpURLConnection connect;
	/**
	 * -5 is the initial and generic failure value, 0 means sent, and -2 means the reply held the
	 * error marker; other values are RequestParams codes. Both readers act only when it is 0.
	 */
	private int sendStatus;
	private boolean timeOutFlag;
	private String postContent;

	//帮助常量
	private static String ERROR = "<?xml";

	/**
	 * 取得地址路径
	 * @return
	 */
	public String getURL()
	{
		String url = requestURL
				+ ((webAppPath == null) ? "" : webAppPath)
				+ ((requestParams == null || "".equals(requestParams)) ? ""
						: ("?" + requestParams));
		return url;
	}

	/**
	 * 通过代理服务访问时的地址路径，去除了原域名
	 */
	public String getProxyURL()
	{
		// MOBILE_TYPE 0 uses the standard proxy domain, any other value the telecom one; the real
		// host travels in the X-Online-Host header instead.
		String url = (Net.MOBILE_TYPE == 0? HBSystemInfo.getProxydomain():HBSystemInfo.getTelecomProxydomain())
				+ ((webAppPath == null) ? "" : webAppPath)
				+ ((requestParams == null || "".equals(requestParams)) ? ""
						: ("?" + requestParams));
		return url;
	}

	/**
	 * 初始化参数
	 * @param requestType
	 * @param requestURL
	 * @param webAppPath
	 * @param requestParams
	 */
	private void init(String requestType, String requestURL, String webAppPath,
			String requestParams,String postContent)
	{
		// Any exception is swallowed; e.g. a null webAppPath stops init after the fields are
		// assigned, leaving backslashes unconverted.
		try{
			this.requestType = requestType;
			this.requestURL = requestURL;
			this.webAppPath = webAppPath;
			this.requestParams = requestParams;
			this.postContent = postContent;
			HBDebugInfo.showDebugMsg("post data=", "" + postContent);
			
			this.timeOutFlag = true;
			this.sendStatus = -5;
			//为了地址统一都是/
			this.requestURL = this.requestURL.replaceAll("\\\\", "/");
			this.webAppPath = this.webAppPath.replaceAll("\\\\", "/") ;
			
			//重构URL,若为下载操作时，地址为全地址
			if (HBServerConn.DOWNLOADFILE.equals(this.requestType)) {
				this.webAppPath = getWebApp(this.requestURL);
				this.requestParams = getUrlParams(this.requestURL);
				this.requestURL = HBServerConn.HTTP
						+ getHOST(this.requestURL);
			}
		}catch(Exception e)
		{
			//不写日志文件
		}
	}

	/**
	 * Leaves every field unset, so send() reports INVALID_HTTPMETHOD unless there is no network.
	 */
	public HBServerConn()
	{}

	/**
	 * 构造函数
	 * @param requestType 请求类型
	 * @param requestURL 请求地址
	 * @param webAppPath 请求应用路径,即是应用程序的路径加方法
	 * @param requestParams 请求参数
	 */
	public HBServerConn(String requestType, String requestURL,
			String webAppPath, String requestParams)
	{
		init(requestType, requestURL, webAppPath, requestParams,null);
	}

	public HBServerConn(String requestType, String requestURL,
			String webAppPath, String requestParams,String postConent)
	{
		init(requestType, requestURL, webAppPath, requestParams,postConent);
	}

	/**
	 * 主发动函数,根据设置信息，即可发送请求.
	 */
	public int send()
	{
		int flag=-5;
		// Type 0 reports NO_NETWORK without opening a connection; DOWNLOADFILE is sent as a GET.
		if (Net.currentNetType ==0 ) {
			//无网络
			this.sendStatus = RequestParams.NO_NETWORK;
			flag=this.sendStatus;
		} else {
			boolean wap=false;
			if(Net.currentNetType ==2){
				wap=true;
			}
			if (HBServerConn.GET.equals(requestType)||HBServerConn.DOWNLOADFILE.equals(requestType)) {
				flag=this.get(wap);
			} else if (HBServerConn.POST.equals(requestType)) {
				flag=this.post(wap);
			} else {
				this.sendStatus = RequestParams.INVALID_HTTPMETHOD;
				flag=this.sendStatus;
			}
		}
		return flag;
	}

	/**
	 * GET请求
	 */
	public int get(boolean isWap)
	{
		// Only connects; 0 means the response is ready to be read by getResponseMsg or writeFile.
		int connSatus = -5;
		try {
			String uri;
			if (isWap) {
				uri = getProxyURL();
			} else {
				uri = getURL();
			}
			HBDebugInfo.showDebugMsg("get URL---------------->", "" + uri);
			URL url = new URL(uri);
			// 获取连接对象
			connect = (HttpURLConnection) url.openConnection();
			// 设置请求属性
			connect.setRequestMethod(HBServerConn.GET);
			connect.setConnectTimeout(HBServerConn.MAX_TIME_OUT_TIME);
			connect.setUseCaches(false);
			// 设置代理头信息
			if (isWap) {
				// 代理服务器的头信息
				connect.setRequestProperty("X-Online-Host", getHOST(requestURL));
			}
			// 连接服务器
			while (this.timeOutFlag) {
				try {
					connect.connect();
					this.timeOutFlag = false;
				} catch (ConnectException e) {
					this.timeOutFlag = false;
					// Refused: no answer, as after a timeout
					this.sendStatus = RequestParams.CONNECT_TIMEOUT;
					return this.sendStatus;
				} catch (SocketTimeoutException ee) {
					this.sendStatus = RequestParams.CONNECT_TIMEOUT;
					return this.sendStatus;
				}
			}
			connSatus = 0;
		} catch (MalformedURLException e) {
			connSatus = RequestParams.INVALID_HTTPURL;
		} catch (IOException p) {
			connSatus = RequestParams.READ_IO_TIMEOUT;
			p.printStackTrace();
		} catch (Exception es) {
			connSatus = -5;
		}
		this.sendStatus = connSatus;
		return connSatus;
	}

	/**
	 * POST请求
	 */
	public int post(boolean isWap)
	{
		// postContent must be set; when it is null, getBytes throws and the generic catch returns
		// -5.
		int connSatus = -5;
		try {
			String uri;
			if (isWap) {
				uri = getProxyURL();
			} else {
				uri = getURL();
			}
			HBDebugInfo.showDebugMsg("post URL---------------->", "" + uri);
			URL url = new URL(uri);
			// 获取连接对象
			connect = (HttpURLConnection) url.openConnection();
			if (isWap) {
				// 代理服务器的头信息
				connect.setRequestProperty("X-Online-Host", getHOST(requestURL));
			}
			// 设置请求属性
			connect.setRequestMethod(HBServerConn.POST);
			connect.setConnectTimeout(HBServerConn.MAX_TIME_OUT_TIME);
			connect.setRequestProperty("connection", "keep-alive");
			connect.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The length uses the same default-charset bytes that are written below, so header and
			// body agree.
			connect.setRequestProperty("Content-Length", String
					.valueOf(postContent.getBytes().length));
			// 设置输入和输出流
			connect.setDoInput(true);
			connect.setDoOutput(true);
			connect.setUseCaches(false);
			try{
				OutputStream outputStr = connect.getOutputStream();
				outputStr.write(postContent.getBytes());
				outputStr.flush();
				outputStr.close();
				this.timeOutFlag=false;
			}
			catch(SocketTimeoutException e){
				this.sendStatus = RequestParams.CONNECT_TIMEOUT;
				return this.sendStatus;
			}
			connSatus = 0;
		} catch (MalformedURLException e) {
			connSatus = RequestParams.INVALID_HTTPURL;
		} catch (IOException p) {
			connSatus = RequestParams.READ_IO_TIMEOUT;
		} catch (Exception es) {
			connSatus = -5;
		}
		this.sendStatus = connSatus;
		return connSatus;
	}

	/**
	 * 取得服务器返回信息
	 * @return
	 */
	public String getResponseMsg()
	{
		try{
		HBDebugInfo.showDebugMsg("tag-download data--------------->","start dowanload data");
		String responseMsg = "";
		// Any other state returns "" without touching the connection.
		if (this.sendStatus == 0 && connect != null) {
			try {
				InputStream input = connect.getInputStream();
				//在此下载支持GZIP压缩.
				String contenType = connect.getContentEncoding();
				// A gzip reply is read in full in 512-byte chunks and unpacked by MyZIP before the
				// marker check.
				if("gzip".equals(contenType))
				{
					//有压缩
					ByteArrayOutputStream out=new ByteArrayOutputStream();
					int i=0;
					byte [] buffer=new byte[512];
					i= input.read(buffer,0 ,buffer.length);
					while(i!=-1)
					{
						out.write(buffer, 0 , i);
						i= input.read(buffer,0 ,buffer.length);
					}
					byte [] data= out.toByteArray();
					out.close();input.close();
					//解压缩
					responseMsg = MyZIP.readCompressObject_java(data);
					// A reply containing "<?xml" anywhere is treated as a server error: "" is
					// returned and sendStatus becomes -2.
					if (responseMsg.indexOf(ERROR) >= 0) {
						responseMsg = "";
						this.sendStatus = -2;
					}
					// Returning here still runs the finally block, so the connection is
					// disconnected.
					return responseMsg;
				}
				//没有压缩
				StringBuffer resultStr = new StringBuffer();
				int temp = input.read();
				while (temp != -1) {
					resultStr.append((char) temp);
					temp = input.read();
				}
				input.close();
				// Each byte was stored as a char from 0 to 255, and ISO-8859-1 turns it back into
				// the same byte, so the bytes are decoded as UTF-8; e.g. C3 A9 gives "é".
				responseMsg = new String(resultStr.toString().getBytes(
						"ISO-8859-1"), "UTF-8");
				if (responseMsg.indexOf(ERROR) >= 0) {
					responseMsg = "";
					this.sendStatus = -2;
				}
			} catch (IOException e) {
				// A read failure yields "" and resets sendStatus to -5.
				responseMsg = "";
				this.sendStatus = -5;
			} finally {
				connect.disconnect();
			}
		}
		return responseMsg;
		}catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 取得数据发送状态
	 * @return
	 */
	public int getSendStatus()
	{
		return this.sendStatus;
	}

	/**
	 * 把数据流写到文件中
	 * @return
	 */
	public int writeFile(File file,Handler handler)
	{
		// Returns -1 unless the send succeeded and a connection and file exist; any type other
		// than DOWNLOADFILE also ends in -1 after disconnecting.
		if (!(this.sendStatus == 0)
				|| connect == null || file == null) {
			return -1;
		}
		try {
			InputStream in = connect.getInputStream();
			int totalSize = connect.getContentLength();
			int curSize=0;
			if (HBServerConn.DOWNLOADFILE.equals(requestType)) {
				FileOutputStream output = new FileOutputStream(file);
				int i=0;
				byte [] buffer=new byte[1024];
				i= in.read(buffer,0 ,buffer.length);
				while(i!=-1)
				{
					output.write(buffer,0 ,i );
					curSize+=i;
					i= in.read(buffer,0 ,buffer.length);
					// No percentage without a length (-1 when the reply is chunked)
					if(handler!=null && totalSize > 0)
					{
						Message msg= new Message();
						msg.what=HBDefine.REFRESH_PERCENT;
						// The multiplication is done in long so large files cannot overflow int;
						// e.g. 512 of 2048 bytes gives 25.
						msg.obj=(int)(curSize*100L/totalSize);
						handler.sendMessage(msg);
					}
				}
				output.close();
				in.close();
				return 0;
			}
		} catch (Exception e) {
			this.sendStatus = -5;
		} finally {
			connect.disconnect();
		}
		return -1;
	}

	/**
	 * 重构域名主机头信息
	 * @param url
	 * @return
	 */
	public static String getHOST(String url) throws Exception
	{
		try {
			String result = url.replaceAll("\\\\", "/");
			if (result.indexOf(HTTP) != -1) {
				if (result.indexOf("/", HTTP.length()) != -1) {
					result = result.substring(HTTP.length(), result.indexOf("/",
							HTTP.length()));
				} else {
					result = result.substring(HTTP.length());
				}
			} else {
				// Without the prefix, the text is cut at the first "/" only when some "/" lies at
				// index 7 or later; e.g. "example.com/x" gives "example.com".
				if (result.indexOf("/", HTTP.length()) != -1) {
					//用于地址前不加http://这种格式
					result = result.substring(0, result.indexOf("/"));
				}
			}
			return result;
		} catch (Exception e) {
			// Any failure, e.g. a null url, is rethrown as a checked Exception carrying the class
			// name.
			throw new Exception(HBServerConn.class
					+ " getHOST(): url is unresolved!" + e.getMessage());
		}
	}

	/**
	 * 取得WEB应用名称
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getWebApp(String url) throws Exception
	{
		try {
			String result = "";
			result = url.replaceAll("\\\\", "/");
			// With the prefix, the path runs from the first "/" after the host up to, but not
			// including, "?", or is "" when there is no such "/". Without the prefix it starts at
			// the first "/", and a missing "/" throws, which is wrapped below.
			if (result.indexOf(HBServerConn.HTTP, 0) != -1) {
				if (result.indexOf("?") != -1) {
					if (result.indexOf("/", HBServerConn.HTTP.length()) != -1) {
						result = result.substring(result.indexOf("/",
								HBServerConn.HTTP.length()), result
								.indexOf("?"));
					} else {
						result = "";
					}
				} else {
					if (result.indexOf("/", HBServerConn.HTTP.length()) != -1) {
						result = result.substring(result.indexOf("/",
								HBServerConn.HTTP.length()));
					} else {
						result = "";
					}
				}
			} else {
				if (result.indexOf("?") != -1) {
					result = result.substring(result.indexOf("/"), result
							.indexOf("?"));
				} else {
					result = result.substring(result.indexOf("/"));
				}
			}
			return result;
		} catch (Exception e) {
			throw new Exception(HBServerConn.class
					+ " getWebApp(): url is unresolved!" + e.getMessage());
		}
	}

	/**
	 * 取得所有URL参数
	 * @param url
	 * @return
	 */
	public static String getUrlParams(String url) throws Exception
	{
		try {
			String result = "";
			result = url.replaceAll("\\\\", "/");
			// Everything after the first "?" is returned, and "" when there is none.
			if (result.indexOf("?") != -1) {
				result = result.substring(result.indexOf("?") + 1);
			} else {
				result = "";
			}
			return result;
		} catch (Exception e) {
			throw new Exception(HBServerConn.class
					+ " getUrlParams(): url is unresolved!" + e.getMessage());
		}
	}
};

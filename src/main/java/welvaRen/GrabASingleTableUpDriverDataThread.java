package welvaRen;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 	上传司机数据
 * */
public class GrabASingleTableUpDriverDataThread 
	extends Thread{
	
	/**
	 * Stays 0 if execute throws, so the handler sees arg1 0 when no response arrived.
	 */
	int statusCode;
	String up_user_taskUrl;
	JSONObject driverData = new JSONObject();
	GrabSingleTableUpDriverDataEntity grabSingleTableUpDriverDataEntity = new GrabSingleTableUpDriverDataEntity();
	
	HttpClient up_user_client = new HttpClient();
	Gson gson = new Gson();
	
	//获取到JSON数据			
	private JSONObject getJO;
	private String upDriverDataTasksUrl;
	protected Handler handler_upDriverData;
	private String upDriverData_url;
	private String upDriverData_data;
	public GrabASingleTableUpDriverDataThread(Handler handler_upDriverData, String url, String data){
		this.handler_upDriverData = handler_upDriverData;
		this.upDriverData_url = url;
		this.upDriverData_data = data;
	}
	
	@Override
	public void run() {
		upDriverDataTasksUrl = "http://"+upDriverData_url;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost postMethod = new HttpPost(upDriverDataTasksUrl);
		try {
			// A null data string sends a POST with no body.
			if(upDriverData_data!=null){
				 StringEntity s = new StringEntity(upDriverData_data,"utf-8");
				 s.setContentEncoding("UTF-8");
				 s.setContentType("application/json");
				 postMethod.setEntity(s);
			}
			HttpResponse response = httpClient.execute (postMethod);
			upDriverDataTasksUrl = URLDecoder.decode(upDriverDataTasksUrl,"UTF-8");
			statusCode = response.getStatusLine().getStatusCode();
			if(response.getStatusLine().getStatusCode() == 200) {
				BufferedReader rd = new BufferedReader(
				new InputStreamReader(
				response.getEntity().getContent()));
				String line = "";
				StringBuffer result_sb=new StringBuffer();
				while ((line = rd.readLine()) != null) {
					result_sb.append(line);
				}			
				// Lines are joined without separators before parsing, which JSON tolerates. A body
				// that is not a JSON object goes to the outer JSONException catch.
				getJO = new JSONObject(result_sb.toString());
				try {
					// On a non-200 reply or a missing key, Result keeps its default 0.
					grabSingleTableUpDriverDataEntity.setResult(getJO.getInt("Result"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			httpClient.getConnectionManager().shutdown();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
			
			Message message = new Message();
			message.arg1 = statusCode;
			message.obj = grabSingleTableUpDriverDataEntity;
			handler_upDriverData.sendMessage(message);
	}
	private static byte[] resp;
	
	}

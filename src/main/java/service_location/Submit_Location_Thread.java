package service_location;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Submit_Location_Thread extends Thread {
	 protected Handler handler_location;
	 
	 LocationEntity locationEntity = new  LocationEntity();
	 private  String locationTasksUrl;
	
	 private  String location_url;
	 private JSONObject getLn;

	 /**
	  * Sent as arg1; it keeps its default 0 if execute throws before a status is read.
	  */
	 int statusCode;
	 private  String location_data;
	 private static byte[] resp;	

    String up_user_taskUrl;
	 HttpClient up_user_client = new HttpClient();

	 Gson gson =new Gson();	
	 public Submit_Location_Thread(Handler handler,String url,String data){
		this.handler_location = handler;
		 
		this.location_url = url;
		this.location_data = data;
		 
	 }
	 public void run(){
		 locationTasksUrl="http://"+location_url;
		 
		 DefaultHttpClient httpClient = new DefaultHttpClient(); 
		 HttpPost postMethod = new HttpPost(locationTasksUrl);
		 try {
		 try {
			 // A null body still sends a POST, just with no entity.
			 if (location_data != null) {	
					StringEntity entity = new StringEntity(location_data, "utf-8");// 解决中文乱码问题
					entity.setContentEncoding("UTF-8");
					entity.setContentType("application/json");
					postMethod.setEntity(entity);
				}
			 HttpResponse result = httpClient.execute(postMethod);
			  locationTasksUrl = URLDecoder.decode(locationTasksUrl, "UTF-8");
			  statusCode = result.getStatusLine().getStatusCode();
			
			 
			 // For any status other than 200, the entity's fields stay unset and its getters
			 // return "NULL".
			 if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				 BufferedReader rd = new BufferedReader(new InputStreamReader(result.getEntity().getContent()));
					StringBuffer result_sb = new StringBuffer();
					
					List<String> result_list = new ArrayList<String>();
					String line = null;
					while ( (line = rd.readLine()) != null) {
						result_sb.append(line);
					}
			    	
					// A reply that is not a JSON object throws here and is caught by the outer
					// handler, so no field is copied.
					getLn = new JSONObject(result_sb.toString());
						try{
							
							// Both copies share one try block, so a missing "Lat" also skips
							// "Lng".
							locationEntity.setLat(getLn.getString("Lat"));
							locationEntity.setLng(getLn.getString("Lng"));
							
						}
						catch(JSONException e){
							 e.printStackTrace();
					    } 
			     }
			 }catch (IOException e) {
					 e.printStackTrace();
			 
					}} catch (JSONException e1) {
						 e1.printStackTrace();
			        }
					// Releases the client's connections before the handler is notified.
					httpClient.getConnectionManager().shutdown();
					Message message = new Message();
					// The handler receives the entity even when nothing was copied into it.
					message.obj = locationEntity;
					message.arg1 = statusCode;
					handler_location.sendMessage(message);			 
	 }
}

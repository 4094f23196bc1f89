package quarobex;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPersonnalDataDetailThread extends Thread {
	 protected Handler handler_submitPersonnalDetail;
	 
	 JSONObject driverData = new JSONObject();
	 SubmitPersonalDataDetailEntity submitPersonalDataDetailEntity = new  SubmitPersonalDataDetailEntity();
	 private  String registerTasksUrl;
	
	 private  String register_url;
	 private JSONObject getJO;

	 /**
	  * Status of the reply, sent as arg1; it stays at its default 0 if no reply arrives.
	  */
	 int statusCode;
	 private  String register_data;
	 private static byte[] resp;	

    String up_user_taskUrl;
	 HttpClient up_user_client = new HttpClient();

	 Gson gson =new Gson();	
	 public SubmitPersonnalDataDetailThread(Handler handler,String url,String data){
		this.handler_submitPersonnalDetail = handler;
		 
		this.register_url = url;
		this.register_data = data;
		 
	 }
	 public void run(){
		 registerTasksUrl="http://"+register_url;
		 System.out.println("GGGGGGGGG%%%%%"+registerTasksUrl);
		 System.out.println("SsssssssssssSSSSSSS&&&&&&&&&&&&&&"+register_data);
		 DefaultHttpClient httpClient = new DefaultHttpClient(); 
		 HttpPost postMethod = new HttpPost(registerTasksUrl);
		 try {
		 try {
			 // A null body still sends a POST, just with no entity.
			 if (register_data != null) {	
					StringEntity entity = new StringEntity(register_data, "utf-8");// 解决中文乱码问题
					entity.setContentEncoding("UTF-8");
					entity.setContentType("application/json");
					postMethod.setEntity(entity);
				}
			 HttpResponse result = httpClient.execute(postMethod);
			  registerTasksUrl = URLDecoder.decode(registerTasksUrl, "UTF-8");
			  statusCode = result.getStatusLine().getStatusCode();
			  System.out.println("SSSSCCCC"+statusCode);
			 
			 // Only status 200 reads the body; for any other status the entity keeps its unset
			 // result and only arg1 tells the receiver what happened.
			 if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				 BufferedReader rd = new BufferedReader(new InputStreamReader(result.getEntity().getContent()));
					StringBuffer result_sb = new StringBuffer();
					
					String line = null;
					while ( (line = rd.readLine()) != null) {
						result_sb.append(line);
					}
					rd.close();
			    	 System.out.println("RRRRRSSSSs"+result_sb.toString());
						// A reply that is not a JSON object throws here; the outer catch handles
						// it, and the message is still sent.
						getJO = new JSONObject(result_sb.toString());
						try{
							submitPersonalDataDetailEntity.setResult(getJO.getString("Result"));
							 System.out.println("RRRRTTTAAAA========="+getJO.getString("Result"));
						}
						catch(JSONException e){
							 // A reply with no "Result" key leaves the entity's result unset.
							 e.printStackTrace();
					    } 
			     }
			 }catch (IOException e) {
				 e.printStackTrace();
				 // This resets the code to 0 even when the status was already read and the failure
				 // came while reading the body, so 0 means that no usable reply was received.
				 statusCode = 0;
			 
					}} catch (JSONException e1) {
						 e1.printStackTrace();
			        }
					// Releases the client's connections before the handler is notified, on the
					// success path and the caught-error paths alike.
					httpClient.getConnectionManager().shutdown();
					Message message = new Message();
					message.obj = submitPersonalDataDetailEntity;
					message.arg1 = statusCode;
					handler_submitPersonnalDetail.sendMessage(message);			 
	 }
}

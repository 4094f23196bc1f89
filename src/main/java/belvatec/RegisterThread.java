/*
 * Posts the sign-up JSON on a background thread and reports the outcome to a Handler. On HTTP 200
 * it parses the reply's top-level Result, ID, AddTime, State and StateMsg into a RegisterEntity.
 * It then sends one Message: arg1 is the status code, or 0 when no Result was read, and obj is the
 * entity.
 */
package belvatec;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThread extends Thread
{
	private String registerTasksUrl;
	private JSONObject getJO;
	JSONObject driverData= new JSONObject();
	RegisterEntity registerEntity=new RegisterEntity();
	int statusCode;
	String up_user_taskUrl;
    HttpClient up_user_client = new HttpClient();
    Gson gson = new Gson();
    private static byte[] resp;
    protected Handler handler_register;
    private String register_url;
    private String register_data;
	public RegisterThread(Handler handler, String url, String registerData) 
	{
		
		this.handler_register = handler;
		this.register_url = url;
		this.register_data = registerData;
	}	
	public void run()
	{
		registerTasksUrl="http://"+register_url;
		System.out.println("GGGGGGGGG"+registerTasksUrl);
		  	
		  	DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(registerTasksUrl);
			try 
			{
				if (register_data != null) 
					{
						StringEntity entity = new StringEntity(register_data, "utf-8");
						entity.setContentEncoding ("UTF-8");//该语句用于设置HTTP请求的实体内容的编码
						entity.setContentType("application/json");//该语句用于设置HTTP请求的实体内容的MIME类型为"application/json"，即将请求的内容视为JSON数据。
						postMethod.setEntity(entity);//将包含发送数据的请求实体设置为POST请求的有效负载
					}
			      HttpResponse result = httpClient.execute(postMethod);
			      registerTasksUrl = URLDecoder.decode(registerTasksUrl, "UTF-8");
			      statusCode = result.getStatusLine().getStatusCode();
			      System.out.println("SSSSCCCC"+statusCode);
			      if (result.getStatusLine().getStatusCode() == 200) 
			      {
			    	  BufferedReader rd = new BufferedReader(new InputStreamReader(result.getEntity().getContent()));
			    	  StringBuffer result_sb = new StringBuffer();
			    	  ArrayList<String> json_style = new ArrayList<String>();
			    	  String line = "";
			    	  while ((line = rd.readLine()) != null) 
			    	  {
			    		  result_sb.append(line);
			    	  }
			    	 
			    	  System.out.println("RRRRRSSSSs"+result_sb.toString());
			    	  // Non-JSON text throws here and is caught by the outer handler, leaving
			    	  // Result unset, so the status sent is 0.
			    	  getJO = new JSONObject(result_sb.toString());
	     	          try 
		     	          {
		     	        	
		     	        	  // Result is read first; if ID or a later key is absent, the fields
		     	        	  // after it stay unset but the Message still reports 200, so the UI
		     	        	  // acts on Result alone.
		     	        	  registerEntity.setResult(getJO.getString("Result"));
		     	        	  System.out.println("RRRRTTT"+getJO.getString("Result"));
		     	        	  
		     	        	  registerEntity.setID(getJO.getString("ID"));
		     	        	System.out.println("IIIIDDDD"+getJO.getString("ID"));
			     	          registerEntity.setAddTime(getJO.getString("AddTime"));
			     	          registerEntity.setState(getJO.getString("State"));
			     	         registerEntity.setStateMsg(getJO.getString("StateMsg"));
			     	          
		     	           
		     	              
		     	          } 
		     	          catch (JSONException e) 
		     	          {
		     		          e.printStackTrace();
		     	          }
			    	  
			      }
			    } 
			    catch (IOException e) 
			    {}
			    catch (JSONException e1) 
			    {
			      e1.printStackTrace();
			    }
		  	
		  	
			// Reached on success and after any caught exception; an IOException from execute
			// leaves statusCode at its default 0, and a non-200 reply such as 500 never reads
			// Result, so the check below turns it into 0.
			httpClient.getConnectionManager().shutdown();
			if (registerEntity.getResult().equals("NULL")) statusCode = 0; // 没有读到结果，按请求失败处理
			Message message = new Message();
			
			message.obj = registerEntity;
			message.arg1 = statusCode;
			
			handler_register.sendMessage(message);

		  }
		
		 
		}

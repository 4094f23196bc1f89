/*
 * Sends a login request on a background thread and reports the outcome to a Handler. run() PUTs
 * the given JSON body to the URL and, on HTTP 200, parses the reply into a LandingEntity, copying
 * Result and the nested Driver, DriverCarInfomation and CarModel fields. It ends by sending one
 * Message: arg1 holds the status code, or 0 if no Result was read, and obj holds the entity. The
 * Handler passed in decides which thread handles that Message.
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
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingThread extends Thread 
{
    private String LandingUrl;

    private JSONObject getJO;
    private LandingEntity landingEntity = new LandingEntity();

    int statusCode;
    String up_user_taskUrl;
    HttpClient up_user_client = new HttpClient();
    Gson gson = new Gson();
    private String landing_url;
    private String landing_s;
//	接收登录结果的 Handler，结果通过 Message 传回
	protected Handler handler_landing;
public LandingThread(Handler handler,String landing_url_s,String landing_data)
{
  this.handler_landing=handler;
  this.landing_url=landing_url_s;
  this.landing_s=landing_data;
}
	@Override
public void run() 
  {
	LandingUrl = "http://"+landing_url;
	DefaultHttpClient httpClient = new DefaultHttpClient();
	HttpPut method = new HttpPut(LandingUrl);
	
	try
	    {
	      if (landing_s != null) {
	        StringEntity entity = new StringEntity(landing_s,"utf-8");
	        entity.setContentEncoding("UTF-8");
	        entity.setContentType("application/json");
	        method.setEntity(entity);
	      }
	      HttpResponse result = httpClient.execute(method);
	      
	      LandingUrl = URLDecoder.decode(LandingUrl, "UTF-8");
	      
	      statusCode = result.getStatusLine().getStatusCode();
	      System.out.println("SSSSCCCC"+statusCode);
	      /*请求加详细信息 */
	      if (result.getStatusLine().getStatusCode() == 200) 
	      {
	        BufferedReader rd = new BufferedReader(new InputStreamReader(result.getEntity().getContent()));
	        StringBuffer result_sb = new StringBuffer();
	        ArrayList<String> json_style = new ArrayList<String>();
	        String line = "";
	       while ((line = rd.readLine()) != null) {
	          result_sb.append(line);
	        }
	       
	       // Body lines are joined without separators, which is harmless for JSON; text that is
	       // not a JSON object throws JSONException, caught by the outer handler, so nothing is
	       // copied and the status is forced to 0 below.
	       getJO=new JSONObject(result_sb.toString());
	       
	        try {
	         
	               
	        	 // Result is copied first: if a later key such as Driver is missing, getString or
	        	 // getJSONObject throws, the remaining fields stay null (read back as "NULL"), but
	        	 // the Message still carries status 200 because Result was set.
	        	 landingEntity.setResult(getJO.getString("Result"));
	        	 
	        	 landingEntity.setID(getJO.getJSONObject("Driver").getString("ID")); 
	        	 System.out.println("AAATTT1111111111T"+getJO.getJSONObject("Driver").getString("ID")); 
	        	 
	        	 landingEntity.setPhone(getJO.getJSONObject("Driver").getString("Phone"));
	        	 System.out.println("AAATTTT"+getJO.getJSONObject("Driver").getString("Phone"));
	        	 
	        	 landingEntity.setPassword(getJO.getJSONObject("Driver").getString("Password")); 
	        	 
	        	 landingEntity.setCarModelID(getJO.getJSONObject("Driver").getJSONObject("DriverCarInfomation").getString("CarModelID")); 
	        	 System.out.println("rrrrrrrttttttt"+getJO.getJSONObject("Driver").getJSONObject("DriverCarInfomation").getString("CarModelID")); 
	        	 
	        	 landingEntity.setCarLicence(getJO.getJSONObject("Driver").getJSONObject("DriverCarInfomation").getString("CarLicence")); 
	        	 landingEntity.setCode(getJO.getJSONObject("Driver").getJSONObject("DriverCarInfomation").getJSONObject("CarModel").getString("Code"));
	        	 landingEntity.setTitle(getJO.getJSONObject("Driver").getJSONObject("DriverCarInfomation").getJSONObject("CarModel").getString("Title"));
	        	 
	               
	          
	        } catch (JSONException e) {
	          e.printStackTrace();
	        }
	        /*请求加详细信息结束*/
	        
	        if (result.getStatusLine().getStatusCode() == 200) 
	        { 
	        	System.out.println("Yes");
	        } else {
	          
	        	 System.out.println("no");
	        }
	        
	      }
	      
	    } catch (IOException e) 
	    {
	      
	    } catch (JSONException e1) 
	    {
	      e1.printStackTrace();
	    }
	    // Releases the client's connections after success and after caught failures alike; an
	    // IOException thrown by execute leaves statusCode at its default 0.
	    httpClient.getConnectionManager().shutdown();
	    if (landingEntity.getResult().equals("NULL")) statusCode = 0; // 没有读到结果，按请求失败处理
	    Message message = new Message();
		message.arg1 = statusCode;
		message.obj = landingEntity;
//		将消息发送到 handler 对应的消息队列中
		handler_landing.sendMessage(message);
  } 
}

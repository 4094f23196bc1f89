package obdelio;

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
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Submit_Time_Thread extends Thread {

	private String up_time_url;
	private String TimeUrl;
	private String up_s;
	private String arriveTime;
	
	private JSONObject getJO;
	String up_user_taskUrl;
	protected Handler handler_submit_time;
	int statusCode;

	private UnderwayTimeEntity underwayTimeEntity = new UnderwayTimeEntity();

	HttpClient up_user_client = new HttpClient();
	Gson gson = new Gson();

	public Submit_Time_Thread(Handler handler, String order_url, String s) {
		
		handler_submit_time = handler;
		up_time_url = order_url;
		up_s = s;
	}

	// 网络链接

	public void run() {

		TimeUrl = "http://" + up_time_url;

		DefaultHttpClient httpClint = new DefaultHttpClient();

		HttpPut put = new HttpPut(TimeUrl);

		try {
			// With a null string the PUT goes out without a body; otherwise the string is sent as
			// UTF-8 text with content type application/json.
			if (up_s != null) {

				StringEntity entity = new StringEntity(up_s, "utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				put.setEntity(entity);
			}

			HttpResponse result = httpClint.execute(put);
			TimeUrl = URLDecoder.decode(TimeUrl, "UTF-8");

			statusCode = result.getStatusLine().getStatusCode();

			if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						result.getEntity().getContent()));

				StringBuffer result_sb = new StringBuffer();
				String line = "";
				ArrayList<String> loginId = new ArrayList<String>();
				// readLine strips line breaks, so the lines are joined directly; whitespace
				// between JSON tokens is optional, so parsing still succeeds.
				while ((line = rd.readLine()) != null) {
					result_sb.append(line);
				}
				// A body that is not a JSON object throws here into the outer catch, so the entity
				// stays empty while arg1 is still 200.
				getJO = new JSONObject(result_sb.toString());
				
				try {

					String arrive_time= getJO.getString("ArriveTime");
					
					// An empty ArriveTime keeps the previous value, which is null on a fresh
					// thread, so getArriveTime() then returns "NULL".
					if(arrive_time != null && !arrive_time.equals(""))
					{
						arriveTime = arrive_time ;
					}
					
					underwayTimeEntity.setArriveTime(arriveTime);
					// The keys are read in order and the first missing one throws; e.g. with no
					// StayTime, Result, the prices and TotalStayTime all stay unset.
					underwayTimeEntity.setLeaveTime(getJO
							.getString("LeaveTime"));
					underwayTimeEntity.setStayTime(getJO
							.getString("StayTime"));
					underwayTimeEntity.setResult(getJO.getInt("Result"));
                    
					underwayTimeEntity.setStayPrice(getJO.getString("StayPrice"));
					underwayTimeEntity.setTotalStayTime(getJO.getString("TotalStayTime"));
					underwayTimeEntity.setOriginPrice(getJO.getString("OriginPrice"));
					
					
					
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

		} catch (IOException e) {
			// 0 tells the receiver that no HTTP status was obtained.
			statusCode = 0;
			httpClint.getConnectionManager().shutdown();
		} catch (JSONException e) {

			e.printStackTrace();
		} finally {

			// Runs on every path, including the IOException path that already shut the manager
			// down.
			httpClint.getConnectionManager().shutdown();
		}

		Message message = new Message();
		message.arg1 = statusCode;
		message.obj = underwayTimeEntity;
		handler_submit_time.sendMessage(message);

	}

}

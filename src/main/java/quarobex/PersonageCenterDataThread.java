package quarobex;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonageCenterDataThread extends Thread {

	private static byte[] resp;

	int statusCode;
	String getMyTasksUrl;
	JSONObject item = new JSONObject();
	PersonageCenterDataEntity personageCenterDataEntity = new PersonageCenterDataEntity();
	protected Handler handler_category;
	HttpClient client = new HttpClient();

	private String url;

	public PersonageCenterDataThread(Handler handler, String url) {
		handler_category = handler;
		this.url = url;
	}

	@Override
	public void run() {
		getMyTasksUrl = "http://" + url;

		GetMethod getMethod = new GetMethod(getMyTasksUrl);
		getMethod.getParams().setContentCharset("UTF-8");
		try {
			client.executeMethod(getMethod);
			// If executeMethod throws, statusCode keeps its default 0 and the parsing branch below
			// is skipped.
			statusCode = getMethod.getStatusCode();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (statusCode == HttpStatus.SC_OK) {
			try {
				resp = getMethod.getResponseBody();
			} catch (IOException e1) {
				e1.printStackTrace();
				resp = new byte[0];
			}
			System.out.println(resp.toString());

			byte[] data = resp;
			getMethod.releaseConnection();
			try {
				// Keys are read in order, and getInt/getString throw on a missing key. The first
				// absent key, including the nested DriverCarInfomation.CarModel ones, stops the
				// rest, while fields set before it keep their values.
				item = new JSONObject(new String(data));

				personageCenterDataEntity.setResult(item.getInt("Result"));
				personageCenterDataEntity.setRealName(item.getString("RealName"));
				personageCenterDataEntity.setDriverID(item.getString("DriverID"));
				personageCenterDataEntity.setPhone(item.getString("Phone"));
				
				personageCenterDataEntity.setOrderCount(item.getString("OrderCount"));
				personageCenterDataEntity.setIncome(item.getString("Income"));
				personageCenterDataEntity.setIntegral(item.getString("Integral"));
				personageCenterDataEntity.setRank(item.getString("Rank"));	
				
				personageCenterDataEntity.setDigitalCode(item.getJSONObject("DriverCarInfomation").getJSONObject("CarModel").getString("DigitalCode"));
				personageCenterDataEntity.setTitle(item.getJSONObject("DriverCarInfomation").getJSONObject("CarModel").getString("Title"));							
												
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		getMethod.releaseConnection();

		// Only obj is filled; what and arg1 stay 0.
		Message message_personage = new Message();
		message_personage.obj = personageCenterDataEntity;
		handler_category.sendMessage(message_personage);

	}
}

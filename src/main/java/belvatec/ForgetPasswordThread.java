/*
 * Sends a JSON body with an HTTP PUT on its own thread, parses the JSON reply into a
 * RegisterEntity, and hands that entity and the status code back to the caller's Handler as one
 * Message. The Message is built after the try block. So IO and JSON failures still produce a
 * reply, carrying whatever status and fields were set before the failure.
 */
package belvatec;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

// JSON Server(put)
public class ForgetPasswordThread extends Thread {
	/**
	 * The target host and path without a scheme, the JSON body, and the full URL built in run().
	 */
	private String forgetPassword_url, forgetPassword_data,
			forgetPasswordTasksUrl;
	String up_user_taskUrl;
	int statusCode;
	// JSONObject
	private JSONObject getJO;
	JSONObject driverData = new JSONObject();
	RegisterEntity registerEntity = new RegisterEntity();
	// HttpClient
	HttpClient up_user_client = new HttpClient();
	Gson gson = new Gson();
	protected Handler handler_forgetPassword;

	public ForgetPasswordThread(Handler handler, String forgetPassword_url,
			String s) {
		this.handler_forgetPassword = handler;
		this.forgetPassword_url = forgetPassword_url;
		this.forgetPassword_data = s;
	}

	public void run() {
		forgetPasswordTasksUrl = "http://" + forgetPassword_url;
		System.out.println("GGGGGGGGG" + forgetPasswordTasksUrl);
		// 建立HttpClient与HttpPut对象
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPut httpPost = new HttpPut(forgetPasswordTasksUrl);
		try {
			// A null body sends the PUT with no entity.
			if (forgetPassword_data != null) {
				StringEntity entity = new StringEntity(forgetPassword_data,
						"utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				httpPost.setEntity(entity);
			}
			// 发出HttpPut请求
			HttpResponse httpResponse = httpClient.execute(httpPost);
			forgetPasswordTasksUrl = URLDecoder.decode(forgetPasswordTasksUrl,
					"UTF-8");
			// This is set only once a response arrives; if execute throws an IOException,
			// statusCode keeps its default of 0, which the caller treats as failure.
			statusCode = httpResponse.getStatusLine().getStatusCode();
			System.out.println("SSSSCCCC" + statusCode);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回的数据
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));
				// Lines are joined without separators, which does no harm to a single JSON object.
				StringBuffer result_sb = new StringBuffer();
				String line = "";
				while ((line = rd.readLine()) != null) {
					result_sb.append(line);
				}
				System.out.println("RRRRRSSSSs" + result_sb.toString());
				getJO = new JSONObject(result_sb.toString());
				try {
					// Keys are read in order; a missing key throws and skips the setters after it,
					// while the ones already made keep their values.
					registerEntity.setResult(getJO.getString("Result"));

					System.out.println("RRRRTTT" + getJO.getString("Result"));
					registerEntity.setID(getJO.getString("ID"));
					System.out.println("IIIIDDDD" + getJO.getString("ID"));
					registerEntity.setAddTime(getJO.getString("AddTime"));
					registerEntity.setState(getJO.getString("State"));
					registerEntity.setStateMsg(getJO.getString("StateMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Sits outside the try, so the connection manager is shut down whether the request
		// succeeded or failed.
		httpClient.getConnectionManager().shutdown();
		if (registerEntity.getResult().equals("NULL")) statusCode = 0; // 没有读到结果，按请求失败处理
		Message m = new Message();
		m.obj = registerEntity;
		// arg1 holds the HTTP status and obj the entity, the shape ForgetPasswordActivity's
		// handler reads.
		m.arg1 = statusCode;
		this.handler_forgetPassword.sendMessage(m);
	}
}

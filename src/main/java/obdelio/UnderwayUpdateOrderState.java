package obdelio;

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
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UnderwayUpdateOrderState extends Thread {

	private String up_updateOrderState_url;

	private String UpdateOrderStateUrl;
	private String up_s;
	
	private JSONObject getJO;
	String up_user_taskUrl;
	protected Handler handler_submit_updateOrderState;
	int statusCode;

	private UnderwayUpdateOrderStateEntity underwayUpdateOrderStateEntity = new UnderwayUpdateOrderStateEntity();

	HttpClient up_user_client = new HttpClient();
	Gson gson = new Gson();

	public UnderwayUpdateOrderState(Handler handler, String updateOrder_url, String s) {
		
		handler_submit_updateOrderState = handler;
		up_updateOrderState_url = updateOrder_url;
		up_s = s;
	}

	// 网络链接

	public void run() {
		 System.out.println("uuuuuuuuuuuuup_s"+up_s);

		UpdateOrderStateUrl = "http://" + up_updateOrderState_url;

		DefaultHttpClient httpClint = new DefaultHttpClient();

		HttpPut put = new HttpPut(UpdateOrderStateUrl);

		try {
			// A null string sends the PUT with no body; otherwise the text goes out as UTF-8 with
			// content type application/json.
			if (up_s != null) {

				StringEntity entity = new StringEntity(up_s, "utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				put.setEntity(entity);
			}

			HttpResponse result = httpClint.execute(put);
			UpdateOrderStateUrl = URLDecoder.decode(UpdateOrderStateUrl,
					"UTF-8");

			statusCode = result.getStatusLine().getStatusCode();
			
			System.out.println("SSSSCCCC"+statusCode);

			if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						result.getEntity().getContent()));

				StringBuffer result_sb = new StringBuffer();
				String line = "";
				while ((line = rd.readLine()) != null) {
					result_sb.append(line);
				}
				System.out.println("RRRRRSSSSs"+result_sb.toString());
				// A body that is not a JSON object throws here and jumps to the outer catch,
				// leaving both entity fields unset while arg1 stays 200.
				getJO = new JSONObject(result_sb.toString());
				

				try {

					// Result is read before State, so a reply with Result but no State leaves
					// Result set and State at 0.
					underwayUpdateOrderStateEntity.setResult(getJO.getString("Result"));
					
					System.out.println("rrrrrrrttttttt"+getJO.getString("Result"));

					underwayUpdateOrderStateEntity.setState(getJO
							.getInt("State"));
				} catch (JSONException e) {

					e.printStackTrace();
				}
				

				System.out.println("FFFFF"+statusCode);

				if(result.getStatusLine().getStatusCode()== HttpStatus.SC_OK)
				{
					
					System.out.println("Yes");
				}
				else {
					
					System.out.println("no");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			// 0 tells the receiver that no HTTP status was obtained.
			statusCode = 0;
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Reached after either checked exception, because both are caught above.
		httpClint.getConnectionManager().shutdown();

		Message message = new Message();
		message.arg1 = statusCode;
		message.obj = underwayUpdateOrderStateEntity;
		handler_submit_updateOrderState.sendMessage(message);

	}

}

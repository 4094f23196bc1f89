/*
 * Runs one HTTP POST to a caller-given address on its own thread, parses the JSON reply into a
 * VerificationCodeEntity and reports back through the Handler given at construction. The Message's
 * arg1 carries the HTTP status, or 0 when no status line came back or the reply held no Result;
 * obj is attached only on the 200 path. Start it with start() so run executes off the caller's
 * thread.
 */
package belvatec;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeThread extends Thread {

	private String verificationCodeUrlTasksUrl;
	private String verificationCodeUrl_url;

	protected Handler handler_verificationCode;
	int statusCode;

	JSONObject verificationCode = new JSONObject();
	VerificationCodeEntity verificationCodeEntity = new VerificationCodeEntity();

	private byte[] resp;

	HttpClient up_user_client = new HttpClient();
	Gson gson = new Gson();

	/**
	 * Constructor
	 */
	public VerificationCodeThread(Handler handler, String verificationCodeUrl) {

		handler_verificationCode = handler;

		verificationCodeUrl_url = verificationCodeUrl;

	}

	/**
	 * Override the run method in Thread
	 */
	public void run() {
		
		verificationCodeUrlTasksUrl = "http://" + verificationCodeUrl_url;
		System.out.println("UUUUUURRRRRRLLLLLLL" + verificationCodeUrlTasksUrl);

		HttpClient client = new HttpClient();
		PostMethod PostMethod = new PostMethod(verificationCodeUrlTasksUrl);

		PostMethod.getParams().setContentCharset("UTF-8");
		try {

			client.executeMethod(PostMethod);

		} catch (HttpException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		// A failed executeMethod leaves no status line, and this check maps that case to 0, which
		// the else branch then reports.
		int statusCode = PostMethod.getStatusLine() == null ? 0 : PostMethod.getStatusCode();

		if (statusCode == 200) {

			try {

				resp = PostMethod.getResponseBody();

			} catch (IOException e) {

				e.printStackTrace();
			}
			if (resp == null) resp = new byte[0]; // 回复体没有读到

			System.out.println(resp.toString() + "DDDDDDDDDDDDD");
			// The body bytes are already held in resp, so the connection can be released before
			// parsing.
			PostMethod.releaseConnection();	

			try {

				// The keys are read in order and the first missing one throws, so later fields
				// stay null; e.g. a reply with Msg and Result but no ValidateCode leaves
				// getValidateCode() returning "NULL".
				verificationCode = new JSONObject(new String(resp));
				verificationCodeEntity.setMsg(verificationCode.getString("Msg"));
				verificationCodeEntity.setResultCode(verificationCode.getString("Result"));
				verificationCodeEntity.setValidateCode(verificationCode.getString("ValidateCode"));
			} catch (JSONException e) {

				e.printStackTrace();
			}
	
			if (verificationCodeEntity.getResult().equals("NULL")) statusCode = 0; // 没有读到结果，按请求失败处理
			Message message = new Message();
			message.obj = verificationCodeEntity;
			message.arg1 = statusCode;

			handler_verificationCode.sendMessage(message);

		} else {
			PostMethod.releaseConnection();
			Message message = new Message();
			// No obj is attached here, so a receiver must check arg1 before casting obj.
			message.arg1 = statusCode;
			handler_verificationCode.sendMessage(message);
		}

	}
}

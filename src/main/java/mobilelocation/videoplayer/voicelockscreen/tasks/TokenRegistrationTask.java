package mobilelocation.videoplayer.voicelockscreen.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobilelocation.videoplayer.voicelockscreen.config.AppConfig;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenRegistrationTask extends AsyncTask<String, Object, Void> {

    InputStream inputStream;
    int statusCode;
    private String registerUrl = AppConfig.baseUrl + "/GS/max_player";
    JSONObject response;
    Context context;
    public TokenRegistrationTask(Context mContext) {
        context = mContext;
    }



    protected Void registerToken(String... params) {
        String regId = params[0];

        Log.e("Token", regId);
        Void result = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(registerUrl);
        HttpResponse httpResponse;
        try {
            // Add data to HTTP Post
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token", regId));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            httpResponse = httpclient.execute(httppost);
            statusCode = httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            result = null;
            return result;
        }
        //Init stream to read the responseText from the http request
        try {
            //Get the data in the entity
            inputStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                System.out.println(stringBuilder);
            }
            //Close stream
            inputStream.close();
            response = new JSONObject(stringBuilder.toString());
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
            result = null;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    protected void handleResult(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        return registerToken(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }
}

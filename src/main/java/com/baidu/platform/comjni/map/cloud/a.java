package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one request type is tracked at a time. requestType is overwritten by each call, and both
 * the response and the error paths branch on it when they run. A second request made before the
 * first answers changes how the first is reported.
 */
public class a implements ICloudCenter {
   private int requestType;
   private CloudListener listener;
   protected final Lock lock = new ReentrantLock();
   private AsyncHttpClient httpClient;
   Handler handler;
   private boolean appendToken;
   private boolean appendSign;
   String response;

   public a() {
      this.appendToken = true;
      this.appendSign = true;
      this.httpClient = new AsyncHttpClient();
      this.handler = new Handler(Looper.getMainLooper());
   }

   /**
    * Reports errorCode with an empty result of the current request type. Any other requestType
    * reports nothing. The listener must already be set.
    */
   void a(int errorCode) {
      switch(this.requestType) {
      case 10001:
         CloudSearchResult searchResult = new CloudSearchResult();
         this.lock.lock();

         try {
            this.listener.onGetSearchResult(searchResult, errorCode);
         } finally {
            this.lock.unlock();
         }
         break;
      case 10002:
         DetailSearchResult detailResult = new DetailSearchResult();
         this.lock.lock();

         try {
            this.listener.onGetDetailSearchResult(detailResult, errorCode);
         } finally {
            this.lock.unlock();
         }
         break;
      case 10003:
         CloudRgcResult rgcResult = new CloudRgcResult();
         this.lock.lock();

         try {
            this.listener.onGetCloudRgcResult(rgcResult, errorCode);
         } finally {
            this.lock.unlock();
         }
      }

   }

   @Override
   public void a(CloudListener listener) {
      // Taken with the same lock as the callbacks, so the listener is never swapped during a
      // callback.
      this.lock.lock();
      this.listener = listener;
      this.lock.unlock();
   }

   @Override
   public boolean a(String query) {
      this.requestType = 10001;
      this.appendToken = false;
      String url = this.buildUrl(query);
      return this.request(url);
   }

   @Override
   public boolean b(String query) {
      this.requestType = 10002;
      this.appendToken = false;
      String url = this.buildUrl(query);
      return this.request(url);
   }

   @Override
   public boolean c(String query) {
      this.requestType = 10003;
      // Only this request type appends the token; buildUrl reads appendToken.
      this.appendToken = true;
      String url = this.buildUrl(query);
      return this.request(url);
   }

   final boolean a() {
      return Looper.myLooper() == Looper.getMainLooper();
   }

   /**
    * Returns false only when buildUrl gave no URL. Network failures arrive later through b, not
    * through this return value.
    */
   private boolean request(String url) {
      if (url == null) {
         return false;
      } else {
         this.httpClient.get(url, new b(this));
         return true;
      }
   }

   // Appends the optional token, the phone info and the optional signature.
   private String buildUrl(String url) {
      if (url != null && !url.equals("")) {
         String token = HttpClient.getAuthToken();
         // The listener receives -4 here, and the caller also gets false.
         if (token == null) {
            this.a(-4);
            return null;
         } else {
            if (this.appendToken) {
               token = AppMD5.encodeUrlParamsValue(token);
               url = url + "&token=" + token;
            }

            url = url + HttpClient.getPhoneInfo();
            if (this.appendSign) {
               // The signature covers the query after the token and phone info are appended, so it
               // must be computed last.
               String encodedQuery = Uri.parse(url).buildUpon().build().getEncodedQuery();
               String sign = AppMD5.getSignMD5String(encodedQuery);
               url = url + "&sign=" + sign;
            }

            return url;
         }
      } else {
         return null;
      }
   }

   /**
    * Unparseable JSON is only logged and the listener is not called. A result that fails to parse
    * is still delivered with its status.
    */
   final void f(String response) {
      JSONObject json;

      try {
         json = new JSONObject(response);
      } catch (JSONException e) {
         e.printStackTrace();
         return;
      }

      switch(this.requestType) {
      case 10001:
         CloudSearchResult searchResult = new CloudSearchResult();

         try {
            searchResult.parseFromJSON(json);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.lock.lock();

         try {
            this.listener.onGetSearchResult(searchResult, searchResult.status);
         } finally {
            this.lock.unlock();
         }
         break;
      case 10002:
         DetailSearchResult detailResult = new DetailSearchResult();

         try {
            detailResult.parseFromJSON(json);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.lock.lock();

         try {
            this.listener.onGetDetailSearchResult(detailResult, detailResult.status);
         } finally {
            this.lock.unlock();
         }
         break;
      case 10003:
         CloudRgcResult rgcResult = new CloudRgcResult();

         try {
            rgcResult.parseFromJSON(json);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.lock.lock();

         try {
            this.listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
         } finally {
            this.lock.unlock();
         }
      }

   }
}

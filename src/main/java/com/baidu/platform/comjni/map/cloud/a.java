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
 * Only one request type is tracked at a time. b is overwritten by each call, and both the response
 * and the error paths branch on b when they run. A second request made before the first answers
 * changes how the first is reported.
 */
public class a implements ICloudCenter {
   private int b;
   private CloudListener c;
   protected final Lock a = new ReentrantLock();
   private AsyncHttpClient f;
   Handler g;
   private boolean d;
   private boolean e;
   String h;

   public a() {
      this.d = true;
      this.e = true;
      this.f = new AsyncHttpClient();
      this.g = new Handler(Looper.getMainLooper());
   }

   /**
    * Reports errorCode with an empty result of the current request type. Any other b reports
    * nothing. The listener c must already be set.
    */
   void a(int errorCode) {
      switch(this.b) {
      case 10001:
         CloudSearchResult searchResult = new CloudSearchResult();
         this.a.lock();

         try {
            this.c.onGetSearchResult(searchResult, errorCode);
         } finally {
            this.a.unlock();
         }
         break;
      case 10002:
         DetailSearchResult detailResult = new DetailSearchResult();
         this.a.lock();

         try {
            this.c.onGetDetailSearchResult(detailResult, errorCode);
         } finally {
            this.a.unlock();
         }
         break;
      case 10003:
         CloudRgcResult rgcResult = new CloudRgcResult();
         this.a.lock();

         try {
            this.c.onGetCloudRgcResult(rgcResult, errorCode);
         } finally {
            this.a.unlock();
         }
      }

   }

   @Override
   public void a(CloudListener listener) {
      // Taken with the same lock as the callbacks, so the listener is never swapped during a
      // callback.
      this.a.lock();
      this.c = listener;
      this.a.unlock();
   }

   @Override
   public boolean a(String query) {
      this.b = 10001;
      this.d = false;
      String url = this.e(query);
      return this.d(url);
   }

   @Override
   public boolean b(String query) {
      this.b = 10002;
      this.d = false;
      String url = this.e(query);
      return this.d(url);
   }

   @Override
   public boolean c(String query) {
      this.b = 10003;
      // Only this request type appends the token; e reads d.
      this.d = true;
      String url = this.e(query);
      return this.d(url);
   }

   final boolean a() {
      return Looper.myLooper() == Looper.getMainLooper();
   }

   /**
    * Returns false only when e gave no URL. Network failures arrive later through b, not through
    * this return value.
    */
   private boolean d(String url) {
      if (url == null) {
         return false;
      } else {
         this.f.get(url, new b(this));
         return true;
      }
   }

   // Appends the optional token, the phone info and the optional signature.
   private String e(String url) {
      if (url != null && !url.equals("")) {
         String token = HttpClient.getAuthToken();
         // The listener receives -4 here, and the caller also gets false.
         if (token == null) {
            this.a(-4);
            return null;
         } else {
            if (this.d) {
               token = AppMD5.encodeUrlParamsValue(token);
               url = url + "&token=" + token;
            }

            url = url + HttpClient.getPhoneInfo();
            if (this.e) {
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

      switch(this.b) {
      case 10001:
         CloudSearchResult searchResult = new CloudSearchResult();

         try {
            searchResult.parseFromJSON(json);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.a.lock();

         try {
            this.c.onGetSearchResult(searchResult, searchResult.status);
         } finally {
            this.a.unlock();
         }
         break;
      case 10002:
         DetailSearchResult detailResult = new DetailSearchResult();

         try {
            detailResult.parseFromJSON(json);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.a.lock();

         try {
            this.c.onGetDetailSearchResult(detailResult, detailResult.status);
         } finally {
            this.a.unlock();
         }
         break;
      case 10003:
         CloudRgcResult rgcResult = new CloudRgcResult();

         try {
            rgcResult.parseFromJSON(json);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.a.lock();

         try {
            this.c.onGetCloudRgcResult(rgcResult, rgcResult.status);
         } finally {
            this.a.unlock();
         }
      }

   }
}

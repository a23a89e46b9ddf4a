package com.baidu.platform.comjni.map.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {
   private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
   private volatile boolean onMain;
   private volatile String query;
   private volatile int code = 200;
   private volatile String body;
   private HttpServer server;
   private String url;
   private final a cloud = new a();

   @Before
   public void setUp() throws Exception {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/", ex -> {
         query = ex.getRequestURI().getRawQuery();
         byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
         ex.sendResponseHeaders(code, bytes.length);
         try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
         }
      });
      server.start();
      url = "http://127.0.0.1:" + server.getAddress().getPort();
      cloud.a(new CloudListener() {
         @Override
         public void onGetSearchResult(CloudSearchResult result, int error) {
            record("search", result.status, error);
         }

         @Override
         public void onGetDetailSearchResult(DetailSearchResult result, int error) {
            record("detail", result.status, error);
         }

         @Override
         public void onGetCloudRgcResult(CloudRgcResult result, int error) {
            record("rgc", result.status, error);
         }
      });
   }

   @After
   public void tearDown() {
      HttpClient.setAuthToken(null);
      server.stop(0);
   }

   private void record(String kind, int status, int error) {
      onMain = Looper.myLooper() == Looper.getMainLooper();
      calls.add(kind + " " + status + " " + error);
   }

   // Waits until the listener was called or something was posted to the main thread, then runs it.
   private List<String> settle() throws InterruptedException {
      ShadowLooper main = shadowOf(Looper.getMainLooper());
      for (int i = 0; i < 500 && calls.isEmpty() && main.isIdle(); i++) {
         Thread.sleep(10);
      }
      main.idle();
      List<String> got = new ArrayList<>(calls);
      calls.clear();
      return got;
   }

   private static String md5(String s) throws Exception {
      byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
      return HexFormat.of().formatHex(md5);
   }

   private static String unsigned(String q) throws Exception {
      int i = q.lastIndexOf("&sign=");
      assertEquals(md5(q.substring(0, i)), q.substring(i + 6));
      return q.substring(0, i);
   }

   @Test
   public void signedRequestsDeliverStatusOnMainThread() throws Exception {
      HttpClient.setAuthToken("t k/1");
      body = "{\"status\":7}";
      assertTrue(cloud.a(url + "/search?q=hotel"));
      assertEquals(List.of("search 7 7"), settle());
      assertTrue(onMain);
      assertEquals("q=hotel" + HttpClient.getPhoneInfo(), unsigned(query));

      body = "{\"status\":5}";
      assertTrue(cloud.b(url + "/detail?uid=9"));
      assertEquals(List.of("detail 5 5"), settle());
      assertEquals("uid=9" + HttpClient.getPhoneInfo(), unsigned(query));

      body = "{\"status\":0}";
      assertTrue(cloud.c(url + "/rgc?location=1,2"));
      assertEquals(List.of("rgc 0 0"), settle());
      assertTrue(onMain);
      String token = URLEncoder.encode("t k/1", StandardCharsets.UTF_8);
      assertEquals("location=1,2&token=" + token + HttpClient.getPhoneInfo(), unsigned(query));
   }

   @Test
   public void missingTokenOrUrlSendsNothing() throws Exception {
      assertFalse(cloud.a(url + "/search?q=hotel"));
      assertEquals(List.of("search 0 -4"), calls);
      calls.clear();

      HttpClient.setAuthToken("t");
      assertFalse(cloud.c(""));
      assertTrue(calls.isEmpty());
      assertNull(query);
   }

   @Test
   public void failuresReachListenerAsErrorCodes() throws Exception {
      HttpClient.setAuthToken("t");
      int port;
      try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
         port = s.getLocalPort();
      }
      assertTrue(cloud.b("http://127.0.0.1:" + port + "/detail?uid=9"));
      assertEquals(List.of("detail 0 -3"), settle());

      code = 500;
      body = "{\"status\":2}";
      assertTrue(cloud.c(url + "/rgc?location=1,2"));
      assertEquals(List.of("rgc 0 1"), settle());

      code = 200;
      body = "not json";
      assertTrue(cloud.a(url + "/search?q=hotel"));
      assertEquals(List.of(), settle());
      assertEquals("q=hotel" + HttpClient.getPhoneInfo(), unsigned(query));
   }
}

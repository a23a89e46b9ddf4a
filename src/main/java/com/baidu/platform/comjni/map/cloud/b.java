package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
   final a owner;

   b(a owner) {
      this.owner = owner;
   }

   @Override
   public void onFailed(HttpClient.HttpStateError error) {
      // NETWORK_ERROR maps to -3, and every other failure maps to 1.
      if(error == HttpClient.HttpStateError.NETWORK_ERROR) {
         this.owner.a(-3);
      } else {
         this.owner.a(1);
      }

   }

   @Override
   public void onSuccess(String response) {
      this.owner.response = response;
      // f always runs on the main thread, either directly or posted through handler.
      if(this.owner.a()) {
         this.owner.f(response);
      } else {
         this.owner.handler.post(new c(this, response));
      }

   }
}

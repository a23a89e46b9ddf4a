package com.baidu.platform.comjni.map.cloud;

// Posted by b.onSuccess to hand the response to a.f on the main thread.
class c implements Runnable {
   final b callback;
   final String response;

   c(b callback, String response) {
      this.callback = callback;
      this.response = response;
   }

   @Override
   public void run() {
      this.callback.owner.f(this.response);
   }
}

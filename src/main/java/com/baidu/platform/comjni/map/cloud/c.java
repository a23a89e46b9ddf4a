package com.baidu.platform.comjni.map.cloud;

// Posted by b.onSuccess to hand the response to a.f on the main thread.
class c implements Runnable {
   final b a;
   final String b;

   c(b owner, String response) {
      this.a = owner;
      this.b = response;
   }

   @Override
   public void run() {
      this.a.a_4.f(this.b);
   }
}

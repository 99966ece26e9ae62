/*
 * Runnable that fetches the device advertising ID from Play services and logs it under tag AID,
 * printing the stack trace of any failure.
 */
package info.zalvirex.mobile;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import info.zalvirex.mobile.framework.Log;

class AdvertisingIdLogger implements Runnable {

  final App application;

  AdvertisingIdLogger(App application) {
    this.application = application;
  }

  @Override public void run() {
    try {
      Log.d("AID",
          AdvertisingIdClient.getAdvertisingIdInfo(this.application).getId());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

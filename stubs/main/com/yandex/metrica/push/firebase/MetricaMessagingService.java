// Stand-in for AppMetrica push's Firebase service (com.yandex.android:mobmetricapushlib, not served): pushes are accepted and dropped.
package com.yandex.metrica.push.firebase;

import android.content.Context;
import android.os.Bundle;

public class MetricaMessagingService {

    public void processPush(Context context, Bundle bundle) {
    }
}

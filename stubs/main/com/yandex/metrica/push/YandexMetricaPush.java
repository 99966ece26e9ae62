// Stand-in for AppMetrica push (com.yandex.android:mobmetricapushlib, not served): init is accepted and dropped.
package com.yandex.metrica.push;

import android.content.Context;

public class YandexMetricaPush {

    public static void init(Context context) {
    }
}

package info.zalvirex.mobile.di.modules;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the application context given by App, and a Handler on the main thread.
 */
@dagger.Module
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Singleton
    @Provides
    Context getContext() {
        return context;
    }

    @Provides
    Handler handler() {
        return new Handler(Looper.getMainLooper());
    }
}

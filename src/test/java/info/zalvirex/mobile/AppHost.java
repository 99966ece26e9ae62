package info.zalvirex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import info.zalvirex.mobile.common.RAMStorage;
import info.zalvirex.mobile.data.adapter.MainPageAdapter;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.mvp.domain.repositories.MiscLocalStorage;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.rest.RestStubServer;
import stubs.xmpp.ChatWorld;
import stubs.xmpp.XmppStubServer;

/** What the start and the tests share: the stand-in servers on loopback, and the host's hand on the app. */
public final class AppHost {

    public static final ChatWorld WORLD = new ChatWorld();
    public static final RestStubServer REST;
    public static final XmppStubServer XMPP;

    static {
        try {
            // Started once a JVM, on the ports that the settings (surefire's system properties) name:
            // RestConst reads its base URL once, whenever the app first needs it.
            REST = new RestStubServer(WORLD).start(URI.create(System.getProperty("zalvirex.rest.base")).getPort());
            XMPP = new XmppStubServer(Const.getOpenfireAddress(), WORLD).start(Integer.getInteger("zalvirex.xmpp.port"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static final List<Intent> SERVICE_STARTS = new ArrayList<>();
    private static final Map<ServiceConnection, Intent> BINDS = new LinkedHashMap<>();
    private static final Map<String, IBinder> BINDERS = new HashMap<>();

    private AppHost() {
    }

    /**
     * Makes sure the servers run, and creates the manifest's content providers (FirebaseInitProvider,
     * PicassoProvider, ...) as a device does when it starts the app and Robolectric doesn't; call it first in a test.
     */
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        RAMStorage.clear(); // a new process starts without an earlier test's memory (tokens etc.)
        SERVICES.clear();
        SERVICE_STARTS.clear();
        BINDS.clear();
        BINDERS.clear();
        for (FirebaseApp old : FirebaseApp.getApps(app)) {
            old.delete(); // bound to an earlier test's application
        }
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A user who signed in on this phone before: the tokens the server issued for the account, kept as
     * the app keeps them after sign-in (MiscRepository.verifyPhoneCode), and no first start.
     */
    public static void signIn(int abonId, String authPhone) {
        String[] tokens = REST.issueTokens(abonId);
        User user = new User();
        user.setIdAbon(abonId);
        user.setComplete(true);
        user.setIsReceiveNotifications(true);
        user.setAuthPhone(authPhone);
        user.setAccessToken(tokens[0]);
        user.setRefreshToken(tokens[1]);
        user.setCurrent(true);
        new MiscLocalStorage().saveUser(user, null);
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setIsFirstStart(false);
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** The activity that the given one started last, launched as the system would. */
    public static Activity follow(Activity from, long timeoutMs) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that a screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that a view shows, in layout order; a list (or a row of one) is laid out on a phone's screen first. */
    public static List<String> texts(View view) {
        View list = view instanceof RecyclerView ? view : view.getParent() instanceof RecyclerView ? (View) view.getParent() : null;
        if (list != null) {
            layout(list);
        }
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The texts of a list's rows (its headers too), as its adapter draws them. */
    public static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Measures and lays the view out on a 1080 x 4000 screen, as a phone does before the user sees it. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The main screen's tab of that page in the tab strip, as the user taps it. */
    public static View tab(Activity main, MainPageAdapter.Page page) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pstsTabs)).getChildAt(0)).getChildAt(page.ordinal());
    }

    /** The view (by id) of the activity's fragment of that type, once the fragment has its views. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V fragmentView(Activity activity, Class<?> fragmentType, int viewId) {
        final View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragmentType.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView().findViewById(viewId);
                }
            }
            return found[0] != null;
        }, 15000);
        return (V) found[0];
    }

    /**
     * waitFor with the system's part for services: each service that the app started or bound is created
     * once; it gets its start intents, and its onBind once, whose binder goes to each connection bound to it
     * (implicit intents of outside libraries have no service here).
     */
    public static void waitWithServices(BooleanSupplier condition, long timeoutMs) {
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (intent.getComponent() != null) {
                    SERVICE_STARTS.add(intent);
                    service(intent).withIntent(intent).startCommand(0, 0);
                }
            }
            for (Map.Entry<ServiceConnection, Intent> bind : new ArrayList<>(BINDS.entrySet())) {
                BINDS.remove(bind.getKey());
                Intent bound = bind.getValue();
                if (bound.getComponent() != null) {
                    Service service = service(bound).get();
                    IBinder binder = BINDERS.computeIfAbsent(bound.getComponent().getClassName(), type -> service.onBind(bound));
                    bind.getKey().onServiceConnected(bound.getComponent(), binder);
                }
            }
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** The start intents that waitWithServices delivered in this test, oldest first. */
    public static List<Intent> serviceStarts() {
        return SERVICE_STARTS;
    }

    /** Whether waitWithServices has created that service in this test. */
    public static boolean serviceCreated(Class<? extends Service> type) {
        return SERVICES.containsKey(type.getName());
    }

    private static ServiceController<? extends Service> service(Intent intent) {
        return SERVICES.computeIfAbsent(intent.getComponent().getClassName(), type -> {
            try {
                return Robolectric.buildService(Class.forName(type).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The system's side of binding (robolectric.properties names it): a bind waits for waitWithServices, as on
     * a device it waits for the system; Robolectric's own would record it as a start.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class Binding extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            BINDS.put(connection, intent);
            return true;
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            BINDS.remove(connection);
        }
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

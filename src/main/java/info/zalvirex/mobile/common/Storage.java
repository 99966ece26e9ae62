package info.zalvirex.mobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

/**
 * Обёртка над {@link SharedPreferences}, позволяет не писать {@link SharedPreferences.Editor}
 * каждый раз, когда нужно что-то записать в {@link SharedPreferences}
 */
public class Storage {

    /**
     * Values written through the editor are not visible to the getters until apply() runs.
     */
    SharedPreferences       pref;
    /**
     * One editor per instance is shared by every put and remove, so changes from all callers
     * accumulate until the next apply().
     */
    SharedPreferences.Editor editor;

    /**
     * Set by whichever context overload runs first. Later calls with another activity or file name
     * still return that first instance.
     */
    private static Storage globalStorage;

    public Storage(Activity context) {
        this(context, Context.MODE_PRIVATE);
    }

    public Storage(Activity context, int mode) {
        // Activity preferences are a file private to that activity's class, not shared across
        // activities.
        pref = context.getPreferences(mode);
        editor = pref.edit();
    }

    public Storage(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public Storage(Context context, String name, int mode) {
        pref = context.getSharedPreferences(name, mode);
        editor = pref.edit();
    }

    /**
     * Throws until one of the context overloads has created the instance.
     */
    public static Storage getInstance() {
        if (globalStorage == null) {
            throw new IllegalStateException("Create preferences storage!");
        }
        return globalStorage;
    }

    public static Storage getInstance(Activity context) {
        if (globalStorage == null) {
            globalStorage = new Storage(context, Context.MODE_PRIVATE);
        }
        return globalStorage;
    }

    public static Storage getInstance(Context context, String name) {
        if (globalStorage == null) {
            globalStorage = new Storage(context, name, Context.MODE_PRIVATE);
        }
        return globalStorage;
    }

    /**
     * Добавляет значение в {@link SharedPreferences}
     * Для сохранения изменений нужно вызвать метод {@link #apply()}
     *
     * @param key   ключ
     * @param value значение
     * @return текущий объект
     */
    public Storage put(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    /**
     * Добавляет значение в {@link SharedPreferences}
     * Для сохранения изменений нужно вызвать метод {@link #apply()}
     *
     * @param key   ключ
     * @param value значение
     * @return текущий объект
     */
    public Storage put(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    /**
     * Добавляет значение в {@link SharedPreferences}
     * Для сохранения изменений нужно вызвать метод {@link #apply()}
     *
     * @param key   ключ
     * @param value значение
     * @return текущий объект
     */
    public Storage put(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    /**
     * Получает значение из преференсов по ключу
     *
     * @param key ключ
     * @return значение из {@link SharedPreferences} или {@code null}, если значения нет
     */
    @Nullable
    public Boolean getBoolean(String key) {
        if (!pref.contains(key)) {
            return null;
        }
        // The false default is never returned, because the key was checked first. A non-boolean
        // value under the key throws ClassCastException.
        return pref.getBoolean(key, false);
    }

    /**
     * Получает значение из преференсов по ключу
     *
     * @param key          ключ
     * @param defaultValue значение по умолчанию
     * @return значение из {@link SharedPreferences} или {@code defaultValue}, если значения нет
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Returns defaultValue only when the key is absent. A value of another type throws
        // ClassCastException.
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * Получает значение из преференсов по ключу
     *
     * @param key          ключ
     * @param defaultValue значение по умолчанию
     * @return значение из {@link SharedPreferences} или {@code defaultValue}, если значения нет
     */
    public int getInt(String key, int defaultValue) {
        // Returns defaultValue only when the key is absent. A value of another type throws
        // ClassCastException.
        return pref.getInt(key, defaultValue);
    }

    /**
     * Получает значение из преференсов по ключу
     *
     * @param key          ключ
     * @param defaultValue значение по умолчанию
     * @return значение из {@link SharedPreferences} или {@code defaultValue}, если значения нет
     */
    public String getString(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    /**
     * Получает значение из преференсов по ключу
     *
     * @param key ключ
     * @return значение из {@link SharedPreferences} или {@code null}, если значения нет
     */
    @Nullable
    public String getString(String key) {
        if (!pref.contains(key)) {
            return null;
        }
        // Returns null only when the key is absent. A non-string value throws ClassCastException.
        return pref.getString(key, null);
    }

    /**
     * Удаляет значение из {@link SharedPreferences} по ключу
     * Для сохранения изменений нужно вызвать метод {@link #apply()}
     *
     * @param key ключ
     * @return текущий объект
     */
    public Storage remove(String key) {
        editor.remove(key);
        return this;
    }

    /**
     * Проверяет есть ли такой ключ в {@link SharedPreferences}
     *
     * @param key ключ
     * @return {@code true} если ключ есть в {@link SharedPreferences}, иначе {@code false}
     */
    public boolean contains(String key) {
        return pref.contains(key);
    }

    /**
     * Сохраняет сделанные изменения <b>асинхронно</b>
     */
    public void apply() {
        // Commits everything pending on the shared editor. The in-memory preferences change at
        // once, and the disk write happens later.
        editor.apply();
    }
}

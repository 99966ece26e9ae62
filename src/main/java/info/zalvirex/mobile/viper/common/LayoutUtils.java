package info.zalvirex.mobile.viper.common;

import android.support.annotation.LayoutRes;

/**
 * работа с аннотацией Layout
 *
 */
public final class LayoutUtils {

    private LayoutUtils() {

    }

    //<editor-fold desc="Layout">

    /**
     * Проверяет, аннотирована ли анотация Layout
     * в самом классе или в суперклассе
     */
    public static boolean hasLayoutAnnotation(Class clazz) {
        // Walks up the superclass chain and stops at Object, whose superclass is null.
        return clazz.isAnnotationPresent(Layout.class) ||
                (clazz.getSuperclass() != null && hasLayoutAnnotation(clazz.getSuperclass()));
    }

    /**
     * Возвращает id макета из аннотации Layout
     * рекурсивный поиск по суперклассам
     */
    public static @LayoutRes
    int getLayoutRes(Class clazz) {
        // The nearest annotation wins, so a subclass's value overrides its parent's.
        if (clazz.isAnnotationPresent(Layout.class)) {
            Layout annotation = (Layout) clazz.getAnnotation(Layout.class);
            return annotation.value();
        } else if (clazz.getSuperclass() != null) {
            return getLayoutRes(clazz.getSuperclass());
        }

        // 0 means no annotation anywhere in the chain; AViperView checks hasLayoutAnnotation
        // first, so it never inflates 0.
        return 0;
    }

    //</editor-fold>

}

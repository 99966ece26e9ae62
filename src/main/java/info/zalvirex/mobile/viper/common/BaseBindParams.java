package info.zalvirex.mobile.viper.common;

import android.support.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Параметры привязки компонентов к AViperFragment
 * <p>
 * Если используется для кастомного представления,
 * наследуемое от AViperFragment, тогда и аннотация должна
 * быть добавлена на кастомное представление
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BaseBindParams {
    /**
     * Для ListFragment
     * похумолчанию список двигается вертикально (не в аннотации, в коде)
     */
    @IdRes int listId() default 0;

    /**
     * Для PagerFragment
     */
    @IdRes
    int pagerId() default 0;

    /**
     * Для PagerFragment и TabsFragmetn
     */
    @IdRes
    int tabId() default 0;

}

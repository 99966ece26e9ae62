/*
 * Runtime-visible class annotation naming the layout resource that an AViperView inflates into
 * itself; LayoutUtils also finds it on superclasses.
 */
package info.zalvirex.mobile.viper.common;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотирует корень (только Id)-макета для заполнения ViperView
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Layout {
    // The layout resource id. It has no default, so each use of the annotation must supply one.
    @LayoutRes
    int value();
}

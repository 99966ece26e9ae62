/*
 * Dagger scope: bindings marked with it are built once per component instance annotated
 * @PerUseCase.
 */
package info.zalvirex.mobile.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerUseCase { }

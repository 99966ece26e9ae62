/*
 * Lets an object be handed an Android Context to work with.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import android.content.Context;

public interface IPresentable {

    void setContext(Context context);

}

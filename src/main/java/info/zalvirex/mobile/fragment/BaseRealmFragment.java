/*
 * Deprecated Fragment subclass that adds no behaviour to the support Fragment.
 */
package info.zalvirex.mobile.fragment;

import android.support.v4.app.Fragment;

@Deprecated
public class BaseRealmFragment extends Fragment {
}

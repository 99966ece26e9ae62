/*
 * Shows a single image whose drawable resource id comes from the fragment arguments set by
 * newInstance; onCreate reads the id back, and onCreateView puts it into the layout's ImageView.
 */
package info.zalvirex.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import info.zalvirex.mobile.R;

public class IntroFragment extends Fragment {

    private static final String ARG_DRAWABLE = "drawable";
    /**
     * Resource id read from the arguments in onCreate; it is 0 until then.
     */
    private int drawable;

    /**
     * drawableId is a drawable resource id. It travels in the arguments so it survives the system
     * recreating the fragment.
     */
    public static IntroFragment newInstance(int drawableId) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
            args.putInt(ARG_DRAWABLE, drawableId);
        fragment.setArguments(args);
        return fragment;
    }

    public IntroFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With missing or empty arguments, the id is not read and stays 0.
        if (getArguments() != null && getArguments().size() != 0) {
            drawable = getArguments().getInt(ARG_DRAWABLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_gl, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // ContextCompat picks the matching getDrawable call for the device's API level, using the
        // host activity as context.
        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), drawable));
        return view;
    }
}

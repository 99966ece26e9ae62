package info.zalvirex.mobile.common.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.zalvirex.mobile.viper.common.LayoutUtils;

/**
 * Dialog fragment whose content is the layout named by the subclass's @Layout annotation. The
 * hide listener is told when the dialog goes away, however it was closed.
 */
public abstract class ABaseDialogFragment extends DialogFragment {

    @Nullable
    private IOnHideListener onHideListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (!LayoutUtils.hasLayoutAnnotation(getClass())) {
            throw new IllegalStateException("DialogFragment " + getClass().getName() + " not annotated Layout");
        }
        return inflater.inflate(LayoutUtils.getLayoutRes(getClass()), container, false);
    }

    public void setOnHideListener(@Nullable IOnHideListener listener) {
        onHideListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onHideListener != null) {
            onHideListener.onHide(this);
        }
    }

    /**
     * The fragment's view; throws IllegalStateException before onCreateView or after
     * onDestroyView.
     */
    @NonNull
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public interface IOnHideListener {
        void onHide(ABaseDialogFragment fragment);
    }
}

/*
 * Login page fragment that shows the layout named in its Layout annotation, with a login field and
 * a password field. Both fields are filled in by AuthLoginPageFragment_ViewBinding. Once the view
 * exists, the fragment attaches text watchers to both fields and an editor-action listener to the
 * password field.
 */
package info.zalvirex.mobile.mvp.presentation.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.mvp.presentation.common.ABaseFragment;
import info.zalvirex.mobile.viper.common.Layout;

/**
 * Страница авторизации
 */
@Layout(R.layout.fragment_login_page)
public class AuthLoginPageFragment extends ABaseFragment {
    /**
     * Both fields are assigned by AuthLoginPageFragment_ViewBinding and set back to null by its
     * unbind, so they can only be used between those two calls.
     */
    @BindView(R.id.etLogin)
    EditText etLogin;
    @BindView(R.id.etPassword)
    EditText etPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listeners are attached here, after the base class has handled the view, because
        // initListeners needs both fields already bound.
        initListeners();
    }

    /**
     * Each call below throws NullPointerException if the matching field has not been bound yet.
     */
    private void initListeners() {
        etLogin.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        etPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling for that action still runs.
                return false;
            }
        });
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}

package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.adapter.SubjectsAdapter;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.SubjectRealm;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.refactor.model.Subject;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import javax.inject.Inject;

/**
 * subject - тема
 * список выбора темы обращения, один из вариантов которого соответсвует вашему обращению
 * от него мы и отталкиваемся
 * Активити для раздела "Обращения"*/
@Layout(R.layout.chat_subjects)
public class SubjectsActivityJoin extends JoinChatBaseActivity implements SubjectsAdapter.IOnItemSelect {
    private static final String TAG = "SubjectsActivityJoin";

    private SubjectsAdapter adapter;

    @Inject
    SubjectsJoinPresenter presenter;

    @BindView(R.id.chat_toolbar)
    protected Toolbar mToolBar;

    @BindView(R.id.srView)
    protected SwipeRefreshLayout srView;

    @BindView(R.id.rvList)
    protected RecyclerView rvList;

    /**
     * Возвращает презентер в базовый класс активити
     */
    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Внедрение зависимостей через компонент
     */
    @Override
    public void inject() {
        // Fills the presenter field through the generated MembersInjector; the presenter stays
        // null until this runs.
        App.getAppComponent().getMiscComponent().inject(this);
    }

    /**
     * Показ активити
     * @param context - контекст
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, SubjectsActivityJoin.class));
    }

    /**
     * Настройка тулбара и списка тем, запуск загрузки тем
     * @param savedInstanceState - Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackgroundImage();

        mToolBar.setTitle(R.string.ma_select_subj);
        mToolBar.setNavigationIcon(R.drawable.imported_layers);
        setSupportActionBar(mToolBar);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubjectsAdapter(this, this);
        rvList.setAdapter(adapter);

        srView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh passes true, while the first load below uses the no-argument
                // call.
                presenter.loadSubjects(true);
            }
        });
        presenter.loadSubjects();

    }

    /**
     * Передаёт список тем в адаптер и останавливает индикатор обновления.
     * @param data - список тем
     */
    public void setSubjects(List<Subject> data) {
        // The refresh indicator is stopped even when the adapter does not exist yet or loading
        // failed (null data, the list shown stays), so a pull never spins forever.
        if (adapter != null && data != null)
            adapter.setData(data);
        srView.setRefreshing(false);
    }

    /**
     * Функция обработки нажатий на кнопки меню
     * @param item - пункт меню, который был нажат
     * @return true - пункт меню найден, обработан. false - не обработан
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Функция возвращает локально сохраненный список тем для выбора
     * @return все SubjectRealm из базы
     */
    private RealmResults<SubjectRealm> getSubjects() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(SubjectRealm.class).findAll();
    }

    /**
     * Пользователь выбирает одну из предлагаемых тем (subject)
     * @param subject - выбранная тема
     */
    @Override
    public void onSelect(Subject subject) {
        // theme is stored before the chat starts, so code that runs later in the join flow already
        // sees the chosen name.
        theme = subject.getName();
        // Statistics are sent on every selection, even if no chat starts afterwards.
        StatContainerRealm statContainer = StatContainerRealm.themeSelectStat(subject.getId());
        App.getStatManager().send(statContainer);
        startChat(subject.getId());
    }

    /**
     * Функция запускает процесс чата из присоединения
     * @param selectedSubjectId - выбранная тема
     */
    private void startChat(int selectedSubjectId) {
        User currentUser = ProfileHelper.getCurrentUser();
        // Without a current user, nothing happens: no dialog is shown and no request is sent.
        if (currentUser == null)
            return;
        // The dialog is shown before the session check, so it stays up while the presenter works.
        showJoinDialog();
        presenter.checkSessionStateBySubjectId(currentUser.getIdAbon(), selectedSubjectId);
    }

    /**
     * Если сессия найдена и сервис подключён, открывает чат;
     * если сессии нет, отправляет сервису запрос на присоединение по теме
     */
    void setSessionData(SessionData data, int selectedSubjectId) {
        // If a session exists but the service is not bound, nothing happens and no join request is
        // sent either.
        if (data != null) {
            if(isBoundService()) {
                StatContainerRealm statContainer = StatContainerRealm.enterRoomStat(data.getChatId(), data.getSubjectId());
                App.getStatManager().send(statContainer);
                ChatActivity.show(this, data);
            }
        } else
            sendMessageToService("join_by_subject",
                    "subjectId", selectedSubjectId);
    }
}

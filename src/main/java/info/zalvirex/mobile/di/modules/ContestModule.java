/*
 * Builds the contest chain for ChatActivity. A REST API on the client named client_with_token, a
 * storage and a mapper feed a repository, while the chat presenter combines a ContestInteractor
 * with a MiscInteractor. Only the repository and the mapper are @PerActivity. The API, storage and
 * presenter are unscoped, so each request gets a new instance.
 */
package info.zalvirex.mobile.di.modules;

import dagger.Provides;

import info.zalvirex.mobile.activity.ChatPresenter;
import info.zalvirex.mobile.activity.IChatPresenter;
import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.interactors.ContestInteractor;
import info.zalvirex.mobile.mappers.ContestMapper;
import info.zalvirex.mobile.mappers.IContestMapper;
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;
import info.zalvirex.mobile.repository.ContestRepository;
import info.zalvirex.mobile.repository.IContestRepository;
import info.zalvirex.mobile.repository.rest.client.IRestClient;
import info.zalvirex.mobile.repository.rest.contest.ContestRestAPI;
import info.zalvirex.mobile.repository.rest.contest.IContestRestAPI;
import info.zalvirex.mobile.repository.storage.IContestStorage;
import info.zalvirex.mobile.repository.storage.temporary.ContestStorage;

import javax.inject.Named;

@dagger.Module
public class ContestModule {
    /**
     * Cached per component, so the API and storage it receives on first request stay with it even
     * though those bindings are unscoped.
     */
    @Provides
    @PerActivity
    IContestRepository getContestRepository(IContestRestAPI contestRestAPI, IContestStorage contestStorage, IContestMapper mapper) {
        return new ContestRepository(contestRestAPI, contestStorage, mapper);
    }

    /**
     * Both interactors are requested as concrete classes, so the graph must be able to construct
     * or bind them.
     */
    @Provides
    IChatPresenter getChatPresenter(ContestInteractor mainInteractor, MiscInteractor miscInteractor) {
        return new ChatPresenter(mainInteractor, miscInteractor);
    }

    @Provides
    IContestRestAPI getContestRestAPI(@Named("client_with_token") IRestClient restClient) {
        return new ContestRestAPI(restClient);
    }

    @Provides
    IContestStorage getContestStorage() {
        return new ContestStorage();
    }

    @Provides
    @PerActivity
    IContestMapper getContestMapper() {
        return new ContestMapper();
    }
}

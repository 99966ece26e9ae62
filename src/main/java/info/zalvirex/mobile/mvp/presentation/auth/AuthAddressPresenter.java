/*
 * Backs the address page of authorization and keeps the address being built in the address
 * interactor. The flat is saved as it is typed, and town, street and house come from picker
 * screens opened through the router. Picker opening is gated: the street picker needs a stored
 * town, and the house picker needs both town and street. onResume and IP detection both copy an
 * address into the view, using an empty string for each missing part. doneAuth stores the flat and
 * moves on to phone selection.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import com.arellomobile.mvp.InjectViewState;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.Address;
import info.zalvirex.mobile.mvp.presentation.common.ABasePresenter;

import javax.inject.Inject;

import rx.Subscriber;

@PerUseCase
@InjectViewState
public class AuthAddressPresenter extends ABasePresenter<IAuthAddressView> {

    IAddressInteractor interactor;
    IAuthAddressRouter router;

    @Inject
    public AuthAddressPresenter(IAddressInteractor interactor, IAuthAddressRouter router) {
        this.interactor = interactor;
        this.router = router;
    }

    public void flatTextChanged(String flat) {
        interactor.saveFlat(flat);
    }

    public void doneAuth(String flat) {
        // The flat is saved again here, so the stored value equals the one confirmed with Done.
        interactor.saveFlat(flat);
        getViewState().fillFlat(flat);
        getViewState().hideKeyboard();
        // The router receives context, so setContext must have been called before Done is pressed.
        router.showPhoneSelect(context);
    }

    public void tryDetectAddressByIp() {
        interactor.detectAddressByIp(new Subscriber<Address>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the fields keep whatever they showed.
                logE("Error get address by ip ", e);
                e.printStackTrace();
            }

            @Override
            public void onNext(Address address) {
                // A null address means nothing was detected, and the view is left untouched.
                if (address == null) {
                    return;
                }
                getViewState().fillTown(address.getTown() != null ? address.getTown().getName() : "");
                getViewState().fillStreet(address.getStreet() != null ? address.getStreet().getName() : "");
                getViewState().fillHouse(address.getHomeNumber() != null ? address.getHomeNumber() : "");
                getViewState().fillFlat(address.getFlat() != null ? address.getFlat() : "");
            }
        });
    }

    public void onTownSelectClick() {
        router.showTownSelect(context);
    }

    public void onStreetSelectClick() {
        // getSelectedAddress is dereferenced without a null check, so the interactor must return
        // an address object here even before anything is chosen.
        if (interactor.getSelectedAddress().getTown() != null) {
            router.showStreetSelect(context);
        }
    }

    public void onHouseSelectClick() {
        if (interactor.getSelectedAddress().getTown() != null
                && interactor.getSelectedAddress().getStreet() != null) {
            router.showHouseSelect(context);
        }
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    public void onResume() {
        // The selection is read on each resume, so towns and streets saved by the picker
        // presenters show once the page returns. For example, with only a town stored, the street,
        // house and flat fields are each filled with "".
        Address address = interactor.getSelectedAddress();
        getViewState().fillTown(address.getTown() != null ? address.getTown().getName() : "");
        getViewState().fillStreet(address.getStreet() != null ? address.getStreet().getName() : "");
        getViewState().fillHouse(address.getHomeNumber() != null ? address.getHomeNumber() : "");
        getViewState().fillFlat(address.getFlat() != null ? address.getFlat() : "");
    }
}

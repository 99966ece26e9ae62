/*
 * Sets the presenter field of PaymentDetailFragment from a Provider, with one provider lookup per
 * injectMembers call.
 */
package info.zalvirex.mobile.fragment.payment.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentDetailFragment_MembersInjector implements MembersInjector<PaymentDetailFragment> {
    private final Provider<IPaymentDetailPresenter> presenterProvider;

    public PaymentDetailFragment_MembersInjector(Provider<IPaymentDetailPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PaymentDetailFragment> create(Provider<IPaymentDetailPresenter> presenterProvider) {
        return new PaymentDetailFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(PaymentDetailFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Writes the package-visible field directly, which works because this class shares the
     * fragment's package.
     */
    public static void injectPresenter(PaymentDetailFragment instance, IPaymentDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}

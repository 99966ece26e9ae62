/*
 * Declares a Dagger subcomponent, built from MiscModule and scoped @PerActivity, that fills the
 * @Inject members of activities, background tasks, services and fragments. Each inject overload
 * takes one concrete target type. Calling it fills that object's fields from this subcomponent's
 * graph. Objects injected through the same subcomponent instance share its @PerActivity bindings,
 * while separate instances get separate copies.
 */
package info.zalvirex.mobile.di.components

import dagger.Subcomponent
import info.zalvirex.mobile.activity.ConnectSocialActivity
import info.zalvirex.mobile.activity.MainActivity
import info.zalvirex.mobile.activity.NewsActivity
import info.zalvirex.mobile.activity.SubjectsActivityJoin
import info.zalvirex.mobile.activity.WebViewActivity
import info.zalvirex.mobile.chat.tasks.LoadHistoryBackgroundTask
import info.zalvirex.mobile.data.operation.RefreshTokenOperation
import info.zalvirex.mobile.data.service.GcmIntentService
import info.zalvirex.mobile.data.service.MessageProcessor
import info.zalvirex.mobile.di.PerActivity
import info.zalvirex.mobile.di.modules.MiscModule
import info.zalvirex.mobile.fragment.DetailedInfoFragment
import info.zalvirex.mobile.fragment.HouseSelectFragment
import info.zalvirex.mobile.fragment.LKFragment
import info.zalvirex.mobile.fragment.MainSupportFragment
import info.zalvirex.mobile.fragment.MapFragment
import info.zalvirex.mobile.fragment.MessagesFragment
import info.zalvirex.mobile.fragment.NewsListFragment
import info.zalvirex.mobile.fragment.SettingsFragment
import info.zalvirex.mobile.fragment.StreetSelectFragment
import info.zalvirex.mobile.fragment.TownSelectFragment
import info.zalvirex.mobile.fragment.auth.NewPhoneFragment
import info.zalvirex.mobile.fragment.auth.PhoneAuthFragment
import info.zalvirex.mobile.fragment.auth.PhoneFillFragment
import info.zalvirex.mobile.fragment.auth.PhoneSelectFragment
import info.zalvirex.mobile.fragment.auth.VerifyPhoneFragment
import info.zalvirex.mobile.fragment.payment.ContractPaymentFragmentNew
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhActivity

@PerActivity
@Subcomponent(
    modules = [MiscModule::class]
)
interface MiscComponent {

    fun inject(target: ConnectSocialActivity)
    fun inject(target: MainActivity)
    fun inject(target: NewsActivity)
    fun inject(target: SubjectsActivityJoin)
    fun inject(target: WebViewActivity)


    /**
     * Tasks, operations and services also receive the per-activity bindings of whichever
     * subcomponent instance injects them, not instances of their own.
     */
    fun inject(target: LoadHistoryBackgroundTask)
    fun inject(target: RefreshTokenOperation)
    fun inject(target: GcmIntentService)
    fun inject(target: MessageProcessor)


    fun inject(target: DetailedInfoFragment)
    fun inject(target: HouseSelectFragment)
    fun inject(target: LKFragment)
    fun inject(target: MainSupportFragment)
    fun inject(target: MapFragment)
    fun inject(target: MessagesFragment)
    fun inject(target: NewsListFragment)
    fun inject(target: SettingsFragment)
    fun inject(target: StreetSelectFragment)
    fun inject(target: TownSelectFragment)

    fun inject(target: NewPhoneFragment)
    fun inject(target: PhoneAuthFragment)
    fun inject(target: PhoneFillFragment)
    fun inject(target: PhoneSelectFragment)
    fun inject(target: VerifyPhoneFragment)

    fun inject(target: ContractPaymentFragmentNew)

    /**
     * Only the parameter type picks the overload, so the different parameter name changes nothing
     * for Dagger.
     */
    fun inject(activity: PaymentJkhActivity)

}

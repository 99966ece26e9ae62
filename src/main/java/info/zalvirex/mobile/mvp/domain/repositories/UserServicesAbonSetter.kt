/*
 * Rx side-effect step that stamps each service in the list with the user id, changing the objects
 * in place.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.refactor.model.Service

import rx.functions.Action1

internal class UserServicesAbonSetter(private val userId: Int) : Action1<List<Service>> {
        override fun call(services: List<Service>) {
            services.forEach { it.idAbon = userId }
        }

}

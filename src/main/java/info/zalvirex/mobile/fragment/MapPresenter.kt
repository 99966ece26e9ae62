/*
 * Manages the map screen's filter tables in the default Realm and loads map points for a town. The
 * create methods seed FilterRealm with ten rows through setIds and MainFilterRealm with two rows.
 * Each seeds only when its table is empty, so repeated calls add no duplicates. resetMainFilters
 * unchecks every main filter. loadMapPoints stores the town id and pushes server points to the
 * view, and updateMapPoints later re-reads cached MapPointRealm rows for that same town, so it
 * depends on loadMapPoints having set townId first.
 */
package info.zalvirex.mobile.fragment

import com.google.android.gms.maps.model.LatLng
import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.common.SubRX.IFinally
import info.zalvirex.mobile.data.model.dto.MapPoint
import info.zalvirex.mobile.data.model.realm.FilterRealm
import info.zalvirex.mobile.data.model.realm.MainFilterRealm
import info.zalvirex.mobile.data.model.realm.MapPointRealm
import info.zalvirex.mobile.data.toBaseMapPoints
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter
import io.realm.Realm
import javax.inject.Inject

class MapPresenter @Inject
constructor(private val interactor: MiscInteractor) : APresenter<MapFragment, Any>() {

    // Set by loadMapPoints and read by updateMapPoints; it stays 0 until the first load.
    private var townId = 0

    fun resetMainFilters() {
        val realm = Realm.getDefaultInstance()
        // Every main filter is unchecked inside one transaction, so the changes are committed
        // together.
        realm.executeTransaction { realm1 ->
            val mainFilterRealms = realm.where(MainFilterRealm::class.java).findAll()
            for (mainFilterRealm in mainFilterRealms) {
                mainFilterRealm.isChecked = false
            }
        }
        realm.close()
    }

    fun createFilters() {
        val realm = Realm.getDefaultInstance()
        // The early return leaves an existing table as it is; for example, a second call finds 10
        // rows and creates nothing.
        realm.executeTransaction { realm1 ->
            if (realm.where(FilterRealm::class.java)
                    .findAll().size != 0) return@executeTransaction
            for (i in 0..9) {
                val filterRealm = realm1.createObject(FilterRealm::class.java)
                filterRealm.isChecked = false
                setIds(i, filterRealm)
            }

        }
        realm.close()
    }

    fun createMainFilters() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { realm1 ->
            if (realm.where(MainFilterRealm::class.java)
                    .findAll().size != 0) return@executeTransaction
            // Creates rows with ids 1 and 2 (i + 1), both given the same name and left unchecked.
            for (i in 0..1) {
                val mainFilterRealm = realm1.createObject(MainFilterRealm::class.java)
                mainFilterRealm.id = i + 1
                mainFilterRealm.name = "Открыто"
                mainFilterRealm.isChecked = false
            }

        }
        realm.close()
    }

    fun loadMapPoints(townId: Int) {
        this.townId = townId
        // A null list is handled like an error, but only a real throwable is logged, and the view
        // is notified in neither case.
        interactor.loadMapPoints(SubRX(IFinally<List<MapPoint>> { mapPoints, e ->
            if (mapPoints == null || e != null) e?.printStackTrace()
            else view.updatePoints(mapPoints)
        }), townId)

    }

    fun sendDirections(start: LatLng, end: LatLng) {
        interactor.sendDirections(SubRX(IFinally<String> { s, e ->
            if (s == null || e != null) e?.printStackTrace()
            else view.drawRoute(s, start, end)
        }), start,end)
    }


    fun updateMapPoints() {
        // use closes the Realm instance after the query. Only points for the stored townId that
        // are flagged isNeedToShow are converted and shown.
        Realm.getDefaultInstance().use { realm ->
            val points = realm.where(MapPointRealm::class.java).equalTo("townId", townId)
                    .equalTo("isNeedToShow", true).findAll()
            view.updatePoints(points.toBaseMapPoints())
        }
    }

    // Maps a seeding index from 0 to 9 to a fixed name and id; for example, index 2 sets id 6480.
    // Any other index leaves filterRealm unchanged.
    internal fun setIds(i: Int, filterRealm: FilterRealm) {
        when (i) {
            0 -> {
                filterRealm.name = "Отделения банков"
                filterRealm.id = 14
            }
            1 -> {
                filterRealm.name = "Банкоматы других банков"
                filterRealm.id = 15
            }
            2 -> {
                filterRealm.name = "Банкоматы Сбербанка"
                filterRealm.id = 6480
            }
            3 -> {
                filterRealm.name = "Мультикассы"
                filterRealm.id = 16
            }
            4 -> {
                filterRealm.name = "Пункты приёма платежей - сервис ФСГ"
                filterRealm.id = 6516
            }
            5 -> {
                filterRealm.name = "Пункты приёма платежей"
                filterRealm.id = 17
            }
            6 -> {
                filterRealm.name = "Сети магазинов"
                filterRealm.id = 18
            }
            7 -> {
                filterRealm.name = "Терминалы в салонах"
                filterRealm.id = 6483
            }
            8 -> {
                filterRealm.name = "Центр обслуживания абонентов"
                filterRealm.id = 7001
            }
            9 -> {
                filterRealm.name = "Ближайшие пять точек"
                filterRealm.id = 19
            }
        }
    }
}

/*
 * Contract for the address picking flow. Callers load or search towns, streets and houses into a
 * subscriber, store each chosen level and the flat, read the stored address, or detect one by IP.
 */
package info.zalvirex.mobile.mvp.domain.interactors.address;

import info.zalvirex.mobile.mvp.domain.interactors.IInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.Address;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.domain.models.data.Town;

import java.util.List;

import rx.Subscriber;

public interface IAddressInteractor extends IInteractor {
    void getTowns(Subscriber<List<Town>> subscriber);

    /**
     * Search calls deliver their matches to the subscriber as one list.
     */
    void searchTown(Subscriber<List<Town>> subscriber, String query);

    void saveSelectedTown(Town town);

    void searchStreet(Subscriber<List<Street>> subscriber, String query);

    void saveSelectedStreet(Street street);

    void getStreets(Subscriber<List<Street>> subscriber);

    void getHouses(Subscriber<List<House>> subscriber);

    void saveSelectedHouse(House house);

    void searchHouse(Subscriber<List<House>> subscriber, String query);

    Address getSelectedAddress();

    void detectAddressByIp(Subscriber<Address> subscriber);

    void saveFlat(String flat);
}

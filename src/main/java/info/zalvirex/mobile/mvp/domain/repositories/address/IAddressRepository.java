/*
 * Contract for the address picker's data: observable lists of towns, streets and houses, the
 * current address, one setter for each level from town down to flat, and detection of an address
 * from the device's IP.
 */
package info.zalvirex.mobile.mvp.domain.repositories.address;

import info.zalvirex.mobile.mvp.domain.models.data.Address;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.domain.models.data.Town;

import java.util.List;

import rx.Observable;

public interface IAddressRepository {
    Observable<List<Town>> getTowns();

    Address getCurrentAddress();

    Observable<List<Street>> getStreets();


    void saveSelectedTown(Town selectedTown);

    void saveSelectedStreet(Street selectedStreet);

    Observable<List<House>> getHouses();

    void saveSelectedHouse(House house);

    void saveSelectedFlat(String flatText);

    Observable<Address> detectAddressByIp();
}

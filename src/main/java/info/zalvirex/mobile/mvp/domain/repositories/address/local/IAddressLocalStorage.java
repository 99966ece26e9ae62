/*
 * Local persistence used by the address repository: replacing the stored town, street and house
 * lists, updating the saved address one level at a time, reading the stored towns, and saving a
 * whole detected address in one call.
 */
package info.zalvirex.mobile.mvp.domain.repositories.address.local;

import android.support.annotation.Nullable;

import info.zalvirex.mobile.mvp.domain.models.data.Address;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.repository.storage.ILocalStorage;

import java.util.List;

public interface IAddressLocalStorage extends ILocalStorage{
    List<Town> updateTowns(List<Town> towns);

    /**
     * May return null, as annotated, so callers must check before use.
     */
    @Nullable
    List<Town> getTowns();

    void updateAddressTown(int townId);

    void updateAddressStreet(int streetId);

    List<Street> updateStreets(List<Street> streets);

    void updateHouses(List<House> houses);

    void updateAddressHouse(String num);

    void updateAddressFlat(String flatText);

    void saveAutodetectedAddress(Address selectedAddress);
}

/*
 * Persists the address lists and one saved address in Realm's default instance, with each method
 * running its writes in a single oneTransact call. The first AddressRealm row serves as the saved
 * address, and each address update creates it when none exists. Setting a level clears the levels
 * below it: a town clears street, house number and flat; a street clears house number and flat; a
 * house clears the flat. Town and street links are found by id among stored rows, so the matching
 * list must already be stored for the link to resolve.
 */
package info.zalvirex.mobile.mvp.domain.repositories.address.local;

import android.support.annotation.Nullable;

import info.zalvirex.mobile.common.RealmExtensionsKt;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.HouseRealm;
import info.zalvirex.mobile.data.model.realm.StreetRealm;
import info.zalvirex.mobile.data.model.realm.TownRealm;
import info.zalvirex.mobile.mvp.domain.models.UniversalMapper;
import info.zalvirex.mobile.mvp.domain.models.data.Address;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.repository.storage.ABaseStorageRealm;

import io.realm.Realm;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AddressLocalStorage extends ABaseStorageRealm implements IAddressLocalStorage {
    @Override
    public List<Town> updateTowns(final List<Town> towns) {
        RealmExtensionsKt.oneTransact(Realm.getDefaultInstance(), new Function1<Realm, Unit>() {
            @Override
            public Unit invoke(Realm realm) {
                // Replaces the whole table; an empty list leaves no towns stored. The saved address
                // is linked again to its town's new row, if the list has it.
                AddressRealm address = realm.where(AddressRealm.class).findFirst();
                TownRealm saved = address == null ? null : address.getTown();
                // The id is read before the delete below, because the linked row is removed with
                // the rest of the table; -1 only fills the value when nothing is linked and is
                // then never used.
                int savedId = saved == null ? -1 : saved.getId();
                realm.where(TownRealm.class).findAll().deleteAllFromRealm();
                for(Town data:towns){
                    // Each list entry becomes a new row with its fields copied in, so duplicates
                    // in the list give duplicate rows.
                    UniversalMapper.townDataCopy2Realm(data,realm.createObject(TownRealm.class));
                }
                // The first row with that id is linked; if the new list lacks it, the address's
                // town becomes null.
                if (saved != null) address.setTown(realm.where(TownRealm.class).equalTo("id", savedId).findFirst());
                return null;
            }
        });
        // Returns the same list it was given, unchanged.
        return towns;
    }

    @Override
    @Nullable
    public List<Town> getTowns() {
        return RealmExtensionsKt.use(Realm.getDefaultInstance(), new Function1<Realm, List<Town>>() {
            @Override
            public List<Town> invoke(Realm it) {
                // Rows are converted to data objects inside the callback, before the result is
                // returned.
                return UniversalMapper.townsRealm2Data(it.where(TownRealm.class).findAll());
            }
        });

    }

    @Override
    public void updateAddressTown(final int townId) {
        RealmExtensionsKt.oneTransact(Realm.getDefaultInstance(), new Function1<Realm, Unit>() {
            @Override
            public Unit invoke(Realm it) {
                AddressRealm addressRealm=it.where(AddressRealm.class).findFirst();
                if (addressRealm==null) addressRealm=it.createObject(AddressRealm.class);
                 addressRealm.setStreet(null);
                 addressRealm.setHomeNumber("");
                 addressRealm.setFlat("");
                    // Links the first stored town with this id; if none is stored, the address is
                    // left with no town.
                    addressRealm.setTown(it.where(TownRealm.class).equalTo("id", townId).findFirst());
                return null;
            }
        });

    }

    @Override
    public void updateAddressStreet(final int streetId){
        RealmExtensionsKt.oneTransact(Realm.getDefaultInstance(), new Function1<Realm, Unit>() {
            @Override
            public Unit invoke(Realm it) {
                AddressRealm addressRealm=it.where(AddressRealm.class).findFirst();
                if (addressRealm==null) addressRealm=it.createObject(AddressRealm.class);
                addressRealm.setHomeNumber("");
                addressRealm.setFlat("");
                // As with towns, an id missing from the stored streets leaves the address with no
                // street.
                addressRealm.setStreet(it.where(StreetRealm.class).equalTo("id", streetId).findFirst());

                return null;
            }
        });
    }

    @Override
    public List<Street> updateStreets(final List<Street> streets) {
        RealmExtensionsKt.oneTransact(Realm.getDefaultInstance(), new Function1<Realm, Unit>() {
            @Override
            public Unit invoke(Realm realm) {
                // Replaces every stored street. The saved address is linked again to its street's
                // new row, if the list has it.
                AddressRealm address = realm.where(AddressRealm.class).findFirst();
                StreetRealm saved = address == null ? null : address.getStreet();
                int savedId = saved == null ? -1 : saved.getId();
                realm.where(StreetRealm.class).findAll().deleteAllFromRealm();
                for(Street data:streets){
                    UniversalMapper.streetDataCopy2Realm(data,realm.createObject(StreetRealm.class));
                }
                if (saved != null) address.setStreet(realm.where(StreetRealm.class).equalTo("id", savedId).findFirst());
                return null;
            }
        });

        return streets;
    }

    @Override
    public void updateHouses(final List<House> houses) {
        RealmExtensionsKt.oneTransact(Realm.getDefaultInstance(), new Function1<Realm, Unit>() {
            @Override
            public Unit invoke(Realm realm) {
                // The address keeps only a house number string, not a link to a house row, so
                // replacing the house table needs no relinking.
                realm.where(HouseRealm.class).findAll().deleteAllFromRealm();
                for(House data:houses){
                    UniversalMapper.houseDataCopy2Realm(data,realm.createObject(HouseRealm.class));
                }
                return null;
            }
        });
    }

    @Override
    public void updateAddressHouse(final String num){
        RealmExtensionsKt.oneTransact(Realm.getDefaultInstance(), new Function1<Realm, Unit>() {
            @Override
            public Unit invoke(Realm realm) {
                AddressRealm addressRealm=realm.where(AddressRealm.class).findFirst();
                if (addressRealm==null) addressRealm=realm.createObject(AddressRealm.class);
                addressRealm.setFlat("");
                // The flat is cleared in the same transaction, so a stored flat never outlives a
                // change of house.
                addressRealm.setHomeNumber(num);
                return null;
            }
        });

    }

    @Override
    public void updateAddressFlat(final String flatText) {
        RealmExtensionsKt.oneTransact(Realm.getDefaultInstance(), new Function1<Realm, Unit>() {
            @Override
            public Unit invoke(Realm realm) {
                AddressRealm addressRealm=realm.where(AddressRealm.class).findFirst();
                if (addressRealm==null) addressRealm=realm.createObject(AddressRealm.class);
                addressRealm.setFlat(flatText);
                return null;
            }
        });

    }

    @Override
    public void saveAutodetectedAddress(final Address selectedAddress) {
        RealmExtensionsKt.oneTransact(Realm.getDefaultInstance(), new Function1<Realm, Unit>() {
            @Override
            public Unit invoke(Realm realm) {
                // Starts the address over. A town row already stored with the same id is reused as
                // stored; the street row here is a new row added next to any already stored with the
                // same id.
                realm.where(AddressRealm.class).findAll().deleteAllFromRealm();
                AddressRealm realmAddress=realm.createObject(AddressRealm.class);
                StreetRealm realmStreet=realm.createObject(StreetRealm.class);
                // The first stored town with the detected id is reused as is, so the detected name
                // and support phone are written only when no such row exists.
                TownRealm realmTown=realm.where(TownRealm.class).equalTo("id", selectedAddress.getTown().getId()).findFirst();
                if (realmTown==null) {
                    realmTown=realm.createObject(TownRealm.class);
                    UniversalMapper.townDataCopy2Realm(selectedAddress.getTown(),realmTown);
                }
                // The street row gets every field the mapper copies from the detected street,
                // including the town id set during detection.
                UniversalMapper.streetDataCopy2Realm(selectedAddress.getStreet(),realmStreet);

                realmAddress.setFlat(selectedAddress.getFlat());
                realmAddress.setHomeNumber(selectedAddress.getHomeNumber());
                realmAddress.setStreet(realmStreet);
                realmAddress.setTown(realmTown);

                return null;
            }
        });

    }

}

/*
 * Static helpers that copy fields one by one between domain, realm and rest classes for towns,
 * streets, houses, addresses and button info. List helpers call the single-item helpers in order.
 * The rest-to-domain converters derive capName by upper-casing the name and set coordinates to
 * -1.0. The realm helpers either build a new realm object or overwrite one the caller supplies.
 */
package info.zalvirex.mobile.mvp.domain.models;

import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.HouseRealm;
import info.zalvirex.mobile.data.model.realm.StreetRealm;
import info.zalvirex.mobile.data.model.realm.TownRealm;
import info.zalvirex.mobile.mvp.domain.models.data.Address;
import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.mvp.domain.models.rest.ButtonInfoRest;
import info.zalvirex.mobile.mvp.domain.models.rest.HouseRest;
import info.zalvirex.mobile.mvp.domain.models.rest.StreetRest;
import info.zalvirex.mobile.mvp.domain.models.rest.TownRest;

import java.util.ArrayList;
import java.util.List;

// Converts between data, realm and rest models
public class UniversalMapper {

    /**
     * Builds a fresh TownRealm; a null town throws NullPointerException. addressDataCopy2Realm
     * calls this to build the nested town.
     */
    public static TownRealm townData2Realm(Town town) {
        TownRealm townRealm = new TownRealm();
        townRealm.setId(town.getId());
        townRealm.setCapName(town.getCapName());
        townRealm.setLatitude(town.getLatitude());
        townRealm.setLongitude(town.getLongitude());
        townRealm.setName(town.getName());
        townRealm.setSupportPhone(town.getSupportPhone());
        return townRealm;
    }

    /**
     * Overwrites every field of the given realm object, including its id, instead of creating one,
     * so the caller keeps the same realm instance.
     */
    public static void townDataCopy2Realm(Town town, TownRealm town_r) {
        town_r.setId(town.getId());
        town_r.setCapName(town.getCapName());
        town_r.setLatitude(town.getLatitude());
        town_r.setLongitude(town.getLongitude());
        town_r.setName(town.getName());
        town_r.setSupportPhone(town.getSupportPhone());
    }

    public static Town townRealm2Data(TownRealm townRealm) {
        Town town = new Town();
        town.setId(townRealm.getId());
        town.setCapName(townRealm.getCapName());
        town.setLatitude(townRealm.getLatitude());
        town.setLongitude(townRealm.getLongitude());
        town.setName(townRealm.getName());
        town.setSupportPhone(townRealm.getSupportPhone());
        return town;
    }

    /**
     * capName comes from the name, for example "Springfield" becomes "SPRINGFIELD", using the
     * default locale; a null name throws NullPointerException.
     */
    public static Town townRest2Data(TownRest townRest) {
        Town town = new Town();
        town.setId(townRest.getId());
        town.setCapName(townRest.getName().toUpperCase());
        //todo add coordinates
        town.setLatitude(-1.0);
        town.setLongitude(-1.0);
        town.setName(townRest.getName());
        town.setSupportPhone(townRest.getSupportPhone());
        return town;
    }

    /**
     * Presized to the input length and keeps the input order; an empty list gives an empty list,
     * and a null list throws NullPointerException.
     */
    public static List<Town> townsRealm2Data(List<TownRealm> list) {
        List<Town> result = new ArrayList<>(list.size());
        for (TownRealm entry : list) {
            result.add(townRealm2Data(entry));
        }
        return result;
    }

    public static List<Town> townsRest2Data(List<TownRest> list) {
        List<Town> result = new ArrayList<>(list.size());
        for (TownRest entry : list) {
            result.add(townRest2Data(entry));
        }
        return result;
    }

    public static StreetRealm streetData2Realm(Street street) {
        StreetRealm streetRealm = new StreetRealm();
        streetRealm.setId(street.getId());
        streetRealm.setCapName(street.getCapName());
        streetRealm.setName(street.getName());
        streetRealm.setTownId(street.getTownId());
        return streetRealm;
    }

    /**
     * Like the town copy, this overwrites the id as well, so the realm object takes on the domain
     * street's identity.
     */
    public static void streetDataCopy2Realm(Street street, StreetRealm street_r) {
        street_r.setId(street.getId());
        street_r.setCapName(street.getCapName());
        street_r.setName(street.getName());
        street_r.setTownId(street.getTownId());
    }

    public static Street streetRest2Data(StreetRest streetRest) {
        Street street = new Street();
        street.setId(streetRest.getId());
        // Same upper-casing rule as for towns, so a null street name throws NullPointerException.
        street.setCapName(streetRest.getName().toUpperCase());
        street.setName(streetRest.getName());
        street.setTownId(streetRest.getTownId());
        return street;
    }

    public static List<Street> streetsRest2Data(List<StreetRest> list) {
        List<Street> result = new ArrayList<>(list.size());
        for (StreetRest entry : list) {
            result.add(streetRest2Data(entry));
        }
        return result;
    }

    public static void houseDataCopy2Realm(House home, HouseRealm houseRealm) {
        houseRealm.setId(home.getId());
        // A null house number is stored as an empty string, so the realm object never receives
        // null here; the other fields are copied unchanged.
        houseRealm.setNum(home.getNum() != null ? home.getNum() : "");
        houseRealm.setStreetId(home.getStreetId());
        houseRealm.setLatitude(home.getLatitude());
        houseRealm.setLongitude(home.getLongitude());
    }

    public static House houseRest2Data(HouseRest house) {
        House house1 = new House();
        house1.setId(house.getId());
        house1.setStreetId(house.getStreetId());
        house1.setNum(house.getNum());
        // As with towns, coordinates are not taken from the rest object and are always -1.0.
        house1.setLatitude(-1.0);
        house1.setLongitude(-1.0);
        return house1;
    }

    /**
     * Same order-preserving, presized list conversion as the town and street helpers.
     */
    public static List<House> housessRest2Data(List<HouseRest> list) {
        List<House> result = new ArrayList<>(list.size());
        for (HouseRest entry : list) {
            result.add(houseRest2Data(entry));
        }
        return result;
    }

    /**
     * Street and town are replaced with newly built realm objects rather than updated in place;
     * the same addressRealm that was passed in is returned, and a null street or town throws
     * NullPointerException.
     */
    public static AddressRealm addressDataCopy2Realm(Address address, AddressRealm addressRealm) {
        addressRealm.setFlat(address.getFlat());
        addressRealm.setHomeNumber(address.getHomeNumber());
        addressRealm.setStreet(streetData2Realm(address.getStreet()));
        addressRealm.setTown(townData2Realm(address.getTown()));
        return addressRealm;
    }

    /**
     * Copies only button id, status and title into a new ButtonInfo.
     */
    public static ButtonInfo restSettings2data(ButtonInfoRest buttonInfoRest) {
        ButtonInfo buttonInfo = new ButtonInfo();
        buttonInfo.setButtonId(buttonInfoRest.getButtonId());
        buttonInfo.setStatus(buttonInfoRest.getStatus());
        buttonInfo.setTitle(buttonInfoRest.getTitle());
        return buttonInfo;
    }
}

/*
 * Keeps the town, street and house lists for a step-by-step address pick (town, then street, then
 * house, then flat) and one shared Address that every pick changes. Each list getter serves a copy
 * of its in-memory list when that list is non-empty; otherwise it asks the REST API, maps the
 * reply, writes it to local storage and caches it. Each save method sets one level on the address,
 * resets the levels below it and mirrors the change into local storage. Callers must pick a town
 * before getStreets and a street before getHouses, because those requests read the selected ids.
 */
package info.zalvirex.mobile.mvp.domain.repositories.address;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.UniversalMapper;
import info.zalvirex.mobile.mvp.domain.models.data.Address;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress;
import info.zalvirex.mobile.mvp.domain.models.rest.HouseRest;
import info.zalvirex.mobile.mvp.domain.models.rest.StreetRest;
import info.zalvirex.mobile.mvp.domain.models.rest.TownRest;
import info.zalvirex.mobile.mvp.domain.repositories.BaseRepository;
import info.zalvirex.mobile.mvp.domain.repositories.address.local.IAddressLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.address.rest.IAddressRestApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AddressRepository extends BaseRepository implements IAddressRepository {
    IAddressRestApi restApi;
    IAddressLocalStorage localStorage;
    /**
     * In-memory town cache; a non-empty list means getTowns makes no request, so it holds for the
     * life of the repository.
     */
    List<Town> towns;
    List<Street> streets;
    /**
     * The single address object that the save methods and detectAddressByIp change in place and
     * that getCurrentAddress returns as is.
     */
    Address selectedAddress;
    List<House> houses;
    public AddressRepository(IAddressRestApi restApi, IAddressLocalStorage localStorage){
        this.restApi=restApi;
        this.localStorage = localStorage;
        towns = new ArrayList<>();
        streets = new ArrayList<>();
        selectedAddress = new Address();
        houses = new ArrayList<>();
    }

    @Override
    public Observable<List<Town>> getTowns() {
        // The cached path emits a copy, so callers cannot change the cache; if the server returns
        // an empty list the cache stays empty and the next call requests again.
        if(towns.size()>0)
            synchronized (towns){
                return Observable.just(new ArrayList<>(towns));
            }
        else
           return restApi.getTowns().map(new Func1<BaseResponse<List<TownRest>>, List<Town>>() {
               @Override
               public List<Town> call(BaseResponse<List<TownRest>> listBaseResponse) {
                   // Mapping, the storage write and the cache swap all run inside map, so they
                   // happen only when the Observable is subscribed and emits.
                   List<Town> list =UniversalMapper.townsRest2Data(listBaseResponse.getResponse());
                   localStorage.updateTowns(list);
                   synchronized (towns){
                       // The cache gets a new list instead of sharing the emitted one, so a caller
                       // changing the returned list leaves the cache untouched.
                       towns = new ArrayList<>(list);
                       return list;
                   }
               }
           });
    }

    @Override
    public synchronized Address getCurrentAddress() {
        return selectedAddress;
    }

    @Override
    public Observable<List<Street>> getStreets() {
        if(streets.size()>0)
            return Observable.just(new ArrayList<>(streets));
        else
            return restApi.getStreets(selectedAddress.getTown().getId()).map(new Func1<BaseResponse<List<StreetRest>>, List<Street>>() {
                @Override
                public List<Street> call(BaseResponse<List<StreetRest>> listBaseResponse) {
                    List<Street> list =UniversalMapper.streetsRest2Data(listBaseResponse.getResponse());
                    localStorage.updateStreets(list);

                    synchronized (streets){
                        streets = new ArrayList<>(list);
                        return list;
                    }

                }
            });
    }

    @Override
    public void saveSelectedTown(Town town) {
        selectedAddress.setTown(town);
        selectedAddress.setStreet(null);
        selectedAddress.setHomeNumber("");
        selectedAddress.setFlat("");
        // Emptying the street cache makes the next getStreets request the streets of the newly
        // picked town.
        streets.clear();
        localStorage.updateAddressTown(town.getId());
    }

    @Override
    public void saveSelectedStreet(Street street) {
        selectedAddress.setStreet(street);
        selectedAddress.setHomeNumber("");
        selectedAddress.setFlat("");
        synchronized (this){
            // Emptying the house cache makes the next getHouses request the houses of the new
            // street.
            houses.clear();
        }
        localStorage.updateAddressStreet(street.getId());
    }

    @Override
    public Observable<List<House>> getHouses() {
        if(houses.size()>0)
            synchronized (this){
                return Observable.just(new ArrayList<>(houses));
            }
        else
            return restApi.getHouses(selectedAddress.getStreet().getId()).map(new Func1<BaseResponse<List<HouseRest>>, List<House>>() {
                @Override
                public List<House> call(BaseResponse<List<HouseRest>> listBaseResponse) {
                    List<House> list =UniversalMapper.housessRest2Data(listBaseResponse.getResponse());
                    localStorage.updateHouses(list);

                    synchronized (AddressRepository.this){
                        houses = new ArrayList<>(list);
                        return list;
                    }

                }
            });
    }

    @Override
    public void saveSelectedHouse(House house) {
        // Only the house number is kept on the address; the House object itself is not stored.
        selectedAddress.setHomeNumber(house.getNum());
        selectedAddress.setFlat("");
        synchronized (this){
            houses.clear();
        }
        localStorage.updateAddressHouse(house.getNum());
    }

    @Override
    public void saveSelectedFlat(String flat) {
        selectedAddress.setFlat(flat);
        localStorage.updateAddressFlat(flat);
    }

    @Override
    public Observable<Address> detectAddressByIp() {
       // Once a town is set, by a pick or an earlier detection, no request is made and the current
       // address is emitted.
       if(!addressIsEmpty())
           return Observable.just(selectedAddress);
       return restApi.getAddressByIp().map(new Func1<BaseResponse<List<AutoDetectAddress>>, Address>() {
           @Override
           public Address call(BaseResponse<List<AutoDetectAddress>> listBaseResponse) {
               // On a failed reply this emits null and leaves the selected address unchanged; on
               // success only the first detected entry is used.
               if (!listBaseResponse.isSuccess()) return null;
              AutoDetectAddress autoDetectAddress= listBaseResponse.getResponse().get(0);
               Town town = new Town();
               town.setId(autoDetectAddress.getCityId());
               town.setName(autoDetectAddress.getCityName());
               town.setSupportPhone(autoDetectAddress.getSupportPhone());
               // Cap names are upper-cased with the default locale, as in the street below.
               town.setCapName(autoDetectAddress.getCityName().toUpperCase());
               // coordinates are unknown for an auto-detected town
               town.setLatitude(-1.0);
               town.setLongitude(-1.0);
               selectedAddress.setTown(town);

               Street street = new Street();
               street.setTownId(town.getId());
               street.setName(autoDetectAddress.getStreetName());
               street.setCapName(autoDetectAddress.getStreetName().toUpperCase());
               street.setId(autoDetectAddress.getStreetId());
               selectedAddress.setStreet(street);

                selectedAddress.setFlat(autoDetectAddress.getFlat());
               selectedAddress.setHomeNumber(autoDetectAddress.getHouse());

               // The detected address is persisted before it is emitted, so storage and memory
               // match when a subscriber receives it.
               localStorage.saveAutodetectedAddress(selectedAddress);

               return selectedAddress;
           }
       });
    }

    private boolean addressIsEmpty(){
       // Only the town decides emptiness; an address with a town but no street or house still
       // counts as filled.
       return selectedAddress.getTown()==null;
    }

}

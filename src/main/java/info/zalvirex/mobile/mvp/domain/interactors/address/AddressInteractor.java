/*
 * Serves towns, streets and houses to a subscriber supplied by the caller, and passes chosen
 * values to the repository. Each list call takes the repository stream and sorts each emitted list
 * in place. Search calls then flatten and filter it by an uppercased query. The chain works on the
 * io scheduler and delivers on the Android main thread. Every started subscription is registered
 * with the base class, so clear or unsubscribe cancels pending loads. Towns and streets sort by
 * name, and houses sort by the first number found in their house number.
 */
package info.zalvirex.mobile.mvp.domain.interactors.address;

import android.support.annotation.NonNull;

import info.zalvirex.mobile.mvp.domain.interactors.ABaseInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.Address;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.mvp.domain.repositories.address.IAddressRepository;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddressInteractor extends ABaseInteractor implements IAddressInteractor {

    /**
     * Source of the address lists, the stored selection and IP-based detection.
     */
    IAddressRepository repository;

    /**
     * Matches a run of ASCII digits; it is compiled once and reused by every house comparison.
     */
    private Pattern pattern;

    public AddressInteractor(IAddressRepository repository) {
        this.repository = repository;

        pattern = Pattern.compile("([0-9]+)");
    }

    @Override
    public void getTowns(Subscriber<List<Town>> subscriber) {
        // addSubscription keeps the returned Subscription, so a later clear cancels it while it is
        // still pending.
        addSubscription(repository.getTowns()
                .map(new Func1<List<Town>, List<Town>>() {
                    @Override
                    public List<Town> call(List<Town> list) {
                        sortTowns(list);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    @Override
    public void searchTown(Subscriber<List<Town>> subscriber, String query) {
        // The query is uppercased with the default locale before the chain is built, so it must be
        // non-null. getCapName is compared as it stands, without any case change.
        final String examinedQuery = query.toUpperCase();
        addSubscription(repository.getTowns()
                .map(new Func1<List<Town>, List<Town>>() {
                    @Override
                    public List<Town> call(List<Town> list) {
                        sortTowns(list);
                        return list;
                    }
                })
                .flatMapIterable(new Func1<List<Town>, Iterable<Town>>() {
                    @Override
                    public Iterable<Town> call(List<Town> towns) {
                        return towns;
                    }
                })
                .filter(new Func1<Town, Boolean>() {
                    @Override
                    public Boolean call(Town town) {
                        // Substring match. toList then gathers all matches into one list after the
                        // source completes, or an empty list if nothing matches.
                        return town.getCapName().contains(examinedQuery);
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    @Override
    public void saveSelectedTown(Town town) {
        // Only forwards to the repository, on the calling thread with no scheduler switch.
        repository.saveSelectedTown(town);
    }

    /**
     * Same pipeline as the town search, applied to streets by their getCapName.
     */
    @Override
    public void searchStreet(Subscriber<List<Street>> subscriber, String query) {
        final String examinedQuery = query.toUpperCase();
        addSubscription(repository.getStreets()
                .map(new Func1<List<Street>, List<Street>>() {
                    @Override
                    public List<Street> call(List<Street> list) {
                        sortStreets(list);
                        return list;
                    }
                })
                .flatMapIterable(new Func1<List<Street>, Iterable<Street>>() {
                    @Override
                    public Iterable<Street> call(List<Street> streets) {
                        return streets;
                    }
                })
                .filter(new Func1<Street, Boolean>() {
                    @Override
                    public Boolean call(Street street) {
                        return street.getCapName().contains(examinedQuery);
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    @Override
    public void saveSelectedStreet(Street street) {
        repository.saveSelectedStreet(street);
    }

    /**
     * Full street list sorted by name, with no filtering.
     */
    @Override
    public void getStreets(Subscriber<List<Street>> subscriber) {
        addSubscription(repository.getStreets()
                .map(new Func1<List<Street>, List<Street>>() {
                    @Override
                    public List<Street> call(List<Street> list) {
                        sortStreets(list);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Houses are sorted by number value, not as text, so "2" comes before "10".
     */
    @Override
    public void getHouses(Subscriber<List<House>> subscriber) {
        addSubscription(repository.getHouses()
                .map(new Func1<List<House>, List<House>>() {
                    @Override
                    public List<House> call(List<House> list) {
                        sortHouses(list);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    @Override
    public void saveSelectedHouse(House house) {
        repository.saveSelectedHouse(house);
    }

    @Override
    public void searchHouse(Subscriber<List<House>> subscriber, String query) {
        // Unlike towns and streets, the house number is uppercased here as well as the query, so
        // this match ignores case.
        final String examinedQuery = query.toUpperCase();
        addSubscription(repository.getHouses()
                .map(new Func1<List<House>, List<House>>() {
                    @Override
                    public List<House> call(List<House> list) {
                        sortHouses(list);
                        return list;
                    }
                })
                .flatMapIterable(new Func1<List<House>, Iterable<House>>() {
                    @Override
                    public Iterable<House> call(List<House> houses) {
                        return houses;
                    }
                })
                .filter(new Func1<House, Boolean>() {
                    @Override
                    public Boolean call(House house) {
                        return house.getNum().toUpperCase().contains(examinedQuery);
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Returns the stored selection synchronously, with no scheduler switch.
     */
    @Override
    public Address getSelectedAddress() {
        return repository.getCurrentAddress();
    }

    @Override
    public void detectAddressByIp(Subscriber<Address> subscriber) {
        // No sorting or mapping; the detected address is delivered on the main thread.
        addSubscription(repository.detectAddressByIp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    @Override
    public void saveFlat(String flat) {
        // The flat is stored as free text and is not parsed as a number.
        repository.saveSelectedFlat(flat);
    }

    private void sortTowns(List<Town> list) {
        // String.compareTo orders by UTF-16 code units, not locale-aware collation, so letter case
        // affects the order.
        Collections.sort(list, new Comparator<Town>() {
            @Override
            public int compare(Town left, Town right) {
                return left.getName().compareTo(right.getName());
            }
        });
    }

    private void sortStreets(List<Street> list) {
        Collections.sort(list, new Comparator<Street>() {
            @Override
            public int compare(Street left, Street right) {
                return left.getName().compareTo(right.getName());
            }
        });
    }

    private void sortHouses(List<House> list) {
        Collections.sort(list, new Comparator<House>() {
            @Override
            public int compare(House left, House right) {
                // Compares the numbers taken from the house numbers. For example, "12А" gives 12,
                // and a number with no digits gives 0, so those houses sort ahead of any numbered
                // ones.
                int leftHouse = Integer.valueOf(getCheckedString(left.getNum()));
                int rightHouse = Integer.valueOf(getCheckedString(right.getNum()));
                // Uses explicit comparisons instead of subtraction. Equal numbers, such as "5" and
                // "5а", compare as equal and keep their earlier order, because Collections.sort is
                // stable.
                if (leftHouse > rightHouse) return 1;
                else if (leftHouse < rightHouse) return -1;
                else return 0;
            }
        });
    }

    // Returns the first run of digits in the string, or "0" if there is none
    @NonNull
    private String getCheckedString(String checkingString) {
        // find searches the whole string, not only its start, so "к2/15" yields "2".
        Matcher matcher = pattern.matcher(checkingString);
        if (matcher.find()) return matcher.group();
        else return "0";
    }
}
